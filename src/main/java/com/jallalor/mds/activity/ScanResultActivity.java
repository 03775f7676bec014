/*
 * Hosts a single fragment. initView sets the host layout, getContentViewId names the container
 * inside that layout, and initData then switches to ScanResultFragment. The container exists only
 * after the layout has been set.
 */
package com.jallalor.mds.activity;

import android.os.Bundle;

import com.jallalor.mds.base.ScanBaseActivity;
import com.jallalor.mds.fragment.ScanResultFragment;
import com.jallalor.mds.hjgc.R;

/**
 * 扫描结果页面：承载 ScanResultFragment（本次检测生成的报告）
 */
public class ScanResultActivity extends ScanBaseActivity {

    @Override
    protected int getContentViewId() {
        return R.id.fragmentHostContainer;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment_host);
    }

    @Override
    public void initData() {
        switchFragment(ScanResultFragment.class, false);
    }
}
