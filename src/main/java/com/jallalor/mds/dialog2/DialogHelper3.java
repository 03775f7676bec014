/*
 * Wraps AlertDialogBuilder in TipDialog, which collects a title, message, timing and listener and
 * reads them only in create(), so the setters must run first. The dialog has one positive button
 * that dismisses it. When timing is positive, a main-thread Handler dismisses the dialog after
 * that many seconds. Every dismissal clears the pending timer and calls the listener with a null
 * request.
 */
package com.jallalor.mds.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;

/**
 * 带倒计时的提示框：计时结束或点确定后关闭，并通知监听者。
 */
public class DialogHelper3 {

    public static class TipDialog {
        /**
         * 倒计时提示框关闭时回调
         */
        public interface DialogListener {
            void timingDlgDismiss(DiagnosisRequest request);
        }

        private final Activity activity;
        private Context context;
        private String title;
        private String message;
        private int timing;
        private DialogListener listener;
        /**
         * Defaults to true and is applied to the dialog in create().
         */
        private boolean canceledOnTouchOutside = true;

        public TipDialog(Activity activity) {
            this.activity = activity;
            // The activity also serves as the context until setContext supplies another one.
            this.context = activity;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * @param seconds 自动关闭前的秒数，0 表示不自动关闭
         */
        public void setTiming(int seconds) {
            this.timing = seconds;
        }

        public void setContext(Context context) {
            // Null is ignored, so the context never becomes null.
            if (context != null) {
                this.context = context;
            }
        }

        public void setListener(DialogListener listener) {
            this.listener = listener;
        }

        public void setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
        }

        public Dialog create() {
            final Handler handler = new Handler(Looper.getMainLooper());
            final String okText = context.getString(R.string.confirm);
            final AlertDialogBuilder builder = new AlertDialogBuilder(context);
            builder.setActivity(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            // With one visible slot, only the positive button appears.
            builder.setButtonCount(1);
            // The label shows the starting count and is set once here; e.g. timing 5 gives the
            // confirm string followed by "(5s)".
            builder.setPositiveButton(timing > 0 ? okText + "(" + timing + "s)" : okText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Drops the pending auto-dismiss so it cannot run after the dialog has closed
                    // another way.
                    handler.removeCallbacksAndMessages(null);
                    if (listener != null) {
                        listener.timingDlgDismiss(null);
                    }
                }
            });
            if (timing > 0) {
                // The delay is computed as a long, e.g. 5 gives 5000 ms, so large second counts do
                // not overflow int.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the dismiss when the dialog is no longer showing.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, timing * 1000L);
            }
            return dialog;
        }
    }
}
