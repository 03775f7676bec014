/*
 * Process-wide singleton that wraps one Android CountDownTimer running sixty seconds in one-second
 * ticks. It forwards each tick and the finish to the single listener set through
 * setOnTimeCallBack.
 */
package com.jallalor.mds.sdk.scanPhone.utils;

import android.os.CountDownTimer;

public class MyCountDownTimer {
    public static MyCountDownTimer myCountDownTimer;

    public int maxTime = 60 * 1000; // 设置倒计时60S
    public int oneTime = 1 * 1000;  // 间隔1S

    private OnTimeCallBack mOnTimeCallBack;


    public interface OnTimeCallBack {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * Creates the shared instance on the first call, under a class lock. Later calls return that
     * same object, so every caller shares one timer and one listener.
     */
    public static MyCountDownTimer getInstance() {
        if (myCountDownTimer == null) {
            synchronized (MyCountDownTimer.class) {
                if (myCountDownTimer == null) {
                    myCountDownTimer = new MyCountDownTimer();
                }
            }
        }
        return myCountDownTimer;
    }

    /**
     * Replaces any earlier listener. Passing null silences the ticks and the finish without
     * stopping the countdown.
     */
    public void setOnTimeCallBack(OnTimeCallBack onTimeCallBack) {
        this.mOnTimeCallBack = onTimeCallBack;
    }

    public void start() {
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }

    public void stop() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * This is built during instance initialization, after maxTime and oneTime because those fields
     * are declared earlier, so it captures 60000 ms and 1000 ms. Changing those public fields
     * later does not alter this timer.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(maxTime, oneTime) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks that arrive while no listener is set are dropped.
            if (null != mOnTimeCallBack) {
                mOnTimeCallBack.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (null != mOnTimeCallBack) {
                mOnTimeCallBack.onFinish();
            }
        }
    };

}
