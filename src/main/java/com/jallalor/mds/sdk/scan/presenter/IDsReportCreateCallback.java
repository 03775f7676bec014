/*
 * Receives a created report with its pay state, or an error code on failure.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.scan.bean.ReportInfo;

public interface IDsReportCreateCallback {

    void reportCreateSuccess(boolean payState, ReportInfo report);

    void reportCreateFailed(String errorCode);
}
