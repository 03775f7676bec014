/*
 * Turns off the overscroll edge effect on a view, but only on API levels that provide
 * setOverScrollMode.
 */
package com.jallalor.mds.utils;

import android.os.Build;
import android.view.View;

/** 辅助覆盖内容超出边界时表现一些功能 */
public class OverScrollUtil {
    /** 去掉滚动内容上下方边界渐变阴影 */
    public static void disableOverScroll(View overScrollView) {
        if (UiHelper.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD) {
            overScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }


}
