/*
 * View callback with a success method that receives an AnCheBaseBean and a no-argument failure
 * method, plus the redeclared ContextProvider methods getActivity, getSharedFileUtils and
 * loginAgain.
 */
package com.jallalor.mds.sdk.obdproject.anche.view;

import android.app.Activity;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheBaseBean;

public interface IUploadOBDInforView extends ContextProvider {

    void UploadOBDInforSuccess(AnCheBaseBean anCheBaseBean);

    void UploadOBDInforFail();

    @Override
    Activity getActivity();

    @Override
    AppPreferences getSharedFileUtils();

    @Override
    void loginAgain();
}
