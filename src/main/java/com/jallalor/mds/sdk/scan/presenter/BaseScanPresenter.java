/*
 * Provides the shared plumbing for scan presenters that drive diagnostic functions. runFunction
 * looks a function up by id, attaches the presenter to the shared AnalysePresenter and starts it;
 * results then come back through the IActiveResult methods. Every such method here is an empty
 * default, so a subclass overrides only the callbacks it needs, mostly showUIMsg for data and
 * notiyQuitResult for the end of a function.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.os.Message;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.xml.model.FunctionList;

/**
 * 扫描类 Presenter 的公共部分：作为诊断流程的回调，按功能 id 运行功能；只关心结果的方法由子类覆盖
 */
abstract class BaseScanPresenter implements IActiveResult {
    public static final String FUNCTION_READ_DTC = "ID_FUNCTION_READ_DTC";
    public static final String FUNCTION_CLEAR_DTC = "ID_FUNCTION_CLEAR_DTC";
    public static final String FUNCTION_ECU_INFORMATION = "ID_FUNCTION_ECU_INFORMATION";
    public static final String FUNCTION_READ_VIN = "ID_FUNCTION_ECU_READ_VIN";

    protected Activity mActivity;
    protected String mFlavor;
    protected AppPreferences mSharedFileUtils;
    /**
     * One process-wide instance shared by all presenters; each runFunction call attaches it again
     * to the calling presenter.
     */
    protected final AnalysePresenter mAnalysePresenter = AnalysePresenter.getInstance();

    protected BaseScanPresenter(Activity activity, String flavor, AppPreferences sharedFileUtils) {
        mActivity = activity;
        mFlavor = flavor;
        mSharedFileUtils = sharedFileUtils;
    }

    /**
     * 运行当前系统中的功能；系统未配置该功能时返回 false
     */
    protected boolean runFunction(String functionId) {
        // A null sequence means the current system has no function with this id, and in that case
        // nothing is attached or started.
        StepSequence sequence = FunctionList.GetFunctionUnitById(functionId);
        if (sequence == null) {
            return false;
        }
        // The presenter and function id are set before startFunction, so the running function is
        // already tied to this presenter.
        mAnalysePresenter.attach(this);
        mAnalysePresenter.setFunctionId(functionId);
        mAnalysePresenter.startFunction(sequence);
        return true;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return mSharedFileUtils;
    }

    @Override
    public void loginAgain() {
    }

    @Override
    public void showDialogMsg(UiShowData uiShowData, int option) {
    }

    @Override
    public void closeDialogMsg(Message msg) {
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

    @Override
    public void notiyQuitResult(int result) {
    }
}
