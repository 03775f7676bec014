// Stand-in for a class of RxLife under the name its callers use: the same lifecycle converter as RxLife.as.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

public final class u8c1du4f1fu96d6u8430u8791u8992u8b30u91a0u9706u9189_2 {
    private u8c1du4f1fu96d6u8430u8791u8992u8b30u91a0u9706u9189_2() {
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> 啎豬镎躚(LifecycleOwner owner) {
        return RxLife.as(owner);
    }
}
