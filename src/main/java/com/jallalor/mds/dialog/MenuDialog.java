/*
 * Builds a platform AlertDialog whose view is a single-line EditText prefilled from
 * AppPreferences.getUploadUrl. The Builder only collects the title, button texts and listeners
 * until create assembles them.
 */
package com.jallalor.mds.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 修改上传地址的对话框：输入框显示已保存的上传地址，按确定时先保存输入的新地址，再交给确定按钮的监听
 */
public class MenuDialog {

    public static class Builder {
        private final Context context;
        private final AppPreferences preferences;
        private CharSequence title;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context, AppPreferences preferences) {
            this.context = context;
            this.preferences = preferences;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Dialog create() {
            final EditText input = new EditText(context);
            input.setSingleLine(true);
            // Read fresh on each create call, so every new dialog shows the currently saved
            // address.
            input.setText(preferences.getUploadUrl());
            // The negative listener goes straight to the platform builder, so cancelling saves
            // nothing.
            return new AlertDialog.Builder(context).setTitle(title).setView(input)
                    .setPositiveButton(positiveText, (dialog, which) -> {
                        // 与 AppPreferences 同一个文件（shared_file），getUploadUrl 读的即是这里存的地址
                        context.getSharedPreferences("shared_file", Context.MODE_PRIVATE).edit()
                                .putString("upload_url", input.getText().toString().trim()).commit();
                        // The input is trimmed and written with commit(), which is synchronous,
                        // before this runs. The positive listener therefore sees the new address
                        // already stored, even when it is an empty string.
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, which);
                        }
                    })
                    .setNegativeButton(negativeText, negativeListener).create();
        }
    }
}
