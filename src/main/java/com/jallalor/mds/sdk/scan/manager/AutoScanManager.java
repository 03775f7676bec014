/*
 * Runs one scan at a time as a state machine driven by callbacks. startScan filters and stores the
 * path list. next then advances mIndex and activates that system through a fresh
 * ActivateEcuPresenter, and success arrives in executeEcuSuccess, which loads the function list
 * and starts reading trouble codes. Protocol output reaches showUIMsg, which routes it by mState
 * to the parsers, and notiyQuitResult marks the end of each function so functionDone can step on
 * to data stream, freeze frame and quit. The end of the quit function comes back through
 * notiyQuitResult and calls next, until the list is used up and scanFinish fires.
 */
package com.jallalor.mds.sdk.scan.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.jallalor.mds.sdk.cache.DbFactory;
import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.isuzuj3.EngineControlInfo;
import com.jallalor.mds.sdk.menu.loader.FunctionListView;
import com.jallalor.mds.sdk.menu.loader.MenuLoadPresenter;
import com.jallalor.mds.sdk.menu.loader.TreeElement;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.AnCheEcuInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.ScanFreezeFrameDataStreamInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.presenter.ActivateEcuPresenter;
import com.jallalor.mds.sdk.scan.presenter.IExecuteEcuCallback;
import com.jallalor.mds.sdk.scan.presenter.IParseFunctionDataCallback;
import com.jallalor.mds.sdk.scan.presenter.ParseDataStreamInfo;
import com.jallalor.mds.sdk.scan.presenter.ParseDtcPresenter;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.vin.PathDBManager;
import com.jallalor.mds.sdk.vin.VciDBManager;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.ExtendPathInfo;
import com.jallalor.mds.sdk.vin.bean.ExtendSchema;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 自动扫描：按 VIN、车型组或给定路径列表得到待激活的系统，逐个激活、读故障码（setReadDataStream 时再读数据流与
 * 冻结帧，记入 AnCheReportData）并退出，过程与结果通过 IAutoScanManagerCallback 回调。
 * OBD 扫描按 setScanProtocol 只扫该协议的系统，setWhetherScan13400 为 false 时略过 ISO 13400（DoIP）的系统
 */
public class AutoScanManager implements IActiveResult, IExecuteEcuCallback, IParseFunctionDataCallback {
    /**
     * Values of mState. IDLE holds before a scan, after the last system and after an OBD handoff;
     * ACTIVATING holds while a system starts; each READING state holds while its function runs;
     * QUITTING holds while the quit function runs. notiyQuitResult uses this value to tell whether
     * a function or the system quit has ended.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVATING = 1;
    private static final int STATE_READING_DTC = 2;
    private static final int STATE_QUITTING = 3;
    private static final int STATE_READING_DS = 4;
    private static final int STATE_READING_FREEZE = 5;

    private final Activity mActivity;
    private final String mFlavor;
    private final DiagnoseLogManager mDiagnoseLogManager;
    private final AppPreferences mSharedFileUtils;
    private final IAutoScanManagerCallback mCallback;
    /**
     * Fixed per instance. It selects the protocol filter in startScan, the report type and the OBD
     * handoff after activation, and it is passed to both parsers.
     */
    private final boolean isOBD;
    private final ParseDtcPresenter mParseDtcPresenter;
    private final ParseDataStreamInfo mParseDataStreamInfo;

    private boolean readDataStream;
    private String baseDiagnosisProgramPath = "";
    private String manualBrand;
    private String manualCountry;
    private String scanProtocol;
    /**
     * Defaults to false, so an OBD scan drops every system whose caption contains "13400" unless
     * this flag is turned on.
     */
    private boolean whetherScan13400;
    private boolean isShowTopography = true;
    private boolean OBDFastTest;
    private VehicleMenu rootVehicleMenu;

