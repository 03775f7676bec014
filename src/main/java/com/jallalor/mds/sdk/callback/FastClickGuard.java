/*
 * A click counts as too fast when ClickUtils.check, given this class and a 1000 ms interval,
 * answers CLICK_TOO_FAST. isBlocked runs the same test.
 */
package com.jallalor.mds.sdk.callback;

import com.jallalor.mds.sdk.common.helper.ClickUtils;

/**
 * 防止连续点击：距上次放行不足 1 秒的点击视为重复（计时见 ClickUtils）
 */
public class FastClickGuard {
    private static final long MIN_INTERVAL = 1000;

    public static boolean isFastClick() {
        return ClickUtils.check(FastClickGuard.class, MIN_INTERVAL) == ClickUtils.CLICK_TOO_FAST;
    }

    public static boolean isBlocked() {
        return isFastClick();
    }
}
