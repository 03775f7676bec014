/*
 * Static checks around runtime permissions and location, each taking a Context: grant status for
 * this process, whether any location provider is on, an app-op mode lookup, and a shortcut to the
 * location settings screen.
 */
package com.jallalor.mds.sdk.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Process;
import android.provider.Settings;

/**
 * 权限与定位开关的检查
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        // Checks against this process's own pid and uid, so it reflects what the app holds at the
        // moment of the call.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Gives the same result as hasPermission under another name.
     */
    public static boolean checkPermission(Context context, String permission) {
        return hasPermission(context, permission);
    }

    /**
     * 系统定位开关（GPS 或网络定位）是否打开
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True if either GPS or network location is on; a missing LocationManager counts as off.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * 应用操作 opStr（如 "android:fine_location"）的授权模式，AppOpsManager.MODE_ALLOWED 为允许；
     * op 为旧式的操作编号，只作记录
     */
    public static int checkOp(Context context, int op, String opStr) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // With no AppOpsManager service, the op is reported as allowed.
        if (ops == null) {
            return AppOpsManager.MODE_ALLOWED;
        }
        // checkOpNoThrow returns a mode for the string op name instead of throwing.
        return ops.checkOpNoThrow(opStr, Process.myUid(), context.getPackageName());
    }

    /**
     * 打开系统定位设置页
     */
    public static void startLocationService(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets this start the screen from a non-Activity context, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
