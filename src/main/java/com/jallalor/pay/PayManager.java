package com.jallalor.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;

import com.jallalor.pay.core.PayEvent;
import com.jallalor.pay.listener.PayDialogListener;
import com.jallalor.pay.popup.PayPopup;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付入口。微信、支付宝是外部服务，这里是不收款的替代：发起支付即以失败结果发出 PayEvent
 */
public class PayManager {

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_ALIPAY = 2;
    public static final int CODE_FAILED = -1;

    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * 弹出支付方式选择
     *
     * @param amount 金额（分）
     */
    public PayPopup showPayDialog(Activity activity, String title, long amount, PayDialogListener listener) {
        PayPopup popup = new PayPopup(activity, title, amount, listener);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return popup;
    }

    /**
     * 调用处以 true 表示微信不可用（随即提示"请检查是否安装了微信?"）：没有装微信时返回 true
     */
    public boolean isWxInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * @param appId 为 null 时用应用的微信 AppID
     */
    public IWXAPI getWxApi(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId == null ? WX_APP_ID : appId, true);
        api.registerApp(appId == null ? WX_APP_ID : appId);
        return api;
    }

    /**
     * 微信支付，orderInfo 为服务器返回的支付参数
     */
    public void payWeChat(Activity activity, String orderInfo) {
        IWXAPI api = getWxApi(activity, null);
        boolean sent = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        if (!sent) {
            EventBus.getDefault().post(new PayEvent(CODE_FAILED, TYPE_WECHAT));
        }
    }

    /**
     * 支付宝支付，orderInfo 为服务器返回的支付串
     */
    public void payAlipay(Activity activity, String orderInfo) {
        EventBus.getDefault().post(new PayEvent(CODE_FAILED, TYPE_ALIPAY));
    }
}
