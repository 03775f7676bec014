/*
 * Popup window whose content is built entirely in code: a close icon at the top end, the title,
 * the price and two payment buttons in a padded white vertical layout. The caller's single click
 * listener is attached to all three controls and must tell them apart by view id. The public
 * constructor takes these ids from fixed resources, and subclasses can supply others. The window
 * spans the full width, takes focus and closes on outside touches.
 */
package com.jallalor.mds.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;

/**
 * 交易明细弹窗：订单标题与价格，点击微信支付（near_market）、支付宝支付（near_shop）或关闭（dialog_iv）交给 listener
 */
public class PayPopupWindow extends PopupWindow {

    public PayPopupWindow(Activity activity, View.OnClickListener listener, String title, int price) {
        // These are the default ids for close, WeChat and Alipay, passed in the order the
        // protected constructor expects.
        this(activity, listener, title, price, R.id.dialog_iv, R.id.near_market, R.id.near_shop);
    }

    /** 关闭、微信支付、支付宝支付三个按钮用给定的 id */
    protected PayPopupWindow(Context activity, View.OnClickListener listener, String title, int price, int closeId, int wechatId, int alipayId) {
        // The layout is created before any size or behaviour is set, and setContentView below
        // attaches it once it is complete.
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // 16 dp is converted to pixels and truncated; for example, density 2.75 gives 44 px on
        // every side.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        ImageView close = new ImageView(activity);
        close.setId(closeId);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(listener);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // END gravity pins the close icon to the trailing edge, which is the left side in
        // right-to-left layouts.
        closeParams.gravity = Gravity.END;
        layout.addView(close, closeParams);
        TextView titleText = new TextView(activity);
        titleText.setText(title);
        layout.addView(titleText);
        TextView priceText = new TextView(activity);
        // The price is an int printed right after the yuan sign as is, so 30 shows as ¥30, with no
        // decimal formatting.
        priceText.setText("¥" + price);
        priceText.setGravity(Gravity.END);
        layout.addView(priceText);
        addOption(layout, wechatId, activity.getString(R.string.order_dialog_pay_wechat), listener);
        addOption(layout, alipayId, activity.getString(R.string.order_dialog_pay_alipay), listener);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus and outside-touchable together with a background drawable let touches outside the
        // popup dismiss it. The transparent drawable adds no visible frame around the white
        // layout.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Each button uses the vertical LinearLayout's default params, filling the width. Only the id
     * set here distinguishes its clicks in the shared listener.
     */
    private void addOption(LinearLayout layout, int id, String text, View.OnClickListener listener) {
        Button button = new Button(layout.getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }
}
