/*
 * Callback pair that reports either a fetched time string or a failure that carries no detail.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.view;

import com.jallalor.mds.sdk.base.ContextProvider;

public interface IGetSystemTimeView extends ContextProvider {

    void getSystemTimeSuccess(String startTime);

    void getSystemTimeFail();
}