    private ActivatePathList mPathList;
    private ScanResult mScanResult;
    private ActivateInfo mCurrentInfo;
    private ActivateEcuPresenter mActivateEcuPresenter;
    private String mQuitFunction;
    /**
     * Index into mPathList of the system being scanned; startScan sets it to -1 so the first call
     * to next lands on 0.
     */
    private int mIndex;
    private int mState = STATE_IDLE;
    /**
     * scanOnPaused requests a pause; waitingResume records that next has actually stopped, so a
     * resume must restart it.
     */
    private boolean scanOnPaused;
    private boolean waitingResume;
    /**
     * parsing is true while a trouble code or data stream parse is in progress. quitAfterParse
     * records a function end that arrived during that parse, so the next step waits until the
     * parse finishes.
     */
    private boolean parsing;
    private boolean quitAfterParse;

    public AutoScanManager(Activity activity, String flavor, DiagnoseLogManager logManager, AppPreferences sharedFileUtils,
                           IAutoScanManagerCallback callback, boolean isOBD) {
        mActivity = activity;
        mFlavor = flavor;
        mDiagnoseLogManager = logManager;
        mSharedFileUtils = sharedFileUtils;
        mCallback = callback;
        this.isOBD = isOBD;
        // Both parsers are created once and reused for every system of every scan, unlike the
        // activation presenter, which next creates anew for each system.
        mParseDtcPresenter = new ParseDtcPresenter(this, flavor, sharedFileUtils, isOBD);
        mParseDataStreamInfo = new ParseDataStreamInfo(activity, this, isOBD);
    }

    public void setReadDataStream(boolean readDataStream) {
        this.readDataStream = readDataStream;
    }

    public void setBaseDiagnosisProgramPath(String path) {
        // Null becomes an empty string so brandPath can call isEmpty on it.
        this.baseDiagnosisProgramPath = path == null ? "" : path;
    }

    public void setManualBrand(String brand) {
        this.manualBrand = brand;
    }

    public void setManualCountry(String country) {
        this.manualCountry = country;
    }

    public void setScanProtocol(String protocol) {
        this.scanProtocol = protocol;
    }

    public void setWhetherScan13400(boolean scan13400) {
        this.whetherScan13400 = scan13400;
    }

    public void setIsShowTopography(boolean show) {
        this.isShowTopography = show;
    }

    public boolean isIsShowTopography() {
        return isShowTopography;
    }

    public void setOBDFastTest(boolean fastTest) {
        this.OBDFastTest = fastTest;
    }

    public void setRootVehicleMenu(VehicleMenu menu) {
        this.rootVehicleMenu = menu;
    }

    /**
     * 按品牌的 VDS（VIN 第 4~9 位）在该品牌的 VCI 库里找车型，扫描该车型的系统
     */
    public void scanByBrandVin(String country, String brand, String vds) {
        scanByBrandVin(country, brand, vds, null);
    }

    public void scanByBrandVin(String country, String brand, String vds, String pathName) {
        // The path query runs synchronously before the scan starts; an empty result ends in
        // scanErrorMessage from startScan.
        startScan(country, brand, vds, queryVciPaths(country, brand, vds, pathName));
    }

    /**
     * 不看 VIN，扫描品牌 VCI 库里的全部系统；未给国家/品牌时先按 VIN 匹配
     */
    public void scanByNoAttentionToVin(String country, String brand, String vin) {
        scanByNoAttentionToVin(country, brand, vin, null);
    }

    public void scanByNoAttentionToVin(String country, String brand, String vin, String pathName) {
        // VIN matching runs only when country or brand is missing and a VIN is given. If both are
        // missing and there is no VIN, queryVciPaths returns an empty list and the scan reports no
        // systems.
        if ((TextUtils.isEmpty(country) || TextUtils.isEmpty(brand)) && !TextUtils.isEmpty(vin)) {
            MatchPathInfo match = PathDBManager.getBrandRoute(vin, false);
            if (match == null || match.getCountryAndBrandInfoList().isEmpty()) {
                mCallback.scanErrorMessage("VIN 未匹配到车型");
                return;
            }
            // With several candidate brands the scan does not start: the match is handed to
            // chooseMatchInfo and nothing else happens here.
            if (match.getCountryAndBrandInfoList().size() > 1) {
                mCallback.chooseMatchInfo(match);
                return;
            }
            country = match.getCountryAndBrandInfoList().get(0).getCountry();
            brand = match.getCountryAndBrandInfoList().get(0).getBrand();
        }
        // vds is passed as null, so every vehicle in the brand database contributes paths; the VIN
        // is only recorded in the result.
        startScan(country, brand, vin, queryVciPaths(country, brand, null, pathName));
    }

