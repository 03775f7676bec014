/*
 * Dialog that reports through ConfirmCallback whenever it is dismissed, by any route, because the
 * callback call is installed as its dismiss listener in the constructor. The nested Builder
 * produces it through AlertDialogBuilder, and show(Context) sets the owner activity when the
 * context is an Activity before showing.
 */
package com.jallalor.mds.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jallalor.mds.callback.ConfirmCallback;

/**
 * 系统激活失败提示：系统名称、失败原因和确定按钮；关闭后回调 ConfirmCallback。
 */
public class ActiveErrorDialog extends Dialog {

    private ConfirmCallback callback;

    public ActiveErrorDialog(Context context) {
        super(context);
        // The callback field is read when dismissal happens, so setCallback works even if called
        // after construction or after show.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    /** 关闭（确认）后的回调 */
    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    /** 显示在 context 所在的页面上 */
    public void show(Context context) {
        // Other contexts skip setting an owner and just show.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        show();
    }

    /**
     * 构建器：标题、正文、按钮等见 dialog2.AlertDialogBuilder，create() 得到本对话框
     */
    public static class Builder extends com.jallalor.mds.dialog2.AlertDialogBuilder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog() {
            return new ActiveErrorDialog(context);
        }

        @Override
        public ActiveErrorDialog create() {
            return (ActiveErrorDialog) super.create();
        }

        /**
         * Same result as create().
         */
        public ActiveErrorDialog build() {
            return create();
        }
    }
}
