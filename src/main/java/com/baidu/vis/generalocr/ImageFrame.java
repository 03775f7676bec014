/*
 * Describes one input image: its pixel format, orientation, raw bytes and size in pixels. Both
 * input types carry it to the recognition calls.
 */
package com.baidu.vis.generalocr;

public final class ImageFrame {

    final PixelFmt mFormat;

    /** 图像输入时，传入图像的角度 */
    final ImageOrientation mOrientation;

    final byte[] mData;

    final int mWidth;

    final int mHeight;

    /**
     * The byte array is stored without copying and without checking that its length fits the
     * format and dimensions, so later writes by the caller show through getData.
     */
    public ImageFrame(PixelFmt mFormat,
                      ImageOrientation mOrientation,
                      byte[] mData,
                      int mWidth,
                      int mHeight) {
        this.mFormat = mFormat;
        this.mOrientation = mOrientation;
        this.mData = mData;
        this.mWidth = mWidth;
        this.mHeight = mHeight;
    }

    public byte[] getData() {
        return mData;
    }

    public PixelFmt getFormat() {
        return mFormat;
    }

    public int getHeight() {
        return mHeight;
    }

    public ImageOrientation getOrientation() {
        return mOrientation;
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public String toString() {
        // mData prints as the array type and identity hash, not its bytes, because arrays do not
        // override toString.
        return "ImageFrame{" +
                "mFormat=" + mFormat + "," +
                "mOrientation=" + mOrientation + "," +
                "mData=" + mData + "," +
                "mWidth=" + mWidth + "," +
                "mHeight=" + mHeight +
        "}";
    }
}
