/*
 * Generic handler that passes its owner straight to WeakRefHandler and adds no behavior of its
 * own.
 */
package com.jallalor.mds.sdk.handler;

import com.jallalor.mds.sdk.base.WeakRefHandler;

/**
 * 只弱引用所属页面的 Handler（见 WeakRefHandler），页面关闭后不阻止其回收
 */
public class WeakActivityHandler<T> extends WeakRefHandler<T> {

    public WeakActivityHandler(T activity) {
        super(activity);
    }
}
