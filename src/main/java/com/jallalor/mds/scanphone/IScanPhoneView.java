/*
 * The scan phone home screen implements these methods so that shared code can reach its lifecycle
 * owners, context, activity and preferences, and can push the message count and APK update results
 * to it.
 */
package com.jallalor.mds.scanphone;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.scanPhone.view.ISpBaseView;
import com.jallalor.mds.sdk.vin.bean.ApkUpdateInfo;

/**
 * 扫描手机版主页
 */
public interface IScanPhoneView extends ISpBaseView {

    LifecycleOwner getLifecycleOwner();

    LifecycleOwner getViewLifecycleOwner();

    Context getContext();

    Activity getActivity();

    AppPreferences getSharedFileUtils();

    /** 设备连接前复位界面状态（没有需要复位的界面时不实现） */
    default void resetView() {
    }

    void showMessageCount(int count);

    void showApkUpdate(int resultCode, ApkUpdateInfo apkUpdateInfo);
}
