/*
 * Hides the soft keyboard for the field's window, then clears the field's focus.
 */
package com.jallalor.mds.sdk.callback;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框：输入完成、提交请求前收起输入法并清除焦点
 */
public class EditTextHelper {

    public static void setupEditText(EditText editText, Context context) {
        // A null context falls back to the field's own context, so callers may pass null.
        Context ctx = context != null ? context : editText.getContext();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
    }
}
