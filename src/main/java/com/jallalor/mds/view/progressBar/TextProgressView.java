/*
 * Counts down a fixed duration and draws the remaining share as a ring around centered text. A
 * main-looper Handler re-posts the ticker every 50 ms while running, adding real elapsed time to
 * elapsedMillis. The running, paused and finished flags decide which of startCountdown, pause,
 * resume, skip and the window attach and detach hooks may start or stop ticks. Each tick
 * invalidates the view and reports getProgress to the listener. finish reports 1 and then
 * onCountdownFinished.
 */
package com.jallalor.mds.view.progressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;

import android.widget.TextView;

/**
 * 带圆环进度的倒计时文字按钮（如“跳过”）。startCountdown 开始，pause/resume 暂停继续，
 * skip 立即结束；进度和结束通过 CountdownListener 回调。
 */
public class TextProgressView extends TextView {
    /**
     * Delay between ticks in milliseconds. Progress is measured from the clock, so this only sets
     * how often the ring and listener update.
     */
    private static final long TICK = 50;

    private long durationMillis = 5000;
    /**
     * Time counted so far. It grows only inside the ticker, and lastTickTime is reset before every
     * restart of ticks, so paused or detached time is never added.
     */
    private long elapsedMillis = 0;
    private long lastTickTime;
    private boolean running = false;
    private boolean finished = false;
    private boolean paused = false;
    private CountdownListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Adds the real time since the last tick rather than TICK, so a late tick still counts
            // exactly. For example, ticks at uptime 1000 and 1063 add 63.
            long now = SystemClock.uptimeMillis();
            elapsedMillis += now - lastTickTime;
            lastTickTime = now;
            // The duration is read on every tick, so setDuration during a run takes effect at the
            // next tick.
            if (elapsedMillis >= durationMillis) {
                finish();
            } else {
                notifyProgress();
                handler.postDelayed(this, TICK);
            }
        }
    };

    public TextProgressView(Context context) {
        this(context, null);
    }

    public TextProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#3F9BF6"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view detached while running keeps running true, so re-attaching re-posts the ticker
        // and skips the detached time. A view never started begins counting on its first attach.
        if (running) {
            handler.removeCallbacks(ticker);
            lastTickTime = SystemClock.uptimeMillis();
            handler.postDelayed(ticker, TICK);
        } else if (!finished && elapsedMillis == 0) {
            startCountdown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    public void setDuration(long millis) {
        durationMillis = millis;
    }

    public void setCountdownProgressListener(CountdownListener listener) {
        this.listener = listener;
    }

    /** 从头开始倒计时。 */
    public void startCountdown() {
        // Removing first leaves a single pending ticker even when called while a countdown is
        // already running.
        handler.removeCallbacks(ticker);
        elapsedMillis = 0;
        finished = false;
        running = true;
        lastTickTime = SystemClock.uptimeMillis();
        handler.postDelayed(ticker, TICK);
        // Reports progress 0 at once instead of waiting for the first tick.
        notifyProgress();
    }

    public void pause() {
        if (running) {
            running = false;
            paused = true;
            handler.removeCallbacks(ticker);
        }
    }

    public void resume() {
        // Only a countdown stopped by pause can resume. A finished run or one that was never
        // started stays as it is.
        if (!running && !finished && paused) {
            paused = false;
            running = true;
            lastTickTime = SystemClock.uptimeMillis();
            handler.postDelayed(ticker, TICK);
        }
    }

    /** 跳过剩余时间，立即结束。 */
    public void skip() {
        if (!finished) {
            // Setting elapsed to the duration makes getProgress report 1, so the ring draws empty.
            elapsedMillis = durationMillis;
            finish();
        }
    }

    public float getProgress() {
        // A duration of zero or less counts as done. Otherwise the ratio is capped at 1, so 1250
        // of 5000 gives 0.25.
        return durationMillis <= 0 ? 1f : Math.min(1f, (float) elapsedMillis / durationMillis);
    }

    private void finish() {
        running = false;
        // Once finished is set, skip does nothing, and the cleared running flag stops any ticker
        // already queued.
        finished = true;
        handler.removeCallbacks(ticker);
        invalidate();
        if (listener != null) {
            // Sends 1 before the finish callback, so a listener sees the end value even when skip
            // cut the run short.
            listener.onProgress(1f);
            listener.onCountdownFinished();
        }
    }

    private void notifyProgress() {
        invalidate();
        if (listener != null) {
            listener.onProgress(getProgress());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a sixteenth of the shorter side but at least 2 px, so a 96 px view gives
        // 6. The rect is inset by the stroke to keep the ring inside the view.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 16f);
        ringPaint.setStrokeWidth(stroke);
        ringRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Sweeps clockwise from twelve o'clock over the remaining share, so progress 0.25 gives
        // 270 degrees. The ring is drawn before super.onDraw so the text sits on top.
        canvas.drawArc(ringRect, -90, 360 * (1 - getProgress()), false, ringPaint);
        super.onDraw(canvas);
    }

    public interface CountdownListener {
        void onProgress(float progress);

        /**
         * Forwards to onFinished by default, so an implementer may override either method.
         */
        default void onCountdownFinished() {
            onFinished();
        }

        default void onFinished() {
        }
    }
}
