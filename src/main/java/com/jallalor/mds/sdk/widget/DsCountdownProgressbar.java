/*
 * Circular countdown view driven by a main-thread Handler. start posts a runnable every TICK ms,
 * and the runnable adds real elapsed uptime to elapsed, redraws, and reports the remaining time.
 * When elapsed reaches timeMillis, the runnable clamps it, stops and calls onFinish. onDraw
 * derives the arc and the rounded-up seconds from the same elapsed and timeMillis fields, so the
 * picture always matches getRemainingMillis.
 */
package com.jallalor.mds.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形倒计时进度条：外圈为底色，进度弧随时间减少，中间显示剩余秒数。
 * 时间到后回调 CountdownListener.onFinish；reset 从头计时，pause/resume 暂停继续。
 */
public class DsCountdownProgressbar extends View {
    /**
     * Redraw and callback interval in ms. Elapsed time is measured from the clock rather than
     * counted in ticks, so late ticks do not slow the countdown.
     */
    private static final long TICK = 100;

    private long timeMillis = 5000;
    private long elapsed;
    private long lastTick;
    private boolean running;
    private CountdownListener listener;
    private int progressColor = Color.parseColor("#3F9BF6");
    private int outLineColor = Color.LTGRAY;
    private int circleTextColor = Color.DKGRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper. The running check drops a tick that was already queued when pause
     * ran.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // Example: ticks at 1000 and 1130 ms uptime add 130 ms to elapsed, not 100.
            elapsed += now - lastTick;
            lastTick = now;
            // Overshoot is clamped, so the remaining time never goes negative and the arc ends
            // exactly empty.
            if (elapsed >= timeMillis) {
                elapsed = timeMillis;
                running = false;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            invalidate();
            if (listener != null) {
                // Receives remaining milliseconds, not elapsed. Example: 5000 total with 1200
                // elapsed passes 3800.
                listener.onProgress(timeMillis - elapsed);
            }
            handler.postDelayed(this, TICK);
        }
    };

    public DsCountdownProgressbar(Context context) {
        this(context, null);
    }

    public DsCountdownProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setOutLineColor(int color) {
        outLineColor = color;
        invalidate();
    }

    public void setCircleTextColor(int color) {
        circleTextColor = color;
        invalidate();
    }

    /**
     * 从已过去 startMillis 毫秒处开始倒计时
     */
    public void startCountdown(int startMillis, CountdownListener listener) {
        this.listener = listener;
        // Negative starts are clamped to 0. A value at or above timeMillis finishes on the first
        // tick.
        elapsed = Math.max(0, startMillis);
        start();
    }

    /** 重新从头计时 */
    public void reset() {
        elapsed = 0;
        start();
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(ticker);
    }

    public void resume() {
        // A finished countdown is not restarted. Use reset for that.
        if (!running && elapsed < timeMillis) {
            start();
        }
    }

    public long getRemainingMillis() {
        return timeMillis - elapsed;
    }

    private void start() {
        // Removing any queued tick first keeps repeated start calls from running two tickers at
        // double rate.
        handler.removeCallbacks(ticker);
        running = true;
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(ticker, TICK);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posting to the main handler once the view leaves the window.
        pause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // Example: a 240 px square gives a 20 px stroke and a radius of 100. Half the stroke lies
        // outside the radius, so the ring still fits inside the 240 px.
        float stroke = size / 12f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f - stroke;
        rect.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(progressColor);
        // The zero guard avoids dividing by zero. Example: 3750 ms left of 5000 gives 0.75, a 270°
        // arc starting from the top.
        float left = timeMillis <= 0 ? 0 : (float) (timeMillis - elapsed) / timeMillis;
        canvas.drawArc(rect, -90, 360 * left, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r * 0.8f);
        // Seconds are rounded up: 4001 ms shows 5s, 1 ms shows 1s, and only exactly 0 shows 0s.
        long seconds = (getRemainingMillis() + 999) / 1000;
        canvas.drawText(seconds + "s", cx, cy + r * 0.3f, paint);
    }

    public interface CountdownListener {
        void onProgress(float timeMillis);

        void onFinish();
    }
}
