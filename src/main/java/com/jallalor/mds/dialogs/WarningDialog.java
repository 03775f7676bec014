/*
 * Dialog type built by a builder extending dialog2.ConfirmDialogBuilder; besides supplying a
 * WarningDialog through newDialog, the builder can put an alert image in as the content view.
 */
package com.jallalor.mds.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

/**
 * 警告框：标题、正文、警告图标和确定、取消按钮。
 */
public class WarningDialog extends Dialog {

    public WarningDialog(Context context) {
        super(context);
    }

    /**
     * 构建器：标题、正文、按钮等见 AlertDialogBuilder；setIcon 非 0 时在正文下显示警告图标
     */
    public static class ConfirmDialogBuilder extends com.jallalor.mds.dialog2.ConfirmDialogBuilder {
        public ConfirmDialogBuilder(Context context) {
            super(context);
        }

        public ConfirmDialogBuilder setIcon(int icon) {
            // The value only switches the image on: any non-zero value shows the system alert
            // drawable, and zero leaves the content view unchanged.
            if (icon != 0) {
                ImageView iconView = new ImageView(context);
                iconView.setImageResource(android.R.drawable.ic_dialog_alert);
                setContentView(iconView);
            }
            return this;
        }

        @Override
        protected Dialog newDialog() {
            // Must yield a WarningDialog, since create() casts to it.
            return new WarningDialog(context);
        }

        @Override
        public WarningDialog create() {
            return (WarningDialog) super.create();
        }
    }
}
