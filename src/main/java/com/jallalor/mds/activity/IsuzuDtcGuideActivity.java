/*
 * Opens the repair-guide address from a fault-code lookup result in a WebView. start() packs the
 * result into the Intent, and onCreate unpacks it and closes at once when there is nothing to
 * show.
 */
package com.jallalor.mds.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.isuzu.GetIsuzuFaultCodeInfoBean;

/**
 * 五十铃故障码维修指导：显示服务器返回的指导文件地址
 */
public class IsuzuDtcGuideActivity extends ActivityBase {
    private static final String EXTRA_GUIDE = "isuzu_dtc_guide";

    public static void start(Context context, GetIsuzuFaultCodeInfoBean.DataBean data) {
        Intent intent = new Intent(context, IsuzuDtcGuideActivity.class);
        // The DataBean travels as a Serializable extra, which onCreate reads back under the same
        // key.
        intent.putExtra(EXTRA_GUIDE, data);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GetIsuzuFaultCodeInfoBean.DataBean data =
                (GetIsuzuFaultCodeInfoBean.DataBean) getIntent().getSerializableExtra(EXTRA_GUIDE);
        // Without a result or a file path there is nothing to load, so the activity finishes
        // before touching the WebView.
        if (data == null || data.getFilePath() == null) {
            finish();
            return;
        }
        WebView webView = (WebView) findViewById(R.id.simpleWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(data.getFilePath());
    }
}
