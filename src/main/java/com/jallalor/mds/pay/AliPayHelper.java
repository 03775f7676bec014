/*
 * Each constructor stores one callback and leaves the other null. pay finds the Activity that
 * started the payment from that callback, runs the SDK call on a named background thread, and
 * posts the result back to the main looper, where only a 9000 status triggers the order check.
 */
package com.jallalor.mds.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.jallalor.mds.alipay.AliPayCallback;

import java.util.Map;

/**
 * 支付宝支付：支付串交给支付宝 SDK（PayTask，在子线程调用），支付成功（resultStatus 9000）后在主线程回调
 * PayStateListener.queryOrderStatus 或 AliPayCallback.onPaymentCheck 查询订单；未支付时不回调
 */
public class AliPayHelper {

    private static final String TAG = "AliPayHelper";

    private PayStateListener stateListener;
    private AliPayCallback callback;

    public AliPayHelper(PayStateListener listener) {
        this.stateListener = listener;
    }

    public AliPayHelper(AliPayCallback callback) {
        this.callback = callback;
    }

    /**
     * @param orderInfo 服务器返回的支付宝支付串
     * @return 是否已交给支付宝（支付串为空时不发起）；支付结果在主线程回调
     */
    public boolean pay(final String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            Log.w(TAG, "empty alipay order");
            return false;
        }
        // 发起页面：Activity 本身，或 Fragment 所在的 Activity
        Object host = stateListener != null ? stateListener : callback;
        // Uses the host itself when it is an Activity, the host's getActivity() when it is a
        // Fragment, and null otherwise.
        final Activity activity = host instanceof Activity ? (Activity) host
                : host instanceof Fragment ? ((Fragment) host).getActivity() : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment screen returns, which is why it runs off the main
                // thread; true asks the SDK to show its loading indicator.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Any status other than "9000", including a missing resultStatus key, is
                        // only logged, and no callback runs.
                        if (!"9000".equals(result.get("resultStatus"))) {
                            Log.w(TAG, "alipay not paid: " + result);
                        } else if (stateListener != null) {
                            stateListener.queryOrderStatus();
                        } else if (callback != null) {
                            callback.onPaymentCheck();
                        }
                    }
                });
            }
        }, TAG).start();
        // true means only that the background thread started; whether the payment went through
        // arrives later through the callbacks.
        return true;
    }
}
