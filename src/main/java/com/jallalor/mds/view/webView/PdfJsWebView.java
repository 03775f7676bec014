/*
 * A WebView preset for viewing PDF pages. JavaScript and file access are on, the page is laid out
 * wide and zoomed out to fit the screen width, and pinch zoom works with the on-screen zoom
 * buttons hidden.
 */
package com.jallalor.mds.view.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 显示 PDF 链接的 WebView：打开脚本与文件访问，页面缩放到屏幕宽度
 */
public class PdfJsWebView extends WebView {

    public PdfJsWebView(Context context) {
        this(context, null);
    }

    public PdfJsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }
}
