/*
 * Gates third-party start-up on the privacy agreement. init first registers a messenger callback,
 * then starts the event bus, device helper and Baidu map at once when the stored version code is
 * current, and otherwise only once the user's stored privacy consent is found. needsUpgrade
 * compares the stored version code with the built-in 271.
 */
package com.jallalor.mds;

import android.app.Application;
import android.content.Context;

import cn.leo.messenger.EventBus;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.jallalor.mds.base.InitCallback;
import vendor.loader.core.AppLogger;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.DeviceHelper;
import com.jallalor.mds.sdk.messenger.MessengerHub;

public class AppInitializer {
    public static boolean needsUpgrade(Context context) {
        AppPreferences prefs = AppPreferences.getInstance(context, "shared_file");
        int currentVersion = 271;
        int lastDeclared = prefs.getAppVersionCode();
        // Example: a stored code of 270 gives true, while 271 or any higher code gives false.
        if (lastDeclared < currentVersion) {
            return true;
        }
        return false;
    }


    public static void initBaiduMap(Application context) {
        // Consent is recorded before initialize, and the coordinate type is set only once the SDK
        // is initialised.
        SDKInitializer.setAgreePrivacy(context, true);
        SDKInitializer.initialize(context);
        SDKInitializer.setCoordType(CoordType.BD09LL);

    }

    public static void init(Application app) {
        MessengerHub.getInstance().setCallback(new InitCallback());
        boolean needUpgrade = AppInitializer.needsUpgrade(app);
        //不需要隐私授权的
        if (!needUpgrade) {
            EventBus.init(app);
            DeviceHelper.init(app);
            initPlaceholder(app);
            initBaiduMap(app);
            AppLogger.log("不需要授权隐私初始化");
            return;
        }
        //需要隐私授权的
        boolean agreed = AppPreferences.getInstance(app, "shared_file").isAgreePrivacy();
        if (agreed) {
            EventBus.init(app);
            DeviceHelper.init(app);
            initPlaceholder(app);
            initBaiduMap(app);
            AppLogger.log("授权隐私初始化");
        }

    }

    private static void initPlaceholder(Application app) {
        //占位符
    }
}
