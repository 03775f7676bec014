/*
 * Collects vehicle information for a VIN by activating, one at a time, each ECU path stored for
 * the VIN's brand, and hands the result to a callback as JSON. startReadObdRpData looks up the
 * brand and its paths in brandfromvin.db under the diagnosis program path, then calls
 * startActivateSystem. That method activates the path at mActionPathIndex. On success,
 * handleExecuteEcuSuccessResult reads all function info with task 4104, and
 * handleReadFunctionInfoResult appends the items and asks the ECU to quit. A quit code of 15
 * arriving through notiyQuitResult restarts startActivateSystem for the next path, and once no
 * paths remain the collected list is reported.
 */
package com.jallalor.mds.sdk.obdproject.rp;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.VehicleInfoItem;
import com.jallalor.mds.sdk.scan.presenter.ActivateEcuPresenter;
import com.jallalor.mds.sdk.scan.presenter.IExecuteEcuCallback;
import com.jallalor.mds.sdk.scan.presenter.ReadFunctionInfoPresenter;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.vin.bean.MatchVin.BrandRoute;
import com.jallalor.mds.sdk.vin.bean.MatchVin.CountryBrandInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IActiveResult so that each ActivateEcuPresenter can report back to it; of the UI
 * callbacks, only notiyQuitResult moves the read forward, while the rest just build a log string.
 */
public class ReadObdRpData implements IActiveResult {
    private final static String TAG = ReadObdRpData.class.getSimpleName();
    private Activity mActivity;
    private AppPreferences mSharedFileUtils;
    private DiagnoseLogManager mDiagnoseLogManager;
    private String mDiagnosisProgramPath;
    protected AnalysePresenter mAnalysePresenter;
    private String mBuildConfigFlavor;

    /**
     * Paths for the matched brand, walked in order by mActionPathIndex; replaced on every start.
     */
    private List<ObdRpActivePath> mObdRpActivePaths;
    /**
     * Task code of the last read request, checked when a quit result arrives to decide whether to
     * continue with the next path.
     */
    private int mCurrentTask;
    /**
     * Recreated for each path, and kept so the current system can be quit after its items are
     * read.
     */
    private ActivateEcuPresenter mActivateEcuPresenter;
    /**
     * Gathers items from every path in one run; cleared at each start so runs do not mix.
     */
    private List<VehicleInfoItem> mVehicleInfoItemList = new ArrayList<>();
    /**
     * Index of the next path to activate; reset to 0 at each start.
     */
    private int mActionPathIndex = 0;
    private IReadObdRpDataCallback mCallback;
    private ReadFunctionInfoPresenter mReadFunctionInfoPresenter;

    public ReadObdRpData(Activity activity, String buildConfigFlavor,
                      AppPreferences sharedFileUtils, DiagnoseLogManager diagnoseLogManager,
                      String diagnosisProgramPath) {
        mActivity = activity;
        mBuildConfigFlavor = buildConfigFlavor;
        mSharedFileUtils = sharedFileUtils;
        mDiagnoseLogManager = diagnoseLogManager;
        mDiagnosisProgramPath = diagnosisProgramPath;
        mAnalysePresenter = AnalysePresenter.create();
    }

    /**
     * Resets the per-run state, then resolves the VIN to a brand route. Each failed lookup ends
     * the run with onReadFinish(null), which differs from the "" sent when paths ran but produced
     * no items.
     */
    public void startReadObdRpData(String vin, IReadObdRpDataCallback callback) {
        mActionPathIndex = 0;
        mVehicleInfoItemList.clear();
        mCallback = callback;
        BrandRoute brandRoute = ObdRpDbManager.getBrandRoute(vin,
                mDiagnosisProgramPath + "brandfromvin.db");
        if (brandRoute != null) {
            ArrayList<CountryBrandInfo> countryBrandInfoList =
                    GsonUtils.jsonToArrayList(brandRoute.getCountryBrandJson(),
                            CountryBrandInfo.class);
            // Only exactly one country brand goes on; for example, if the JSON parses to two
            // entries, the run ends with null instead of picking one.
            if (countryBrandInfoList != null && countryBrandInfoList.size() == 1) {
                CountryBrandInfo countryBrandInfo = countryBrandInfoList.get(0);
                List<ObdRpActivePath> obdRpActivePaths = ObdRpDbManager.getActivePath(
                        countryBrandInfo.getBrand(),
                        mDiagnosisProgramPath + "brandfromvin.db");
                // Stored before the emptiness check so that startActivateSystem walks this same
                // list.
                mObdRpActivePaths = obdRpActivePaths;
                if (obdRpActivePaths == null || obdRpActivePaths.size() == 0) {
                    mCallback.onReadFinish(null);
                } else {
                    startActivateSystem();
                }
            } else {
                mCallback.onReadFinish(null);
            }
        } else {
            mCallback.onReadFinish(null);
        }
    }

