/*
 * Converts a dp value to pixels for the launcher package by delegating to UiHelper.
 */
package com.jallalor.mds.sdk.launcher;

import android.content.Context;

import com.jallalor.mds.utils.UiHelper;

/**
 * dp 转像素
 */
class DensityUtils {

    static int dpToPx(Context context, int dp) {
        return UiHelper.dpToPx(context, dp);
    }
}
