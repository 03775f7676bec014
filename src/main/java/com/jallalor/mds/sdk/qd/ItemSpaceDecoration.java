/*
 * Adds a fixed top gap to each RecyclerView item except the one at adapter position 0, so space
 * appears only between rows.
 */
package com.jallalor.mds.sdk.qd;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间留出 10dp 的竖直间距（第一项上方不留）。
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ItemSpaceDecoration(Context context) {
        // Converts 10 dp to pixels with rounding: at density 2.75 this gives 27.5 + 0.5, cast to
        // 28 px.
        space = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition returns NO_POSITION (-1) for a view with no adapter position, so
        // such a view still gets the gap.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
    }
}
