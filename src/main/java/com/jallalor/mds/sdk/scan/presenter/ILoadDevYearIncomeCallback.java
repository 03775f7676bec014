/*
 * Receives a device's yearly income, or a failure code.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.scan.bean.IncomeInfo;

public interface ILoadDevYearIncomeCallback {

    void loadDevYearIncomeSuccess(IncomeInfo data);

    void loadDevYearIncomeFailure(String code);
}
