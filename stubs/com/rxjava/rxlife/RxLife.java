// Stand-in for com.rxjava.rxlife.RxLife (RxLife): converters that tie an Observable to a LifecycleOwner.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

public final class RxLife {
    private RxLife() {
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> as(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> 啎豬镎躚(LifecycleOwner owner) {
        return as(owner);
    }
}
