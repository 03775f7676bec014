/*
 * A RecyclerView decoration that reserves and paints a solid divider after every item but the
 * last. getItemOffsets adds a gap below or to the right of each item, and onDraw fills that same
 * gap for each visible child. Both use hasDivider, so space and paint always agree.
 */
package com.jallalor.mds.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分隔线：竖直列表（VERTICAL）画在每项下方，水平列表（HORIZONTAL）画在每项右侧，最后一项不画。
 * 默认浅灰、1px
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    /**
     * Any orientation value other than VERTICAL is handled as horizontal.
     */
    public static final int VERTICAL = 1;

    private final Paint paint = new Paint();
    private final int size;
    private final int orientation;

    public ListDividerDecoration(Context context, int orientation) {
        // 1 px light gray divider.
        this(context, Color.parseColor("#E5E5E5"), 1, orientation);
    }

    public ListDividerDecoration(Context context, int color, int size) {
        this(context, color, size, VERTICAL);
    }

    private ListDividerDecoration(Context context, int color, int size, int orientation) {
        paint.setColor(color);
        // A size of zero or less becomes 1 px.
        this.size = Math.max(1, size);
        this.orientation = orientation;
    }

    private boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // NO_POSITION (-1), such as a child being removed, and the last item get no divider. A
        // missing adapter counts as 0 items. With 5 items, positions 0 to 3 get one.
        return position >= 0 && position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int s = hasDivider(parent, view) ? size : 0;
        if (orientation == VERTICAL) {
            // Space goes below the item in a vertical list and to its right otherwise, which is
            // exactly where onDraw paints.
            outRect.set(0, 0, 0, s);
        } else {
            outRect.set(0, 0, s, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) {
                continue;
            }
            if (orientation == VERTICAL) {
                int top = child.getBottom();
                // Spans the parent's width inside its padding, from the child's bottom down by
                // size, filling the gap reserved in getItemOffsets.
                canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight();
                // Same fill for horizontal lists, running down the parent's height inside its
                // padding.
                canvas.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
