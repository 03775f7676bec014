/*
 * Shows the stored default diagnostic device on one centered TextView built in code, or asks the
 * user to bind a device when none is stored. initView creates the view and initData fills it.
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
 * 扫描首页：显示默认设备，未绑定设备时提示绑定
 */
public class SpMainFragment extends ScanBaseFragment {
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
        // Reads storage on every call: device code and device number on two lines, or the bind
        // prompt when MMKVUtils returns null.
        return device == null ? "未绑定设备，请先绑定诊断设备" : device.getCode() + "\n" + device.getDeviceNumber();
    }
}
