/*
 * Static helpers that read the package's version info from PackageManager, relaunch the app's
 * launcher Activity in a fresh task and then kill the process, or ask the system to wipe the app's
 * data. The version readers return an empty string when the package lookup fails, rather than
 * throwing.
 */
package com.jallalor.mds.sdk.common.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息与重启、清除数据
 */
public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package with no versionName gives "" rather than null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 版本号（versionCode）的字符串形式
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, a versionCode of 12 returns "12".
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 重新启动到启动页
     */
    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // CLEAR_TASK together with NEW_TASK discards the existing back stack, so the launcher
            // Activity starts alone.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        // The process is killed even when no launch intent exists, so no code after a call to
        // restartApp runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 清除本应用的全部数据（系统随后会结束进程）
     */
    public static void clearAppData(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // The boolean result is ignored; if no ActivityManager is available, nothing happens.
            am.clearApplicationUserData();
        }
    }
}
