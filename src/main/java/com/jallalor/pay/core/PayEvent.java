/*
 * Payment result posted through EventBus, with a fixed code and type. The mutable consumed flag
 * lets one subscriber mark the event handled for others that receive the same object.
 */
package com.jallalor.pay.core;

/**
 * 支付结果事件：code 为支付结果码（0 成功，-1 失败，-2 取消），type 为支付方式（1 微信，2 支付宝）
 */
public class PayEvent {

    private final int code;
    private final int type;
    private boolean consumed;

    public PayEvent(int code, int type) {
        this.code = code;
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    /**
     * 标记事件已处理
     */
    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
