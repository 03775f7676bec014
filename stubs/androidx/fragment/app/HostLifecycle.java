// Part of the stand-in for androidx.fragment.app (AndroidX Fragment): the Lifecycle of an activity or fragment,
// stepping its observers through every event between two states.
package androidx.fragment.app;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycling;

import java.util.LinkedHashMap;
import java.util.Map;

final class HostLifecycle extends Lifecycle {
    private final LifecycleOwner mOwner;
    private State mState = State.INITIALIZED;
    private final Map<LifecycleObserver, Entry> mObservers = new LinkedHashMap<>();

    private static final class Entry {
        final LifecycleEventObserver observer;
        State state = State.INITIALIZED;

        Entry(LifecycleObserver o) {
            observer = Lifecycling.lifecycleEventObserver(o);
        }
    }

    HostLifecycle(LifecycleOwner owner) {
        mOwner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // Any thread may add observers in this stub; the AndroidX LifecycleRegistry throws
        // IllegalStateException when addObserver is called off the main thread.
        if (mObservers.containsKey(observer)) return;
        Entry e = new Entry(observer);
        if (mState == State.DESTROYED) e.state = State.DESTROYED;
        mObservers.put(observer, e);
        step(e, mState);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return mState;
    }

    void moveTo(State state) {
        if (mState == State.DESTROYED) return;
        mState = state;
        for (Entry e : mObservers.values().toArray(new Entry[0])) step(e, state);
    }

    private void step(Entry e, State target) {
        while (e.state != target && e.state != State.DESTROYED) {
            Event ev = e.state.compareTo(target) < 0 ? Event.upFrom(e.state) : Event.downFrom(e.state);
            if (ev == null) break;
            e.state = ev.getTargetState();
            e.observer.onStateChanged(mOwner, ev);
        }
    }
}
