package com.jallalor.mds.sdk.common.helper;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 防止同一控件被连续点击
 */
public class ClickChecker {
    private static final Map<View, Long> LAST_CLICK = new WeakHashMap<>();

    /**
     * 距该控件上次放行的点击超过 intervalMillis 时放行并返回 1，否则返回 0
     */
    public static synchronized int checkClick(View view, long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICK.get(view);
        if (last != null && now - last < intervalMillis) {
            return 0;
        }
        LAST_CLICK.put(view, now);
        return 1;
    }
}
