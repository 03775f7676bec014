/*
 * Shows a web search for a fault code passed in the launching intent, inside an embedded WebView
 * with zoom, JavaScript and DOM storage turned on. initData reads the title leader and fault code
 * from the intent extras. It picks one of two base URLs by the isDeepSeek extra, appends the
 * URL-encoded code and hands the result to configureWebView, which sets up the WebView and starts
 * loading. The chrome client swaps the page for a fullscreen landscape view when the page asks for
 * one. It keeps that view and its callback in two fields so the hide request can undo the swap.
 */
package com.jallalor.mds.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;

import java.net.URLEncoder;

public class BaiDuSearchActivity extends BaseActivity{

    private WebView webView;
    private IntentTitleLeader leader;
    private EllipSizeTextView cbPathView;

    @SuppressLint({"InlinedApi", "SetJavaScriptEnabled", "NewApi"})
    private void configureWebView(WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // An initial scale of 20 percent, together with the wide viewport, makes the page start
        // zoomed out.
        webView.setInitialScale(20);
        webView.setWebViewClient(new WebViewClient(){
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    view.loadUrl(request.getUrl().toString());
                else
                    view.loadUrl(request.toString());
                // Loading the URL here and returning true keeps each followed link inside this
                // WebView.
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Acts only when a fullscreen view was shown; the callback is told first and
                // cleared, so a later show request is accepted again.
                if(customView != null){
                    if(customViewCallback != null){
                        customViewCallback.onCustomViewHidden();
                        customViewCallback = null;
                    }

                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    if(customView != null && customView.getParent() != null){
                        ((ViewGroup) customView.getParent()).removeView(customView);
                        // The WebView's grandparent is the container hidden in onShowCustomView;
                        // it is made visible again once the fullscreen view is removed.
                        if(webView.getParent().getParent() != null){
                            ((ViewGroup) webView.getParent().getParent()).setVisibility(View.VISIBLE);
                        }
                    }
                    customView = null;

                    // Orientation is forced to portrait rather than restored to whatever it was
                    // before fullscreen.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // A second show request while a fullscreen view is shown is answered at once and
                // declined. The new view is not added.
                if(customViewCallback != null){
                    callback.onCustomViewHidden();
                }else{
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    // The fullscreen view is added to the parent of the WebView's grandparent at
                    // match_parent size (-1, -1), while the grandparent itself is hidden.
                    ViewGroup decludeRoot = (ViewGroup) webView.getParent().getParent();
                    decludeRoot.setVisibility(View.GONE);
                    ((ViewGroup) decludeRoot.getParent()).addView(view, new ViewGroup.LayoutParams(-1, -1));

                    customView = view;
                    customViewCallback = callback;

                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                }

            }
        });

        webView.loadUrl(url);
    }

    /**
     * Set together in onShowCustomView and cleared in onHideCustomView; a non-null
     * customViewCallback marks fullscreen as active.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // getExtras is dereferenced without a check, so a launch with no extras throws here.
        leader = (IntentTitleLeader)bundle.getSerializable("titleleader");
        try {
            // Any failure in showing the path, including a null leader, only prints a stack trace.
            UiHelper.showSplitEntries(leader.getMapLeader(), context, cbPathView, mTvSecondPath);
        }catch(Exception e) {
            e.printStackTrace();
        }

        String item = getIntent().getExtras().getString("fault_code");
        String url = "";
        boolean isDeepSeek = bundle.getBoolean("isDeepSeek", false);
        if(isDeepSeek){
            url = "https://assistant.example/ai?client=YOUR_CLIENT_ID&searchStr=";
        }else{
            url = "http://www.baidu.com/s?&ie=utf-8&oe=UTF-8&wd=";
        }

        try {
            // If item is null, encode throws, the catch leaves item null, and string concatenation
            // then appends "null" to the base URL.
            item = URLEncoder.encode(item, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        configureWebView(webView, url+item);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_baidu_search_layout);

        cbPathView = (EllipSizeTextView) findViewById(R.id.tvCbPath);
        mTvSecondPath = (TextView) findViewById(R.id.tvSecondPath);
        webView = (WebView)findViewById(R.id.wvBaiDu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.stopLoading();
        // The WebView is stopped and destroyed after the base teardown; the field is nulled so the
        // destroyed instance is not reused.
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideBluetoothConnectStateView();
        // webView本身获得焦点
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
    }
}
