/*
 * Shows one bundled OBD help page in a WebView, chosen by the integer extra "help_info" (3001 to
 * 3013). The screen closes on a touch outside its window, on the close icon, or when a sticky
 * EventBus Message with what 4194305 arrives. initView sets the layout and injects the views
 * before initData loads the page, and onResume wires the close icon.
 */
package com.jallalor.mds.dialog;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnCheWedActivity extends BaseActivity {

    @ViewInject(R.id.wvAnCheInfo)
    private WebView webView;
    @ViewInject(R.id.ivClose)
    private ImageView closeView;

    @Override
    public void initData() {
        // A missing extra gives 0, which, like any value outside 3001 to 3013, matches no branch
        // and leaves the WebView empty.
        int info = getIntent().getIntExtra("help_info",0);
        if (info == 3001){
            webView.loadUrl("file:///android_asset/OBDProblemDescription.html");
        }else if (info == 3002){
            webView.loadUrl("file:///android_asset/OBDIntroduction.html");
        }else if (info == 3003){
            webView.loadUrl("file:///android_asset/OBDWorkPrinciple.html");
        }else if (info == 3004){
            webView.loadUrl("file:///android_asset/OBDPosition.html");
        }else if (info == 3005){
            webView.loadUrl("file:///android_asset/OBDProblemSolve.html");
        }else if (info == 3006){
            webView.loadUrl("file:///android_asset/OBDApplication.html");
        }else if (info == 3007){
            webView.loadUrl("file:///android_asset/OBDInternalStandards.html");
        }else if (info == 3008){
            webView.loadUrl("file:///android_asset/OBDReadyStatus.html");
        }else if (info == 3009){
            webView.loadUrl("file:///android_asset/OBDDiagnosis.html");
        }else if (info == 3010){
            webView.loadUrl("file:///android_asset/OBDDtc.html");
        }else if (info == 3011){
            webView.loadUrl("file:///android_asset/OBDExplanationSaid_ExplanationSaid.html");
        }else if (info == 3012){
            webView.loadUrl("file:///android_asset/OBDSocketSaid_ExplanationSaid.html");
        }else if (info == 3013){
            webView.loadUrl("file:///android_asset/OBDFlyLineSaid_ExplanationSaid.html");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A touch outside the activity's window finishes it, in addition to the close icon.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_an_che_wed_layout);
        // Must come after setContentView, since it fills webView and closeView from that layout.
        ViewUtils.inject(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the close icon finishes the screen.
        if (v.getId() == R.id.ivClose) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and its reference dropped here, after the base class teardown.
        webView.destroy();
        webView = null;
    }

    /**
     * Sticky delivery means a matching Message posted before this screen registered still reaches
     * it. Priority 1000 puts this subscriber ahead of lower-priority ones, and MAIN runs it on the
     * UI thread, where finish is called.
     */
    @Override
    @Subscribe(priority = 1000, threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(Message mMessage) {
        super.onEvent(mMessage);
        // Any other code gets only the base handler above and keeps the page open.
        if (mMessage.what == 4194305){
            EventBus.getDefault().瀪娦驩鎤总莟(mMessage);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideBluetoothConnectStateView();
        // Wired on every resume rather than in initView; closeView is already injected by then.
        closeView.setOnClickListener(this);
    }

}
