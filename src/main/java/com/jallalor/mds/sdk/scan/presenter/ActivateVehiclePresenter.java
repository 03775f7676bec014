/*
 * Works through a list of systems one at a time as a chain of asynchronous steps. For each system
 * it activates through a new ActivateEcuPresenter, runs the clear-DTC function if the system has
 * one, then quits, and moves to the next entry only after the quit result comes back. The mState
 * field tells notiyQuitResult whether a result belongs to the clear step or the quit step. A
 * system whose clear succeeds is copied into the report with its DTC list emptied.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.LogUtils.UiShowData;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键清码：逐个激活有故障码的系统，运行清码功能后退出该系统，全部完成后回调 scanFinish
 */
public class ActivateVehiclePresenter extends BaseScanPresenter implements IActivateVehiclePresenter, IExecuteEcuCallback {
    /**
     * States of the current entry; notiyQuitResult acts only in CLEARING and QUITTING, so a quit
     * result that arrives while ACTIVATING is ignored.
     */
    private static final int STATE_ACTIVATING = 0;
    private static final int STATE_CLEARING = 1;
    private static final int STATE_QUITTING = 2;

    private final IActivateVehicleCallback mCallback;
    private final DiagnoseLogManager mDiagnoseLogManager;
    private final String mProgramPath;
    private final boolean isOBD;
    private ActivateEcuPresenter mActivateEcuPresenter;
    private List<ActivateInfo> mActivateInfos;
    private ScanResult mScanResult;
    private int mIndex;
    private int mState;

    public ActivateVehiclePresenter(Activity activity, IActivateVehicleCallback callback, String flavor, DiagnoseLogManager logManager,
                                    String programPath, AppPreferences sharedFileUtils, boolean isOBD) {
        super(activity, flavor, sharedFileUtils);
        mCallback = callback;
        mDiagnoseLogManager = logManager;
        mProgramPath = programPath;
        this.isOBD = isOBD;
    }

    @Override
    public void clearAllDtc(List<ActivateInfo> activateInfoList) {
        mActivateInfos = activateInfoList;
        mScanResult = new ScanResult();
        mScanResult.setType(ScanResult.TYPE_CLEAR_DTC_REPORT);
        mScanResult.setStartTime(System.currentTimeMillis());
        mScanResult.setActivateInfoList(new ArrayList<ActivateInfo>());
        // Starts at -1 because next() increments before it reads, so the first entry processed is
        // index 0.
        mIndex = -1;
        next();
    }

    private void next() {
        mIndex++;
        // A null list or the end of the list finishes the run; with an empty list, scanFinish
        // fires at once with a duration near zero.
        if (mActivateInfos == null || mIndex >= mActivateInfos.size()) {
            mScanResult.setDuration(System.currentTimeMillis() - mScanResult.getStartTime());
            mCallback.scanFinish(mScanResult);
            return;
        }
        ActivateInfo info = mActivateInfos.get(mIndex);
        mState = STATE_ACTIVATING;
        // Progress uses a zero-based index, e.g. 0 of 3 for the first system, and puts the entry's
        // VIN in the system-name slot.
        mCallback.scanProgress(info.getVin(), mScanResult, mIndex, mActivateInfos.size());
        mActivateEcuPresenter = new ActivateEcuPresenter(mActivity, this, mDiagnoseLogManager);
        mActivateEcuPresenter.setSharedFileUtils(mSharedFileUtils);
        mActivateEcuPresenter.activateEcu(mIndex, mProgramPath, info.getActivateFunctionPath(), this);
    }

    @Override
    public void executeEcuSuccess(int currentTask, Object resultObj) {
        mState = STATE_CLEARING;
        // If the system has no clear-DTC function, the clear step is skipped and the system is
        // quit without being added to the report.
        if (!runFunction(FUNCTION_CLEAR_DTC)) {
            quitSystem();
        }
    }

    @Override
    public void executeEcuError(int currentTask, String errorMsg) {
        mCallback.scanErrorMessage(errorMsg);
        // An activation failure goes straight to the next entry without a quit step.
        next();
    }

    @Override
    public void executeProgress(int currentTask, String progressTask) {
    }

    @Override
    public void showDialogMsg(UiShowData uiShowData, int option) {
        mCallback.showScanDialog(uiShowData, option);
    }

    @Override
    public void notiyQuitResult(int result) {
        if (mState == STATE_CLEARING) {
            // A non-negative result counts as a successful clear. The entry's DTC list is emptied
            // in place, so the ActivateInfo object in the caller's list changes too, and the entry
            // is added to the report.
            if (result >= 0) {
                ActivateInfo info = mActivateInfos.get(mIndex);
                if (info.getDtcInfoList() != null) {
                    info.getDtcInfoList().clear();
                }
                mScanResult.getActivateInfoList().add(info);
            }
            quitSystem();
        } else if (mState == STATE_QUITTING) {
            next();
        }
    }

    /**
     * 退出当前系统；退出结果由 notiyQuitResult 回来后再处理下一个系统
     */
    private void quitSystem() {
        mState = STATE_QUITTING;
        mActivateEcuPresenter.onQuitFunction();
    }
}
