/*
 * Lets native code call into a page shown in a WebView. Each appCallJs overload returns at once on
 * a null WebView. Otherwise it turns its payload into text with GsonUtils.toJsonStr, logs it, and
 * loads a javascript: URL that calls the page's appCallJS function with that text as its only
 * argument. The typed helpers pair a route from the APP2JS constants with a params object, wrapped
 * either in a JsBridgeVo or a WebLocationBean, before handing it to one of those overloads.
 */
package com.jallalor.mds.webview;

import android.webkit.WebView;

import com.jallalor.mds.sdk.httpbean.ParamsBean;
import com.jallalor.mds.sdk.httpbean.WebLocationBean;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;

import java.util.HashMap;

public class WebViewJsBridge {
    private static final String TAG = "WebViewJsBridge";
    /**
     * web向APP发送的消息
     */

    //跳转登入页
    public static final String JS2APP_METHOD_APP_LOGIN = "/appMethod/appLoginAgain";
    //关闭页面
    public static final String JS2APP_METHOD_APP_EXIT = "/appMethod/appExitPages";
    //添加设备
    public static final String JS2APP_METHOD_ADD_DEVICE = "/appMethod/appAddDevice";
    public static final String JS2APP_METHOD_LOCATION = "/appMethod/appLocation";
    //分享
    public static final String JS2APP_METHOD_SHARE = "/appMethod/appShare";
    //跳转授权页
    public static final String JS2APP_METHOD_WX_AUTH = "/appMethod/appWxCode";

    /**
     * app向web发送的消息
     */
    //返回添加的设备Sn
    public static final String APP2JS_METHOD_ADD_DEVICE = "/jsMethod/jsAddDevice";
    //返回经纬度信息
    public static final String APP2JS_METHOD_LOCATION = "/jsMethod/jsLocationInfo";
    //返回微信code给WEB
    public static final String APP2JS_METHOD_WX_AUTH_CODE = "/jsMethod/jsWxCode";
    //返回微信的userId给WEB
    public static final String APP2JS_METHOD_WX_INFO = "/jsMethod/jsWxOpenID";

    public static final String EVENT_WEB_VIEW_LOGOUT = "EVENT_WEB_VIEW_LOGOUT";
    /**
     * KEY_LINK_URL and KEY_PARAMS spell the same names as the linkUrl and params fields that the
     * map-based overload sets on JsBridgeVo.
     */
    public static final String KEY_LINK_URL = "linkUrl";
    public static final String KEY_PARAMS = "params";

    /**
     * Object overload: params is serialized whole, so it must already carry the route the page
     * expects, because nothing is added here.
     */
    public static void appCallJs(WebView webView, Object params) {
        if (webView == null) {
            return;
        }
        String paramsJson = GsonUtils.toJsonStr(params);
        LogUtils.logDebug(TAG, "appCallJs:" + paramsJson);
        // The serialized text is inserted as is between the parentheses, so e.g.
        // {"linkUrl":"/jsMethod/jsAddDevice","params":{"sn":"A1"}} becomes the call
        // appCallJS({...}) in the page.
        webView.loadUrl("javascript:appCallJS(" + paramsJson + ")");
    }

    /**
     * 返回添加的设备的sn
     *
     * @param webView 当前页面
     * @param sn      设备sn
     */
    public static void appCallJsAddDevice(WebView webView, String sn) {
        // A null sn is replaced with an empty string, so the page always receives a string value
        // under the sn key.
        if (sn == null) {
            sn = "";
        }
        HashMap<String, Object> methodParams = new HashMap<>(1);
        methodParams.put("sn", sn);
        appCallJs(webView, WebViewJsBridge.APP2JS_METHOD_ADD_DEVICE, methodParams);
    }

    /**
     * Unlike the other helpers it builds a WebLocationBean instead of a JsBridgeVo, puts the
     * location route and the caller's ParamsBean on it, and passes it to whichever appCallJs
     * overload its type selects.
     */
    public static void appCallJsLocation(WebView webView, ParamsBean locationParams) {
        WebLocationBean webLocationBean = new WebLocationBean();
        webLocationBean.setLinkUrl(WebViewJsBridge.APP2JS_METHOD_LOCATION);
        webLocationBean.setParams(locationParams);
        appCallJs(webView, webLocationBean);

    }

    /**
     * 返回微信授权码code
     *
     * @param webView 当前页面
     * @param code    微信授权码
     */
    public static void appCallJsWxAuthCode(WebView webView, String code) {
        // No null substitution here: a null code goes into the map under wxcode as it is.
        HashMap<String, Object> methodParams = new HashMap<>(1);
        methodParams.put("wxcode", code);
        appCallJs(webView, WebViewJsBridge.APP2JS_METHOD_WX_AUTH_CODE, methodParams);

    }

    /**
     * 返回微信的userId给WEB
     *
     * @param webView 当前页面
     * @param params  参数
     */
    public static void appCallJsWxUserId(WebView webView, HashMap<String, Object> params) {
        // The caller's map is passed through unchanged as params under the WeChat-info route.
        appCallJs(webView, WebViewJsBridge.APP2JS_METHOD_WX_INFO, params);

    }

    /**
     * For callers that already hold a JsBridgeVo; it does the same null check, logging and
     * javascript: load as the Object overload.
     */
    public static <T> void appCallJs(WebView webView, JsBridgeVo<T> jsBridgeVo) {
        if (webView == null) {
            return;
        }

        String paramsJson = GsonUtils.toJsonStr(jsBridgeVo);
        LogUtils.logDebug(TAG, "appCallJs:" + paramsJson);
        webView.loadUrl("javascript:appCallJS(" + paramsJson + ")");
    }

    /**
     * app调用js
     * @param webView      当前页面
     * @param method       方法名称
     * @param methodParams 参数
     */
    public static void appCallJs(WebView webView, String method, HashMap<String, Object> methodParams) {
        if (webView == null) {
            return;
        }
        // Wraps the route and map so the page receives both under linkUrl and params, e.g. method
        // /jsMethod/jsWxCode with {wxcode=abc}.
        JsBridgeVo<Object> jsBridgeVo = new JsBridgeVo<>();
        jsBridgeVo.linkUrl = method;
        jsBridgeVo.params = methodParams;

        String paramsJson = GsonUtils.toJsonStr(jsBridgeVo);
        LogUtils.logDebug(TAG, "appCallJs:" + paramsJson);
        webView.loadUrl("javascript:appCallJS(" + paramsJson + ")");
    }

}
