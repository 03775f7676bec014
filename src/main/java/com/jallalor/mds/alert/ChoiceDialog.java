/*
 * Plain Dialog subclass whose Builder reuses AlertDialogBuilder's title, message and button setup
 * and only supplies this class as the dialog to build.
 */
package com.jallalor.mds.alert;

import android.app.Dialog;
import android.content.Context;

import com.jallalor.mds.dialog2.AlertDialogBuilder;

/**
 * 选择框：标题、正文和确定、取消（可有中间）按钮。
 */
public class ChoiceDialog extends Dialog {

    public ChoiceDialog(Context context) {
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
            return new ChoiceDialog(context);
        }

        @Override
        public ChoiceDialog create() {
            // The cast holds only while the base create() returns the dialog made by newDialog.
            return (ChoiceDialog) super.create();
        }
    }
}
