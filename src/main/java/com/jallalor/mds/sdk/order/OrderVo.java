/*
 * Plain serializable holder for one order's number, status, amounts, timestamps and contact phone,
 * with no behaviour of its own.
 */
package com.jallalor.mds.sdk.order;

import java.io.Serializable;

/**
 * 订单：金额单位为分，时间为毫秒时间戳（0 表示无）。
 * orderStatus：0 待支付，1 已支付，2 支付中，3 已取消，4 已退款
 */
public class OrderVo implements Serializable {

    public String orderNo;
    public String sn;
    public int orderStatus;
    /**
     * A display string kept beside the numeric orderStatus; nothing here keeps the two in step.
     */
    public String orderStatusText;
    public long orderAmount;
    public long payAmount;
    public long createTime;
    public long payTime;
    public long expirationTime;
    public long closeTime;
    public long refundTime;
    public String contactsTel;
}