    /**
     * 扫描资源库中属于同一车型组的系统
     */
    public void autoScanByGroupNum(String country, String brand, String groupNum, String programPath) {
        // A non-empty programPath replaces the base path for this scan and all later scans of this
        // instance.
        if (!TextUtils.isEmpty(programPath)) {
            baseDiagnosisProgramPath = programPath;
        }
        ActivatePathList list = new ActivatePathList();
        DbResourcesManager resources = DbResourcesManager.getInstance();
        // If the brand resources are missing, the list stays empty and startScan reports no
        // systems.
        if (resources.checkResource(brandPath(country, brand), false)) {
            collectGroup(resources, resources.getMenus(DbResourcesManager.ROOT_MENU), groupNum, country, brand, list);
        }
        startScan(country, brand, null, list);
    }

    /**
     * Walks the menu tree depth first. A menu in the group that has a path is added and not
     * descended into; any other menu with a forward target is expanded, including a group menu
     * with no path. Paths keep menu order.
     */
    private void collectGroup(DbResourcesManager resources, List<VehicleMenu> menus, String groupNum, String country, String brand, ActivatePathList out) {
        for (VehicleMenu menu : menus) {
            if (TextUtils.equals(groupNum, menu.getGroupNum()) && !TextUtils.isEmpty(menu.getPath())) {
                out.add(newPath(country, brand, menu.getPath(), menu.getChinese()));
            } else if (!TextUtils.isEmpty(menu.getForward())) {
                collectGroup(resources, resources.getMenusByForward(menu.getForward()), groupNum, country, brand, out);
            }
        }
    }

    /**
     * Country and brand come from the first path only. The manual values apply only when the list
     * is null or empty, and in that case startScan reports no systems.
     */
    public void autoScanByPathList(ActivatePathList pathList, String vin) {
        String country = manualCountry;
        String brand = manualBrand;
        if (pathList != null && !pathList.isEmpty()) {
            country = pathList.get(0).getCountry();
            brand = pathList.get(0).getBrand();
        }
        startScan(country, brand, vin, pathList);
    }

    public boolean isScanOnPaused() {
        return scanOnPaused;
    }

    /**
     * 当前系统处理完后暂停，回调 scanOnPause
     */
    public void setScanOnPause() {
        // Only sets a flag: the current system runs to the end, and next then stops and calls
        // scanOnPause.
        scanOnPaused = true;
    }

    public void setScanOnResume() {
        scanOnPaused = false;
        // If next has not stopped yet, clearing the flag is enough. Only a parked scan needs an
        // explicit call to next, which moves on to the following system.
        if (waitingResume) {
            waitingResume = false;
            next();
        }
    }

    /**
     * For base "/p", country "A" and brand "B" this returns "/p/A/B/"; an empty base gives the
     * relative path "A/B/".
     */
    private String brandPath(String country, String brand) {
        String base = baseDiagnosisProgramPath;
        if (!base.isEmpty() && !base.endsWith(File.separator)) {
            base += File.separator;
        }
        return base + country + File.separator + brand + File.separator;
    }

    private static ActivateFunctionPath newPath(String country, String brand, String actionPath, String caption) {
        ActivateFunctionPath path = new ActivateFunctionPath();
        path.setCountry(country);
        path.setBrand(brand);
        path.setActionPath(actionPath);
        path.setCaptionStr(caption);
        return path;
    }

