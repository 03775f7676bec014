/*
 * Draws a red badge in the top-right corner on top of the normal button. A negative count hides
 * the badge, 0 shows a plain dot, and a positive count shows a circle with the number.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 右上角带未读数角标的 RadioButton：数量小于 0 时不显示角标，0 时只显示红点
 */
public class BadgeRadioButton extends RadioButton {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at -1, so no badge shows until a count is set.
     */
    private int badgeCount = -1;

    public BadgeRadioButton(Context context) {
        this(context, null);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 9 times density gives a 9dp text size in pixels.
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 9);
    }

    public void setBadgeCount(int count) {
        badgeCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeCount < 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // The dot has a 4dp radius and a count badge 8dp, both inset 2dp from the top and right
        // edges. At density 2, a count badge has a 16px radius and its centre sits 20px from the
        // top and right.
        float radius = (badgeCount == 0 ? 4 : 8) * density;
        float cx = getWidth() - radius - 2 * density;
        float cy = radius + 2 * density;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        if (badgeCount > 0) {
            // Counts above 99 are shown as "99+".
            String text = badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the text is centred on cy.
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
