/*
 * Provides PlateNumberKeyboard under this class name, forwarding the constructor arguments
 * unchanged and adding nothing.
 */
package com.jallalor.mds.utils;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.jallalor.mds.keyboard.PlateNumberKeyboard;

/**
 * 车牌输入面板（数字和字母），即 PlateNumberKeyboard。
 */
public class InputPanelHelper extends PlateNumberKeyboard {
    public InputPanelHelper(Context context, View root, EditText editText) {
        super(context, root, editText);
    }
}
