/*
 * Runs the activation of a vehicle ECU over a Bluetooth-connected VCI. It builds a brand path and
 * an activation path from the chosen function, asks VciConfigLoader to load the VCI configuration
 * for that path, and then hands the selected script to the shared analyser, which reports back
 * through notifyActiveResult. A result whose first value is "true" counts as success and goes to
 * the IExecuteEcuCallback. Any other value moves on to the next function unit in VCICfg.xml until
 * the list runs out. The paths, the method index and the task id are kept in fields between these
 * asynchronous steps, so an activateEcu overload must run before the loader and analyser callbacks
 * arrive.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.parser.xml.VciCfgParser;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.base.BasePresenter2;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.cache.DatabaseManager;
import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.callback.PathStore;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.config.active.IActivateCallback;
import com.jallalor.mds.sdk.config.callback.IVciConfigCallback;
import com.jallalor.mds.sdk.config.loader.VciConfigLoader;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.protocol.ReloadPathBean;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;
import com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.vehicledata.ProgramInfoHelper;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * Acts as the listener for both the config loader and the analyser. Every outcome, success or
 * error, ends at mActivateCallback and is tagged with mCurrentTask.
 */
public class ActivateEcuPresenter extends BasePresenter2 implements IVciConfigCallback, IActivateCallback {
    private VciConfigLoader mLoadVciConfigPresenter;
    private com.jallalor.mds.sdk.ui.callback.IActiveResult mAnalyseView;
    private Activity mActivity;
    /**
     * Index into the function unit list of the loaded VCICfg. It selects which activation script
     * is tried, is reset to 0 by the path setup methods, and moves up by one on each failed
     * attempt.
     */
    private int mCurrentActiveMethod;
    /**
     * Full activation directory, brand path plus action path. activeSystemAgain reads VCICfg.xml
     * from it, and reloadActivePath appends the reload path under it.
     */
    private String mActivatePath;
    /**
     * Task id passed back unchanged in every callback so the caller can match results. It is set
     * only by the activeTimes overload and otherwise stays 0.
     */
    private int mCurrentTask = 0;
    /**
     * True from construction until setSaveLogParam first runs with a log manager present. From
     * then on, only the per-activation log lines are written.
     */
    private boolean isNewScan = false;

    private AppPreferences mSharedFileUtils;
    private Vector<Byte> systemByteVector;

    private VehicleMenu mRootVehicleMenu = null;
    private String mBrandPath;
    /**
     * Action part of the path on its own. handleActiveResult checks it for "SCAN_VIN" to decide
     * whether to reset the VCI error count.
     */
    private String mActionPath;
    /**
     * Quit function id taken from the config load. onQuitFunction uses it to prepare the quit step
     * sequence.
     */
    private String mQuitFunction;
    private boolean isOBDFastTest = false;
    private DiagnoseLogManager mDiagnoseLogManager;
    private ActivateFunctionPath mActivateFunctionPath;
    private IExecuteEcuCallback mActivateCallback;

    public ActivateEcuPresenter(Activity activity, com.jallalor.mds.sdk.ui.callback.IActiveResult view) {
        mActivity = activity;
        mAnalyseView = view;
        mLoadVciConfigPresenter = new VciConfigLoader(this);
        isNewScan = true;
    }

    /**
     * Same as the first constructor but also attaches the diagnose log manager. Without a manager,
     * setSaveLogParam returns at once, unless one is given later through setDiagnoseLogManager.
     */
    public ActivateEcuPresenter(Activity activity, com.jallalor.mds.sdk.ui.callback.IActiveResult view, DiagnoseLogManager manager) {
        mDiagnoseLogManager = manager;
        mActivity = activity;
        mAnalyseView = view;
        mLoadVciConfigPresenter = new VciConfigLoader(this);
        isNewScan = true;
    }