    /**
     * 品牌 VCI 库：extend_schema 按 vds 找车型号，activePath 表给出各系统的激活路径
     */
    public static ActivatePathList queryVciPaths(String country, String brand, String vds, String pathName) {
        ActivatePathList list = new ActivatePathList();
        if (TextUtils.isEmpty(country) || TextUtils.isEmpty(brand)) {
            return list;
        }
        File dbFile = new File(VciDBManager.getVciDBPath(VciDBManager.getVciDBDir(country, brand)));
        if (!dbFile.exists()) {
            return list;
        }
        DbSession session = DbFactory.create(dbFile.getParent(), dbFile.getName(), null);
        if (session == null) {
            return list;
        }
        try {
            Set<Long> vehicles = new LinkedHashSet<>();
            if (!TextUtils.isEmpty(vds)) {
                // For a string of nine or more characters only indices 3 to 8 are used, so
                // "abcdefghjk" gives the key "DEFGHJ". Shorter strings are used whole, then
                // upper-cased.
                String key = vds.length() >= 9 ? vds.substring(3, 9) : vds;
                for (ExtendSchema schema : session.createQuery(ExtendSchema.class).where("vds", "=", key.toUpperCase()).query()) {
                    // A vehicle number that is not a valid long throws NumberFormatException; it
                    // is caught below and the query ends with an empty list.
                    vehicles.add(Long.parseLong(schema.getVehicleNum()));
                }
                if (vehicles.isEmpty()) {
                    return list;
                }
            }
            Set<String> seen = new LinkedHashSet<>();
            for (ExtendPathInfo info : session.findAll(ExtendPathInfo.class)) {
                // With no vds the vehicle filter is off. pathName filters by prefix, and the seen
                // set keeps only the first row for each path, so a path shared by several vehicles
                // is scanned once.
                if ((!vehicles.isEmpty() && !vehicles.contains(info.getVehicleNumber()))
                        || (!TextUtils.isEmpty(pathName) && !info.getVciPath().startsWith(pathName))
                        || !seen.add(info.getVciPath())) {
                    continue;
                }
                list.add(newPath(country, brand, info.getVciPath(), info.getSystemName()));
            }
        } catch (RuntimeException e) {
            // A runtime failure returns whatever paths were collected before it.
            e.printStackTrace();
        } finally {
            try {
                // The session is closed on every path, and a failure to close is ignored.
                session.close();
            } catch (java.io.IOException ignored) {
            }
        }
        return list;
    }

    private void startScan(String country, String brand, String vin, ActivatePathList pathList) {
        // For OBD, a set protocol must equal the caption exactly, and captions containing "13400"
        // are dropped unless allowed; a null caption counts as empty. For example, protocol "P"
        // keeps caption "P" but not "P 2". Lists for non-OBD scans pass unfiltered.
        if (isOBD && pathList != null) {
            ActivatePathList selected = new ActivatePathList();
            for (ActivateFunctionPath path : pathList) {
                String caption = path.getCaptionStr() == null ? "" : path.getCaptionStr();
                if ((TextUtils.isEmpty(scanProtocol) || scanProtocol.equals(caption))
                        && (whetherScan13400 || !caption.contains("13400"))) {
                    selected.add(path);
                }
            }
            pathList = selected;
        }
        // An empty list reports an error and leaves the previous scan's fields untouched.
        if (pathList == null || pathList.isEmpty()) {
            mCallback.scanErrorMessage("没有可扫描的系统");
            return;
        }
        mPathList = pathList;
        mScanResult = new ScanResult();
        mScanResult.setType(isOBD ? ScanResult.TYPE_OBD_REPORT : ScanResult.TYPE_NORMAL_REPORT);
        mScanResult.setCountry(country);
        mScanResult.setBrand(brand);
        mScanResult.setVinCode(vin);
        mScanResult.setStartTime(System.currentTimeMillis());
        mScanResult.setFunctionPathList(pathList);
        mScanResult.setActivateInfoList(new ArrayList<ActivateInfo>());
        // The pause flags are reset so a pause left over from an earlier scan does not stop this
        // one at once.
        mIndex = -1;
        scanOnPaused = false;
        waitingResume = false;
        next();
    }

