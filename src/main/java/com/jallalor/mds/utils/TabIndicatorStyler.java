/*
 * Sets the brand tab bar to a white background with no horizontal scroll bar; a null indicator is
 * ignored.
 */
package com.jallalor.mds.utils;

import android.graphics.Color;

import com.viewpagerindicator.TabPageIndicator;

/**
 * 诊断品牌分页的标签栏样式：白底、不显示滚动条，标签多时可横向滑动
 */
public final class TabIndicatorStyler {

    private TabIndicatorStyler() {
    }

    public static void applyStyle(TabPageIndicator indicator) {
        if (indicator == null) {
            return;
        }
        indicator.setBackgroundColor(Color.WHITE);
        indicator.setHorizontalScrollBarEnabled(false);
        // When there are few tabs, they are stretched to fill the width instead of leaving empty
        // space.
        indicator.setFillViewport(true);
    }
}
