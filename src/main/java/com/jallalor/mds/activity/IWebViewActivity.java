/*
 * Hosts a web page in a WebView and links it with native features: page loading with optional
 * query parameters, a progress indicator, back-key handling, event forwarding to the page, and a
 * device-location request flow. A location request runs from requestLocationPermission through the
 * permission prompt, the location-service check and possibly the system settings screen, then ends
 * in LocationReceiver or notifyLocationFailed. Either way the shared locationParams is filled in
 * and message 100001 is sent to the handler, which passes it to the page. The returnedFromSettings
 * flag carries the settings detour across onActivityResult and onStart.
 */
package com.jallalor.mds.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.jallalor.lib.share.data.model.AuthEvent;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.PermissionDialogActivity;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.event.AddDeviceEvent;
import com.jallalor.mds.sdk.httpbean.ParamsBean;
import com.jallalor.mds.sdk.httpbean.WebLocationBean;
import com.jallalor.mds.sdk.location.LocationClient;
import com.jallalor.mds.sdk.permission.PermissionUtils;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.widget.CurrencyRefreshLayout;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.view.CircleProgress;
import com.jallalor.mds.view.FloatLayout;
import com.jallalor.mds.webview.AppWebViewClient;
import com.jallalor.mds.webview.WebJsInterface;
import com.jallalor.mds.webview.WebViewJsBridge;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IWebViewActivity extends BaseActivity {
    protected static Dialog currentDialog = null;//当前弹框
    private WebView webView;
    private String pageUrl; // 网页地址
    private String pageTitle;//显示标题
    private String entrySource;//跳转来源
    private String guid;
    private String description;
    private CircleProgress progressBar;
    private CurrencyRefreshLayout refreshLayout;//下拉刷新
    private WebJsInterface jsInterface;
    /**
     * Set only when the settings screen opened from showLocationServiceDialog (request code 1003)
     * returns. onStart reads it once, then clears it.
     */
    private boolean returnedFromSettings = false;
    private boolean sunReportEnabled = false;

    /**
     * Created fresh by requestLocationPermission, so it is null until then. Every success and
     * failure path writes into it before the handler sends it to the page, so those paths rely on
     * that call having run first.
     */
    private ParamsBean locationParams; // 保存请求地址回调参数
    private LocationReceiver locationListener;

    /**
     * Applies the WebView configuration and registers the "jsCallApp" JavaScript bridge, keeping
     * the bridge object in jsInterface so onDestroy can release it. The default client set at the
     * end is replaced later in initData by a subclass that also hides the progress indicator.
     */
    private void webSetting(WebView mWebView) {
        WebSettings settings = mWebView.getSettings();
        //支持双击缩放
        settings.setBuiltInZoomControls(true);
        // 设置此属性，可任意比例缩放。
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);

        settings.setAllowFileAccess(false); // 设置是否允许WebView使用File协议
        settings.setSavePassword(false); // 不保存密码
        settings.setSaveFormData(true); // 保存表单数据
        settings.setJavaScriptEnabled(true); // 启用js
        // 添加js交互接口类，并起别名
        mWebView.addJavascriptInterface((jsInterface = new WebJsInterface(this)), "jsCallApp");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);//开启DomStorage缓存
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);//关闭内置缩放控件
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
        settings.setDomStorageEnabled(true); // 开启DOM storage缓存
        // The mixed-content setting is applied only on API levels above 21; older levels keep the
        // WebView default.
        if (Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setBlockNetworkImage(false);//加载网络图片
        // 获取默认的UA
        String defaultUA = settings.getUserAgentString();

        // The suffix is appended to the default user agent, not substituted for it, so pages still
        // see the normal browser string plus the app marker.
        String ua = defaultUA + ";hjgapp,h5_v1";

        settings.setUserAgentString(ua); // 追加自定义UA
        mWebView.requestFocus();
        //滚动条消失
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setDisplayZoomControls(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new AppWebViewClient(this));
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The only message handled: it sends whatever locationParams holds (success flag,
                // coordinates and city) to the page through the JS bridge.
                case 100001: { // 定位结果回传给网页
                    WebViewJsBridge.appCallJsLocation(webView, locationParams);
                    break;
                }
            }
        }
    };

    private void onPullRefresh(RefreshLayout refreshLayout) {
        // The reload is posted with a 100 ms delay rather than run directly inside the refresh
        // callback. loadPage then ends the refresh animation.
        handler.postDelayed(this::loadPage, 100);//延时100ms重新加载
    }

    /**
     * Any earlier listener is unregistered before a new one is created, so repeated requests do
     * not stack listeners on the shared LocationClient. Registration itself happens later, in
     * checkLocationPermission or onStart.
     */
    private void startLocation() {
        LocationClient.getInstance(context).unRegisterLocationListener(locationListener);
        locationListener = new LocationReceiver();
        checkLocationPermission();
    }

    /**
     * Shown when device location is switched off. Cancel reports failure to the page at once. The
     * other button opens the location settings, falling back to the general settings screen if no
     * activity handles the first intent. Both use request code 1003 so that onActivityResult marks
     * the return.
     */
    private void showLocationServiceDialog() {
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.str_location_service_title))
                .setMessage(getString(R.string.str_location_service_message))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyLocationFailed();
                    }
                })
                .setPositiveButton(getString(R.string.str_location_goto_set), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivityForResult(intent, 1003);
                        } catch (ActivityNotFoundException ex) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivityForResult(intent, 1003);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }
                }).show();
    }

    /**
     * Marks the shared params as failed and sends them to the page through the same handler
     * message as a success.
     */
    private void notifyLocationFailed() {
        locationParams.setSuccess(false);
        handler.sendEmptyMessage(100001);
    }

    /**
     * Fills locationParams from a fix and sends it to the page. A null result is reported as a
     * failure and also closes the loading dialog.
     */
    private class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                double latitude = bdLocation.getLatitude(); //获取纬度信息
                double longitude = bdLocation.getLongitude();
                // Coordinates are turned into strings by concatenation, so a latitude of 30.5 is
                // stored as "30.5".
                locationParams.setLatitude(latitude + "");
                locationParams.setLongitude(longitude + "");
                locationParams.setCity(bdLocation.getCity());
                locationParams.setSuccess(true);
                LocationClient.getInstance(context).start();
                handler.sendEmptyMessage(100001);
            } else {
                notifyLocationFailed();
                LoadingDialog.dismiss();
            }
        }
    }

    /**
     * 拼接传递给网页的参数
     *
     * @param pageUrl
     * @return
     */
    private String buildPageUrl(String pageUrl) {
        // The guid and a fixed clientId are appended only when a guid was supplied. The separator
        // depends on whether a query already exists: "page" becomes
        // "page?guid=g1&clientId=018024", while "page?a=1" becomes
        // "page?a=1&guid=g1&clientId=018024".
        if (!TextUtils.isEmpty(guid)) {
            pageUrl += ((pageUrl.contains("?") ? "&" : "?") + "guid=" + guid + "&clientId=018024");
        }
        return pageUrl;
    }

    /***
     * 加载页面
     */
    private void loadPage() {
        // Reached from the pull-to-refresh path. It rebuilds the URL from the stored base pageUrl
        // each time, so parameters are never appended twice.
        webView.loadUrl(buildPageUrl(pageUrl));
        refreshLayout.finishRefresh();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        pageUrl = intent.getStringExtra("URL");
        pageTitle = intent.getStringExtra("TITLE");
        entrySource = intent.getStringExtra("result");
        guid = intent.getStringExtra("GUID");
        description = intent.getStringExtra("DESCRIPTION");
        sunReportEnabled = intent.getBooleanExtra("sunReport", false);
        if (!TextUtils.isEmpty(pageTitle)) {
            mTitleView.setTitle(pageTitle, 0);//标题
            mTitleView.setRightVisibility(View.GONE);
        } else {
            mTitleView.setRightVisibility(View.GONE);
        }
        mTitleView.setButtonVisible(false, View.GONE, View.GONE);
        mTitleView.setRightButton(View.GONE, "", null);
        //初始化web
        webSetting(webView);
        // A missing or empty URL extra falls back to a built-in default page before the first
        // load.
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = "https://wx-dev.example/a/recruit";
        }
        webView.loadUrl(buildPageUrl(pageUrl));
        //初始化刷新view
        refreshLayout.setEnableRefresh(false);//禁用下拉刷新
        refreshLayout.setEnableLoadMore(false);//不需要上拉加载
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                // The indicator is shown on every progress update and hidden again only when
                // progress reaches 100. The error callbacks below also hide it, so it does not
                // stay on screen after a failed load.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new AppWebViewClient(this) {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL证书验证失败时按默认处理（取消加载）
                super.onReceivedSslError(view, handler, error);
                progressBar.setVisibility(View.GONE);
            }
        });
        View sunReportView = findViewById(R.id.advertise_share_layout);
        // The share view keeps its layout visibility unless the "sunReport" extra is true. Only
        // then is it shown and given a click handler.
        if (sunReportEnabled) {
            sunReportView.setVisibility(View.VISIBLE);
            sunReportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSunReportAdvertiseDialog();
                }
            });
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        // Inflates the layout and then finds the child views. This order is required because the
        // view lookups need the content view to exist.
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003) {
            returnedFromSettings = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the JS bridge object, drops pending handler messages and delayed reloads, and
        // unregisters the location listener, so no callback reaches the page after the activity is
        // gone.
        if (jsInterface != null) {
            jsInterface.onDestroy();
        }
        jsInterface = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        LocationClient.getInstance(context).unRegisterLocationListener(locationListener);
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true,priority = 1000)
    public void onEvent(Object event) {
        if (isFinishing()||isDestroyed()) return;
        if (event instanceof AuthEvent) {
            AuthEvent authEvent = (AuthEvent) event;
            // An auth result is forwarded to the page only when it reports errCode 0 and carries
            // the state "C80PLUS". Every other auth event is dropped.
            if (authEvent.errCode == 0) {
                if ("C80PLUS".equals(authEvent.state)) {
                    WebViewJsBridge.appCallJsWxAuthCode(webView, authEvent.code);
                }
            }
        } else if (event instanceof AddDeviceEvent) {
            WebViewJsBridge.appCallJsAddDevice(webView, ((AddDeviceEvent) event).data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first moves through the WebView history, unless the page was opened with entry
        // source "word". This branch does not check the key action.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && !"word".equals(entrySource)) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With no history left, a Splash-launched page is not closed. Instead it receives a
            // "/jsMethod/jsGoback" call through appCallJs and decides itself. Any other source
            // closes through finishPage.
            if (!TextUtils.isEmpty(entrySource) && entrySource.equals("Splash")) {
                WebLocationBean locationBean = new WebLocationBean();
                locationBean.setLinkUrl("/jsMethod/jsGoback");
                String str = GsonUtils.toJsonStr(locationBean);
                String url = "javascript:appCallJs(" + str + ")";
                webView.loadUrl(url);
            } else {
                finishPage();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Handles the return from the settings screen. If location is still off, the page is told
        // it failed; if it is now on, the listener created in startLocation is registered.
        if (returnedFromSettings) {

            if (!PermissionUtils.isLocationEnabled(context)) {
                notifyLocationFailed();
            } else {
                LocationClient.getInstance(context).registerListener(locationListener);
            }
            returnedFromSettings = false;
        }
    }

    /**
     * 关闭页面时
     */
    public void finishPage() {
        // A Splash-launched page reports result code 1101 to its caller before closing. Other
        // sources close without setting a result.
        if (!TextUtils.isEmpty(entrySource) && entrySource.equals("Splash")) {
            setResult(1101, new Intent());
        }
        finish();
    }

    /**
     * Entry point of the location flow. It resets locationParams, then asks for fine location with
     * request code 5000. A grant continues in startLocation, and a denial is reported to the page
     * straight away.
     */
    public void requestLocationPermission() {
        locationParams = new ParamsBean();
        PermissionDialogActivity.checkAndRequestPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, 5000,
                getString(R.string.str_permission_dialog_location_title),
                getString(R.string.str_permission_dialog_webview_location_desc),
                new PermissionCallback() {
                    @Override
                    public void permissionRequestResult(int requestCode, boolean result) {
                        if (result) {
                            startLocation();
                        } else {
                            notifyLocationFailed();
                        }
                    }
                });
    }

    public void checkLocationPermission() {
        // Location switched off leads to the settings dialog rather than a request, since a
        // request would not return a usable fix.
        if (!PermissionUtils.isLocationEnabled(context)) { // 未打开位置开关，可能导致定位失败或定位不准，提示用户或做相应处理
            showLocationServiceDialog();
        } else {
            int fineLocation = PermissionUtils.checkOp(context, 2, "android:fine_location");
            int coarseLocation = PermissionUtils.checkOp(context, 1, "android:fine_location");
            // When either app-op check returns 1, the location service is started directly instead
            // of registering a listener, because the listener would not be called back in that
            // state.
            if ((1 == fineLocation || 1 == coarseLocation)) {
                // 定位操作被appops禁止时，监听不会回调，直接提示
                PermissionUtils.startLocationService(context);
            } else {
                LocationClient.getInstance(context).registerListener(locationListener);
            }
        }
    }

    public void initView() {
        webView = (WebView) findViewById(R.id.webView);
        refreshLayout = findViewById(R.id.refresh_layout);
        progressBar = (CircleProgress) findViewById(R.id.circleProgress);
        progressBar.setWaveSpeech(50);
        // The floating close control closes the page through finishPage, so Splash-launched pages
        // still set their result on this path.
        FloatLayout floatLayout = (FloatLayout) findViewById(R.id.advertise_close_layout);
        floatLayout.setCanFloat(true);
        floatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        floatLayout.setClickable(true);
    }
}
