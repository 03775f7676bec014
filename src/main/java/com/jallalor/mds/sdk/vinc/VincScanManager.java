/*
 * Reads a vehicle's VIN over the diagnostic link in two modes. The no-argument readObdVin
 * activates the OBD system once, then reports the VIN and its brand route. The list overload walks
 * a list of system paths one at a time. For each system, readVin activates the ECU, reads its
 * function info, picks a VIN, and then runs the system's quit function through quitThen. The
 * pending result is released only when notiyQuitResult fires, so the next system starts only after
 * the previous one has exited. All work goes through callbacks, and the fields hold the state of
 * the one scan in progress.
 */
package com.jallalor.mds.sdk.vinc;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.analyse.VinSystemResult;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.VehicleInfoItem;
import com.jallalor.mds.sdk.scan.manager.AutoScanManager;
import com.jallalor.mds.sdk.scan.presenter.ActivateEcuPresenter;
import com.jallalor.mds.sdk.scan.presenter.IExecuteEcuCallback;
import com.jallalor.mds.sdk.scan.presenter.ReadFunctionInfoPresenter;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.vin.PathDBManager;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * VIN 扫描：先激活 OBD 系统读 VIN 并匹配车型，再按选中车型的系统路径逐个读各系统的 VIN
 */
public class VincScanManager implements IActiveResult {
    /**
     * The OBD read uses task 1. System reads use mIndex + 2 (2, 3, …), so their task ids never
     * equal TASK_OBD. That matters because readVin tells ReadFunctionInfoPresenter it is in OBD
     * mode only when task equals 1.
     */
    private static final int TASK_OBD = 1;
    private final Activity mActivity;
    private final String mFlavor;
    private final DiagnoseLogManager mDiagnoseLogManager;
    private final AppPreferences mSharedFileUtils;
    private final IVincScanManagerCallback mCallback;
    /**
     * Country, brand and action path are appended directly to this value, so it must already end
     * with a separator.
     */
    private String baseDiagnosisProgramPath = "";
    private ActivateEcuPresenter mActivateEcuPresenter;
    private ActivatePathList mPathList;
    /**
     * Set to -1 before each list scan so the first increment in nextSystem selects index 0.
     */
    private int mIndex;
    /**
     * Collects one VincResult per visited system, in list order, including empty VINs from failed
     * reads.
     */
    private final List<VincResult> mSystemResults = new ArrayList<>();
    /** 系统退出后要交出的结果：退出结果回来（notiyQuitResult）时再交给处理者 */
    private ResultHandler mPendingHandler;
    private String mPendingVin;
    /** 激活的系统的退出功能 */
    private String mQuitFunction;

    public VincScanManager(Activity activity, String flavor, DiagnoseLogManager logManager, AppPreferences sharedFileUtils,
                           IVincScanManagerCallback callback) {
        mActivity = activity;
        mFlavor = flavor;
        mDiagnoseLogManager = logManager;
        mSharedFileUtils = sharedFileUtils;
        mCallback = callback;
    }

    /**
     * A null path is stored as "", so the later string concatenations never see null.
     */
    public void setBaseDiagnosisProgramPath(String path) {
        baseDiagnosisProgramPath = path == null ? "" : path;
    }

    /**
     * 读 OBD 系统的 VIN，并按 VIN 匹配国家/品牌
     */
    public void readObdVin() {
        // Fails fast through vincBluetoothDisconnect without touching the presenters when the link
        // is down.
        if (!BluetoothConnectManager.getInstance().isConnected2()) {
            mCallback.vincBluetoothDisconnect();
            return;
        }
        // 激活 OBD 程序目录下 China/OBDII 品牌的系统（其 VCI 库给出系统的路径），不是程序目录本身
        ActivatePathList systems = AutoScanManager.queryVciPaths("China", "OBDII", null, null);
        // Uses the first China/OBDII system found. If the query returns none, obd is null, and the
        // base program path itself is activated.
        ActivateFunctionPath obd = systems.isEmpty() ? null : systems.get(0);
        String obdPath = obd == null ? baseDiagnosisProgramPath
                : baseDiagnosisProgramPath + obd.getCountry() + File.separator + obd.getBrand() + File.separator + obd.getActionPath();
        // The VIN is always reported, even when empty. A brand route is looked up only for a
        // non-empty VIN.
        readVin(TASK_OBD, obd, obdPath, new ResultHandler() {
            @Override
            public void onVin(String vin) {
                mCallback.vincScanOBDResult(vin);
                if (!TextUtils.isEmpty(vin)) {
                    mCallback.vincObdMatchInfo(PathDBManager.getBrandRoute(vin, false));
                }
            }
        });
    }

    /**
     * 逐个系统读 VIN，全部完成后把结果列表（VincReadResult json）交给 vincScanSystemResult
     */
    public void readObdVin(ActivatePathList pathList) {
        // Resets the scan state. A null or empty list reaches the completion branch of nextSystem
        // immediately and reports an empty list.
        mPathList = pathList;
        mIndex = -1;
        mSystemResults.clear();
        nextSystem();
    }

    private void nextSystem() {
        mIndex++;
        // This is the end of the chain, reached once every system has called back. Example: with 3
        // paths, the fourth call sees mIndex 3 and emits {"list":[{caption,vin}×3]} as the VIN
        // string of VinSystemResult.
        if (mPathList == null || mIndex >= mPathList.size()) {
            VincReadResult readResult = new VincReadResult();
            readResult.setList(new ArrayList<>(mSystemResults));
            VinSystemResult result = new VinSystemResult();
            result.setVin(new Gson().toJson(readResult));
            mCallback.vincScanSystemResult(result);
            return;
        }
        final ActivateFunctionPath path = mPathList.get(mIndex);
        // Example: the system at index 0 runs as task 2.
        readVin(mIndex + 2, path, baseDiagnosisProgramPath + path.getCountry() + File.separator + path.getBrand()
                + File.separator + path.getActionPath(), new ResultHandler() {
            @Override
            public void onVin(String vin) {
                VincResult result = new VincResult();
                result.setCaption(path.getCaptionStr());
                result.setVin(vin);
                mSystemResults.add(result);
                // Recursion through callbacks: each system's result handler starts the next
                // system, so systems are never read in parallel.
                nextSystem();
            }
        });
    }

