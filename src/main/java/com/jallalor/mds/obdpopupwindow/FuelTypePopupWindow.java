/*
 * Adapts FuelTypePopupWindow2's item selection to OnVehicleMenuListener: each selected name and
 * value is forwarded to onFuelSelected, and isPlate is passed through unchanged.
 */
package com.jallalor.mds.obdpopupwindow;

import android.content.Context;

import com.jallalor.mds.common.OnVehicleMenuListener;

/**
 * 燃料类型选择弹窗（即 FuelTypePopupWindow2），选中结果交给页面的 onFuelSelected。
 */
public class FuelTypePopupWindow extends FuelTypePopupWindow2 {

    public FuelTypePopupWindow(Context context, final OnVehicleMenuListener listener, boolean isPlate) {
        super(context, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String name, String value) {
                listener.onFuelSelected(name, value);
            }
        }, isPlate);
    }
}
