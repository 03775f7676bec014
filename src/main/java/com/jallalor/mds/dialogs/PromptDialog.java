/*
 * Dialog type whose nested builder, itself named AlertDialogBuilder, extends the dialog2 class of
 * that name and only supplies a PromptDialog through newDialog so create() can cast to it.
 */
package com.jallalor.mds.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * 提示框：标题、正文和确定按钮，可设置正文对齐方式。
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context) {
        super(context);
    }

    /**
     * 构建器：标题、正文、按钮等见 dialog2.AlertDialogBuilder，create() 得到本对话框
     */
    public static class AlertDialogBuilder extends com.jallalor.mds.dialog2.AlertDialogBuilder {
        public AlertDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog() {
            // Must yield a PromptDialog, since create() casts to it.
            return new PromptDialog(context);
        }

        @Override
        public PromptDialog create() {
            return (PromptDialog) super.create();
        }
    }
}
