/*
 * Fixes only the three view ids passed to PayPopupWindow; the activity, listener, title and price
 * are forwarded as given.
 */
package com.jallalor.mds.view;

import android.app.Activity;
import android.view.View;

import com.jallalor.mds.hjgc.R;

/**
 * 购买弹窗：同 PayPopupWindow，关闭、微信支付、支付宝支付的 id 为 bt_pay_pop_cancle、tv_pop_wxpay、tv_pop_alipay
 */
public class BuyPopup extends PayPopupWindow {

    public BuyPopup(Activity activity, View.OnClickListener listener, String title, int price) {
        super(activity, listener, title, price, R.id.bt_pay_pop_cancle, R.id.tv_pop_wxpay, R.id.tv_pop_alipay);
    }
}
