// Stand-in for com.bumptech.glide.load.Transformation (image loading library): changes a decoded bitmap.
package com.bumptech.glide.load;

import android.graphics.Bitmap;

public interface Transformation<T> {

    Bitmap transform(Bitmap source);
}
