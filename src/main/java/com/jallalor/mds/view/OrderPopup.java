/*
 * Reuses the PayPopupWindow layout and listener wiring. It only swaps the three control ids that
 * the shared click listener receives, and it accepts any Context rather than an Activity.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.view.View;

import com.jallalor.mds.hjgc.R;

/**
 * 订单支付弹窗：同 PayPopupWindow，关闭、微信支付、支付宝支付的 id 为 btnCancel、btnPayByWeChat、btnPayByAli
 */
public class OrderPopup extends PayPopupWindow {

    public OrderPopup(Context context, View.OnClickListener listener, String title, int price) {
        super(context, listener, title, price, R.id.btnCancel, R.id.btnPayByWeChat, R.id.btnPayByAli);
    }
}
