/*
 * Callbacks a diagnostic step uses to ask a question, open problem feedback, or retry the device
 * check.
 */
package com.jallalor.mds.sdk.b.c;

public interface ActiveStepCallback {
    void questionDlg(String msg, String okText, String noText);

    void startProblemFeedBack();

    void retryDeviceCheck();
}
