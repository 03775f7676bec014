/*
 * Android Handler that holds its target only through a WeakReference, so a pending message does
 * not keep that object alive. Subclasses read it with getRef, which returns null once it has been
 * collected.
 */
package com.jallalor.mds.sdk.base;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 通过 WeakReference 持有外部对象的 Handler
 */

public class WeakRefHandler<T> extends Handler {

    protected WeakReference<T> ref;

    public WeakRefHandler(T activity) {
        ref = new WeakReference<T>(activity);
    }

    protected T getRef() {
        // ref is protected and can be reassigned by subclasses, so a null field yields null just
        // as a cleared reference does.
        return null == ref ? null : ref.get();
    }
}
