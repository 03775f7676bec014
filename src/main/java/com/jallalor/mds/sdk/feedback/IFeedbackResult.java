/*
 * Callback contract for a log or feedback upload: a notice per send type, a status-and-message
 * result, and the caller's upload type.
 */
package com.jallalor.mds.sdk.feedback;

/**
 * 日志上传结果回调
 */
public interface IFeedbackResult {

    enum RESULT {
        SUCCESS, FAIL
    }

    /**
     * 文件上传完成后发送参数到服务器，typeSend 1:日志上传 2:问题反馈
     */
    void resultCallFunction(int typeSend);

    void resultCallFunctionInfo(RESULT resultStatus, String message, int typeSend);

    int getUpType();
}
