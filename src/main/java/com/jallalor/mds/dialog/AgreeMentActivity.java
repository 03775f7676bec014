/*
 * Shows one explanatory page in a WebView, chosen by the integer extra "ExplainInfo" and by the
 * app language, with a button that closes the screen. initView sets the layout and injects the
 * views, and initData chooses and loads the page. onResume hides the Bluetooth state view and
 * wires the button, and onDestroy releases the WebView. initData reads the injected fields, so it
 * depends on initView having run first.
 */
package com.jallalor.mds.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AgreeMentActivity extends BaseActivity {

    @ViewInject(R.id.webview_agreement)
    private WebView webView;
    @ViewInject(R.id.button_agreement)
    private Button agreeButton;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        // Read up front but used only for pages 1002 and 1003; the other pages choose their
        // language from AppConfig.languageId instead.
        int languageIndex = mSharedFileUtils.getLanguageIndex();
        // Enabled before any loadUrl call, so the page already has DOM storage when it loads.
        webView.getSettings().setDomStorageEnabled(true);
        Intent intent = getIntent();
        // With no extra, the default 1001 shows the user agreement. A value outside 1001 to 1005
        // matches no branch, and the WebView loads nothing.
        int explanationForWhat = intent.getIntExtra("ExplainInfo", 1001);
        // 1001为用户协议页面；1002为设备注册说明页面
        if (explanationForWhat == 1001) {
            //这里是用户协议
            if (AppConfig.languageId == AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
                // Only Simplified Chinese gets this page; every other language falls to the
                // English page below.
                webView.loadUrl("http://portal.example/policy/hjgc_user_agreement.html");
            } else {
                webView.loadUrl("https://portal.example/policy/user_agreement_en.html?id=2");
            }
        } else if (explanationForWhat == 1002) {
            // Index 1 picks the English asset; every other index falls back to the default asset.
            if (languageIndex == 1) {
                webView.loadUrl("file:///android_asset/register_en.html");
            } else {
                webView.loadUrl("file:///android_asset/register.html");
            }
        } else if (explanationForWhat == 1003) {
            if (languageIndex == 1) {
                webView.loadUrl("file:///android_asset/addVCI_en.html");
            } else {
                webView.loadUrl("file:///android_asset/addVCI.html");
            }
        } else if (explanationForWhat == 1004) {
            if (AppConfig.languageId == AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
                webView.loadUrl("http://portal.example/policy/hjgc_privacy_policy.html");
            } else {
                webView.loadUrl("https://portal.example/policy/privacy_policy_en.html?id=2");
            }
        }else if (explanationForWhat == 1005) {
            if (AppConfig.languageId == AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
                webView.loadUrl("https://portal.example/policy/hjg_sdk.html");
            } else {
                webView.loadUrl("https://portal.example/policy/sdk_en.html?id=2");
            }
        }
        // Returning false passes every touch on to the WebView, so the page can be scrolled.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agreement_layout);
        // Fills the @ViewInject fields from the layout just set, so it must come after
        // setContentView.
        ViewUtils.inject(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the agree button closes the screen.
        if (v.getId() == R.id.button_agreement) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets a second onDestroy pass without touching an already destroyed
        // WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideBluetoothConnectStateView();
        // The listener is set again on every resume; it is the same activity each time, so the
        // repeats change nothing.
        agreeButton.setOnClickListener(this);
    }

}
