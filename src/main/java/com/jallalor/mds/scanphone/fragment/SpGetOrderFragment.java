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
 * 接单：显示默认设备的接单状态
 */
public class SpGetOrderFragment extends ScanBaseFragment {
    private TextView infoText;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent) {
        infoText = new TextView(inflater.getContext());
        infoText.setGravity(Gravity.CENTER);
        return infoText;
    }

    @Override
    protected void initData() {
        infoText.setText(describe());
    }

    private String describe() {
        ScanPhoneVciInfo device = MMKVUtils.getSpDefaultDevice();
        return device == null ? "绑定设备后才能接单" : "设备 " + device.getDeviceNumber() + " 暂无订单";
    }
}
