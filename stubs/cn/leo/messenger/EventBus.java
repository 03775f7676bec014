// Stand-in for cn.leo.messenger.EventBus (Leo's Messenger event bus): delivers Bundle events posted under a key to the
// callbacks subscribed to that key, on the main thread (within this process).
package cn.leo.messenger;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventBus {
    public interface Callback {
        void onEvent(Bundle bundle);
    }

    private static final Map<String, List<Callback>> SUBSCRIBERS = new HashMap<>();
    private static Handler sHandler;
    private static Context sContext;

    private EventBus() {
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
        if (sHandler == null) sHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized void subscribe(String key, Callback callback) {
        SUBSCRIBERS.computeIfAbsent(key, k -> new ArrayList<>()).add(callback);
    }

    public static synchronized void unsubscribe(String key) {
        SUBSCRIBERS.remove(key);
    }

    public static void post(String key, Bundle bundle) {
        List<Callback> targets;
        synchronized (EventBus.class) {
            List<Callback> list = SUBSCRIBERS.get(key);
            if (list == null) return;
            targets = new ArrayList<>(list);
            if (sHandler == null) sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.post(() -> {
            for (Callback c : targets) c.onEvent(bundle);
        });
    }
}
