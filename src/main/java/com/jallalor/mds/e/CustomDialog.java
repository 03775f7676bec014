/*
 * Dialog type whose Builder reuses AlertDialogBuilder for its layout and buttons and only supplies
 * a CustomDialog through newDialog, so create() returns it with a cast.
 */
package com.jallalor.mds.e;

import android.app.Dialog;
import android.content.Context;

import com.jallalor.mds.dialog2.AlertDialogBuilder;

/**
 * 自定义内容的对话框：标题、内容视图和最多三个按钮，右上角可有关闭按钮。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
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
            // Must yield a CustomDialog for the cast in create() to succeed.
            return new CustomDialog(context);
        }

        @Override
        public CustomDialog create() {
            return (CustomDialog) super.create();
        }
    }
}
