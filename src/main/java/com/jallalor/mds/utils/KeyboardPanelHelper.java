/*
 * Provides LetterKeyboard under this class name, forwarding the constructor arguments unchanged
 * and adding nothing.
 */
package com.jallalor.mds.utils;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.jallalor.mds.keyboard.LetterKeyboard;

/**
 * 车牌输入面板（字母），即 LetterKeyboard。
 */
public class KeyboardPanelHelper extends LetterKeyboard {
    public KeyboardPanelHelper(Context context, View root, EditText editText) {
        super(context, root, editText);
    }
}