    /**
     * Called after an ECU path activates; the read presenter's errors move on to another
     * activation, and its successes go to handleReadFunctionInfoResult.
     */
    private void handleExecuteEcuSuccessResult(int currentTask,
                                               UiShowData uiShowData) {
        mReadFunctionInfoPresenter = new ReadFunctionInfoPresenter(
                mActivity, new IExecuteEcuCallback() {
            @Override
            public void executeEcuError(int currentTask,
                                        String errorMsg) {
                String log = "executeEcuError: currentTask：" + currentTask
                        + ", errorMsg:" + errorMsg;
                // A failed read starts the next activation without quitting the current system.
                startActivateSystem();
            }

            @Override
            public void executeEcuSuccess(int currentTask,
                                          Object resultObj) {
                String log = "executeEcuSuccess: currentTask：" + currentTask
                        + ", resultObj:" + resultObj;
                mAnalysePresenter.reset();
                handleReadFunctionInfoResult(currentTask, resultObj);
            }

            @Override
            public void executeProgress(int currentTask, String progressTask) {
                String log = "executeProgress: currentTask：" + currentTask
                        + ", progressTask:" + progressTask;
            }
        }, mBuildConfigFlavor, mSharedFileUtils,
                false);
        // 4104 is one of the two task codes that handleReadFunctionInfoResult and
        // handlerQuitFunctionResult accept, so changing it here stops items from being collected.
        mCurrentTask = 4104;
        mReadFunctionInfoPresenter.readAllFunctionInfo(mCurrentTask,
                uiShowData.getActivePath());
    }

    /**
     * Results with any other task code are ignored, so no quit is sent and the loop over paths
     * does not advance.
     */
    private void handleReadFunctionInfoResult(int currentTask, Object resultObj) {
        if (currentTask == 4104
                || currentTask == 4105) {
            ActivateInfo activateInfo = (ActivateInfo) resultObj;
            // The quit is requested before the items are added; the next path starts later, when
            // notiyQuitResult delivers code 15.
            mActivateEcuPresenter.onQuitFunction();
            mVehicleInfoItemList.addAll(activateInfo.getVehicleInfoItemList());
        }
    }

    /**
     * Code 15 continues with the next path only if the last task was 4104 or 4105; code 16 is only
     * logged, so the run waits without advancing.
     */
    private void handlerQuitFunctionResult(int arg1) {
        // 15: current system quit successfully, 16: back to active
        if (15 == arg1) {
            String log = "成功退出当前系统 , mCurrentTask:" + mCurrentTask;
            if (mCurrentTask == 4104
                    || mCurrentTask == 4105) {
                startActivateSystem();
            }
        } else if (16 == arg1) {
            String log = "QUIT_TYPE_BACK_TO_ACTIVE , mCurrentTask:" + mCurrentTask;
        }
    }

