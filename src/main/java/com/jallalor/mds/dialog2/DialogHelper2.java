/*
 * Dialog subclass paired with a builder that overrides newDialog, so the shared builder's create()
 * returns a DialogHelper2.
 */
package com.jallalor.mds.dialog2;

import android.app.Dialog;
import android.content.Context;

/**
 * 提示框，由 AlertDialogBuilder 生成。
 */
public class DialogHelper2 extends Dialog {

    public DialogHelper2(Context context) {
        super(context);
    }

    public static class AlertDialogBuilder extends com.jallalor.mds.dialog2.AlertDialogBuilder {
        public AlertDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog() {
            return new DialogHelper2(context);
        }

        @Override
        public DialogHelper2 create() {
            // The cast cannot fail, because newDialog above made this dialog.
            return (DialogHelper2) super.create();
        }
    }
}
