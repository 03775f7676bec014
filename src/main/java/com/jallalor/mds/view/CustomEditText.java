/*
 * Uppercases letters as they are typed by adding an AllCaps filter to whatever input filters the
 * view already has.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

/**
 * 故障码输入框：输入的字母自动转为大写。
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The array is copied one slot longer so that filters already installed by the superclass
        // constructor, such as a length limit from XML, stay in place, and AllCaps runs last.
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = new InputFilter.AllCaps();
        setFilters(filters);
    }
}
