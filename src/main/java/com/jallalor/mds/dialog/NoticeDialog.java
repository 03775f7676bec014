/*
 * Plain Dialog subclass whose nested builder reuses dialog2.AlertDialogBuilder. Overriding
 * newDialog makes the inherited create build a NoticeDialog, which is what lets the create
 * override cast its result safely to that type.
 */
package com.jallalor.mds.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 通知框：标题、正文和确定按钮。
 */
public class NoticeDialog extends Dialog {

    public NoticeDialog(Context context) {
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
            return new NoticeDialog(context);
        }

        @Override
        public NoticeDialog create() {
            return (NoticeDialog) super.create();
        }
    }
}
