/*
 * Shows a web page inside a WebView in one of two modes, chosen by the AmPlatform extra.
 * startReport opens a report page for a response id and a device serial, with request code 5001;
 * startAmPlatform opens a platform page keyed only by the serial. initData builds the URL from the
 * extras, sets the title and calls configureWebView. It uses the WebView found in initView, so
 * initView must run first. The WebView client hands tel, weixin and alipays links to other apps.
 * The back key steps back through the page history before it leaves the activity.
 */
package com.jallalor.mds.shfd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.view.CircleProgress;
import com.jallalor.mds.view.EllipSizeTextView;

/**
 * @describe 电池检测H5网页
 */
public class ShfdH5Activity extends AnalyseActivity{

    private CircleProgress progressBar;
    private WebView webView;
    /**
     * Only a default: initData replaces it in both branches before anything is loaded.
     */
    private String url = "http://h5.report-site.example/#/pages/detect/basicReport?id=";

    private boolean amPlatform = false;
    private String responseId;
    private String deviceSn;


    /**
     * Started for a result with request code 5001, so the caller can recognise this screen when
     * the result comes back.
     */
    public static void startReport(Activity activity, String vin, String deviceSN, String responseId) {
        Intent intent = new Intent(activity, ShfdH5Activity.class);
        intent.putExtra("vin", vin);
        intent.putExtra("deviceSN", deviceSN);
        intent.putExtra("responseId", responseId);
        intent.putExtra("AmPlatform", false);
        activity.startActivityForResult(intent, 5001);
    }



    /**
     * Platform mode is started without a result and passes only the serial, so responseId stays
     * null.
     */
    public static void startAmPlatform(Activity activity, String deviceSN) {
        Intent intent = new Intent(activity, ShfdH5Activity.class);
        intent.putExtra("deviceSN", deviceSN);
        intent.putExtra("AmPlatform", true);
        activity.startActivity(intent);
    }



    @Override
    public void initData() {
        Intent intent = getIntent();

        String vin = intent.getStringExtra("vin");
        deviceSn = intent.getStringExtra("deviceSN");
        responseId = intent.getStringExtra("responseId");
        amPlatform = intent.getBooleanExtra("AmPlatform", false);

        // In platform mode, the serial becomes the uniqueID query value. Otherwise both values are
        // appended; for example, id R1 and sn S1 give ?id=R1&sn=S1. A missing extra is appended as
        // the text "null" by string concatenation.
        if (amPlatform) {
            url = "http://203.0.113.10:19093/h5/#/?uniqueID=" + deviceSn;
            mTitleView.setTitle(getString(R.string.str_shfg_am_platform_title), 0);
        } else {
            url = "http://dev.report-site.example/#/pages/hq/basicReport?id=" + responseId + "&sn=" + deviceSn;
            mTitleView.setTitle(getString(R.string.str_cbz_report_detail), 0);
        }

        mTitleView.setLeftButton(0, getDrawable(R.drawable.back), this);
        // Loading starts here, after the title is set; the call relies on webView having been
        // assigned in initView.
        configureWebView(webView, url);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_shfd_h5_activity);
        webView = findViewById(R.id.webView);
        EllipSizeTextView cbPathView = findViewById(R.id.tvCbPath);
        mTvSecondPath = findViewById(R.id.tvSecondPath);
        progressBar = findViewById(R.id.circleProgress);
        progressBar.setWaveSpeech(50);
    }

    /**
     * Applies the settings and installs both clients, and only then loads the URL, so the handlers
     * are in place for the first request.
     */
    @SuppressLint({"InlinedApi", "SetJavaScriptEnabled", "NewApi"})
    private void configureWebView(WebView webView, String url) {
        final WebSettings webSettings = webView.getSettings();
        //允许WebView支持缩放
        webSettings.setSupportZoom(true);
        //设置内建的缩放控件，若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        //设置是否显示缩放控件
        webSettings.setDisplayZoomControls(false);

        //使页面自适应手机屏幕
        webSettings.setUseWideViewPort(true);

        webSettings.setJavaScriptEnabled(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String message = "shouldOverrideUrlLoading request uri : "+request.getUrl().toString();
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Hides the progress view when a request fails; on newer API levels this overload
                // also fires for failed subresources.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                String message = "shouldOverrideUrlLoading String url : "+url;
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call. Returning true in both branches stops the WebView from trying to load the
                // tel: URL itself.
                if (url.startsWith("tel:")) {
                    try {
                        Intent intentcall = new Intent("android.intent.action.DIAL", Uri.parse(url));
                        startActivity(intentcall);
                        return true;
                    } catch (Exception e) {
                        ToastUtils.showToast(context, getString(R.string.str_action_dial_fail_toast));
                        return true;
                    }
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:")) {
                    try {
                        // Either branch hands the payment link to the app registered for its
                        // scheme. If none is installed, startActivity throws and the toast names
                        // the app that was expected.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast(getActivity(), "请检查手机是否已安装" + ((url.startsWith("weixin:")) ? "微信" : "支付宝") + "？");
                        e.printStackTrace();
                    }
                    // Returns true even when no app was found, so the WebView never tries to load
                    // these schemes itself.
                    return true;
                }
                // Any other URL returns false and loads inside this WebView.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            //配置权限
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback
                    callback) {
                // Location is granted only when the requesting origin matches the loaded page in
                // scheme, host and port. For example, a page on port 19093 and an origin with no
                // port (-1) are denied. A page without a host is always denied. Passing false for
                // retain means the answer is not remembered.
                Uri page = Uri.parse(url);
                Uri from = Uri.parse(origin);
                boolean allow = page.getHost() != null && page.getHost().equals(from.getHost())
                        && TextUtils.equals(page.getScheme(), from.getScheme())
                        && page.getPort() == from.getPort();
                callback.invoke(origin, allow, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            //配置进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shown on every progress update and hidden again at 100, so each new navigation
                // brings it back.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            //处理全屏
            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true takes over file choosing, but filePathCallback is not invoked
                // here, so a file input on the page gets no selection.
                return true;
            }
        });

        webView.loadUrl(url);
    }
    @Override
    public void onBackPressed() {
        // Reached when the key listener set in onResume did not consume back, for example because
        // the WebView has no history left.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested on every resume so the WebView receives key events, which the back
        // handling below needs. Each resume replaces the listener rather than adding another.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                // Only ACTION_DOWN is handled, so one press steps back exactly one page. Returning
                // false when there is no history lets the activity handle back.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (webView.canGoBack()) {
                        webView.goBack();// goBack()表示返回WebView的上一页面
                        return true;
                    }
                }
                return false;
            }
        });

    }
}
