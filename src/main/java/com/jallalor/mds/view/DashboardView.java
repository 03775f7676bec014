/*
 * Gauge view that draws a 240-degree arc, eleven evenly spaced scale labels, a red needle at the
 * clamped current value, the header text above the centre and the raw value below it. Every setter
 * stores its value and calls invalidate, so onDraw recomputes all geometry from the current size
 * on each frame. Only the Paint and RectF objects are reused between draws. When setSize selects
 * 100 or 1000, the scale labels are divided by it and a matching "x" note is drawn under the
 * value.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 仪表盘：在 [min, max] 的 240 度圆弧上画刻度和指针，中间显示实时值，上方显示单位（header）。
 * setBig 使用大号字体，setSize 为刻度数值的缩放级数（2 表示 x100，3 表示 x1000）。
 */
public class DashboardView extends View {
    /**
     * Angles follow the Canvas convention of degrees clockwise from the positive x axis with y
     * pointing down. So 150 is lower left, and the arc ends at 390, which is 30 degrees at the
     * lower right.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;
    /**
     * This counts intervals, not labels: onDraw draws SECTIONS + 1 labels, so both ends of the arc
     * get one.
     */
    private static final int SECTIONS = 10;

    private int mMin = 0;
    private int mMax = 100;
    private float mRealTimeValue = 0f;
    private String mHeaderText = "";
    private boolean mBig = false;
    private int mSize = 1;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setColor(Color.parseColor("#3F9BF6"));
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mPointerPaint.setColor(Color.RED);
        mPointerPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMin(int min) {
        mMin = min;
        invalidate();
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    public void setHeaderText(String headerText) {
        mHeaderText = headerText == null ? "" : headerText;
        invalidate();
    }

    public String getHeaderText() {
        return mHeaderText;
    }

    public void setBig(boolean big) {
        mBig = big;
        invalidate();
    }

    public void setSize(int size) {
        mSize = size;
        invalidate();
    }

    public void setRealTimeValue(float realTimeValue) {
        mRealTimeValue = realTimeValue;
        invalidate();
    }

    public float getRealTimeValue() {
        return mRealTimeValue;
    }

    /** 当前值在圆弧上的角度，超出量程时停在两端。 */
    float getValueAngle() {
        // An empty or inverted range would divide by zero or reverse the scale, so the needle
        // rests at the start angle instead.
        if (mMax <= mMin) {
            return START_ANGLE;
        }
        float value = Math.max(mMin, Math.min(mMax, mRealTimeValue));
        // Example: min 0, max 100 and value 25 give 150 + 240 * 25 / 100 = 210 degrees.
        // Out-of-range values are clamped first, so the needle stops at 150 or 390.
        return START_ANGLE + SWEEP_ANGLE * (value - mMin) / (mMax - mMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The radius is 85% of half the shorter side, which leaves room for the arc stroke. A view
        // with zero width or height returns before drawing anything.
        float radius = Math.min(w, h) / 2f * 0.85f;
        if (radius <= 0) {
            return;
        }
        float cx = w / 2f;
        float cy = h / 2f;
        float density = getResources().getDisplayMetrics().density;
        // Sizes are density-independent units scaled to pixels; big mode uses 16 instead of 11 as
        // the base.
        float textSize = (mBig ? 16 : 11) * density;
        mArcPaint.setStrokeWidth(radius / 15f);
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);

        // 刻度数值
        mTextPaint.setTextSize(textSize * 0.8f);
        // Any size of 3 or more maps to 1000 and exactly 2 maps to 100. Every other value,
        // including 0 and negatives, leaves labels undivided.
        int divisor = mSize >= 3 ? 1000 : (mSize == 2 ? 100 : 1);
        for (int i = 0; i <= SECTIONS; i++) {
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / SECTIONS);
            float r = radius * 0.75f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            // This uses integer arithmetic. Example: min 0, max 3000 and i = 3 give 900, which is
            // shown as 9 when the divisor is 100. Fractions are truncated at both divisions.
            int scale = mMin + (mMax - mMin) * i / SECTIONS;
            // Text is drawn from its baseline, so shifting y down by 0.3 of the text size roughly
            // centres each label on its point of the inner circle.
            canvas.drawText(String.valueOf(scale / divisor), x, y + textSize * 0.3f, mTextPaint);
        }

        // 指针
        double pointer = Math.toRadians(getValueAngle());
        mPointerPaint.setStrokeWidth(radius / 25f);
        canvas.drawLine(cx, cy, cx + (float) (radius * 0.6f * Math.cos(pointer)),
                cy + (float) (radius * 0.6f * Math.sin(pointer)), mPointerPaint);
        canvas.drawCircle(cx, cy, radius / 12f, mPointerPaint);

        // 单位和实时值
        mTextPaint.setTextSize(textSize);
        canvas.drawText(mHeaderText, cx, cy - radius * 0.3f, mTextPaint);
        mTextPaint.setTextSize(textSize * 1.5f);
        // The value is printed unscaled with Java float formatting (25 shows as 25.0), even when
        // the labels are divided.
        canvas.drawText(String.valueOf(mRealTimeValue), cx, cy + radius * 0.5f, mTextPaint);
        if (divisor > 1) {
            mTextPaint.setTextSize(textSize * 0.8f);
            // The multiplier note appears only when labels were divided, which tells the reader
            // how to read the scale.
            canvas.drawText("x" + divisor, cx, cy + radius * 0.75f, mTextPaint);
        }
    }
}
