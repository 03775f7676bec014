// Stand-in for org.greenrobot.eventbus.ThreadMode (EventBus library): the thread a subscriber method runs on.
package org.greenrobot.eventbus;

public enum ThreadMode {
    /** On the posting thread. */
    POSTING,
    /** On the Android main thread. */
    MAIN
}
