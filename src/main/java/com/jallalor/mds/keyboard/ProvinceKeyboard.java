/*
 * Single-character keyboard for the first plate character. It offers 31 province abbreviations,
 * and a press replaces whatever the field held.
 */
package com.jallalor.mds.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * 车牌第一位：省份简称键盘。
 */
public class ProvinceKeyboard extends PlateKeyboard {
    static final String[] PROVINCES = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新",
            "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};

    public ProvinceKeyboard(Context context, View root, EditText editText) {
        super(context, root, editText, PROVINCES, true);
    }
}
