/*
 * Lets the feedback screen receive an upload's success flag and its end.
 */
package com.jallalor.mds.sdk.feedback;

/**
 * 问题反馈界面
 */
public interface IFeedbackView {

    void uploadResult(boolean success);

    void uploadFinish();
}
