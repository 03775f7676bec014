/*
 * Receives income detail as a string, or an error code on failure.
 */
package com.jallalor.mds.sdk.scan.presenter;

public interface IDsPayIncomeDetailCallback {

    void loadIncomeDetailSuccess(String data);

    void loadIncomeDetailFailure(String errorCode);
}
