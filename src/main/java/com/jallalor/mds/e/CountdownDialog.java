/*
 * Dialog that closes itself after a set number of seconds and then calls onCountdownFinish. The
 * Builder keeps the seconds and listener and copies them into the new dialog in newDialog, so they
 * must be set before create(). show() starts a tick runnable on a main-looper Handler once per
 * second, and dismiss() removes pending ticks, so closing early never reaches the listener.
 */
package com.jallalor.mds.e;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jallalor.mds.dialog2.AlertDialogBuilder;

/**
 * 倒计时对话框：显示后按秒倒数，到零时关闭并通知监听者；提前关闭则不再通知。
 */
public class CountdownDialog extends Dialog {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left, lowered by one per tick; zero or less closes the dialog at the first tick.
     */
    private int remaining;
    private Builder.CountdownListener listener;

    public CountdownDialog(Context context) {
        super(context);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that finds the dialog hidden stops and posts no further ticks.
            if (!isShowing()) {
                return;
            }
            // Example: remaining 3 becomes 2, 1 and 0 at 1 s, 2 s and 3 s and closes at 4 s, so
            // closing comes one second after the count reaches zero.
            if (remaining <= 0) {
                // This dismiss() also removes pending ticks; the listener is called after the
                // dialog has closed.
                dismiss();
                if (listener != null) {
                    listener.onCountdownFinish();
                }
                return;
            }
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void show() {
        super.show();
        // Clearing first keeps a repeated show() from running two tick chains at once.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(tick);
        super.dismiss();
    }

    /**
     * 构建器：标题、正文、按钮等见 AlertDialogBuilder，另有副标题与倒计时秒数
     */
    public static class Builder extends AlertDialogBuilder {

        public interface CountdownListener {
            /**
             * Empty default, so a listener may leave it out.
             */
            default void onCountdownFinish() {
            }
        }

        private int countdown;
        private CountdownListener countdownListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setSubMessage(CharSequence subMessage) {
            setDescription(subMessage);
            return this;
        }

        public Builder setCountdown(int seconds) {
            countdown = seconds;
            return this;
        }

        /**
         * Only an Activity context is passed on; any other context leaves the builder unchanged.
         */
        public Builder attach(Context context) {
            if (context instanceof Activity) {
                setActivity((Activity) context);
            }
            return this;
        }

        public Builder setCountdownListener(CountdownListener listener) {
            countdownListener = listener;
            return this;
        }

        @Override
        protected Dialog newDialog() {
            CountdownDialog dialog = new CountdownDialog(context);
            // Values are copied when the dialog is built; later setCountdown or
            // setCountdownListener calls do not reach an existing dialog.
            dialog.remaining = countdown;
            dialog.listener = countdownListener;
            return dialog;
        }

        @Override
        public CountdownDialog create() {
            return (CountdownDialog) super.create();
        }
    }
}
