/*
 * Inherits all payment-callback behaviour from its parent class and adds only the APP_ID constant,
 * taken from PayManager.
 */
package com.jallalor.mds.activity;

import com.jallalor.pay.PayManager;

/**
 * 微信支付结果页：首页购物车等页面用 APP_ID 注册微信接口，支付回调的处理与
 * eobd.wxapi.WXPayEntryActivity 相同。
 */
public class WXPayEntryActivity extends com.jallalor.mds.eobd.wxapi.WXPayEntryActivity {
    public static final String APP_ID = PayManager.WX_APP_ID;
}
