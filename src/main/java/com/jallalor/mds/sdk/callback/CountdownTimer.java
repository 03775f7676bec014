/*
 * Main-thread countdown built on one self-reposting Runnable. startWith resets remaining and posts
 * the first tick, and each tick subtracts the period and reposts itself until zero, reporting
 * every step to the listener. stop reports a cancel only if ticking was active. release drops the
 * listener, so nothing is reported again.
 */
package com.jallalor.mds.sdk.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程上的倒计时/轮询：
 * 用 setRemaining(秒) 启动时每秒回调一次剩余秒数；
 * 用 (总时长毫秒, 首次延迟秒, 间隔秒) 构造并 start 时，按间隔回调直到总时长用完
 */
public class CountdownTimer {

    public interface TickListener {
        /**
         * @param remaining  剩余秒数
         * @param isFinished 倒计时结束
         * @param isCancel   被 stop 取消
         */
        void onPayStatusChanged(int remaining, boolean isFinished, boolean isCancel);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TickListener listener;
    private final long durationMillis;
    private final int delaySeconds;
    private final int periodSeconds;
    private int remaining;
    private boolean running;

    /**
     * Example with 10000 ms, delay 0 and period 3: remaining goes 10, 7, 4, 1, then 0, which
     * Math.max clamps and which is flagged finished.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remaining = Math.max(0, remaining - periodSeconds);
            boolean finished = remaining == 0;
            if (finished) {
                running = false;
            } else {
                // Reposted before the listener runs, so a stop called from inside the callback
                // also removes this pending tick.
                handler.postDelayed(this, periodSeconds * 1000L);
            }
            if (listener != null) {
                listener.onPayStatusChanged(remaining, finished, false);
            }
        }
    };

    public CountdownTimer(TickListener listener) {
        this(0, 1, 1, listener);
    }

    public CountdownTimer(long durationMillis, int delaySeconds, int periodSeconds, TickListener listener) {
        this.durationMillis = durationMillis;
        this.delaySeconds = delaySeconds;
        this.periodSeconds = Math.max(1, periodSeconds);
        this.listener = listener;
    }

    public void start() {
        // Integer division drops partial seconds, so 2500 ms starts at 2.
        startWith((int) (durationMillis / 1000), delaySeconds);
    }

    /**
     * 从 seconds 秒开始每秒倒数
     */
    public void setRemaining(int seconds) {
        // The period is also the first delay, so the first callback already shows seconds minus
        // one period.
        startWith(seconds, periodSeconds);
    }

    private void startWith(int seconds, int firstDelaySeconds) {
        handler.removeCallbacks(tick);
        remaining = seconds;
        // Zero or negative seconds leave the timer idle with no callback at all.
        running = seconds > 0;
        if (running) {
            handler.postDelayed(tick, firstDelaySeconds * 1000L);
        }
    }

    public void stop() {
        boolean wasRunning = running;
        running = false;
        handler.removeCallbacks(tick);
        if (wasRunning && listener != null) {
            listener.onPayStatusChanged(remaining, false, true);
        }
    }

    /**
     * 停止且不再回调
     */
    public void release() {
        running = false;
        handler.removeCallbacks(tick);
        listener = null;
    }
}
