/*
 * Reuses the validity popup, but the time it shows is the last detection start time from settings
 * rather than the last keep-alive time.
 */
package com.jallalor.mds.obdpopupwindow;

import android.app.Activity;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 检测有效期已过的提示（按上次开始检测的时间），同 ValidityPopupWindow。
 */
public class ExpiredPopupWindow extends ValidityPopupWindow {

    public ExpiredPopupWindow(Activity activity, AppPreferences settings) {
        super(activity, settings.getLastStartTime());
    }
}
