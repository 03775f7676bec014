package com.jallalor.mds.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.mds.base.ScanBaseFragment;

/**
 * 扫描前的确认页：显示读到的 VIN 和所选车型（没有车型时按默认扫描）
 */
public class ScanSelectFragment extends ScanBaseFragment {
    private TextView infoText;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent) {
        infoText = new TextView(inflater.getContext());
        infoText.setGravity(Gravity.CENTER);
        infoText.setText(describe());
        return infoText;
    }

    @Override
    protected void initData() {
        if (infoText != null) {
            infoText.setText(describe());
        }
    }

    private String describe() {
        String vin = getArguments() == null ? null : getArguments().getString("vin");
        String model = getArguments() == null ? null : getArguments().getString("model");
        return (TextUtils.isEmpty(vin) ? "未读到 VIN" : "VIN：" + vin)
                + "\n" + (TextUtils.isEmpty(model) ? "默认扫描" : model);
    }
}
