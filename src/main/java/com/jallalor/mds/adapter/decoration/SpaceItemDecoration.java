/*
 * Adds the same gap below every list item by setting only the bottom offset, so the top, left and
 * right offsets stay zero.
 */
package com.jallalor.mds.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的间距：每一项下方留出 space 像素，第一项上方不留。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    /**
     * 默认间距 10dp
     */
    public SpaceItemDecoration(Context context) {
        // Converts 10dp to pixels, rounded to nearest: density 2.0 gives 20.5, truncated to 20,
        // and density 2.75 gives 28.0, which becomes 28.
        this((int) (10 * context.getResources().getDisplayMetrics().density + 0.5f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
