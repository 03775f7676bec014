/*
 * Shows the VIN and model from the arguments as centered text, then builds the argument bundle for
 * ScanProgressFragment and opens it. initData returns at once until initView has created the text
 * view. On a later call it refreshes the text and forwards vin, scan_type, scan_source, the model
 * as activeName, and the diagnosis program path. When the arguments carry an ActivateFunctionPath,
 * its country and brand become a RouteMenuTable route, with the VIN or a mask of asterisks as the
 * sample.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.view.ScanProgressFragment;

/**
 * 扫描前的确认页：显示读到的 VIN 和所选车型（没有车型时按默认扫描），随即打开扫描进度页开始扫描：
 * obd_activate_function_path 的国家、品牌为扫描路线（有 VIN 时按 VIN 匹配车型，没有时扫描品牌的全部系统），
 * scan_type、scan_source、vin 原样传下去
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
        // 第一次在视图建立前调用：等 onResume 时再开始扫描
        if (infoText == null) {
            return;
        }
        infoText.setText(describe());
        // Missing arguments are read from an empty Bundle, so getInt yields 0 and getString yields
        // null instead of throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String vin = args.getString("vin");
        Bundle bundle = new Bundle();
        bundle.putString("vin", vin);
        bundle.putInt("scan_type", args.getInt("scan_type"));
        bundle.putInt("scan_source", args.getInt("scan_source"));
        bundle.putString("activeName", args.getString("model"));
        bundle.putString("function_path", MMKVUtils.INSTANCE.getDiagnosisProgramPath());
        // Without this path no route_menu is added, and ScanProgressFragment receives only the
        // plain values.
        ActivateFunctionPath path = args.getParcelable("obd_activate_function_path");
        if (path != null) {
            RouteMenuTable route = new RouteMenuTable();
            route.setEnCountry(path.getCountry());
            route.setEnBrand(path.getBrand());
            // 17 个 * 为不看 VIN
            route.setMaskSample(TextUtils.isEmpty(vin) ? "*****************" : vin);
            // vds takes the VIN as is, so it is null when no VIN was read, even though the mask
            // sample is filled.
            route.setVds(vin);
            bundle.putParcelable("route_menu", route);
        }
        showFragmentWithFlag(createFragment(ScanProgressFragment.class, bundle), false);
    }

    private String describe() {
        String vin = getArguments() == null ? null : getArguments().getString("vin");
        String model = getArguments() == null ? null : getArguments().getString("model");
        // With neither vin nor model, this returns "未读到 VIN" and "默认扫描" on two lines.
        return (TextUtils.isEmpty(vin) ? "未读到 VIN" : "VIN：" + vin)
                + "\n" + (TextUtils.isEmpty(model) ? "默认扫描" : model);
    }
}
