/*
 * Filters repeated clicks by keeping, per target object, the time of the last accepted click in a
 * synchronized static WeakHashMap. check accepts a click only when no earlier accepted click on
 * the same target falls within interval milliseconds, and all other methods forward to it. Blocked
 * clicks do not move the stored time, so a steady stream of taps is accepted once per interval.
 */
package com.jallalor.mds.sdk.common.helper;

import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 防重复点击：同一对象（View、Activity、Dialog 等）在 interval 毫秒内的再次点击被拦截。
 * 返回 1 表示本次点击有效，0 表示被拦截
 */
public class ClickUtils {

    public static final int CLICK_VALID = 1;
    public static final int CLICK_TOO_FAST = 0;

    /**
     * Weak keys let an entry disappear once its View or Activity is collected; all access goes
     * through the synchronized check, because WeakHashMap is not thread-safe.
     */
    private static final Map<Object, Long> LAST_CLICK = new WeakHashMap<>();

    public static synchronized int check(Object target, long interval) {
        // Uses elapsedRealtime, which keeps counting through deep sleep and is not changed by
        // wall-clock adjustments.
        long now = SystemClock.elapsedRealtime();
        // All null targets share one key, so they throttle each other.
        Object key = target == null ? ClickUtils.class : target;
        Long last = LAST_CLICK.get(key);
        // With interval 500: a click at 1000 ms is accepted, one at 1300 ms is blocked (300 <
        // 500), and one at 1500 ms is accepted because the blocked click did not update the time.
        if (last != null && now - last >= 0 && now - last < interval) {
            return CLICK_TOO_FAST;
        }
        LAST_CLICK.put(key, now);
        return CLICK_VALID;
    }

    /**
     * Each int-returning alias in this class returns check's result unchanged: 1 (CLICK_VALID)
     * when the click is allowed and 0 when it is blocked.
     */
    public static int checkClick(Object target, long interval) {
        return check(target, interval);
    }

    public static int checkClickInterval(Object target, long interval) {
        return check(target, interval);
    }

    public static int checkClickState(Object target, long interval) {
        return check(target, interval);
    }

    public static int checkFastClick(Object target, long interval) {
        return check(target, interval);
    }

    public static int getClickType(Object target, long interval) {
        return check(target, interval);
    }

    public static int getClickState(Object target, long interval) {
        return check(target, interval);
    }

    public static int getClickCount(Object target, long interval) {
        return check(target, interval);
    }

    public static int isFastClick(Object target, long interval) {
        return check(target, interval);
    }

    public static int isClickAllowed(Object target, long interval) {
        return check(target, interval);
    }

    /**
     * The only boolean form: true when check returns CLICK_VALID.
     */
    public static boolean isClickValid(Object target, long interval) {
        return check(target, interval) == CLICK_VALID;
    }
}
