/*
 * A Handler on the main looper that holds its activity only through a weak reference, so queued
 * messages don't keep a finished activity in memory. Callers get the activity through getActivity
 * and must handle null.
 */
package com.jallalor.mds.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 只弱引用所属页面的主线程 Handler，页面销毁后消息不再持有它
 */
public class ActivityHandler<T extends Activity> extends Handler {
    private final WeakReference<T> activityRef;

    public ActivityHandler(T activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 页面已被回收时为 null
     */
    public T getActivity() {
        return activityRef.get();
    }
}