    private interface ResultHandler {
        void onVin(String vin);
    }

    /**
     * Parks the result, asks the presenter to quit, and hands the result over only after the quit
     * completes. When there is no quit function, the handover happens synchronously inside this
     * call.
     */
    private void quitThen(ResultHandler handler, String vin) {
        // The pending values are stored before anything can trigger notiyQuitResult, because that
        // path may complete synchronously.
        mPendingHandler = handler;
        mPendingVin = vin;
        mActivateEcuPresenter.onQuitFunction();
        // 退出功能由协议库运行，结束时经 notiyQuitResult 回来；系统没有退出功能时直接交出结果
        StepSequence quit = TextUtils.isEmpty(mQuitFunction) ? null : FunctionList.GetFunctionUnitById(mQuitFunction);
        if (quit == null) {
            notiyQuitResult(0);
            return;
        }
        // Attaches this object before starting the function, so the quit result is delivered to
        // notiyQuitResult here.
        AnalysePresenter.getInstance().attach(this);
        AnalysePresenter.getInstance().startFunction(quit);
    }

    /**
     * @param system 给出时按它的国家、品牌与动作路径激活（activatePath 为其完整路径），否则激活 activatePath
     */
    private void readVin(final int task, ActivateFunctionPath system, final String activatePath, final ResultHandler handler) {
        // Each read creates a fresh presenter. quitThen uses whichever presenter the latest
        // readVin created.
        mActivateEcuPresenter = new ActivateEcuPresenter(mActivity, this, mDiagnoseLogManager);
        mActivateEcuPresenter.setSharedFileUtils(mSharedFileUtils);
        IExecuteEcuCallback activated = new IExecuteEcuCallback() {
            @Override
            public void executeEcuSuccess(int currentTask, Object resultObj) {
                // Records the quit function only when activation returned UiShowData. Otherwise it
                // is null, and quitThen hands the result over immediately.
                mQuitFunction = resultObj instanceof UiShowData ? ((UiShowData) resultObj).getQuitFunction() : null;
                // 激活时已读的车架号（22 F1 90，激活回复中的 VIN 项）；没有时再从读到的信息中找
                final Map<String, List<String>> ecu = AttributeParser.getMap("active_ecu");
                // Takes the first value under the "VIN" key of the activation reply. It is "" when
                // the reply or the key is missing.
                final String ecuVin = ecu != null && ecu.get("VIN") != null ? ecu.get("VIN").get(0) : "";
                new ReadFunctionInfoPresenter(mActivity, new IExecuteEcuCallback() {
                    @Override
                    public void executeEcuSuccess(int t, Object info) {
                        // The VIN from the activation reply wins. The scan of the read vehicle
                        // info is used only when that VIN is empty.
                        quitThen(handler, ecuVin.isEmpty() ? findVin((ActivateInfo) info) : ecuVin);
                    }

                    @Override
                    public void executeEcuError(int t, String errorMsg) {
                        // A failed info read still exits the system, passing on whatever the
                        // activation reply gave, possibly "".
                        quitThen(handler, ecuVin);
                    }

                    @Override
                    public void executeProgress(int t, String progressTask) {
                    }
                }, mFlavor, mSharedFileUtils, task == TASK_OBD).readAllFunctionInfo(task, activatePath);
            }

            @Override
            public void executeEcuError(int currentTask, String errorMsg) {
                // An activation failure reports "" straight away, with no quit step. In a list
                // scan, that system is still recorded and the next one starts.
                handler.onVin("");
            }

            @Override
            public void executeProgress(int currentTask, String progressTask) {
            }
        };
        // Must run before activation, so the "active_ecu" lookup in executeEcuSuccess can only
        // find the reply from this activation.
        HexConverter.frameMap.remove("active_ecu"); // 不用上次激活的回复
        if (system != null) {
            mActivateEcuPresenter.activateEcu(baseDiagnosisProgramPath, system, activated);
        } else {
            mActivateEcuPresenter.activateEcu(baseDiagnosisProgramPath, activatePath, activated);
        }
    }

    /**
     * 读到的信息中第一个像 VIN 的值（17 位字母数字）
     */
    static String findVin(ActivateInfo info) {
        if (info == null || info.getVehicleInfoItemList() == null) {
            return "";
        }
        for (VehicleInfoItem item : info.getVehicleInfoItemList()) {
            String value = item.getValue() == null ? "" : item.getValue().trim();
            // Matches exactly 17 uppercase letters or digits, excluding I, O and Q as VINs do.
            // Lowercase or longer values are skipped, and the first match in list order wins.
            if (value.matches("[A-HJ-NPR-Z0-9]{17}")) {
                return value;
            }
        }
        return "";
    }

    /**
     * IActiveResult callbacks: this scanner shows no UI, so most are no-ops. Only the activity,
     * the preferences and the quit result are used.
     */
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
    public void closeDialogMsg(android.os.Message msg) {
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
        // The handler is cleared before it is invoked. onVin may start the next system and set a
        // new pending handler, which clearing afterwards would wipe. Repeated quit results then
        // find null and are ignored.
        ResultHandler handler = mPendingHandler;
        if (handler != null) {
            mPendingHandler = null;
            handler.onVin(mPendingVin);
        }
    }
}
