/*
 * Package-manager lookups for the package named by PACKAGE_NAME or any other package name passed
 * in.
 */
package com.jallalor.mds.sdk.qd.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 汽修抢单客户端是否已安装，已安装的版本
 */
public class QdAppUtils {

    public static final String PACKAGE_NAME = "com.jallalor.qd";

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only existence matters here: flags 0 asks for no extra details, and
            // NameNotFoundException means the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            // Never returns null: a missing versionName and an uninstalled package both give "",
            // and callers compare that value as a version string.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
