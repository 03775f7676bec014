/*
 * Draws five stars side by side in one view and fills them from the left in proportion to a score
 * clamped to 0–5. setMark stores the score and invalidates. onDraw rebuilds the one shared path
 * for each star, draws it in the empty paint, then draws it again through a clip rectangle that
 * covers the filled share.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 星级评分（0~5 星，可为小数）：整星填满，最后一颗按小数部分填充左侧一部分，其余为空心。
 */
public class Star extends View {
    private static final int STAR_COUNT = 5;

    private float mark;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public Star(Context context) {
        this(context, null);
    }

    public Star(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.parseColor("#FFB400"));
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    /** 评分，限制在 0~5 */
    public void setMark(float mark) {
        // Clamps the score, so 7 becomes 5 and -1 becomes 0, and onDraw never fills past the last
        // star.
        this.mark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 16dp per star, so five stars ask for 80dp by 16dp before
        // resolveSize applies the parent's limits.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    private void buildStar(float cx, float cy, float r) {
        starPath.reset();
        // Places ten vertices 36 degrees apart starting straight up at -90 degrees, alternating
        // outer and inner radius, which gives five points and five notches.
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            // Inner vertices sit at 40% of the outer radius.
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cell side is the smaller of one fifth of the width and the full height, so the stars
        // stay square and fit in both directions.
        float cell = Math.min(getWidth() / (float) STAR_COUNT, getHeight());
        // The factor 0.9 leaves a small gap between neighbouring stars.
        float r = cell / 2f * 0.9f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = cell * i + cell / 2f;
            float cy = getHeight() / 2f;
            buildStar(cx, cy, r);
            canvas.drawPath(starPath, emptyPaint);
            // Share of this star to fill. With mark 3.4, stars 0 to 2 get 1, star 3 gets 0.4 and
            // star 4 gets 0.
            float fill = Math.max(0, Math.min(1, mark - i));
            if (fill > 0) {
                // save and restore keep the clip to this star only; without them, later stars
                // would be drawn inside this clip.
                canvas.save();
                // The clip runs from the star's left edge across fill times its diameter, so 0.4
                // fills the left 40%.
                canvas.clipRect(cx - r, cy - r, cx - r + 2 * r * fill, cy + r);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }
}
