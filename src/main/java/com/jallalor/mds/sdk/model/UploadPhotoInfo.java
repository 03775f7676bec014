/*
 * Holds one photo queued for upload: a name, a Bitmap preview, a local path and raw image bytes.
 * The four fields are independent and start null. Nothing makes the Bitmap, path and bytes
 * describe the same image, and the setter stores the byte array reference as given.
 */
package com.jallalor.mds.sdk.model;

import android.graphics.Bitmap;

/**
 * 待上传的一张照片：名称、预览图、本地路径和图片数据。
 */
public class UploadPhotoInfo {
    private String photoName;
    private Bitmap bitmap;
    private String bitmapPath;
    private byte[] imageBytes;

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }
}
