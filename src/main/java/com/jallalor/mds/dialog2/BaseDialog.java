/*
 * Pairs a Dialog subclass with a nested builder whose newDialog returns it, so create() yields a
 * BaseDialog laid out by the parent builder.
 */
package com.jallalor.mds.dialog2;

import android.app.Dialog;
import android.content.Context;

/**
 * 带自定义内容视图的对话框：标题、内容视图、确定/取消按钮和右上角关闭按钮。
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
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
            return new BaseDialog(context);
        }

        @Override
        public BaseDialog create() {
            // The cast holds because super.create() returns the object made by newDialog above.
            return (BaseDialog) super.create();
        }
    }
}
