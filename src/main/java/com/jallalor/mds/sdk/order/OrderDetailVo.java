/*
 * Serializable order detail: the order header plus its line items. It also builds a one-line
 * purchase title from the first item and the item count.
 */
package com.jallalor.mds.sdk.order;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情：订单与其中的商品（功能、套餐）
 */
public class OrderDetailVo implements Serializable {

    public OrderVo order;
    public List<OrderChildListVo> orderChildList;

    /**
     * 支付标题：第一件商品名，多件时加“等N件”
     */
    public String getBuyTitle() {
        // With no items, the title falls back to the order number, or "" when the order itself is
        // missing.
        if (orderChildList == null || orderChildList.isEmpty()) {
            return order == null ? "" : order.orderNo;
        }
        String name = orderChildList.get(0).name == null ? "" : orderChildList.get(0).name;
        // Examples: items ["A","B","C"] give "A等3件"; a single item ["A"] gives "A"; a null first
        // name counts as "".
        return orderChildList.size() > 1 ? name + "等" + orderChildList.size() + "件" : name;
    }

    /**
     * 订单中的一件商品；functionType 为 1 时图标按 vehicleNum 取
     */
    public static class OrderChildListVo implements Serializable {
        public String name;
        public String imgPath;
        public int functionType;
        public String vehicleNum;
        public float amount;
    }
}
