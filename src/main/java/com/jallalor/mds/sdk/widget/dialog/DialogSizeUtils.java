/*
 * Static helpers that size a Dialog window (also centred) or a PopupWindow to fractions of the
 * display's pixel width and height. Sizes come from the Context's display metrics and are
 * truncated to whole pixels.
 */
package com.jallalor.mds.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 按屏幕宽高的比例设置对话框或弹出窗口的大小，例如 0.8 表示屏幕宽（高）的 80%。
 */
public final class DialogSizeUtils {

    private DialogSizeUtils() {
    }

    /**
     * 对话框居中，宽高为屏幕宽高乘以比例
     */
    public static void setDialogSize(Dialog dialog, Context context, double widthRatio, double heightRatio) {
        // Does nothing when the dialog has no window.
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        window.setGravity(Gravity.CENTER);
        // Clearing the decor padding makes the requested size the visible size, because it is not
        // shrunk by the window background padding.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a 1080 px wide screen with ratio 0.8 gives 864 px. A fractional result such as
        // 863.9 is cut to 863.
        params.width = (int) (metrics.widthPixels * widthRatio);
        params.height = (int) (metrics.heightPixels * heightRatio);
        window.setAttributes(params);
    }

    /**
     * Alias of setDialogSize.
     */
    public static void apply(Dialog dialog, Context context, double widthRatio, double heightRatio) {
        setDialogSize(dialog, context, widthRatio, heightRatio);
    }

    /**
     * 弹出窗口的宽高为屏幕宽高乘以比例
     */
    public static void setPopupSize(PopupWindow popupWindow, Context context, double widthRatio, double heightRatio) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Only the width and height are set here. Position and gravity are decided when the popup
        // is shown.
        popupWindow.setWidth((int) (metrics.widthPixels * widthRatio));
        popupWindow.setHeight((int) (metrics.heightPixels * heightRatio));
    }
}
