/*
 * Dialog with a single-line text field, made through EditDialogBuilder, which places its own
 * EditText into the shared AlertDialogBuilder layout with setView and makes create() return an
 * EditDialogs.
 */
package com.jallalor.mds.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

/**
 * 带一个输入框的对话框，由 EditDialogBuilder 构建（如图片重命名）。
 */
public class EditDialogs extends Dialog {

    public EditDialogs(Context context) {
        super(context);
    }

    public static class EditDialogBuilder extends AlertDialogBuilder {
        private final EditText editText;

        public EditDialogBuilder(Context context) {
            super(context);
            editText = new EditText(context);
            editText.setSingleLine(true);
            setView(editText);
        }

        /**
         * 输入框的初始文字，光标放在末尾
         */
        public EditDialogBuilder setText(CharSequence text) {
            editText.setText(text);
            // Selection at the text length puts the cursor after the last character, e.g. "abc"
            // gives index 3.
            editText.setSelection(editText.getText().length());
            return this;
        }

        /**
         * Reads the field at call time, so it returns whatever has been typed since setText.
         */
        public String getInputText() {
            return editText.getText().toString();
        }

        @Override
        protected Dialog newDialog() {
            // create() casts its result to EditDialogs, so the dialog it builds must come from
            // here.
            return new EditDialogs(context);
        }

        @Override
        public EditDialogs create() {
            return (EditDialogs) super.create();
        }
    }
}
