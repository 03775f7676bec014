/*
 * Dialog subclass with a nested builder that overrides newDialog, so the shared AlertDialogBuilder
 * layout ends up in a ConfirmDialogHelper; links set on the builder make parts of the message
 * clickable.
 */
package com.jallalor.mds.dialog2;

import android.app.Dialog;
import android.content.Context;

/**
 * 需要用户确认的提示框（如隐私协议），正文中的协议名称可点击。
 */
public class ConfirmDialogHelper extends Dialog {

    public ConfirmDialogHelper(Context context) {
        super(context);
    }

    public static class AlertDialogBuilder extends com.jallalor.mds.dialog2.AlertDialogBuilder {
        public AlertDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog() {
            return new ConfirmDialogHelper(context);
        }

        @Override
        public ConfirmDialogHelper create() {
            // The cast holds because newDialog above made the dialog.
            return (ConfirmDialogHelper) super.create();
        }
    }
}
