/*
 * Edits a stored comma-separated package list when a removal broadcast arrives; createFilter
 * supplies the filter that lets those broadcasts reach onReceive.
 */
package com.jallalor.mds.sdk.scan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 监听程序的卸载：被卸载（不是覆盖安装）的程序从白名单（"shared_file" 的 "app_white_list"，包名以逗号分隔）中去掉
 */
public class DsApkPackageReceiver extends BroadcastReceiver {
    private static final String KEY_WHITE_LIST = "app_white_list";

    /** 注册时用的过滤条件：程序卸载，数据为 package: 包名 */
    public static IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Removal broadcasts carry a package: URI, so without this data scheme they would not
        // match the filter.
        filter.addDataScheme("package");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null || !Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        // For the data package:com.example.app, the scheme-specific part is com.example.app.
        String packageName = intent.getData().getSchemeSpecificPart();
        SharedPreferences prefs = context.getSharedPreferences("shared_file", Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_WHITE_LIST, "");
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        List<String> allowed = new ArrayList<>(Arrays.asList(saved.split(",")));
        // Matching is exact and removes only the first occurrence: removing b from "a,b,c" saves
        // "a,c", and removing the sole entry saves an empty string. Nothing is written if the name
        // is absent.
        if (allowed.remove(packageName)) {
            prefs.edit().putString(KEY_WHITE_LIST, TextUtils.join(",", allowed)).apply();
        }
    }
}
