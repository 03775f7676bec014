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
 * 扫描后选择车型：显示读到的 VIN
 */
public class ScanPhoneSelectFragment extends ScanBaseFragment {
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
        String vin = getArguments() == null ? null : getArguments().getString("vin");
        ScanPhoneVciInfo device = MMKVUtils.getSpDefaultDevice();
        return (vin == null || vin.isEmpty() ? "未读到 VIN，请选择车型" : "VIN：" + vin)
                + (device == null ? "" : "\n" + device.getCode());
    }
}
