/*
 * Carries one paid flag, which is set at construction and never changes.
 */
package com.jallalor.mds.pay;

/**
 * 订单支付完成事件
 */
public class PaymentEvent {

    private final boolean paid;

    public PaymentEvent(boolean paid) {
        this.paid = paid;
    }

    public boolean isPaid() {
        return paid;
    }
}
