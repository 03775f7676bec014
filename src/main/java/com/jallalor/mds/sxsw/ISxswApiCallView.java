package com.jallalor.mds.sxsw;

import android.app.Activity;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.base.ContextProvider;

/**
 * Receives every SxswApi result, tagged with the request's method constant so replies can be told
 * apart.
 */
public interface ISxswApiCallView extends ContextProvider {

    /**
     * @param method Method name of the request
     * @param data Response body, or the error message on failure
     */
    void sxswRequestResult(boolean isSuccess, String method, String data);

    @Override
    Activity getActivity();

    @Override
    AppPreferences getSharedFileUtils();

    @Override
    void loginAgain();
}
