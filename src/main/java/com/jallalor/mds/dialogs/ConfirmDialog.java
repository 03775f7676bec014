/*
 * Dialog type whose Builder reuses AlertDialogBuilder for layout and buttons and only supplies a
 * ConfirmDialog through newDialog, so create() returns one with a cast.
 */
package com.jallalor.mds.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.jallalor.mds.dialog2.AlertDialogBuilder;

/**
 * 确认框：标题、正文和确定、取消按钮。
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * 构建器：标题、正文、按钮等见 AlertDialogBuilder，create() 得到本对话框
     */
    public static class Builder extends AlertDialogBuilder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog() {
            // Must yield a ConfirmDialog for the cast in create() to succeed.
            return new ConfirmDialog(context);
        }

        @Override
        public ConfirmDialog create() {
            return (ConfirmDialog) super.create();
        }
    }
}
