/*
 * A plain Dialog subtype whose Builder reuses AlertDialogBuilder for title, message and button
 * setup. The Builder supplies this type through newDialog, and create narrows the result so
 * callers get a MessageDialog2 directly.
 */
package com.jallalor.mds.widget;

import android.app.Dialog;
import android.content.Context;

import com.jallalor.mds.dialog2.AlertDialogBuilder;

/**
 * 消息框：标题、正文和一个按钮，可设置对齐方式和类型。
 */
public class MessageDialog2 extends Dialog {

    public MessageDialog2(Context context) {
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
            // Uses the context held by AlertDialogBuilder. This factory decides the concrete
            // dialog that create returns.
            return new MessageDialog2(context);
        }

        @Override
        public MessageDialog2 create() {
            // The cast assumes super.create returns the dialog produced by newDialog.
            return (MessageDialog2) super.create();
        }
    }
}
