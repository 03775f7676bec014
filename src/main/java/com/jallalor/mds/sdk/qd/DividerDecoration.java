/*
 * Thin subclass of ListDividerDecoration. The one-argument constructor fixes the orientation to
 * VERTICAL, and the other passes color and height straight to the parent.
 */
package com.jallalor.mds.sdk.qd;

import android.content.Context;

import com.jallalor.mds.widget.divider.ListDividerDecoration;

/**
 * 竖直列表的分隔线，见 ListDividerDecoration
 */
public class DividerDecoration extends ListDividerDecoration {

    public DividerDecoration(Context context) {
        super(context, VERTICAL);
    }

    public DividerDecoration(Context context, int color, int height) {
        super(context, color, height);
    }
}
