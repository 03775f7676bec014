/*
 * Keeps, in a static field, the application context of whatever context init receives.
 */
package com.jallalor.mds.view.customview;

import android.content.Context;

/**
 * 自定义控件的公共上下文，应用启动时初始化
 */
public class CustomViewHelper {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