    /**
     * Either starts activation of the next path or, once the index passes the end of the list,
     * reports the collected items.
     */
    private void startActivateSystem() {
        String log = "startActivateSystem: mActionPathIndex："
                + mActionPathIndex;
        if (mActionPathIndex < mObdRpActivePaths.size()) {
            ObdRpActivePath obdRpActivePath = mObdRpActivePaths.get(mActionPathIndex);
            String activePath = obdRpActivePath.getActivePath();
            // A new presenter is made for each path with this object as its IActiveResult, so quit
            // results come back through notiyQuitResult.
            mActivateEcuPresenter = new ActivateEcuPresenter(
                    mActivity, this, mDiagnoseLogManager);
            mActivateEcuPresenter.activateEcu(
                    mDiagnosisProgramPath,
                    mDiagnosisProgramPath + activePath,
                    new IExecuteEcuCallback() {
                        @Override
                        public void executeEcuError(int currentTask,
                                                    String errorMsg) {
                            String log = "executeEcuError: currentTask：" + currentTask
                                    + ", errorMsg:" + errorMsg;
                            startActivateSystem();
                        }

                        @Override
                        public void executeEcuSuccess(int currentTask,
                                                      Object resultObj) {
                            String log = "executeEcuSuccess: currentTask：" + currentTask
                                    + ", resultObj:" + resultObj;
                            mAnalysePresenter.reset();
                            handleExecuteEcuSuccessResult(currentTask,
                                    (UiShowData) resultObj);
                        }

                        @Override
                        public void executeProgress(int currentTask, String progressTask) {
                            String log = "executeProgress: currentTask：" + currentTask
                                    + ", progressTask:" + progressTask;
                        }
                    });
            // Incremented after activation is started, so the following call takes the next path;
            // with three paths, indexes 0, 1 and 2 are activated and the fourth call finishes.
            mActionPathIndex++;
        } else {
            // A non-empty list is sent as JSON, with the detector address appended when one is
            // stored; an empty list is sent as "".
            if (mVehicleInfoItemList.size() > 0) {
                VehicleInfoItem detectorAddress = getDetectorAddress();
                if (detectorAddress != null) {
                    mVehicleInfoItemList.add(detectorAddress);
                }
                String json = GsonUtils.toJsonStr(mVehicleInfoItemList);
                mCallback.onReadFinish(json);
            } else {
                mCallback.onReadFinish("");
            }
        }
    }

    /**
     * Builds an extra "address" item from the stored address, with from 0 and level "255", or
     * returns null when no address is stored, so nothing is appended.
     */
    private VehicleInfoItem getDetectorAddress() {
        VehicleInfoItem item = null;
        if (!TextUtils.isEmpty(mSharedFileUtils.getAddress())) {
            item = new VehicleInfoItem();
            item.setCategory("address");
            item.setFrom(0);
            item.setValue(mSharedFileUtils.getAddress());
            item.setUnit("");
            item.setLevel("255");
            item.setDataStreamName("百度地址");
        }
        return item;
    }

    @Override
    public void updateUIMsg(UiShowData UIShowData) {
        String log = "UIShowData: uiShowData：" + UIShowData;
    }

    @Override
    public void showUIMsg(UiShowData uiShowData) {
        String log = "showUIMsg: uiShowData：" + uiShowData;
    }

    public void showDataStreamData(UiShowData meaduredUpdate) {
        String log = "showDataStreamData: uiShowData：" + meaduredUpdate;
    }

    @Override
    public void showListMsg(UiShowData uiShowData) {
        String log = "showListMsg: uiShowData：" + uiShowData;
    }

    @Override
    public void closeDialogMsg(Message msg) {
        String log = "closeDialogMsg: msg：" + msg;
    }

    @Override
    public void updateControlState(UiShowData uiShowData) {
        String log = "updateControlState: uiShowData：" + uiShowData;
    }

    public void callFunction(UiShowData uiShowData) {
        String log = "UIShowData: uiShowData：" + uiShowData;
    }

    @Override
    public void getUiShowDataText(UiShowData uiShowData) {
        String log = "getUiShowDataText: uiShowData：" + uiShowData;
    }

    @Override
    public void showDialogMsg(UiShowData uiShowData,
                              int msg) {
        String log = "showDialogMsg: uiShowData：" + uiShowData;
    }

    @Override
    public void notifyActiveResult(UiShowData uiShowData) {
        String log = "notifyActiveResult: uiShowData："
                + uiShowData;
    }

    @Override
    public void callBeginReadDs(UiShowData uiShowData) {
        String log = "callBeginReadDs: uiShowData：" + uiShowData;
    }

    @Override
    public void callEndReadDs(UiShowData uiShowData) {
        String log = "callEndReadDs: uiShowData：" + uiShowData;
    }

    public void showMeasuredupdate(UiShowData UIShowData) {
        String log = "showMeasuredupdate: uiShowData："
                + UIShowData;
    }

    @Override
    public void notiyQuitResult(int arg1) {
        String log = "notiyQuitResult: arg1：" + arg1;
        handlerQuitFunctionResult(arg1);
    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return mSharedFileUtils;
    }


    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void loginAgain(){

    }
}
