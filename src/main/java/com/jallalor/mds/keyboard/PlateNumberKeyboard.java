/*
 * Keyboard for the remaining plate characters: ten digits and 24 letters, inserted at the cursor
 * so the field can hold several characters.
 */
package com.jallalor.mds.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * 车牌后几位：数字和字母键盘，逐位输入。
 */
public class PlateNumberKeyboard extends PlateKeyboard {
    static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "A", "B", "C", "D", "E", "F",
            "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public PlateNumberKeyboard(Context context, View root, EditText editText) {
        super(context, root, editText, KEYS, false);
    }
}
