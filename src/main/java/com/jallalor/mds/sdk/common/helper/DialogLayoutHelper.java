/*
 * Sizes a Dialog's or an Activity's window as a fraction of the screen, measured from the given
 * context's display metrics. Each public overload only picks the window and then forwards to
 * apply.
 */
package com.jallalor.mds.sdk.common.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * 按屏幕宽高的比例设置对话框（或对话框样式的 Activity）窗口大小
 */
public class DialogLayoutHelper {

    /**
     * Ratios are fractions of the screen: 0.8 means 80% of the width or height.
     */
    public static void setDialogSize(Dialog dialog, Context context, double widthRatio, double heightRatio) {
        apply(dialog.getWindow(), context, widthRatio, heightRatio);
    }

    public static void setDialogSize(Activity activity, Context context, double widthRatio, double heightRatio) {
        apply(activity.getWindow(), context, widthRatio, heightRatio);
    }

    public static void setLayoutSize(Activity activity, Context context, double widthRatio, double heightRatio) {
        apply(activity.getWindow(), context, widthRatio, heightRatio);
    }

    public static void setLayoutSize(Dialog dialog, Context context, double widthRatio, double heightRatio) {
        apply(dialog.getWindow(), context, widthRatio, heightRatio);
    }

    public static void applySize(Dialog dialog, Context context, double widthRatio, double heightRatio) {
        apply(dialog.getWindow(), context, widthRatio, heightRatio);
    }

    private static void apply(Window window, Context context, double widthRatio, double heightRatio) {
        // A missing window makes the call do nothing, with no error.
        if (window == null) {
            return;
        }
        // Uses the passed context's metrics, not the window's own, so it should be a context of
        // the same display.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The cast truncates: 720 px wide by 0.9 gives 648, and 1080 by 0.333 gives 359 (from
        // 359.64).
        lp.width = (int) (dm.widthPixels * widthRatio);
        lp.height = (int) (dm.heightPixels * heightRatio);
        window.setAttributes(lp);
    }
}
