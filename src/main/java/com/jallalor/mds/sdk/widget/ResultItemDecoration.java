/*
 * RecyclerView decoration that reserves a one-dp-or-more strip below every item and paints a light
 * grey line in that strip. The line is painted for every item except the adapter's last one.
 */
package com.jallalor.mds.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 结果列表的分隔线：每项下方 1dp 浅灰线，最后一项不画
 */
public class ResultItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    public ResultItemDecoration(Context context) {
        // Rounded to whole pixels, with a minimum of 1. Example: density 0.75 gives 1 px, and
        // density 2.625 gives 3 px.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved under every item, the last one included. Only the drawing skips the
        // last item.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Compares adapter positions, not child indices, because visible children do not start
            // at position 0.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) continue;
            // The line spans the width inside the parent's horizontal padding and fills exactly
            // the reserved gap below the child.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
        }
    }
}
