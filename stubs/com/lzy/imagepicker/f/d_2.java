// Stand-in for a class of lzy ImagePicker (package f, class D): routes an activity's results to the picker callback
// registered for that request code.
package com.lzy.imagepicker.f;

import android.content.Intent;
import android.util.SparseArray;

public final class d_2 {
    public interface Callback {
        void onResult(int resultCode, Intent data);
    }

    private static final SparseArray<Callback> CALLBACKS = new SparseArray<>();

    private d_2() {
    }

    /** Registers the callback that gets the result of requestCode (one result, then it is dropped). */
    public static synchronized void b(int requestCode, Callback callback) {
        CALLBACKS.put(requestCode, callback);
    }

    /** Hands an activity result to the callback registered for its request code, if any. */
    public static void a(int requestCode, int resultCode, Intent data) {
        Callback cb;
        synchronized (d_2.class) {
            cb = CALLBACKS.get(requestCode);
            CALLBACKS.remove(requestCode);
        }
        if (cb != null) cb.onResult(resultCode, data);
    }
}
