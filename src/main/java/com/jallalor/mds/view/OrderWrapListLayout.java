/*
 * A vertical list that builds one OrderWrapItemListView per entry, from either cart entries or
 * order children. Each setter clears the old rows before adding the new ones, so the list always
 * matches the most recent call.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jallalor.mds.sdk.order.OrderDetailVo;
import com.jallalor.mds.sdk.shopcart.ShopCartVo;

import java.util.List;

public class OrderWrapListLayout extends LinearLayout {

    public OrderWrapListLayout(Context context) {
        this(context, null);
    }

    public OrderWrapListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderWrapListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setData(List<ShopCartVo> list) {
        // The list must be non-null, because the for-each loop would throw on null; an empty list
        // leaves the layout empty.
        removeAllViews();
        for (ShopCartVo shopCartVo : list) {
            OrderWrapItemListView orderWrapItemListView = new OrderWrapItemListView(getContext());
            orderWrapItemListView.setData(shopCartVo);
            addView(orderWrapItemListView);
        }
    }

    public void setOrderData(List<OrderDetailVo.OrderChildListVo> list) {
        removeAllViews();
        for (OrderDetailVo.OrderChildListVo shopCartVo : list) {
            OrderWrapItemListView orderWrapItemListView = new OrderWrapItemListView(getContext());
            // A null element still adds a row, but that row shows only the layout's defaults,
            // because setOrderData ignores null.
            orderWrapItemListView.setOrderData(shopCartVo);
            addView(orderWrapItemListView);
        }
    }
}
