/*
 * Callbacks the view implements so a running function can drive the screen. Most methods receive
 * the UiShowData of the current step. closeDialogMsg receives an android Message, and
 * notiyQuitResult receives a plain result code. By extending ContextProvider, every implementer
 * must also supply what ContextProvider declares.
 */
package com.jallalor.mds.sdk.ui.callback;

import android.os.Message;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.LogUtils.UiShowData;

/**
 * 诊断流程（AnalysePresenter）回调界面的接口
 */
public interface IActiveResult extends ContextProvider {

    /** 弹出提示/确认框，option 为步骤附带的参数 */
    void showDialogMsg(UiShowData uiShowData, int option);

    /** 关闭提示框，msg.arg1 为标签选择的结果 */
    void closeDialogMsg(Message msg);

    void showListMsg(UiShowData uiShowData);

    void showUIMsg(UiShowData uiShowData);

    void updateUIMsg(UiShowData uiShowData);

    void updateControlState(UiShowData uiShowData);

    void getUiShowDataText(UiShowData uiShowData);

    void notifyActiveResult(UiShowData uiShowData);

    void callBeginReadDs(UiShowData uiShowData);

    void callEndReadDs(UiShowData uiShowData);

    /** 功能运行结束，0x10 为正常退出 */
    void notiyQuitResult(int result);
}
