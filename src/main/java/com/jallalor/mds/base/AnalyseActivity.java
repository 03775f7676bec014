package com.jallalor.mds.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.mds.activity.LoginActivity;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.permission.PermissionHelper;
import com.jallalor.mds.view.TitleBar;

/**
 * 诊断分析页面的基类，持有全局的 AnalysePresenter。子类可以像 BaseActivity 一样重写 initView/initData，
 * 也可以只给出 getLayoutId，由这里放进带标题栏的布局。
 */
public abstract class AnalyseActivity extends BaseActivity {
    protected AnalysePresenter mAnalysePresenter;
    protected TitleBar mTitleBar;
    protected View mLead;
    protected View mDividerLine;
    protected TextView tvCbPath;
    protected View mRootView;
    protected Dialog mAnalyseDialog;
    protected String mDiagnosisProgramPath;
    protected String mCurrentPath;
    protected PermissionHelper mPermissionHelper;

    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mAnalysePresenter = AnalysePresenter.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            return;
        }
        setContentView(R.layout.activity_base_title);
        mTitleBar = findViewById(R.id.base_title_bar);
        mLead = findViewById(R.id.base_lead);
        mDividerLine = findViewById(R.id.base_divider_line);
        tvCbPath = findViewById(R.id.base_path);
        ViewGroup content = findViewById(R.id.base_content);
        mRootView = getLayoutInflater().inflate(getLayoutId(), content, true);
        mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
            @Override
            public void onTitleBarLeftViewClickListener() {
                onBackPressed();
            }

            @Override
            public void onTitleBarRightViewClickListener() {
            }

            @Override
            public void onTitleBarTitleTextClickListener() {
            }
        });
    }

    @Override
    public void initData() {
    }

    protected void toLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void setDividerLineVisibility(int visibility) {
        mDividerLine.setVisibility(visibility);
    }

    public void setTitleBarBackgroud(Drawable drawable) {
        mTitleBar.setBackground(drawable);
    }
}
