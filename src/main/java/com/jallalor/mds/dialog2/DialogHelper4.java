/*
 * Dialog subclass created through its nested builders, with helpers to show it on a given page and
 * to report dismissal through DismissCallback. Builder only renames AlertDialogBuilder, so both
 * builders produce a DialogHelper4.
 */
package com.jallalor.mds.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jallalor.mds.common.DismissCallback;

/**
 * 提示框，由 AlertDialogBuilder 生成。
 */
public class DialogHelper4 extends Dialog {

    public DialogHelper4(Context context) {
        super(context);
    }

    /** 在 context 页面上显示；页面已在关闭时不显示 */
    public void show(Context context) {
        // Only an Activity context is checked; any other context shows the dialog without an
        // owner.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            setOwnerActivity((Activity) context);
        }
        show();
    }

    /** 对话框关闭后回调 callback */
    public void setDismissListener(final DismissCallback callback) {
        // Passing null clears the listener; the wrapper adapts the callback's no-argument
        // onDismiss.
        setOnDismissListener(callback == null ? null : new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onDismiss();
            }
        });
    }

    public static class AlertDialogBuilder extends com.jallalor.mds.dialog2.AlertDialogBuilder {
        public AlertDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog() {
            return new DialogHelper4(context);
        }

        @Override
        public DialogHelper4 create() {
            // The cast holds because newDialog returns a DialogHelper4.
            return (DialogHelper4) super.create();
        }
    }

    public static class Builder extends AlertDialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
