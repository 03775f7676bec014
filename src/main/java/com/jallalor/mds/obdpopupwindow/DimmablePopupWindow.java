/*
 * Base popup that adds a helper to fade the host activity's window by setting its alpha. Any
 * context passed in must be an Activity.
 */
package com.jallalor.mds.obdpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DimmablePopupWindow extends PopupWindow {

    /**
     * 设置窗体亮度
     *
     * @param f
     */
    public void setWindowAlpha(float f, Context context) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = f;
        // The dim flag is added on every call, including when alpha returns to 1f.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
    }
}
