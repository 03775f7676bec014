// Stand-in for the short-named bus entry one caller uses (EventBus library): d() gives the shared entry and k posts
// the event on the default EventBus stand-in.
package org.greenrobot.eventbus;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 d() {
        return INSTANCE;
    }

    public void k(Object event) {
        EventBus.getDefault().post(event);
    }
}
