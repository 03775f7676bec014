/*
 * Callback contract through which the presenter delivers decoded web-service replies, empty on
 * failure, and gets the activity and stored settings.
 */
package com.jallalor.mds.sdk.obdproject;

import android.app.Activity;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.base.ContextProvider;

public interface INMObdWebServiceView  extends ContextProvider {
    void nmObdWebServiceResult(String userLoginEntity);

    @Override
    Activity getActivity();

    @Override
    AppPreferences getSharedFileUtils();

    @Override
    void loginAgain();
}
