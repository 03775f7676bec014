package com.jallalor.mds.sdk.vin;

import com.jallalor.mds.sdk.vin.bean.ApkUpdateInfo;

/**
 * 诊断 APK 更新查询结果：type 0 无更新，1 可选更新，2 强制更新
 */
public interface IDsApkUpdateQueryCallback {

    void apkUpdateInfo(int type, ApkUpdateInfo info);

    void checkApkUpdateFailure(Throwable e);
}
