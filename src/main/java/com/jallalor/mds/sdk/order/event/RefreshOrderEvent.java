/*
 * Immutable event object that carries a single int type to its subscribers.
 */
package com.jallalor.mds.sdk.order.event;

/**
 * 订单状态变化后通知订单列表刷新
 */
public class RefreshOrderEvent {

    public final int type;

    public RefreshOrderEvent(int type) {
        this.type = type;
    }
}
