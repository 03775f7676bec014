package com.jallalor.mds.sdk.base;

import android.app.Activity;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 诊断类 Presenter 的基类：持有宿主 Activity 与偏好设置
 */
public class BasePresenter2 {

    protected Activity mActivity;
    protected AppPreferences mSharedFileUtils;
}
