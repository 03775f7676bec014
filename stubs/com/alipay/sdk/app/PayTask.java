// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK): neither the Alipay app nor its server is on this host, so no
// order is ever paid. A signed order string (app_id=...&biz_content=...&sign=...) answers resultStatus 6001 (payment
// not completed); anything else answers 4000 (order error), as the SDK does for a malformed order.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        boolean signed = false;
        boolean hasApp = false;
        if (orderInfo != null) {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && eq < pair.length() - 1) {
                    signed |= "sign".equals(pair.substring(0, eq));
                    hasApp |= "app_id".equals(pair.substring(0, eq));
                }
            }
        }
        result.put("resultStatus", signed && hasApp ? "6001" : "4000");
        result.put("memo", signed && hasApp ? "payment not completed" : "order info error");
        result.put("result", "");
        return result;
    }
}
