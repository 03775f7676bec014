/*
 * Shows whether a user is logged in and, below that, the default device's code, on one centered
 * TextView built in code. initView creates the view and initData fills it from MMKVUtils.
 */
package com.jallalor.mds.scanphone.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.sdk.scanPhone.bean.ScanPhoneVciInfo;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;

/**
 * 我的：显示登录状态与默认设备
 */
public class SpMeFragment extends ScanBaseFragment {
    private TextView infoText;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent) {
        infoText = new TextView(inflater.getContext());
        infoText.setGravity(Gravity.CENTER);
        return infoText;
    }

    @Override
    protected void initData() {
        // 第一次在视图建立前调用
        if (infoText != null) {
            infoText.setText(describe());
        }
    }

    private String describe() {
        ScanPhoneVciInfo device = MMKVUtils.getSpDefaultDevice();
        // Login state depends only on whether the stored login info is null; its contents are not
        // read.
        String login = MMKVUtils.getSpLoginInfo() == null ? "未登录" : "已登录";
        // With no default device only the login line shows; otherwise the device code follows on a
        // second line.
        return device == null ? login : login + "\n" + device.getCode();
    }
}
