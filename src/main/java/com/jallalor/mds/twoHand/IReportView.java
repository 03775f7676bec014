/*
 * Callback contract for a view that queries and posts reports. Each outcome arrives as a String,
 * and the inherited context, progress-dialog, preferences and re-login hooks are redeclared here.
 */
package com.jallalor.mds.twoHand;

import android.app.Activity;
import android.app.Dialog;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.base.HttpProgressProvider;

public interface IReportView extends ContextProvider, HttpProgressProvider {
    void queryReportSuccess(String reportIdJson);

    void queryReportFailure(String reportIdJson);

    void postReportSuccess(String postReportJson);

    void postReportFailure(String postReportJson);

    @Override
    Dialog getHttpRequestProgress();

    @Override
    Activity getActivity();

    @Override
    AppPreferences getSharedFileUtils();

    @Override
    void loginAgain();
}
