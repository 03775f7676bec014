/*
 * Singleton that starts payments. It shows the method popup, sends WeChat requests through IWXAPI
 * and runs Alipay's PayTask. Outcomes go out as PayEvent on the default EventBus, with code 0, -1
 * or -2 and type 1 or 2. For WeChat this class posts only local failures; the result of a sent
 * request arrives later from elsewhere. Alipay always posts one event from its worker thread.
 */
package com.jallalor.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallalor.mds.sdk.httpbean.WeChatAppPayRequestBean;

import com.jallalor.pay.core.PayEvent;
import com.jallalor.pay.listener.PayDialogListener;
import com.jallalor.pay.popup.PayPopup;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付入口：微信、支付宝支付请求交给各自的 SDK，结果以 PayEvent 发出
 */
public class PayManager {

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * The same values PayEvent uses for its type.
     */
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
        // Shown at the bottom of the activity's window, centred horizontally.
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
        // A null appId falls back to WX_APP_ID for both creation and registration, so the two
        // calls always use the same id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId == null ? WX_APP_ID : appId, true);
        api.registerApp(appId == null ? WX_APP_ID : appId);
        return api;
    }

    /**
     * 微信支付，orderInfo 为服务器返回的支付参数（JSON：appid、partnerid、prepayid、package、noncestr、timestamp、sign）。
     * 请求交给微信后结果由 WXPayEntryActivity 以 PayEvent 发出；参数不对、未装微信或发送失败时以失败结果发出 PayEvent
     */
    public void payWeChat(Activity activity, String orderInfo) {
        WeChatAppPayRequestBean bean = null;
        try {
            // Malformed JSON leaves bean null; the code below then reports failure without sending
            // anything.
            bean = new Gson().fromJson(orderInfo, WeChatAppPayRequestBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        IWXAPI api = getWxApi(activity, bean == null ? null : bean.getAppid());
        boolean sent = false;
        // Needs a parsed bean, a non-empty prepay id and an installed WeChat that supports the
        // API; if any of these is missing nothing is sent.
        if (bean != null && !TextUtils.isEmpty(bean.getPrepayid()) && api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            PayReq req = new PayReq();
            req.appId = bean.getAppid();
            req.partnerId = bean.getPartnerid();
            req.prepayId = bean.getPrepayid();
            req.packageValue = bean.getAppPackage();
            req.nonceStr = bean.getNoncestr();
            req.timeStamp = bean.getTimestamp();
            req.sign = bean.getSign();
            // sendReq returns false when the request could not be handed to WeChat, which also
            // leads to the failure event.
            sent = api.sendReq(req);
        }
        // A successful send posts nothing here.
        if (!sent) {
            EventBus.getDefault().post(new PayEvent(CODE_FAILED, TYPE_WECHAT));
        }
    }

    /**
     * 支付宝支付，orderInfo 为服务器返回的支付串：在子线程交给支付宝 SDK，按其结果（9000 成功、6001 取消、其他失败）
     * 发出 PayEvent（0、-2、-1）
     */
    public void payAlipay(final Activity activity, final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a separate thread named
        // "PayManager".
        new Thread(new Runnable() {
            @Override
            public void run() {
                String status = new PayTask(activity).payV2(orderInfo, true).get("resultStatus");
                // For example, "9000" gives 0, "6001" gives -2, and any other status, including a
                // missing one (null), gives -1.
                int code = "9000".equals(status) ? 0 : ("6001".equals(status) ? -2 : CODE_FAILED);
                // Posted from the worker thread, so subscribers using EventBus's default delivery
                // also run on that thread.
                EventBus.getDefault().post(new PayEvent(code, TYPE_ALIPAY));
            }
        }, "PayManager").start();
    }

    // 调用处使用的名字：launchPay、payWithLink 为支付宝，launchAltPay、payWithData 为微信

    public boolean isWeChatInstalled(Context context) {
        // Same result and meaning as isWxInstalled.
        return isWxInstalled(context);
    }

    public void launchPay(Activity activity, String orderInfo) {
        payAlipay(activity, orderInfo);
    }

    public void payWithLink(Activity activity, String orderInfo) {
        payAlipay(activity, orderInfo);
    }

    public void launchAltPay(Activity activity, String orderInfo) {
        payWeChat(activity, orderInfo);
    }

    public void payWithData(Activity activity, String orderInfo) {
        payWeChat(activity, orderInfo);
    }
}
