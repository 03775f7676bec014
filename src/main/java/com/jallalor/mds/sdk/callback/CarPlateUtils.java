/*
 * Hides the system soft keyboard for the window of the given view so only the plate keyboard
 * stays; it does nothing when the input method service is unavailable.
 */
package com.jallalor.mds.sdk.callback;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 车牌输入：车牌键盘弹出时收起系统输入法，只留车牌键盘
 */
public class CarPlateUtils {

    public static void setupPlateInput(View plateView) {
        InputMethodManager imm = (InputMethodManager) plateView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(plateView.getWindowToken(), 0);
        }
    }
}
