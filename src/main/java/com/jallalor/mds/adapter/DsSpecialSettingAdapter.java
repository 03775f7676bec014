/*
 * Shows each special-setting entry as one text row holding its name, using a row layout chosen by
 * the caller.
 */
package com.jallalor.mds.adapter;

import android.content.Context;

import com.jallalor.mds.sdk.vin.bean.DsSpecialSettingInfo;

import java.util.List;

/**
 * 特殊设置项列表，每行显示设置项名称。
 */
public class DsSpecialSettingAdapter extends TextRowAdapter<DsSpecialSettingInfo> {

    public DsSpecialSettingAdapter(Context context, List<DsSpecialSettingInfo> settings, int layoutId) {
        super(context, settings, layoutId);
    }

    @Override
    CharSequence textOf(DsSpecialSettingInfo item) {
        return item.getName();
    }
}
