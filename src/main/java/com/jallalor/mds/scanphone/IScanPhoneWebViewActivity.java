/*
 * Shows a web page taken from the URL extra in a plain WebView, with the TITLE extra as the window
 * title. It sets RESULT_OK up front and passes the "result" extra back unchanged. Back first steps
 * through the page history.
 */
package com.jallalor.mds.scanphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 协议等网页的浏览页：参数 URL、TITLE；返回时把参数 result 原样交回
 */
public class IScanPhoneWebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras are read from an empty Bundle, so the title defaults to "" and url comes
        // back null.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        setTitle(extras.getString("TITLE", ""));
        webView = new WebView(this);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = extras.getString("URL");
        if (url != null) {
            webView.loadUrl(url);
        }
        // Set in onCreate, so however the page is closed, the caller gets RESULT_OK with "result"
        // copied through, or null when it was not passed.
        setResult(RESULT_OK, new Intent().putExtra("result", extras.getString("result")));
    }

    @Override
    public void onBackPressed() {
        // Goes back within the page history first; only when there is none does back close the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
