/*
 * Shows a web address from the "urlplace" extra in a WebView with JavaScript turned on, and puts
 * the address in the title bar. The page closes at once when the extra is missing or empty. The
 * back key steps through the WebView's history before it leaves the page.
 */
package com.jallalor.mds.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.hjgc.R;

/**
 * 打开关于页中的公司网址（Intent 的 "urlplace"）
 */
public class JinbenTengActivity extends ActivityBase {
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.simpleWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView and does not hand it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("urlplace");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // 关于页显示的网址可能不带协议头
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url.trim();
        }
        mTitleBar.setTitleText(url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
