/*
 * ReplacementTransformationMethod shows each character found in getOriginal as the character at
 * the same index in getReplacement. Only the display changes: with upperCase true, typed "ab1"
 * appears as "AB1" while the text stays "ab1".
 */
package com.jallalor.mds.sdk.callback;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框显示转换：upperCase 为真时小写字母显示为大写（车牌、VIN 输入），否则大写显示为小写
 */
public class HidePasswordTransformation extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final boolean upperCase;

    public HidePasswordTransformation(boolean upperCase) {
        this.upperCase = upperCase;
    }

    @Override
    protected char[] getOriginal() {
        return upperCase ? LOWER : UPPER;
    }

    @Override
    protected char[] getReplacement() {
        return upperCase ? UPPER : LOWER;
    }
}
