/*
 * Draws a circle outline, a wave-shaped water fill clipped to the circle, and the percentage in
 * the middle. A runnable posts itself every 30 ms while the view is attached and visible, moving
 * waveOffset forward and redrawing. Attach, detach and visibility changes start or stop that loop,
 * and each removes any pending post first, so only one loop runs. The water height follows
 * progress; the wave's horizontal shift follows waveOffset modulo one wavelength.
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
 * 圆形水波进度：圆内水面高度表示进度（0~100），水面波浪向右流动，中间显示百分比。
 * setWaveSpeech 为波浪每次刷新移动的距离（1~100，越大越快）。
 */
public class CircleProgress extends View {
    /**
     * About 33 frames per second.
     */
    private static final long FRAME_MILLIS = 30;

    private int progress;
    private int waveSpeech = 20;
    private float waveOffset;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();

    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            // Moves waveSpeech/10 px per frame: the default 20 gives 2px every 30 ms, and the
            // 1–100 range gives 0.1–10 px. The offset keeps growing; onDraw reduces it modulo the
            // wavelength.
            waveOffset += waveSpeech / 10f;
            invalidate();
            // Stops reposting once the view is hidden or detached.
            if (getVisibility() == VISIBLE && isAttachedToWindow()) {
                postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.parseColor("#3F9BF6"));
        wavePaint.setColor(Color.parseColor("#803F9BF6"));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamped to 0–100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setWaveSpeech(int waveSpeech) {
        // No invalidate is needed; the next animation frame uses the new speed.
        this.waveSpeech = Math.max(1, Math.min(100, waveSpeech));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps repeated attaches from starting a second loop, which would double
        // the speed.
        removeCallbacks(animator);
        post(animator);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(animator);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Removing first and posting only when visible and attached keeps exactly one loop
        // running, or none.
        removeCallbacks(animator);
        if (visibility == VISIBLE && isAttachedToWindow()) {
            post(animator);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 2px inset keeps the outline inside the view bounds.
        float radius = size / 2f - 2;
        // The stroke scales with size: a 200px view gets a 6px outline.
        circlePaint.setStrokeWidth(size / 40f + 1);

        // The clip applies only to the water; restore() removes it before the outline and text are
        // drawn.
        canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // 水面高度随进度上升，波长为直径
        float waterY = cy + radius - 2 * radius * progress / 100f;
        float amplitude = radius / 10f;
        float waveLength = 2 * radius;
        // The pattern repeats every wavelength, so shifting by the remainder looks the same as
        // shifting by the full offset.
        float shift = waveOffset % waveLength;
        wavePath.reset();
        // Starting one wavelength to the left of the circle means the shifted wave still covers
        // the left edge.
        wavePath.moveTo(cx - radius - waveLength + shift, waterY);
        for (float x = cx - radius - waveLength + shift; x < cx + radius + waveLength; x += waveLength) {
            // Each loop pass draws one full wavelength: half a wave bending upward toward a
            // control point amplitude above the water, then half bending downward.
            wavePath.rQuadTo(waveLength / 4, -amplitude, waveLength / 2, 0);
            wavePath.rQuadTo(waveLength / 4, amplitude, waveLength / 2, 0);
        }
        // Closing the path down to the bottom of the circle fills the body of water; the clip
        // trims it to the circle.
        wavePath.lineTo(cx + radius + waveLength, cy + radius);
        wavePath.lineTo(cx - radius - waveLength, cy + radius);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        canvas.drawCircle(cx, cy, radius, circlePaint);
        textPaint.setTextSize(radius / 2.5f);
        // Moving the baseline down by a third of the text size roughly centres the digits on cy.
        canvas.drawText(progress + "%", cx, cy + textPaint.getTextSize() / 3f, textPaint);
    }
}
