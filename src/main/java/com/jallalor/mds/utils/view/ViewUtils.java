/*
 * Null-tolerant helpers for over-scroll and visibility; a null view is ignored.
 */
package com.jallalor.mds.utils.view;

import android.view.View;

/**
 * 视图的通用设置
 */
public class ViewUtils {

    /**
     * 去掉滚动到边缘时的回弹效果
     */
    public static void disableOverScroll(View view) {
        if (view != null) {
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * visible 为 true 时显示，否则隐藏（GONE）
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // GONE is used rather than INVISIBLE, so a hidden view also gives up its layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
