/*
 * Runs a payment for the given Activity: the SDK call runs on a named background thread, and the
 * result comes back on the UI thread through runOnUiThread. On success, the Activity's own type
 * decides what is called next; on failure, a toast is shown.
 */
package com.jallalor.mds.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jallalor.mds.hjgc.R;

import java.util.Map;

/**
 * 增值服务的支付宝支付：支付串交给支付宝 SDK（PayTask，在子线程调用），支付成功（resultStatus 9000）后在主线程
 * 回调发起页面（PayResultListener 的 queryRestrict，或 PayStateListener 的 queryOrderStatus），未支付时提示支付失败
 */
public class AliPayTask {

    private static final String TAG = "AliPayTask";

    /**
     * Serves as the payment screen's host, the UI-thread target and the callback receiver.
     */
    private final Activity activity;

    public AliPayTask(Activity activity) {
        this.activity = activity;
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(result.get("resultStatus"))) {
                            // PayResultListener is checked first, so an Activity that implements
                            // both only gets queryRestrict; one that implements neither gets no
                            // callback after a successful payment.
                            if (activity instanceof PayResultListener) {
                                ((PayResultListener) activity).queryRestrict();
                            } else if (activity instanceof PayStateListener) {
                                ((PayStateListener) activity).queryOrderStatus();
                            }
                        } else {
                            Log.w(TAG, "alipay not paid: " + result);
                            // Any status other than "9000", including cancelling, shows the
                            // pay_failed toast.
                            Toast.makeText(activity, R.string.pay_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }, TAG).start();
        // true means the payment was handed to the SDK, not that it succeeded.
        return true;
    }
}
