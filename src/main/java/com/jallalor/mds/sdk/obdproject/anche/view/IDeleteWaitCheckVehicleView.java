/*
 * View callback with one no-argument method, deleteWaitCheckVehicleView, plus the redeclared
 * ContextProvider methods getActivity, getSharedFileUtils and loginAgain.
 */
package com.jallalor.mds.sdk.obdproject.anche.view;

import android.app.Activity;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

public interface IDeleteWaitCheckVehicleView extends ContextProvider {

    void deleteWaitCheckVehicleView();

    @Override
    Activity getActivity();

    @Override
    AppPreferences getSharedFileUtils();

    @Override
    void loginAgain();
}
