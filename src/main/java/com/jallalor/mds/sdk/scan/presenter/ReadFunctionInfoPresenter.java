/*
 * Collects ECU information and VIN for an activated system by running two functions in turn
 * through runFunction. Each value line from showUIMsg becomes a VehicleInfoItem on a single
 * ActivateInfo, and each quit result either starts the next function or stops with an error. The
 * caller's IExecuteEcuCallback receives the progress, the final ActivateInfo or the error.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.VehicleInfoItem;
import com.jallalor.mds.sdk.LogUtils.UiShowData;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取已激活系统的版本信息与 VIN，结果为带 vehicleInfoItemList 的 ActivateInfo
 */
public class ReadFunctionInfoPresenter extends BaseScanPresenter {
    private final IExecuteEcuCallback mCallback;
    private final boolean isOBD;
    private int mCurrentTask;
    private ActivateInfo mActivateInfo;
    /**
     * Queue of function ids still to run; the head is removed before each attempt.
     */
    private final List<String> mPending = new ArrayList<>();

    public ReadFunctionInfoPresenter(Activity activity, IExecuteEcuCallback callback, String flavor, AppPreferences sharedFileUtils, boolean isOBD) {
        super(activity, flavor, sharedFileUtils);
        mCallback = callback;
        this.isOBD = isOBD;
    }

    /**
     * 依次运行版本信息、读 VIN 功能；都未配置时直接以空结果成功返回
     */
    public void readAllFunctionInfo(int currentTask, String activePath) {
        mCurrentTask = currentTask;
        mActivateInfo = new ActivateInfo();
        mActivateInfo.setFunctionPath(activePath);
        mActivateInfo.setVehicleInfoItemList(new ArrayList<VehicleInfoItem>());
        mPending.clear();
        mPending.add(FUNCTION_ECU_INFORMATION);
        mPending.add(FUNCTION_READ_VIN);
        runNext();
    }

    private void runNext() {
        while (!mPending.isEmpty()) {
            String functionId = mPending.remove(0);
            // Progress is reported even for an id that turns out to be unconfigured: with only VIN
            // reading configured, progress fires for both ids but only the VIN function runs.
            mCallback.executeProgress(mCurrentTask, functionId);
            if (runFunction(functionId)) {
                return;
            }
        }
        mCallback.executeEcuSuccess(mCurrentTask, mActivateInfo);
    }

    @Override
    public void showUIMsg(UiShowData uiShowData) {
        if (uiShowData == null || uiShowData.getVectorValue() == null) {
            return;
        }
        // Each vector value becomes one item under the message label; String.valueOf stores a null
        // element as the text "null".
        String category = isOBD ? "obd_info" : "ecu_info";
        for (Object value : uiShowData.getVectorValue()) {
            VehicleInfoItem item = new VehicleInfoItem();
            item.setCategory(category);
            item.setDataStreamName(uiShowData.getLabel());
            item.setValue(String.valueOf(value));
            item.setUnit("");
            item.setFrom(0);
            mActivateInfo.getVehicleInfoItemList().add(item);
        }
    }

    @Override
    public void notiyQuitResult(int result) {
        if (result < 0) {
            // A negative result drops the remaining functions and is passed on as decimal text,
            // e.g. -1 becomes "-1".
            mCallback.executeEcuError(mCurrentTask, String.valueOf(result));
        } else {
            runNext();
        }
    }
}
