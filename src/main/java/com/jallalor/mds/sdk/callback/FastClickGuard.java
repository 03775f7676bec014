package com.jallalor.mds.sdk.callback;

import android.os.SystemClock;

/**
 * 防止连续点击：距上次放行不足 1 秒的点击视为重复
 */
public class FastClickGuard {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isBlocked() {
        return isFastClick();
    }
}
