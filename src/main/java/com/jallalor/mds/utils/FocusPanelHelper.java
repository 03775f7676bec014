/*
 * Provides ProvinceKeyboard under this class name, forwarding the constructor arguments unchanged
 * and adding nothing.
 */
package com.jallalor.mds.utils;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.jallalor.mds.keyboard.ProvinceKeyboard;

/**
 * 车牌输入面板（省份简称），即 ProvinceKeyboard。
 */
public class FocusPanelHelper extends ProvinceKeyboard {
    public FocusPanelHelper(Context context, View root, EditText editText) {
        super(context, root, editText);
    }
}
