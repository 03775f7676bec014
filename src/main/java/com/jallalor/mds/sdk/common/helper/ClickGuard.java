/*
 * Holds the Activity most recently passed to setCurrentActivity as a weak static reference, so
 * other code can find the current page without keeping it alive.
 */
package com.jallalor.mds.sdk.common.helper;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 记录当前位于前台的页面（页面 onResume 时设置），供弹窗等找到当前 Activity。
 */
public final class ClickGuard {
    /**
     * Weak, so a finished Activity can still be garbage collected; getters then return null.
     */
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);

    private ClickGuard() {
    }

    public static void setCurrentActivity(Activity activity) {
        // Replaces the reference each time, and is not cleared when a page pauses, so the getters
        // can return a page that is no longer in front until it is collected.
        sCurrentActivity = new WeakReference<>(activity);
    }

    /**
     * 当前页面，没有或已被回收时为 null
     */
    public static Activity getCurrentActivity() {
        return sCurrentActivity.get();
    }

    /**
     * 当前页面；没有时为 null
     */
    public static Context getContext() {
        // Returns the same object as getCurrentActivity, typed as Context.
        return sCurrentActivity.get();
    }
}
