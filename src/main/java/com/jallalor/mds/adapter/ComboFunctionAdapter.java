/*
 * Lists the functions in a combo package as single-line text rows built by textOf, starting from
 * an empty list.
 */
package com.jallalor.mds.adapter;

import android.content.Context;

import com.jallalor.mds.sdk.callback.MoneyFormatter;
import com.jallalor.mds.sdk.combo.bean.ComboDetailVo;

import java.util.ArrayList;

/**
 * 套餐包含的功能列表：每行为功能名称、车型编号和价格；数据由 setData 给出。
 */
public class ComboFunctionAdapter extends TextRowAdapter<ComboDetailVo> {

    public ComboFunctionAdapter(Context context) {
        super(context, new ArrayList<ComboDetailVo>(), android.R.layout.simple_list_item_1);
    }

    @Override
    CharSequence textOf(ComboDetailVo item) {
        // A missing title or vehicle number becomes empty text; for example, title "A" and vehicle
        // "V1" give "A  V1  ¥" followed by the formatted amount.
        String vehicle = item.vehicleNum == null ? "" : "  " + item.vehicleNum;
        return (item.title == null ? "" : item.title) + vehicle + "  ¥" + MoneyFormatter.format(item.amount);
    }
}
