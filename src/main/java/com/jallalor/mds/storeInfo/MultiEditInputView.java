/*
 * Wraps one multi-line EditText, at least three lines tall and aligned top-start, in a
 * LinearLayout; callers set and read its text through two methods.
 */
package com.jallalor.mds.storeInfo;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 多行文字输入框
 */
public class MultiEditInputView extends LinearLayout {

    private final EditText editText;

    public MultiEditInputView(Context context) {
        this(context, null);
    }

    public MultiEditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        // The multi-line flag lets Enter insert line breaks instead of ending input.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(3);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContentText(String text) {
        // Null is shown as an empty field.
        editText.setText(text == null ? "" : text);
    }

    /**
     * 去掉首尾空白的内容
     */
    public String getContentText() {
        return editText.getText().toString().trim();
    }
}
