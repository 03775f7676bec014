// Stand-in for org.greenrobot.eventbus.EventBusException (EventBus library): the bus's unchecked error.
package org.greenrobot.eventbus;

public class EventBusException extends RuntimeException {
    public EventBusException(String message) {
        super(message);
    }
}
