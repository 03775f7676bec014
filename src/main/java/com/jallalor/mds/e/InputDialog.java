/*
 * Dialog type whose Builder creates a single-line EditText, places it as the builder's content
 * view and exposes its current text through getInputText.
 */
package com.jallalor.mds.e;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.jallalor.mds.dialog2.AlertDialogBuilder;

/**
 * 输入框对话框：标题、一行输入和按钮，按钮回调里用 getInputText 取输入的内容。
 */
public class InputDialog extends Dialog {

    public InputDialog(Context context) {
        super(context);
    }

    /**
     * 构建器：标题、按钮等见 AlertDialogBuilder，输入框作为内容视图，create() 得到本对话框
     */
    public static class Builder extends AlertDialogBuilder {
        private final EditText input;

        public Builder(Context context) {
            super(context);
            input = new EditText(context);
            input.setSingleLine(true);
            // The capital-characters flag asks the soft keyboard for upper case; it does not
            // convert what is typed.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            setContentView(input);
        }

        public String getInputText() {
            // Reads the field on each call; an untouched field gives an empty string.
            return input.getText().toString();
        }

        @Override
        protected Dialog newDialog() {
            // Must yield an InputDialog, since create() casts to it.
            return new InputDialog(context);
        }

        @Override
        public InputDialog create() {
            return (InputDialog) super.create();
        }
    }
}
