/*
 * Base for diagnostic presenters, with fields filled at construction from the AnalysePresenter and
 * BluetoothConnectManager singletons. mActivity and preferences start null and are left for
 * subclasses to assign.
 */
package com.jallalor.mds.sdk.base;

import android.app.Activity;

import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;

/**
 * 诊断类 Presenter 的基类：持有宿主 Activity、偏好设置与诊断流程
 */
public class BasePresenter2 {

    protected Activity mActivity;
    protected AppPreferences mSharedFileUtils;
    protected AnalysePresenter mAnalysePresenter = AnalysePresenter.getInstance();
    protected BluetoothConnectManager mBluetoothConnect = BluetoothConnectManager.getInstance();
    protected java.util.concurrent.ExecutorService mThreadPool = java.util.concurrent.Executors.newCachedThreadPool();
}
