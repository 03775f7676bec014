package com.jallalor.mds.sdk.scan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 监听诊断 APK 的安装与卸载
 */
public class DsApkPackageReceiver extends BroadcastReceiver {
    private static final String TAG = "DsApkPackageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            Log.i(TAG, "package removed: " + packageName);
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            Log.i(TAG, "package added: " + packageName);
        }
    }
}
