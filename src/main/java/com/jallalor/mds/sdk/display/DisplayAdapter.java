/*
 * Rewrites the Application's display metrics so that density equals screen width over design
 * width, keeping the user's font-scale ratio. For example, 1080 px over a 360 design width gives
 * density 3 and densityDpi 480.
 */
package com.jallalor.mds.sdk.display;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计稿宽度（dp）换算应用的显示密度，使设计宽度正好铺满屏幕宽度
 */
public class DisplayAdapter {

    public static void setDesignWidth(Application application, float designWidth) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        float scale = metrics.scaledDensity / metrics.density;
        float density = metrics.widthPixels / designWidth;
        metrics.density = density;
        metrics.scaledDensity = density * scale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
