// Stand-in for com.leaf.library.StatusBarUtil (leaf StatusBarUtil): status bar colour and icon mode, some methods
// under the short names their callers use.
package com.leaf.library;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static void 谝伟雖萰螑覒謰醠霆醉(Activity activity, int color) {
        setColor(activity, color);
    }

    /** setLightMode: dark status bar icons for a light bar. */
    public static void 瘄绗忎肂(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
