/*
 * Builds the login/register screen in code: a hidden service environment banner, a hidden loading
 * spinner and a fragment container that fills the rest. initData shows RegisterFragment in that
 * container, and the public setters let fragments toggle the spinner and show or colour the
 * banner.
 */
package com.jallalor.mds.scanphone;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallalor.mds.base.ScanBaseActivity;
import com.jallalor.mds.scanphone.fragment.RegisterFragment;

/**
 * 扫描手机版的登录/注册页：顶部为服务环境提示，下面的容器里切换登录、注册页面
 */
public class ScanPhoneLoginActivity extends ScanBaseActivity {
    private TextView serviceEnvText;
    private ProgressBar loadingView;
    private FrameLayout container;

    @Override
    public void initView(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        serviceEnvText = new TextView(this);
        serviceEnvText.setVisibility(View.GONE);
        loadingView = new ProgressBar(this);
        loadingView.setVisibility(View.GONE);
        container = new FrameLayout(this);
        // A generated id lets the fragment manager find this code-built container;
        // getFragmentContainerId returns the same id.
        container.setId(View.generateViewId());
        root.addView(serviceEnvText);
        root.addView(loadingView);
        // Height 0 with weight 1 gives the container all the space below the banner and the
        // spinner.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void initData() {
        switchFragment(RegisterFragment.class, false);
    }

    @Override
    protected int getFragmentContainerId() {
        return container.getId();
    }

    public void setLoadingState(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * The banner stays hidden until the first text is set, and it stays visible afterwards.
     */
    public void setServiceEnvText(String text) {
        serviceEnvText.setText(text);
        serviceEnvText.setVisibility(View.VISIBLE);
    }

    /**
     * Changes only the background colour; visibility follows setServiceEnvText.
     */
    public void setServiceEnvColor(int color) {
        serviceEnvText.setBackgroundColor(color);
    }
}
