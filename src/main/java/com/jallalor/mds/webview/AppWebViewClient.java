/*
 * Decides, per link a page follows, whether the WebView loads it or another app handles it. http
 * and https stay in the view. Any other scheme is sent to the system as an ACTION_VIEW intent
 * started from the host activity.
 */
package com.jallalor.mds.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallalor.mds.activity.IWebViewActivity;

/**
 * 网页内的 http/https 链接在本页打开，其它协议（tel:、weixin: 等）交给系统
 */
public class AppWebViewClient extends WebViewClient {
    private final IWebViewActivity activity;

    public AppWebViewClient(IWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            // Returning false lets the WebView load the URL itself.
            return false;
        }
        try {
            // A URL with no scheme also lands here, because equalsIgnoreCase is false for null.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // When no app handles the scheme, the error is only printed and true is still
            // returned, so the page stays where it is.
            e.printStackTrace();
        }
        return true;
    }
}
