/*
 * A success call carries an untyped result object, an error call carries a message string, and a
 * progress call carries a progress string.
 */
package com.jallalor.mds.sdk.scan.presenter;

/**
 * 系统激活/功能执行结果；currentTask 为调用方给出的任务序号
 */
public interface IExecuteEcuCallback {

    void executeEcuSuccess(int currentTask, Object resultObj);

    void executeEcuError(int currentTask, String errorMsg);

    void executeProgress(int currentTask, String progressTask);
}
