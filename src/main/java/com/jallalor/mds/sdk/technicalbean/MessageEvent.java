/*
 * Immutable pair of a chosen text and the Event tag naming the selection it answers; both are
 * fixed at construction and may be null.
 */
package com.jallalor.mds.sdk.technicalbean;

/**
 * 技师信息选择结果（品牌、维修类型）
 */
public class MessageEvent {

    private String message;
    private Event event;

    public MessageEvent(String message, Event event) {
        this.message = message;
        this.event = event;
    }

    public String getMessage() {
        return message;
    }

    public Event getEvent() {
        return event;
    }
}