    /**
     * The pause check runs before mIndex moves, so resuming calls next again and continues with
     * the following system without skipping one.
     */
    private void next() {
        if (scanOnPaused) {
            waitingResume = true;
            mCallback.scanOnPause(mScanResult);
            return;
        }
        mIndex++;
        mScanResult.setCurrentScanIndex(mIndex);
        // With three paths the systems run at indices 0, 1 and 2. The fourth call sees 3, records
        // the duration and finishes with currentScanIndex 3.
        if (mIndex >= mPathList.size()) {
            mState = STATE_IDLE;
            mScanResult.setDuration(System.currentTimeMillis() - mScanResult.getStartTime());
            mCallback.scanFinish(mScanResult);
            return;
        }
        ActivateFunctionPath path = mPathList.get(mIndex);
        mCurrentInfo = new ActivateInfo();
        mCurrentInfo.setActivateFunctionPath(path);
        mCurrentInfo.setCaption(path.getCaptionStr());
        mCurrentInfo.setFunctionPath(path.getActionPath());
        mCurrentInfo.setVin(mScanResult.getVinCode());
        mCurrentInfo.setDtcInfoList(new ArrayList<DtcInfo>());
        mCallback.scanProgress(path.getCaptionStr(), mScanResult, mIndex, mPathList.size());
        mState = STATE_ACTIVATING;
        // A new presenter is made for each system, and its settings are applied again each time.
        // Its outcome arrives in executeEcuSuccess or executeEcuError.
        mActivateEcuPresenter = new ActivateEcuPresenter(mActivity, this, mDiagnoseLogManager);
        mActivateEcuPresenter.setSharedFileUtils(mSharedFileUtils);
        mActivateEcuPresenter.setOBDFastTest(OBDFastTest);
        if (rootVehicleMenu != null) {
            mActivateEcuPresenter.setRootVehicleMenu(rootVehicleMenu);
        }
        mActivateEcuPresenter.activateEcu(mIndex, baseDiagnosisProgramPath, path, this);
    }

    /**
     * Returns false when the loaded function list has no function with this id, which lets callers
     * skip that step. Attaching first routes the function's UI and end callbacks back to this
     * class.
     */
    private boolean runFunction(String functionId) {
        StepSequence sequence = FunctionList.GetFunctionUnitById(functionId);
        if (sequence == null) {
            return false;
        }
        AnalysePresenter presenter = AnalysePresenter.getInstance();
        presenter.attach(this);
        presenter.startFunction(sequence);
        return true;
    }

    /**
     * 当前功能结束：读完故障码后按 setReadDataStream 读数据流、冻结帧（没有该功能时跳过），最后退出系统
     */
    private void functionDone() {
        // With readDataStream off, reading trouble codes leads straight to quitSystem. With it on,
        // each call moves one step: trouble codes, then data stream, then freeze frame, then quit.
        // A missing function falls through to the next step in the same call, and a call in the
        // freeze state goes straight to quit.
        if (readDataStream && mState == STATE_READING_DTC) {
            mState = STATE_READING_DS;
            if (runFunction("ID_FUNCTION_DATASTREAM")) {
                return;
            }
        }
        if (readDataStream && mState == STATE_READING_DS) {
            mState = STATE_READING_FREEZE;
            if (runFunction("ID_FUNCTION_FREEZE_DATA")) {
                return;
            }
        }
        quitSystem();
    }

