/*
 * Receives messages from page JavaScript as JSON, parses them into JsBridgeVo with map params, and
 * routes on linkUrl. The bridge method is called off the UI thread, so the work is posted to the
 * host activity's UI thread. The host reference is cleared by onDestroy, after which new messages
 * are dropped.
 */
package com.jallalor.mds.webview;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.activity.AddDeviceActivity;
import com.jallalor.mds.activity.IWebViewActivity;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.Map;

/**
 * 网页调用 App 的接口（页面中名为 jsCallApp）：消息为 JsBridgeVo 的 json，按 linkUrl 分发
 */
public class WebJsInterface {
    private static final String TAG = "WebJsInterface";
    private IWebViewActivity activity;

    public WebJsInterface(IWebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void jsCallApp(String json) {
        LogUtils.logDebug(TAG, "jsCallApp:" + json);
        // A null parse result, an empty linkUrl or a released host are ignored below.
        final JsBridgeVo<Map<String, Object>> vo = GsonUtils.fromJson(json, new TypeToken<JsBridgeVo<Map<String, Object>>>() {
        }.getType());
        // Reading the field once means the null check and the posted task see the same host, even
        // if onDestroy runs in between.
        final IWebViewActivity host = activity;
        if (vo == null || TextUtils.isEmpty(vo.linkUrl) || host == null) {
            return;
        }
        host.runOnUiThread(() -> dispatch(host, vo.linkUrl));
    }

    private void dispatch(IWebViewActivity host, String linkUrl) {
        // The page may have begun closing between posting and running, so nothing is started then.
        if (host.isFinishing()) {
            return;
        }
        // Switching on a String needs each case to be a compile-time constant. linkUrl cannot be
        // null here because it was checked before posting.
        switch (linkUrl) {
            case WebViewJsBridge.JS2APP_METHOD_APP_LOGIN:
                // The login screen is started before this page closes.
                host.startActivity(new Intent(host, LoginActivity.class));
                host.finishPage();
                break;
            case WebViewJsBridge.JS2APP_METHOD_APP_EXIT:
                host.finishPage();
                break;
            case WebViewJsBridge.JS2APP_METHOD_ADD_DEVICE:
                host.startActivity(new Intent(host, AddDeviceActivity.class));
                break;
            case WebViewJsBridge.JS2APP_METHOD_LOCATION:
                host.requestLocationPermission();
                break;
            default:
                // 分享、微信授权在此版本中不提供
                LogUtils.logDebug(TAG, "unsupported:" + linkUrl);
                break;
        }
    }

    /**
     * Called when the host is destroyed so this bridge no longer holds the activity.
     */
    public void onDestroy() {
        activity = null;
    }
}
