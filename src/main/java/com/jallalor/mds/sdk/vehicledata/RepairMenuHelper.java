/*
 * Runs the clear-DTC function through the shared AnalysePresenter singleton and reports the
 * outcome to a ScanCallbackView. sendCommand registers this object as the presenter's callback,
 * sets the program path, command bytes and function id, then starts the function's step sequence.
 * UI data reported during the run is kept in mLastData. The quit callback turns a normal quit with
 * such data into success and anything else into failure.
 */
package com.jallalor.mds.sdk.vehicledata;

import android.app.Activity;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.config.active.IActivateCallback;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import java.util.Vector;

/**
 * 网关一键清码：把网关命令交给诊断流程，在车型程序目录下运行清码功能，正常退出即为成功
 */
public class RepairMenuHelper implements IActivateCallback {

    public static final String FUNCTION_CLEAR_DTC = "ID_FUNCTION_CLEAR_DTC";

    private final Activity mActivity;
    private final DiagnoseLogManager mLogManager;
    private final ScanCallbackView mView;
    private final AnalysePresenter mAnalysePresenter = AnalysePresenter.getInstance();
    /**
     * Last UI data delivered by the running function; cleared at each sendCommand so data from an
     * earlier run cannot make a later run look successful.
     */
    private UiShowData mLastData;

    public RepairMenuHelper(Activity activity, DiagnoseLogManager logManager, ScanCallbackView view) {
        mActivity = activity;
        mLogManager = logManager;
        mView = view;
    }

    /**
     * 当前系统没有清码功能时直接回调失败
     */
    public void sendCommand(String programPath, Vector<Byte> data) {
        mLastData = null;
        StepSequence sequence = FunctionList.GetFunctionUnitById(FUNCTION_CLEAR_DTC);
        if (sequence == null) {
            mView.onClearDtcFailed();
            return;
        }
        // Attaching comes before the setup and start, so that this run's UI and quit callbacks
        // reach this object.
        mAnalysePresenter.attach(this);
        mAnalysePresenter.setActivePath(programPath);
        mAnalysePresenter.setCommand(data);
        mAnalysePresenter.setFunctionId(FUNCTION_CLEAR_DTC);
        mAnalysePresenter.startFunction(sequence);
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return null;
    }

    @Override
    public void loginAgain() {
    }

    @Override
    public void showUIMsg(UiShowData uiShowData) {
        mLastData = uiShowData;
    }

    @Override
    public void notifyActiveResult(UiShowData uiShowData) {
        mLastData = uiShowData;
    }

    @Override
    public void notiyQuitResult(int result) {
        // The diagnosis log is finished whether the run succeeded or not.
        if (mLogManager != null) {
            mLogManager.setDiagLogInfoFinish();
        }
        // Success needs both a normal quit and at least one UI message or activation result; a
        // normal quit with no data still reports failure.
        if (result == AnalysePresenter.QUIT_NORMAL && mLastData != null) {
            mView.onActivateVehicleSuccess(mLastData);
        } else {
            mView.onClearDtcFailed();
        }
    }
}
