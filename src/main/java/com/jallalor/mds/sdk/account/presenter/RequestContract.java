/*
 * Contract for presenters that submit a request and report a countdown value.
 */
package com.jallalor.mds.sdk.account.presenter;

/**
 * Presenter接口
 */
public interface RequestContract {
    void submit(String url, String customerno, int serviceno, String hardwareCode);

    int getCountdown();
}
