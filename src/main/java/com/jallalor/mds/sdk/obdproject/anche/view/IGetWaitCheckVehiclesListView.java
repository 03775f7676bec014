/*
 * View callback whose one result method receives a list of CheckListDataBean. It also redeclares
 * the ContextProvider methods getActivity, getSharedFileUtils and loginAgain, so implementers
 * supply an Activity and AppPreferences.
 */
package com.jallalor.mds.sdk.obdproject.anche.view;

import android.app.Activity;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.obdproject.anche.bean.CheckListDataBean;

import java.util.List;

public interface IGetWaitCheckVehiclesListView extends ContextProvider {

    void GetWaitCheckVehiclesListSuccess(List<CheckListDataBean> checkListDataBeanList);


    @Override
    Activity getActivity();

    @Override
    AppPreferences getSharedFileUtils();

    @Override
    void loginAgain();
}
