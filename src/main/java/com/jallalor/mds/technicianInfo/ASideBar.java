/*
 * Draws 27 index letters in equal-height rows and reports the letter under the finger on press and
 * drag. Drawing and hit testing both divide the view height by the letter count, so the two stay
 * aligned at any size. The listener is optional, and touches are still consumed without one.
 */
package com.jallalor.mds.technicianInfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引栏：竖排 A~Z 与 #，按下或滑动到某个字母时回调
 */
public class ASideBar extends View {

    public interface OnSelectIndexItemListener {
        /**
         * touch is always true when this view calls the listener.
         */
        void onSelectIndexItem(String letter, boolean touch);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener listener;

    public ASideBar(Context context) {
        this(context, null);
    }

    public ASideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each baseline sits a quarter row above the bottom edge of its row.
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Maps y to a row. For example, height 540 and y = 100 give 100/540×27 = 5, which is
            // "F". A y dragged past either edge falls out of range and is ignored.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            if (index >= 0 && index < LETTERS.length && listener != null) {
                listener.onSelectIndexItem(LETTERS[index], true);
            }
            // Consuming down and move events keeps move events coming. Release and other actions
            // go to the superclass.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
