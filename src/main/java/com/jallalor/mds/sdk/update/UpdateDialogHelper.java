/*
 * Builds a progress dialog entirely in code, with no layout resource: a vertical layout holding a
 * message text above a horizontal progress bar. UpdateDialog.create wraps a dialog for an
 * activity. With a null activity all three view fields are null, and every method then returns
 * without effect, so callers need no null checks of their own. The dialog starts non-cancelable,
 * and only showError relaxes that, after hiding the bar. The bar begins indeterminate unless
 * ymodemMode is set, and becomes determinate on the first setProgress call with a positive max.
 */
package com.jallalor.mds.sdk.update;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * VCI升级进度框：提示文字、进度条，失败时显示错误并可点外部关闭
 */
public class UpdateDialogHelper {

    /**
     * Fields are final and set once in the constructor; there is no way to swap the activity
     * later.
     */
    public static class UpdateDialog {

        private final Dialog dialog;
        private final TextView messageText;
        private final ProgressBar progressBar;

        private UpdateDialog(Activity activity, boolean ymodemMode) {
            // A null activity yields an inert wrapper; the finals still have to be assigned, hence
            // the explicit nulls.
            if (activity == null) {
                dialog = null;
                messageText = null;
                progressBar = null;
                return;
            }
            dialog = new Dialog(activity);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Converts 16 dp to pixels. For example, at density 2.0 the padding is 32 px; the cast
            // drops any fraction.
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
            messageText = new TextView(activity);
            layout.addView(messageText);
            progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            // Outside YModem mode the bar spins until setProgress supplies a positive max.
            progressBar.setIndeterminate(!ymodemMode);
            layout.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            // Neither the back key nor a tap outside closes the dialog until showError enables
            // both.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        /**
         * @param ymodemMode YModem 传输时显示确定进度，否则为不确定进度
         */
        public static UpdateDialog create(Activity activity, boolean ymodemMode) {
            return new UpdateDialog(activity, ymodemMode);
        }

        /**
         * False for the inert wrapper, because dialog is null there.
         */
        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void show() {
            if (dialog != null) {
                dialog.show();
            }
        }

        public void dismiss() {
            // Checks isShowing first, so repeated or early calls do nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        public void setMessage(int resId) {
            if (messageText != null) {
                messageText.setText(resId);
            }
        }

        public void setContent(String content) {
            if (messageText != null) {
                messageText.setText(content);
            }
        }

        public void setProgress(int progress, int max) {
            // A max of zero or less is ignored, leaving the bar as it was. Otherwise progress is
            // passed through as-is; for example, setProgress(50, 200) shows a quarter-full bar.
            if (progressBar != null && max > 0) {
                progressBar.setIndeterminate(false);
                progressBar.setMax(max);
                progressBar.setProgress(progress);
            }
        }

        public void showError(int resId) {
            if (dialog == null) {
                return;
            }
            // messageText and progressBar are non-null whenever dialog is, so the earlier check
            // covers them.
            messageText.setText(resId);
            progressBar.setVisibility(android.view.View.GONE);
            // The dialog stays open; after an error the user can close it with back or an outside
            // tap.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }
}
