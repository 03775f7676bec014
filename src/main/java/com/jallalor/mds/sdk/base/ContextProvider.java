/*
 * Contract for supplying the host Activity, app preferences and a re-login action; its static
 * getInstance returns the shared AppEnvironment.
 */
package com.jallalor.mds.sdk.base;

import android.app.Activity;

import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

public interface ContextProvider {

    Activity getActivity();

    AppPreferences getSharedFileUtils();

    void loginAgain();

    /** 诊断程序运行环境（资源是否加密等），见 AppEnvironment */
    static AppEnvironment getInstance() {
        return AppEnvironment.getInstance();
    }
}
