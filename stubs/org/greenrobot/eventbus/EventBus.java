// Stand-in for org.greenrobot.eventbus.EventBus (EventBus library). The served jar lacks the method names some callers
// use, so this small bus serves them all: @Subscribe methods are found by reflection, events go to subscribers of
// their class or a superclass in priority order (on the main thread for ThreadMode.MAIN), sticky events are kept and
// handed to sticky subscribers when they register, and a subscriber may cancel further delivery of the event. A
// subscriber's exception is logged and the event goes on to the next subscriber.
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Subscribe info;

        Subscription(Object subscriber, Method method, Subscribe info) {
            this.subscriber = subscriber;
            this.method = method;
            this.info = info;
        }
    }

    private final List<Subscription> subscriptions = new ArrayList<>();
    private final Map<Class<?>, Object> stickyEvents = new LinkedHashMap<>();
    private final ThreadLocal<Object> canceled = new ThreadLocal<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        List<Subscription> added = new ArrayList<>();
        synchronized (this) {
            if (isRegistered(subscriber)) {
                throw new IllegalStateException("Subscriber " + subscriber.getClass() + " already registered");
            }
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                // Unlike the library, private and static @Subscribe methods are taken too, and a
                // class with none registers without any exception.
                for (Method m : c.getDeclaredMethods()) {
                    Subscribe info = m.getAnnotation(Subscribe.class);
                    if (info == null || m.getParameterTypes().length != 1 || overridden(added, m)) {
                        continue;
                    }
                    m.setAccessible(true);
                    Subscription s = new Subscription(subscriber, m, info);
                    int i = 0;
                    while (i < subscriptions.size() && subscriptions.get(i).info.priority() >= info.priority()) {
                        i++;
                    }
                    subscriptions.add(i, s);
                    added.add(s);
                }
            }
        }
        for (Subscription s : added) {
            if (s.info.sticky()) {
                for (Object event : new ArrayList<>(stickyEvents.values())) {
                    if (s.method.getParameterTypes()[0].isInstance(event)) {
                        deliver(s, event);
                    }
                }
            }
        }
    }

    private static boolean overridden(List<Subscription> added, Method m) {
        for (Subscription s : added) {
            if (s.method.getName().equals(m.getName()) && s.method.getParameterTypes()[0] == m.getParameterTypes()[0]) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    public synchronized void unregister(Object subscriber) {
        subscriptions.removeIf(s -> s.subscriber == subscriber);
    }

    /**
     * A post made from inside a subscriber is delivered at once, not queued until the current
     * event finishes as in the library, and an event nobody takes sends no NoSubscriberEvent.
     */
    public void post(Object event) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            for (Subscription s : subscriptions) {
                if (s.method.getParameterTypes()[0].isInstance(event)) {
                    targets.add(s);
                }
            }
        }
        Object previous = canceled.get();
        canceled.set(null);
        try {
            for (Subscription s : targets) {
                deliver(s, event);
                if (canceled.get() == event) {
                    break;
                }
            }
        } finally {
            canceled.set(previous);
        }
    }

    public void postSticky(Object event) {
        synchronized (stickyEvents) {
            stickyEvents.put(event.getClass(), event);
        }
        post(event);
    }

    /** Called from a subscriber while it handles the event: lower-priority subscribers don't get it. */
    public void cancelEventDelivery(Object event) {
        // No checks are made, while the library throws unless this is called by a POSTING-mode
        // subscriber while it handles this same event.
        canceled.set(event);
    }

    public boolean removeStickyEvent(Object event) {
        synchronized (stickyEvents) {
            Class<?> type = event.getClass();
            if (event.equals(stickyEvents.get(type))) {
                stickyEvents.remove(type);
                return true;
            }
            return false;
        }
    }

    public void removeAllStickyEvents() {
        synchronized (stickyEvents) {
            stickyEvents.clear();
        }
    }

    public void 聡藄泹墻濃坃陋饁(Object event) {
        post(event);
    }

    public void 镖鑈嚝擟(Object event) {
        postSticky(event);
    }

    public boolean 瀪娦驩鎤总莟(Object event) {
        return removeStickyEvent(event);
    }

    public boolean 滀皥椋嬴姷饭阽哏貊冲(Object subscriber) {
        return isRegistered(subscriber);
    }

    public void 埘颇刄絅(Object subscriber) {
        unregister(subscriber);
    }

    private void deliver(Subscription s, Object event) {
        // Every mode but MAIN runs on the posting thread here, while the library moves BACKGROUND
        // and ASYNC subscribers off it.
        if (s.info.threadMode() == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> invoke(s, event));
        } else {
            invoke(s, event);
        }
    }

    private void invoke(Subscription s, Object event) {
        try {
            s.method.invoke(s.subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // As the library does by default: the subscriber's exception is logged and delivery goes on
            Log.e("EventBus", "Could not dispatch event: " + event.getClass() + " to subscribing class "
                    + s.subscriber.getClass(), e.getCause());
        }
    }
}
