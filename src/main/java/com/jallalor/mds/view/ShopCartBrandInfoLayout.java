/*
 * Fills a horizontal row of two text views from either an order child or a shop-cart entry: a
 * weighted info label on the left and a struck-through price on the right. Each setter writes both
 * views, so switching from cart data to order data leaves no stale price behind.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.sdk.callback.MoneyFormatter;
import com.jallalor.mds.sdk.combo.bean.ComboVo;
import com.jallalor.mds.sdk.order.OrderDetailVo;
import com.jallalor.mds.sdk.shopcart.ShopCartVo;

/**
 * 订单/购物车条目下方的附加信息：订单项显示车型编号，购物车项显示原价（划线）和数量。
 */
public class ShopCartBrandInfoLayout extends LinearLayout {
    private final TextView infoText;
    private final TextView originalPriceText;

    public ShopCartBrandInfoLayout(Context context) {
        this(context, null);
    }

    public ShopCartBrandInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        infoText = new TextView(context);
        originalPriceText = new TextView(context);
        // OR-ing in the strike-through flag keeps every paint flag the TextView already had.
        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Zero width with weight 1 lets the info label take all the space the price does not use,
        // which pushes the price to the right end.
        addView(infoText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(originalPriceText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** 文字颜色（颜色资源） */
    public void setStyle(int colorRes) {
        // colorRes must be a color resource id, not a resolved color value.
        int color = getResources().getColor(colorRes);
        infoText.setTextColor(color);
        originalPriceText.setTextColor(color);
    }

    public void setOrderData(OrderDetailVo.OrderChildListVo child) {
        // A null or empty vehicle number shows as a blank label.
        infoText.setText(TextUtils.isEmpty(child.vehicleNum) ? "" : child.vehicleNum);
        // Cleared so that a price set by an earlier setData call does not stay visible.
        originalPriceText.setText("");
    }

    public void setData(ShopCartVo shopCartVo) {
        // The set-meal entry wins when present; otherwise function is used, and item is null when
        // neither exists.
        ComboVo item = shopCartVo.setmealDetail != null && shopCartVo.setmealDetail.setmeal != null
                ? shopCartVo.setmealDetail.setmeal : shopCartVo.function;
        infoText.setText("x" + shopCartVo.count);
        // The original price shows only when it is above the discounted amount. For example,
        // amount 120 with discountAmount 99 shows the formatted 120 struck through, while equal
        // amounts leave the price blank.
        if (item != null && item.amount > item.discountAmount) {
            originalPriceText.setText(MoneyFormatter.format(item.amount));
        } else {
            originalPriceText.setText("");
        }
    }
}
