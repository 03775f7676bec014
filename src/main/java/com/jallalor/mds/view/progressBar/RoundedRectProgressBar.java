/*
 * Draws a pill-shaped track, a filled pill for the completed share, and a centred whole-number
 * percentage. setMax and setProgress keep progress between 0 and max and invalidate the view.
 * onDraw derives every size from the current width and height.
 */
package com.jallalor.mds.view.progressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角矩形进度条：底色条上画已完成部分，中间显示百分比。
 */
public class RoundedRectProgressBar extends View {
    private int max = 100;
    private int progress;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundedRectProgressBar(Context context) {
        this(context, null);
    }

    public RoundedRectProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.parseColor("#E5E5E5"));
        barPaint.setColor(Color.parseColor("#1E6FD9"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        // A max of at least 1 keeps the later division defined, and progress is pulled down if it
        // now exceeds max.
        this.max = Math.max(1, max);
        this.progress = Math.min(this.progress, this.max);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // A radius of half the height gives fully round ends.
        float radius = h / 2f;
        rect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(rect, radius, radius, backPaint);
        float ratio = (float) progress / max;
        if (ratio > 0) {
            // The bar is never narrower than the view is tall, so even a tiny share draws as a
            // full round-ended pill.
            rect.set(0, 0, Math.max(h, getWidth() * ratio), h);
            canvas.drawRoundRect(rect, radius, radius, barPaint);
        }
        textPaint.setTextSize(h * 0.6f);
        // The percentage is truncated, so 2 of 3 shows 66%. The baseline at 72% of the height
        // roughly centres text sized at 60% of the height.
        canvas.drawText((int) (ratio * 100) + "%", getWidth() / 2f, h * 0.72f, textPaint);
    }
}