    public void checkConnectAndLogin() {
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void loginAgain() {
        // Reported as an error for the current task, so a platform login failure ends the
        // activation through the same path as other errors.
        mActivateCallback.executeEcuError(mCurrentTask, "平台账号失效");
    }

    public void startLoadVciConfig() {

    }

    @Override
    public void loadVciConfigSuccess(VCICfg config, StepSequence vciCfgStep, String quitFuncId, String showResult) {
        handleVciConfigLoad(config, vciCfgStep, quitFuncId, showResult);
    }

    @Override
    public void loadVciConfigFailed(int time) {
        // Detaches this presenter from the analyser so that no later analyser event is routed here
        // after the failure.
        mAnalysePresenter.setListener(null);
        // A time of 0 reports a general protocol load failure. Any other value reports the
        // protocol file error message instead.
        if (time == 0) {
            mActivateCallback.executeEcuError(mCurrentTask, getActivity().getString(R.string.str_alert_load_protocol_failed));
        } else {
            mActivateCallback.executeEcuError(mCurrentTask, getActivity().getString(R.string.str_alert_load_protocol_failed_file_error));
        }
    }

    private void handleVciConfigLoad(VCICfg config, StepSequence vciCfgStep, String quitFuncId, String showResult) {
        mQuitFunction = quitFuncId;
        // The script comes from the listener of the function unit at mCurrentActiveMethod. A retry
        // therefore runs a different unit's script without any other change.
        String scriptPath = config.getFunctionUintList().get(mCurrentActiveMethod).getListener().getFilePath();
        // System bytes are passed on only when a caller has supplied them. Otherwise the analyser
        // keeps whatever it already holds.
        if (getSystemByteVector() != null) {
            mAnalysePresenter.setSystemBytes(getSystemByteVector());
        }
        // The state is cleared first so that nothing from an earlier activation is left.
        // Everything after it sets up a single non-looping run, and start must come last, once the
        // listener and script are in place.
        mAnalysePresenter.clearState();
        mAnalysePresenter.setActivePath(mActionPath);
        mAnalysePresenter.setAutoNext(false);
        mAnalysePresenter.setLoopEnabled(false);
        mAnalysePresenter.setQuitFunction(quitFuncId);
        mAnalysePresenter.setTitle(showResult);
        mAnalysePresenter.setView(mAnalyseView);
        mAnalysePresenter.setListener(this);
        mAnalysePresenter.setStepSequence(vciCfgStep);
        mAnalysePresenter.loadScript(scriptPath);
        mAnalysePresenter.start();
    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return null;
    }

    @Override
    public void notifyActiveResult(UiShowData info) {
        // The listener is removed before the result is handled, so a retry in activeSystemAgain
        // can set it up again through handleVciConfigLoad.
        mAnalysePresenter.setListener(null);
        handleActiveResult(info);
    }

    @Override
    public void showUIMsg(UiShowData info) {
        String msg = "showUIMsg: " + this;
    }


    @Override
    public void showLoadingVciConfig() {

    }

    /**
     * 处理系统激活结果
     */
    private void handleActiveResult(UiShowData activeInfo) {
        // Only the first value of the vector is checked. The string "true" means success. An empty
        // or null list means nothing is configured, so the quit sequence is prepared and "未配置" is
        // reported.
        List<String> list = activeInfo.getVectorValue();
        if (list != null && list.size() > 0) {
            String version = list.get(0);
            // The Bluetooth link is checked again here because it may have dropped while the
            // script ran. A lost link ends the activation with the quit sequence even if the
            // script succeeded.
            if (!BluetoothConnectManager.getInstance().isConnected2()) {
                onQuitFunction();
                mActivateCallback.executeEcuError(mCurrentTask, "检测到蓝牙已断开或不支持蓝牙设备");
                return;
            }
            if (version.equals("true")) {
                // The VCI error count is reset on success, except for SCAN_VIN actions. A null
                // action path also resets it.
                if (mSharedFileUtils != null && (mActionPath == null || !mActionPath.contains("SCAN_VIN"))) {
                    mSharedFileUtils.setVciErrorCount(0);
                }
                LogSaveUtils.getInstance().saveDiagLog("ActivePath:" + activeInfo.getActivePath());
                VciInfo vciInfo = VciUpdater.getInstance().getVciInfo();
                if (vciInfo != null) {
                    String vciV = "Vci PcbV：" + vciInfo.getPcbVersion() + " SnName:" + vciInfo.getSnName() + " AppV:" + vciInfo.getAppVersion() + " SdkV:" + vciInfo.getSdkVersion();
                    LogSaveUtils.getInstance().saveDiagLog(vciV);
                }
                // reloadActivePath must run before activePath and the current path are set. It
                // may replace the result's active path, and those two lines read the replaced
                // value.
                activeInfo.setActivateFunctionPath(mActivateFunctionPath);
                reloadActivePath(activeInfo);
                AppConfig.activePath = activeInfo.getActivePath();
                mAnalysePresenter.setCurrentPath(activeInfo.getActivePath());
                mActivateCallback.executeEcuSuccess(mCurrentTask, activeInfo);
            } else {
                // Any first value other than "true" counts as a failed attempt and tries the next
                // function unit.
                activeSystemAgain();
            }
        } else {
            onQuitFunction();
            mActivateCallback.executeEcuError(mCurrentTask, "未配置");
        }
    }

    public Vector<Byte> getSystemByteVector() {
        return systemByteVector;
    }

    public void setSystemByteVector(Vector<Byte> systemByteVector) {
        this.systemByteVector = systemByteVector;
    }

    public void setSharedFileUtils(AppPreferences sharedFileUtils) {
        String msg = "setSharedFileUtils: " + sharedFileUtils;
        mSharedFileUtils = sharedFileUtils;
    }

    public void setAnalyseView(com.jallalor.mds.sdk.ui.callback.IActiveResult analyseView) {
        this.mAnalyseView = analyseView;
    }

    /**
     * 激活系统
     */

    public void activateEcu(String brandPath, ActivateFunctionPath activateFunctionPath, IExecuteEcuCallback callback) {
        // The path layout depends on the build flavor. JENHOO and CFMOTO add country and brand
        // folders without opening the resource data sources. DFHS and D91 use the given brand path
        // as it is. All other flavors go through initActivatePath, which may replace the base with
        // the diagnosis program path.
        this.mActivateFunctionPath = activateFunctionPath;
        if (TextUtils.equals(ScanConfig.mFlavor, "IMS_JENHOO") || TextUtils.equals(ScanConfig.mFlavor, "IMS_CFMOTO")) {
            initSpecialActivatePath(brandPath, activateFunctionPath);
        } else if (TextUtils.equals(ScanConfig.mFlavor, "IMS_DFHS") || TextUtils.equals(ScanConfig.mFlavor, "IMS_HY_NEWENERGY_D91")) {
            mCurrentActiveMethod = 0;
            mBrandPath = brandPath;
            AppEnvironment.getInstance().setBrandPath(mBrandPath);
            PathStore.getInstance().setBrandPath(mBrandPath);
            DatabaseManager.getInstance().open(mBrandPath, AppEnvironment.getInstance().getBasePath());
            DbResourcesManager.getInstance().initDataSources(mBrandPath, AppEnvironment.getInstance().getBasePath());
        } else {
            initActivatePath(brandPath, activateFunctionPath);
        }
        // The activation path is brand path plus action path. setSaveLogParam runs after
        // mBrandPath is set, so the program info it reads comes from the new brand path.
        if (activateFunctionPath != null) {
            brandPath = mBrandPath + activateFunctionPath.getActionPath();
            mActionPath = activateFunctionPath.getActionPath();
            setSaveLogParam(brandPath, activateFunctionPath.getCountry(), activateFunctionPath.getCaptionStr(), activateFunctionPath.getBrand());
            activateEcu(brandPath, callback);
        } else {
            // The callback is stored before the error is reported, because activateEcu, which
            // normally stores it, is not reached on this branch.
            this.mActivateCallback = callback;
            mActivateCallback.executeEcuError(mCurrentTask, "加载资源错误");
        }
    }

    private void initSpecialActivatePath(String brandPath, ActivateFunctionPath activateFunctionPath) {
        mCurrentActiveMethod = 0;
        // Country and brand become folders under the given path, e.g. base B, country C and brand
        // D give B + "C/D/" on Android. The app environment gets that path with the action path
        // appended, while PathStore gets it without.
        mBrandPath = brandPath + activateFunctionPath.getCountry() + File.separator + activateFunctionPath.getBrand() + File.separator;
        AppEnvironment.getInstance().setBrandPath(mBrandPath + activateFunctionPath.getActionPath());
        PathStore.getInstance().setBrandPath(mBrandPath);
        DatabaseManager.getInstance().open(mBrandPath, AppEnvironment.getInstance().getBasePath());
    }

    private void initActivatePath(String brandPath, ActivateFunctionPath activateFunctionPath) {
        mCurrentActiveMethod = 0;
        String diagnozePath = getBasePath(brandPath, activateFunctionPath);
        // The result always ends with a separator, so getActionPath is appended directly when the
        // full activation path is built.
        mBrandPath = diagnozePath + activateFunctionPath.getCountry() + File.separator + activateFunctionPath.getBrand() + File.separator;
        AppEnvironment.getInstance().setBrandPath(mBrandPath);
        PathStore.getInstance().setBrandPath(mBrandPath);
        DatabaseManager.getInstance().open(mBrandPath, AppEnvironment.getInstance().getBasePath());
        DbResourcesManager.getInstance().initDataSources(mBrandPath, AppEnvironment.getInstance().getBasePath());
    }

    private String getBasePath(String brandPath, ActivateFunctionPath functionPath) {
        // The base is replaced only when both the diagnose type and the function type are
        // non-empty. For example, program path P with types D and F gives P + "D/F/". Otherwise
        // the given brand path is returned unchanged.
        if (functionPath != null && !TextUtils.isEmpty(functionPath.getDiagnoseType()) && !TextUtils.isEmpty(functionPath.getFunctionType())) {
            brandPath = MMKVUtils.INSTANCE.getDiagnosisProgramPath() + functionPath.getDiagnoseType() + File.separator + functionPath.getFunctionType() + File.separator;
        }
        return brandPath;
    }

    /**
     * Same as the flavor-independent branch of the first activateEcu overload. It always uses
     * initActivatePath, whatever the flavor.
     */
    public void activateSpecialEcu(String basePath, ActivateFunctionPath activateFunctionPath, IExecuteEcuCallback callback) {
        this.mActivateFunctionPath = activateFunctionPath;
        initActivatePath(basePath, activateFunctionPath);
        if (activateFunctionPath != null) {
            String path = mBrandPath + activateFunctionPath.getActionPath();
            mActionPath = activateFunctionPath.getActionPath();
            setSaveLogParam(path, activateFunctionPath.getCountry(), activateFunctionPath.getCaptionStr(), activateFunctionPath.getBrand());
            activateEcu(path, callback);
        } else {
            mActivateCallback.executeEcuError(mCurrentTask, "加载资源错误");
        }
    }

    /**
     * Common entry point for all overloads. It stores the callback, rejects a null path, and
     * starts the config load only while the VCI is connected. The config is loaded from
     * mBrandPath, so callers must set that first.
     */
    public void activateEcu(String activatePath, IExecuteEcuCallback callback) {
        this.mActivateCallback = callback;
        if (activatePath == null) {
            mActivateCallback.executeEcuError(mCurrentTask, "加载资源错误");
            return;
        }
        mActivatePath = activatePath;
        if (mBluetoothConnect.isConnected2()) {
            // The OBD fast-test flag is passed on each time because the loader is reused across
            // activations and retries.
            mLoadVciConfigPresenter.setConfigListEnabled(isOBDFastTest());
            mLoadVciConfigPresenter.loadFromPath(mBrandPath, mActivatePath, mCurrentActiveMethod);
        } else {
            mActivateCallback.executeEcuError(mCurrentTask, "检测到蓝牙已断开或不支持蓝牙设备");
        }
    }

    /**
     * Lets the caller supply the brand path directly, skipping any flavor-based path building.
     */
    public void activateEcu(String brandPath, String activatePath, IExecuteEcuCallback callback) {
        this.mBrandPath = brandPath;
        activateEcu(activatePath, callback);
    }

    /**
     * 初始化路径并激活系统
     */
    public void activateEcu(String basePath, String activatePath, String countryName, String carSeriesName, String activateVehicleName, IExecuteEcuCallback callback) {
        // A null activatePath leaves currentPath null, which makes the common overload report
        // "加载资源错误". The log parameters are skipped in that case.
        String currentPath = activatePath == null ? null : basePath + activatePath;

        this.mBrandPath = basePath;
        mCurrentActiveMethod = 0;
        AppEnvironment.getInstance().setBrandPath(mBrandPath);
        PathStore.getInstance().setBrandPath(mBrandPath);
        if (activatePath != null) {
            setSaveLogParam(currentPath, countryName, carSeriesName, activateVehicleName);
        }
        activateEcu(currentPath, callback);
    }

    public void activateEcu(int activeTimes, String path, ActivateFunctionPath activateFunctionPath, IExecuteEcuCallback callback) {
        // The only overload that sets the task id. It is then kept for every later callback of
        // this presenter.
        mCurrentTask = activeTimes;
        mActivateFunctionPath = activateFunctionPath;
        activateEcu(path, activateFunctionPath, callback);
    }

    /**
     * 激活功能失败,重新激活
     */
    private void activeSystemAgain() {
        // The index is raised before the config is read, so the check below compares the next
        // index with the number of function units.
        mCurrentActiveMethod++;
        String confPath = mActivatePath + "/VCICfg.xml";
        VciCfgParser loader = new VciCfgParser();
        VCICfg info = loader.loadConfig(confPath);
        // Once the index passes the last unit, it is reset to 0 and "未配置" is reported. If the
        // config cannot be parsed or has no unit list, the next index is loaded anyway.
        if (info != null && info.getFunctionUintList() != null && mCurrentActiveMethod >= info.getFunctionUintList().size()) {
            mCurrentActiveMethod = 0;
            mAnalysePresenter.setListener(null);
            mActivateCallback.executeEcuError(mCurrentTask, "未配置");
        } else {
            mLoadVciConfigPresenter.setConfigListEnabled(isOBDFastTest());
            mLoadVciConfigPresenter.loadFromPath(mBrandPath, mActivatePath, mCurrentActiveMethod);
        }
    }


    /**
     * 退出系统激活
     */
    public void onQuitFunction() {
        // The view is attached again because the quit sequence may run after the analyser was
        // given another view.
        mAnalysePresenter.setView(mAnalyseView);
        LogUtils.log("TAG", "退出 " + mActivatePath + " 系统的激活");
        // With no quit function id, only the global app state is reset and the analyser is left
        // alone.
        if (!TextUtils.isEmpty(mQuitFunction)) {
            StepSequence quitSeq = FunctionList.GetFunctionUnitById(mQuitFunction);
            if (quitSeq != null) {
                // System bytes are taken from the "UpdateSystemsInfo" key, with "scan_gateway" as
                // the fallback when that key yields null.
                Vector<Byte> parseDataJsonParse = HexConverter.getBytesByKey("UpdateSystemsInfo");
                if (parseDataJsonParse == null) {
                    parseDataJsonParse = HexConverter.getBytesByKey("scan_gateway");
                }
                // Only the bytes and the step sequence are set here. Starting the quit sequence is
                // left to whoever runs the analyser next.
                mAnalysePresenter.setSystemBytes(parseDataJsonParse);
                mAnalysePresenter.setStepSequence(quitSeq);
            } else {
                mAnalysePresenter.reset();
            }
        }
        AppStateManager.getInstance().reset();
    }


    /**
     * 保存诊断日志所需要的相关内容
     *
     */
    private void setSaveLogParam(String subBrandPath, String country, String carModel, String brandName) {
        LogUtils.log("SaveLogParam", "setSaveLogParam: isNewScan:" + isNewScan);
        // Without a log manager, nothing is logged, not even the per-activation lines below.
        if (mDiagnoseLogManager == null) {
            return;
        }
        if (isNewScan) {
            // The program info comes from the root menu's caption and version when a menu is set.
            // Otherwise it is looked up from mBrandPath.
            if (mRootVehicleMenu != null) {
                LogSaveUtils.getInstance().setProgramInfo(mRootVehicleMenu.getCaption(true) + "_" + mRootVehicleMenu.getVersion());
            } else {
                LogSaveUtils.getInstance().setProgramInfo(ProgramInfoHelper.getProgramInfo(mBrandPath));
            }
            String bleVciSn = BluetoothConnectManager.getInstance().getVciSn();
            // The serial number of the connected Bluetooth VCI is used first. If that is empty,
            // the user's default VCI from preferences is used, and an empty serial on that device
            // becomes "".
            if (TextUtils.isEmpty(bleVciSn)) {
                VciDevice defaultVci = DefaultVciSelector.findUserDefault(mSharedFileUtils);
                if (defaultVci != null) {
                    bleVciSn = TextUtils.isEmpty(defaultVci.getVcisn()) ? "" : defaultVci.getVcisn();
                }
            }
            LogSaveUtils.getInstance().setSystemName(TextUtils.isEmpty(brandName) ? "SCAN" : brandName);
            mDiagnoseLogManager.setIDiagLogOperaPath(subBrandPath);
            // The same VCI serial is stored as both the vehicle id and the VCI serial.
            mDiagnoseLogManager.setIVehicleId(bleVciSn);
            mDiagnoseLogManager.setIVCISn(bleVciSn);
            mDiagnoseLogManager.setICountry(country);
            mDiagnoseLogManager.setIBrand(brandName);
            mDiagnoseLogManager.setVehicle(brandName);
            mDiagnoseLogManager.setDiagLogInfoFinish();
            // Cleared so that later activations on this presenter keep the first session's log
            // metadata and only add the lines below.
            isNewScan = false;
        }

        String sharedFileUtils = "setSaveLogParam: mSharedFileUtils:" + mSharedFileUtils;
        if (mSharedFileUtils != null) {
            LogSaveUtils.getInstance().saveDiagLog(mSharedFileUtils.getAddress());
        }
        // These lines are appended on every activation: the time, the activation path, the car
        // model and, when known, the VCI hardware and software versions.
        LogSaveUtils.getInstance().saveDiagLog(LogSaveUtils.getInstance().getTime());
        LogSaveUtils.getInstance().saveDiagLog(subBrandPath);
        LogSaveUtils.getInstance().saveDiagLog(carModel);
        VciInfo vciInfo = VciUpdater.getInstance().getVciInfo();
        if (vciInfo != null) {
            String str = "Vci PcbV：" + vciInfo.getPcbVersion() + " SnName:" + vciInfo.getSnName() + " AppV:" + vciInfo.getAppVersion() + " SdkV:" + vciInfo.getSdkVersion();
            LogSaveUtils.getInstance().saveDiagLog(str);
        }
    }

    /**
     * If the "reload_path" attribute holds JSON with a reload path, that path is appended under
     * the activation path, e.g. "/a/ECU" and "SUB" give "/a/ECU/SUB". The result's active path,
     * activePath and the analyser's current path all switch to it. A missing attribute or field
     * leaves everything unchanged.
     */
    private void reloadActivePath(UiShowData activeInfo) {
        String reloadPath = AttributeParser.getValue("reload_path");
        if (!TextUtils.isEmpty(reloadPath)) {
            Gson gson = new Gson();
            // Gson throws an exception on malformed JSON, and it is not caught here, so
            // handleActiveResult would stop before reporting success.
            ReloadPathBean reloadPathBean = gson.fromJson(reloadPath, ReloadPathBean.class);
            if (reloadPathBean != null && reloadPathBean.getReloadPath() != null) {
                // The path is built on mActivatePath, not on the current AppConfig.activePath, so
                // nested reloads never stack.
                String currentPath = mActivatePath + File.separator + reloadPathBean.getReloadPath();
                AppConfig.activePath = currentPath;
                activeInfo.setActivePath(currentPath);
                activeInfo.setFunctionPathName(reloadPathBean.getReloadPath());
                mAnalysePresenter.setCurrentPath(activeInfo.getActivePath());
                LogSaveUtils.getInstance().saveDiagLog("ActivePath:" + currentPath);
                VciInfo vciInfo = VciUpdater.getInstance().getVciInfo();
                if (vciInfo != null) {
                    String vciV = "Vci PcbV：" + vciInfo.getPcbVersion() + " SnName:" + vciInfo.getSnName() + " AppV:" + vciInfo.getAppVersion() + " SdkV:" + vciInfo.getSdkVersion();
                    LogSaveUtils.getInstance().saveDiagLog(vciV);
                }
            }
        }
    }

    public void setRootVehicleMenu(VehicleMenu menu) {
        this.mRootVehicleMenu = menu;
    }

    /**
     * Read each time a config load starts, and passed to the loader to turn its config list on or
     * off.
     */
    public boolean isOBDFastTest() {
        return isOBDFastTest;
    }

    public void setOBDFastTest(boolean OBDFastTest) {
        isOBDFastTest = OBDFastTest;
    }

    /**
     * Setting this after the first setSaveLogParam call still leaves isNewScan true, because the
     * early return left it unchanged.
     */
    public void setDiagnoseLogManager(DiagnoseLogManager logManager) {
        this.mDiagnoseLogManager = logManager;
    }
}
