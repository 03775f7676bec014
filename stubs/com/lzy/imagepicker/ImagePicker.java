// Stand-in for com.lzy.imagepicker.ImagePicker (lzy ImagePicker): the picker's settings, under the short names its
// callers use; no picker screen runs here.
package com.lzy.imagepicker;

import com.lzy.imagepicker.f.b;
import com.lzy.imagepicker.view.CropImageView;

/**
 * Holds only these settings; the library's ImagePicker also keeps the selected images, image
 * folders and crop sizes.
 */
public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();
    private b mImageLoader;
    private boolean mShowCamera = true, mCrop = true, mMultiMode = true, mSaveRectangle;
    private int mSelectLimit = 9;
    private CropImageView.Style mStyle = CropImageView.Style.RECTANGLE;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** clear: back to the defaults. */
    public void b() {
        mImageLoader = null;
        mShowCamera = mCrop = mMultiMode = true;
        mSaveRectangle = false;
        mSelectLimit = 9;
        mStyle = CropImageView.Style.RECTANGLE;
    }

    public void F(b imageLoader) {
        mImageLoader = imageLoader;
    }

    public void M(boolean showCamera) {
        mShowCamera = showCamera;
    }

    public void A(boolean crop) {
        mCrop = crop;
    }

    public void G(boolean multiMode) {
        mMultiMode = multiMode;
    }

    public void J(boolean saveRectangle) {
        mSaveRectangle = saveRectangle;
    }

    public void K(int selectLimit) {
        mSelectLimit = selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        mStyle = style;
    }

    public CropImageView.Style getStyle() {
        return mStyle;
    }
}
