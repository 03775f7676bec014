/*
 * Narrows IActiveResult to activation results by giving empty bodies to the dialog, list, update,
 * control, text, data-stream and quit callbacks. An implementer receives results through
 * notifyActiveResult.
 */
package com.jallalor.mds.sdk.config.active;

import android.os.Message;

import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;

/**
 * 只关心系统激活结果的诊断流程回调：激活结果由 notifyActiveResult 交回，提示框、列表、数据流等界面回调不做处理
 */
public interface IActivateCallback extends IActiveResult {

    @Override
    default void showDialogMsg(UiShowData uiShowData, int option) {
    }

    @Override
    default void closeDialogMsg(Message msg) {
    }

    @Override
    default void showListMsg(UiShowData uiShowData) {
    }

    @Override
    default void updateUIMsg(UiShowData uiShowData) {
    }

    @Override
    default void updateControlState(UiShowData uiShowData) {
    }

    @Override
    default void getUiShowDataText(UiShowData uiShowData) {
    }

    @Override
    default void callBeginReadDs(UiShowData uiShowData) {
    }

    @Override
    default void callEndReadDs(UiShowData uiShowData) {
    }

    /**
     * The quit result is dropped, so AnalysePresenter's quit message has no effect on such a view.
     */
    @Override
    default void notiyQuitResult(int result) {
    }
}