    /**
     * 冻结帧：每个参数为一帧，帧中每项为数据流 ID 与值；名称、单位、范围取冻结帧数据流分组中的定义，值按字符串表翻译
     */
    private static List<DataStreamInfo> freezeFrameItems(UiShowData uiShowData) {
        // Parameters whose type is not 0, or whose frames fail to parse, are skipped. Each item
        // takes its group, caption, range and unit from the first group that defines its id; if no
        // group does, the item keeps only its id and value.
        List<DataStreamInfo> infos = new ArrayList<>();
        for (String param : uiShowData.getVectorValue()) {
            ParamInfo paramInfo = AttributeParser.getParamInfo(param);
            Vector<Byte> frame = paramInfo.getType() == 0 ? HexConverter.toByteVector(paramInfo.getValue()) : null;
            Vector<FrameItem> items = new Vector<>();
            if (frame == null || !AttributeParser.parseFrames(frame, new DataFrame(), items)) {
                continue;
            }
            for (FrameItem item : items) {
                DataStreamInfo info = new DataStreamInfo();
                String id = AttributeParser.decodeValue(item.getCodeFrame().getValue());
                info.setStrID(id);
                Map<String, DataStreamGroup> groups = FunctionList.getMapFreezeFrameDataStreamGroup();
                // A null group map is treated as empty.
                for (DataStreamGroup group : groups == null ? new ArrayList<DataStreamGroup>() : groups.values()) {
                    DataStream dataStream = group.getMapDataStream().get(id);
                    if (dataStream != null) {
                        info.setStrGroup(group.getStrCaption());
                        info.setStrCaption(dataStream.getCaption());
                        info.setStrMinValue(dataStream.getMinValue());
                        info.setStrMaxValue(dataStream.getMaxValue());
                        info.setStrUnit(dataStream.getUnit());
                        break;
                    }
                }
                info.setStrValue(AttributeParser.translate(AttributeParser.decodeValue(item.getTextFrame().getValue()),
                        FunctionList.getMapStrTable()));
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * 退出当前系统；退出结果由 notiyQuitResult 回来后再扫下一个系统
     */
    private void quitSystem() {
        // The current system is recorded before its quit, so every activated system appears in the
        // result even with no trouble codes; systems whose activation failed do not appear.
        mState = STATE_QUITTING;
        mScanResult.getActivateInfoList().add(mCurrentInfo);
        // onQuitFunction runs whether or not a quit function exists.
        mActivateEcuPresenter.onQuitFunction();
        // 系统的退出功能由协议库运行，结束时经 notiyQuitResult 回来；没有退出功能时直接扫下一个系统
        if (TextUtils.isEmpty(mQuitFunction) || !runFunction(mQuitFunction)) {
            next();
        }
    }

    @Override
    public void executeEcuSuccess(int currentTask, Object resultObj) {
        // mQuitFunction is refreshed for each system and is null when the result is not
        // UiShowData; in that case quitSystem moves straight to next.
        mState = STATE_READING_DTC;
        mQuitFunction = resultObj instanceof UiShowData ? ((UiShowData) resultObj).getQuitFunction() : null;
        // 激活后先载入该系统的功能清单（脚本目录下的 Main.xml，其命令交给协议库），载入后再读故障码；
        // 激活路径相对品牌目录，交给界面前换成功能清单所在的目录
        String activePath = resultObj instanceof UiShowData ? ((UiShowData) resultObj).getActivePath() : null;
        if (!TextUtils.isEmpty(activePath)) {
            // A relative path is resolved against the brand path and an absolute one is used as
            // is. For example, brand path "/b", active path "E" and script path "S" give "/b/E/S".
            File systemDir = new File(activePath).isAbsolute() ? new File(activePath) : new File(AppEnvironment.getInstance().getBrandPath(), activePath);
            String scriptPath = AnalysePresenter.getInstance().getScriptPath();
            activePath = TextUtils.isEmpty(scriptPath) ? systemDir.getPath() : new File(systemDir, scriptPath).getPath();
            ((UiShowData) resultObj).setActivePath(activePath);
        }
        if (isOBD && resultObj instanceof UiShowData) {
            mCallback.autoScanActivateOBDEcu((UiShowData) resultObj);
            // OBD 读数据流时由界面接手已激活的系统（它读数据流），扫描到此为止
            if (readDataStream) {
                // Here the scan goes idle: no trouble codes are read, next is not called and
                // scanFinish does not fire.
                mState = STATE_IDLE;
                return;
            }
        }
        // Without an active path no function list is loaded, and trouble codes are read at once.
        if (TextUtils.isEmpty(activePath)) {
            readDtc();
            return;
        }
        // readDtc runs only once the function list has been shown; the loading and update
        // callbacks do nothing.
        new MenuLoadPresenter(activePath, mQuitFunction, false, new FunctionListView() {
            @Override
            public void showFunctionList(List<TreeElement> menuItems, String vin) {
                readDtc();
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void updateFunctionList(List<TreeElement> menuItems) {
            }
        }).startLoading();
    }

    /**
     * If the read function is missing, functionDone still tries data stream and freeze frame when
     * they are enabled.
     */
    private void readDtc() {
        if (!runFunction("ID_FUNCTION_READ_DTC")) {
            functionDone();
        }
    }

    /**
     * A failed activation skips the system: it is not added to the result and no quit is run.
     */
    @Override
    public void executeEcuError(int currentTask, String errorMsg) {
        next();
    }

    @Override
    public void executeProgress(int currentTask, String progressTask) {
    }

    @Override
    public void showUIMsg(UiShowData uiShowData) {
        if (uiShowData == null) {
            return;
        }
        // Only the type expected in the current state is handled: 0 while reading trouble codes, 3
        // and 4 while reading the data stream, 2 while reading freeze frames. Anything else is
        // ignored.
        if (mState == STATE_READING_DTC && uiShowData.getType() == 0) {
            parsing = true;
            mParseDtcPresenter.parseDtc(null, uiShowData);
        } else if (mState == STATE_READING_DS && uiShowData.getType() == 3) {
            // 数据流列表：逐批读取，读完由 parseDataStreamInfoSuccess 交回
            parsing = true;
            mParseDataStreamInfo.parseDataStream(uiShowData);
        } else if (mState == STATE_READING_DS && uiShowData.getType() == 4) {
            mParseDataStreamInfo.showDataStreamData(uiShowData);
        } else if (mState == STATE_READING_FREEZE && uiShowData.getType() == 2) {
            // Freeze frames are decoded synchronously and parsing is not set, so the end of the
            // function moves on at once.
            ScanFreezeFrameDataStreamInfo info = new ScanFreezeFrameDataStreamInfo();
            info.setDataStreamList(freezeFrameItems(uiShowData));
            parseFreezeFrameDataStreamInfoSuccess(info);
        }
    }

    @Override
    public void parseDtcInfoSuccess(DtcInfo datas) {
        // Each parse result adds one entry to the current system's trouble code list.
        mCurrentInfo.getDtcInfoList().add(datas);
        parseFinished();
    }

    /**
     * 故障码解析是异步的：读码功能先结束时等解析完成再退出系统
     */
    private void parseFinished() {
        // If a function end was held back during the parse, it now runs functionDone.
        parsing = false;
        if (quitAfterParse) {
            quitAfterParse = false;
            functionDone();
        }
    }

    @Override
    public void notiyQuitResult(int result) {
        // In a reading state, the call marks the end of the current function; if a parse is still
        // running, the step waits for parseFinished. In the quitting state it marks the end of the
        // quit function, so the next system starts. The result code is not checked, and calls in
        // other states are ignored.
        if (mState == STATE_READING_DTC || mState == STATE_READING_DS || mState == STATE_READING_FREEZE) {
            if (parsing) {
                quitAfterParse = true;
            } else {
                functionDone();
            }
        } else if (mState == STATE_QUITTING) {
            next();
        }
    }

    @Override
    public void showDialogMsg(UiShowData uiShowData, int option) {
        mCallback.showScanDialog(uiShowData, option);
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
    public void closeDialogMsg(android.os.Message msg) {
    }

    @Override
    public void showListMsg(UiShowData uiShowData) {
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
    public void parseOnBoardTestSuccess(List<EngineControlInfo> datas) {
    }

    @Override
    public void parseDataStreamInfoSuccess(List<DataStreamInfo> datas) {
        // Rows are appended to the AnCheReportData singleton, which this class never clears, so
        // data from several systems or scans builds up there.
        if (datas != null) {
            AnCheReportData.getInstance().getDataStreamInfos().addAll(datas);
        }
        // 读数据流时结果交给了数据流读取（它接管了 AnalysePresenter），列表功能的结束不再回到这里：接回后读冻结帧
        AnalysePresenter.getInstance().attach(this);
        // Both flags are cleared because this call itself moves on to the freeze frame step.
        parsing = false;
        quitAfterParse = false;
        functionDone();
    }

    /**
     * Only stores the rows; the freeze frame step ends when notiyQuitResult reports that the
     * function has ended.
     */
    @Override
    public void parseFreezeFrameDataStreamInfoSuccess(ScanFreezeFrameDataStreamInfo datas) {
        if (datas != null && datas.getDataStreamList() != null) {
            AnCheReportData.getInstance().getFreezeFrameInfos().addAll(datas.getDataStreamList());
        }
    }

    @Override
    public void parseFrameDtcInfoSuccess(DtcInfo datas, String index, String functionName) {
    }

    @Override
    public void parseEcuInfoSuccess(List<ECUInfo> datas) {
    }

    @Override
    public void parseAnCheVersionInfoDataSuccess(AnCheEcuInfo info) {
    }

    /**
     * A parse error is handled like a finished parse: no trouble code is added, but a step that
     * was held back still runs, so the scan does not stall.
     */
    @Override
    public void parseError(String errorCode) {
        parseFinished();
    }

    @Override
    public void parseDataProcess(int index, int total, String message) {
    }
}
