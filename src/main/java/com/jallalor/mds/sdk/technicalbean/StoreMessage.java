/*
 * Immutable pairing of a StoreMessageInfo with its Event tag. It is the store-page counterpart of
 * MessageEvent and carries address parts besides the text.
 */
package com.jallalor.mds.sdk.technicalbean;

/**
 * 门店信息选择结果（品牌、服务区域、服务方式）
 */
public class StoreMessage {

    private StoreMessageInfo info;
    private Event event;

    public StoreMessage(StoreMessageInfo info, Event event) {
        this.info = info;
        this.event = event;
    }

    public StoreMessageInfo getInfo() {
        return info;
    }

    public Event getEvent() {
        return event;
    }
}
