/*
 * Contract between the report-list screen and ReportListPresenter. The screen supplies the
 * activity, progress dialog and preferences that requests need, and it receives either the report
 * list or a failure message.
 */
package com.jallalor.mds.twoHand.ReportList;

import android.app.Activity;
import android.app.Dialog;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.base.HttpProgressProvider;

import java.util.List;

public interface IReportListView extends ContextProvider, HttpProgressProvider {
    @Override
    Activity getActivity();

    @Override
    Dialog getHttpRequestProgress();

    /**
     * Called with the data of a successful response. The list arrives exactly as the response bean
     * returned it.
     */
    void getReportSuccess(List<ReportList> listString);

    void getReportFailure(String str);

    @Override
    AppPreferences getSharedFileUtils();

    @Override
    void loginAgain();
}
