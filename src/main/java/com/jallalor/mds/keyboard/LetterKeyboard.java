/*
 * Single-character keyboard for the second plate character. It offers 24 letter keys plus the
 * delete key that PlateKeyboard appends, and each letter press replaces the field's content.
 */
package com.jallalor.mds.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * 车牌第二位：发牌机关字母键盘（A~Z，不含 I、O）。
 */
public class LetterKeyboard extends PlateKeyboard {
    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public LetterKeyboard(Context context, View root, EditText editText) {
        super(context, root, editText, LETTERS, true);
    }
}
