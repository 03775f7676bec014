package com.jallalor.mds.sdk.base;

import android.app.Activity;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * Supplies the host Activity, stored preferences and a re-login trigger.
 */
public interface ContextProvider {

    Activity getActivity();

    AppPreferences getSharedFileUtils();

    void loginAgain();
}
