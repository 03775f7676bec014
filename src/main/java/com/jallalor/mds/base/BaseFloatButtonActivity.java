package com.jallalor.mds.base;

import android.os.Message;

import com.jallalor.mds.sdk.datasave.views.IDataSaveViewForDiagnosis;
import com.jallalor.mds.sdk.ui.UiShowData;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;

/**
 * 带数据保存的分析页面：接收 AnalysePresenter 的回调，步骤提示用 showStepMsgDlg 显示；
 * 打开数据保存时 mDataSaveViewForDiagnosis 不为空，页面把当前列表交给它保存。
 * 这类页面只显示自己的列表，列表/数据流类的回调不处理。
 */
public abstract class BaseFloatButtonActivity extends AnalyseActivity implements IActiveResult {
    protected IDataSaveViewForDiagnosis mDataSaveViewForDiagnosis;

    @Override
    public void showDialogMsg(UiShowData uiShowData, int option) {
        showStepMsgDlg(uiShowData, option);
    }

    @Override
    public void closeDialogMsg(Message msg) {
        if (mAnalyseDialog != null) {
            mAnalyseDialog.dismiss();
            mAnalyseDialog = null;
        }
    }

    @Override
    public void showListMsg(UiShowData uiShowData) {
    }

    @Override
    public void showUIMsg(UiShowData uiShowData) {
    }

    @Override
    public void updateUIMsg(UiShowData uiShowData) {
    }

    @Override
    public void updateControlState(UiShowData uiShowData) {
    }

    @Override
    public void getUiShowDataText(UiShowData uiShowData) {
    }

    @Override
    public void notifyActiveResult(UiShowData uiShowData) {
    }

    @Override
    public void callBeginReadDs(UiShowData uiShowData) {
    }

    @Override
    public void callEndReadDs(UiShowData uiShowData) {
    }
}
