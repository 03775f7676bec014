package com.jallalor.mds.sdk.shfd;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.csvreader.CsvWriter;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.base.BasePresenter2;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.menu.function.FunctionPresenter;
import com.jallalor.mds.sdk.menu.function.SubMenuListView;
import com.jallalor.mds.sdk.menu.loader.ChooseFunctionPresenter;
import com.jallalor.mds.sdk.menu.loader.FunctionListView;
import com.jallalor.mds.sdk.menu.loader.TreeElement;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.scan.presenter.ActivateEcuPresenter;
import com.jallalor.mds.sdk.scan.presenter.IExecuteEcuCallback;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;
import com.jallalor.mds.sdk.xml.model.BatteryScanInfo;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves both as the analysis callback (IActiveResult, registered in the constructor and again
 * before menu loading) and as the receiver of the pack-item selection result; every protocol event
 * of a run arrives through these overrides.
 */
public class BatteryDetector extends BasePresenter2 implements IActiveResult, ISelectBatterPackDataStreamInfoCallback {

    private static final String TAG = "DIAG_SDK";
    private Activity mActivity;
    private IBatteryDetectorCallback mDetectorCallback;
    /**
     * Function menus returned at the root level; mCurIndex walks this list, one entry per scanned
     * system.
     */
    private List<MDSMenu> mFirstLevelFunctionList = new ArrayList<>();
    /**
     * Submenu of the current root entry; entries are consumed from the front with remove(0) until
     * it is empty, then the walk returns to the next root entry.
     */
    private List<MDSMenu> mSecondLevelFunctionList = new ArrayList<>();
    private SelectBatteryPackDataStreamInfo mSelectBatteryPackDataStreamInfo;
    private String mFunctionLabel;
    private int mReadRate;
    private CsvWriter csvWriter;
    private String mFileStartName;
    private int mDataCount = 0;
    private String mVoltageUnit;
    /**
     * Cell-voltage extremes taken from stream codes BPT03 and BPT05; their difference becomes the
     * differential pressure of the final result, so it formats as 0.000 when those codes never
     * arrive.
     */
    private Float mHighVoltage = 0F, mLowestVoltage = 0F;
    private String mVehicleBrand = "";
    /**
     * True until the first menu response; decides whether a type-7 menu is loaded as the root list
     * or as a submenu of the current root entry.
     */
    private boolean isRootMenu = true;
    private BatteryInfo mBatteryInfo;
    /**
     * Set when menu loading begins after activation, not when startBatteryDetector is called;
     * mScanTime is measured from here.
     */
    private long mStartTime = 0;
    /**
     * Index into mFirstLevelFunctionList of the root entry being scanned.
     */
    private int mCurIndex = 0;
    /**
     * Checked only after a data-stream response has been processed, so raising it does not
     * interrupt a pending read; it also suppresses further batteryCurrentData callbacks.
     */
    private boolean mStopDetector = false;
    /**
     * Row buffer for the CSV: createRecordFile resizes it to the header width and fills it with
     * the header, then each saved row overwrites it in place; getBatteryCurrentData hands out this
     * same array.
     */
    private String[] mRecordData = new String[12];
    /**
     * Items chosen for reading; in loop mode items from every menu function accumulate here,
     * otherwise the list is replaced per function. Each read response writes decoded values back
     * into these objects.
     */
    private List<DataStreamInfo> mBatteryPackDataStreamInfos = new ArrayList<>();
    private String mFilePath;
    /**
     * Percent reported to the callback: 10 after activation, then up to 80 more spread over the
     * root entries.
     */
    private int mProgress = 0;
    private ChooseFunctionPresenter mChooseFunctionPresenter;
    private TreeElement mMyTreeElement;
    private String mDiagnosisProgramPath;
    private ActivateEcuPresenter mActionEcuPresenter;
    /**
     * In loop mode the number of reads left before stopping; in the other mode the retry budget
     * for incomplete voltage groups. 0 means no count limit.
     */
    private int mScanNum;
    /**
     * Milliseconds after mStartTime; only consulted while mScanNum is 0.
     */
    private long mScanTime;
    /**
     * Set per function in selectBatterPackDataStreamInfoCallback; when true the non-loop path may
     * re-read the same items until every single-cell voltage is numeric.
     */
    private boolean isVoltageGroup = false;
    private AppPreferences mSharedFileUtils;
    private DiagnoseLogManager mDiagnoseLogManager;
    /**
     * Step sequence of the function whose items are read; readDataStream does nothing while it is
     * null.
     */
    private StepSequence mFunctionUnit;
    /**
     * Id of the function that exits the current one, taken from the activation result;
     * quitFunction runs it before the final result is reported.
     */
    private String mQuitFunction;

    /**
     * Registering the callback here lets analysis events reach this object even before a run;
     * readBatterySystemFunction registers it again.
     */
    public BatteryDetector(Activity context, AppPreferences sharedFileUtils, DiagnoseLogManager diagnoseLogManager) {
        mActivity = context;
        mSharedFileUtils = sharedFileUtils;
        mAnalysePresenter.setCallback(this);
        mDiagnoseLogManager = diagnoseLogManager;
    }

    /**
     * Only raises the flag; the run ends later, when a processed response reaches the stop check,
     * in loop mode after the CSV is closed.
     */
    public void stopDetector() {
        mStopDetector = true;
    }


    /**
     * 启动电池检测,根据扫描系统个数（scanNum）或扫描时间（scantime）结束电池检测；
     *
     * @param scanNum  要扫描的系统个数（大于0有效）,与scantime只有一个生效;
     * @param scantime 要扫描的时间（大于0有效）,与scanNum只有一个生效
     */
    public void startBatteryDetector(Activity context, String diagnosisProgramPath, String modelName, int scanNum, long scantime, IBatteryDetectorCallback callback) {
        // Starts a new run; each start replaces the callback, the ECU presenter and the selected
        // items, so calling it mid-run drops the earlier run's state.
        mActivity = context;
        mDetectorCallback = callback;
        mScanNum = scanNum;
        // A positive scanNum wins and clears scanTime.
        if (mScanNum > 0) {
            mScanTime = 0;
        } else {
            // A non-positive count selects the time limit; e.g. scanNum -1 with scantime 60000
            // gives mScanNum 0 and mScanTime 60000, so the loop stops on the first response more
            // than 60 s after menu loading began.
            mScanNum = 0;
            mScanTime = scantime;
        }
        // Closes the previous run's CSV; the writer is then nulled so createRecordFile opens a
        // fresh file instead of returning early on the closed one.
        renameRecordFile();
        csvWriter = null;
        mStopDetector = false;
        mBatteryPackDataStreamInfos.clear();
        mActionEcuPresenter = new ActivateEcuPresenter(mActivity, this, null);
        mDiagnosisProgramPath = diagnosisProgramPath;
        // The model name is used as the brand argument and as the last path segment of the program
        // to activate; the country is fixed.
        activateEcu(modelName, "China", mDiagnosisProgramPath + File.separator + modelName);
    }

    /**
     * Both limits 0: in loop mode the reading never stops by itself, and only stopDetector or a
     * quit ends it.
     */
    public void startBatteryDetector(Activity context, String diagnosisProgramPath, String modelName, IBatteryDetectorCallback callback) {
        startBatteryDetector(context, diagnosisProgramPath, modelName, 0, 0, callback);
    }

    /**
     * Resets all per-run results before activation; BatteryInfo is created anew here, so values of
     * an earlier run are never merged into this one.
     */
    private void activateEcu(String brandName, String country, String activePath) {
        mSecondLevelFunctionList.clear();
        mFirstLevelFunctionList.clear();
        mBatteryInfo = new BatteryInfo();
        this.isRootMenu = true;
        mDataCount = 0;
        mCurIndex = 0;
        mProgress = 0;
        mHighVoltage = 0F;
        mLowestVoltage = 0F;
        mVoltageUnit = null;
        mDetectorCallback.batteryDetectorProgress(mProgress, "正在激活系统");

        // 相关日志参数
        setFeadBackParam(activePath, "00000000000000000000000", mBluetoothConnect.getVciSn(), country, mVehicleBrand, brandName);

        // Activation reports back through these three callbacks; only success continues the run,
        // an error ends it with DETECTOR_ERROR.
        mActionEcuPresenter.activateEcu(mDiagnosisProgramPath, activePath, new IExecuteEcuCallback() {
            @Override
            public void executeProgress(int currentTask, String progressTask) {
                String result = "executeProgress: currentTask：" + currentTask + ", progressTask:" + progressTask;
                // Intermediate progress is always reported as 5, whatever currentTask is.
                mDetectorCallback.batteryDetectorProgress(5, "正在激活系统...");
            }

            @Override
            public void executeEcuError(int currentTask, String error) {
                String result = "executeEcuError: currentTask：" + currentTask + ", errorMsg:" + error;
                if (mDetectorCallback != null) {
                    mDetectorCallback.batteryDetectorError(DetectorResultCode.DETECTOR_ERROR, error);
                } 
            }

            @Override
            public void executeEcuSuccess(int currentTask, Object data) {
                // Progress 0 becomes 10 here; the menu walk later adds up to 80.
                mProgress += 10;
                mDetectorCallback.batteryDetectorProgress(mProgress, "系统激活成功，开始扫描系统数据...");
                String result = "executeEcuSuccess: currentTask：" + currentTask + ", resultObj:" + data;
                // The result object is cast to UiShowData, which carries the activation path and
                // quit function needed for menu loading.
                UiShowData uiShowData = (UiShowData) data;
                readBatterySystemFunction(uiShowData);
            }
        });
        // The selection helper is rebuilt each run; it receives type-3 data from showUIMsg and
        // reports back to selectBatterPackDataStreamInfoCallback.
        mSelectBatteryPackDataStreamInfo = new SelectBatteryPackDataStreamInfo(mActivity, this);
    }

    /**
     * <p>
     * 获取当前车辆电池检测记录文件存储的路径
     * </p>
     *
     * @return String
     */
    public String getLastRecordFilePath() {
        // Null until a record file has been created; afterwards the full path of the run's CSV,
        // file name included.
        return mFilePath;
    }

    /**
     * <p>
     * 获取指定车辆电池历史检测记录文件存储的路径
     * </p>
     *
     * @param vin 车辆VIN码
     * @return String
     */
    public String getRecordFilePathFormVin(String vin) {
        // Builds a per-VIN folder path under Records with a trailing separator; it does not create
        // the folder, and createRecordFile writes into Records itself rather than into this
        // folder.
        String recordFilePath = StoragePaths.projectPath + File.separator + "Records" + File.separator + vin + File.separator;
        return recordFilePath;
    }

    /**
     * 查找一级二级菜单
     */
    private void readBatterySystemFunction(UiShowData uiShowData) {
        // Start of the time window for mScanTime; taken after activation, so activation time does
        // not count against the limit.
        mStartTime = System.currentTimeMillis();//获取系统时间
        mAnalysePresenter.setCallback(this);
        // The extra parser file name is read first because it is passed to the menu presenter;
        // active_ecu is stored in the static HexConverter.activeEcu.
        String addParserFile = AttributeParser.getAttribute("add_parser_file");
        HexConverter.activeEcu = AttributeParser.getParserValue("active_ecu");
        mQuitFunction = uiShowData.getQuitFunction();
        // Loads the function tree of the activated program; the result arrives in showFunctionList
        // below.
        mChooseFunctionPresenter = new ChooseFunctionPresenter(mDiagnosisProgramPath, true,
                uiShowData.getActivePath(), mQuitFunction, false, false,
                new FunctionListView() {
                    @Override
                    public void showLoading() {
                    }

                    @Override
                    public void showFunctionList(List<TreeElement> myElement, String title) {
                        //根据路径查找导航菜单对象
                        if (myElement.size() > 0) {
                            String text = "showFunctionList: ：myElement.get(0).getStrID():" + myElement.get(0).getStrID();
                            // Only the first tree element is run; its function starts the analysis
                            // that delivers the menus to showUIMsg.
                            mMyTreeElement = myElement.get(0);
                            getFunctionList(mMyTreeElement);
                        } else {
                            ToastUtils.showToast(mActivity, "菜单数据有错");
                        }
                    }

                    @Override
                    public void updateFunctionList(List<TreeElement> myElement) {
                        String text = "updateFunctionList: ：myElement.size():" + myElement.size();
                    }
                }, addParserFile);
        // Nothing is loaded until this call; the FunctionListView callbacks continue the run.
        mChooseFunctionPresenter.startLoading();
    }

    private void getFunctionList(TreeElement menu) {
        // Looks up the function by the element's data string; if none exists, nothing further
        // happens and no error is reported.
        StepSequence myUnit = FunctionList.GetFunctionUnitById(menu.getStrData());
        if (myUnit != null) {
            mAnalysePresenter.setFunctionId(menu.getStrID());
            mAnalysePresenter.setTreeElement(menu);
            mAnalysePresenter.setStepSequence(myUnit);
            mAnalysePresenter.startAnalysis();
        }
    }

    /**
     * 读数据流
     */
    private void readFunctionDataStream(MDSMenu mSubMenu) {
        String funcId = mSubMenu.getFunction();
        // Only switches the analysis presenter to the menu entry's function; its output later
        // arrives as showUIMsg events. An unknown function id leaves the presenter unchanged.
        StepSequence myUnit = FunctionList.GetFunctionUnitById(funcId);
        if (myUnit != null) {
            mAnalysePresenter.setFunctionId(funcId);
            mAnalysePresenter.setStepSequence(myUnit);
        }
    }

    /**
     * 开启读数据流
     */
    public void readDataStream() {
        // Builds a type-2 read request under the current function label, listing the id of every
        // selected readable item.
        DiagnosisRequest request = new DiagnosisRequest();
        request.setType(2);
        request.setLabel(mFunctionLabel);
        Vector<String> vecValue = new Vector();
        for (DataStreamInfo mInfo : mBatteryPackDataStreamInfos) {
            // Rows whose id is title or group carry no readable value and are not requested.
            if (!mInfo.getStrID().equals("title") && !mInfo.getStrID().equals("group"))
                vecValue.add(mInfo.getStrID());
        }
        //添加请求参数
        if (vecValue.size() == 0) {
            // A fixed placeholder id keeps the option list non-empty when no readable items were
            // selected.
            vecValue.add("0000");
        }
        request.setOptions(vecValue);
        // The request is handed over first and the function sequence set afterwards; with no
        // function unit nothing is sent.
        if (mFunctionUnit != null && mAnalysePresenter != null) {
            mAnalysePresenter.requestRead(request);
            mAnalysePresenter.setStepSequence(mFunctionUnit);
        }
    }

    /**
     * Opens the run's CSV and writes the header; the header layout fixes the column count that
     * saveBatteryDetectorResultForShfd must fill.
     */
    private void createRecordFile() {
        try {
            // Called on every loop-mode response, so it acts only the first time in a run.
            if (null != csvWriter) {
                return;
            }
            // File name is the VCI serial, an underscore and a yyyyMMddHHmmss timestamp of the
            // moment the file is created.
            this.mFileStartName = BluetoothConnectManager.getInstance().getVciSn() + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            mFilePath = StoragePaths.projectPath + File.separator + "Records" + File.separator;
            File file = new File(mFilePath + mFileStartName + ".csv");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            csvWriter = new CsvWriter(mFilePath + mFileStartName + ".csv", ',', Charset.forName("UTF-8"));
            // mFilePath first held the folder and now holds the file path, which
            // getLastRecordFilePath returns.
            mFilePath = file.getPath();

            List<String> recordHeadList = new ArrayList<>();
            recordHeadList.add("date_time");
            recordHeadList.add("current");
            recordHeadList.add("soc");
            recordHeadList.add("soh");
            // With per-cell voltages known the header lists each cell and each temperature, e.g. 3
            // cells and 2 sensors give 4 + 3 + 2 + 6 = 15 columns; without cells the 8
            // extreme-value columns give 4 + 8 + 6 = 18.
            if (mBatteryInfo.getSingleVoltage() != null && mBatteryInfo.getSingleVoltage().size() > 0) {

                for (int i = 1; i <= mBatteryInfo.getSingleVoltage().size(); i++) {
                    recordHeadList.add("vol_" + i);
                } 
                for (int i = 1; i <= mBatteryInfo.getSingleTemperature().size(); i++) {
                    recordHeadList.add("temp_" + i);
                }
            } else {
                recordHeadList.add("volt_max");
                recordHeadList.add("volt_max_id");
                recordHeadList.add("volt_min");
                recordHeadList.add("volt_min_id");
                recordHeadList.add("temp_max");
                recordHeadList.add("temp_max_id");
                recordHeadList.add("temp_min");
                recordHeadList.add("temp_min_id");
            }
            recordHeadList.add("mileage");
            recordHeadList.add("speed");
            recordHeadList.add("charging_status");
            recordHeadList.add("veh_status");
            recordHeadList.add("voltage");
            recordHeadList.add("charge_count");

            // The buffer takes exactly the header width so that rows line up with the header
            // columns.
            mRecordData = new String[recordHeadList.size()];
            for (int i = 0; i < recordHeadList.size(); i++) {
                mRecordData[i] = recordHeadList.get(i);
            }
            //添加头标题
            csvWriter.writeRecord(mRecordData);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the writer stays null, so the next response tries to create the file
            // again and no row is written meanwhile.
            csvWriter = null;
        }
    }

    /**
     * 检测刷新数据
     */
    private void parseFunctionDataStream(List<DataStreamInfo> mDataStreamInfos) {
        // Maps each readable item into mBatteryInfo using the scan map from FunctionList: result
        // entries by numeric id, detail, voltage and temperature entries by group number. Entries
        // with the same caption are updated instead of added, so repeated reads keep one entry per
        // caption.
        BmsCheckResult bmsCheckResult = mBatteryInfo.getBmsCheckResult();
        if (bmsCheckResult == null) {
            bmsCheckResult = new BmsCheckResult();
            mBatteryInfo.setBmsCheckResult(bmsCheckResult);
        }
        // Without a scan map nothing is mapped, but the empty BMS result above is still attached,
        // which batteryDetectorFinish uses without a null check.
        BatteryScanInfo batteryScanInfo = FunctionList.getScanBatteryDataMap();
        if (batteryScanInfo != null) {
            BatteryItemData batteryData;
            for (DataStreamInfo info : mDataStreamInfos) {
                if (info != null && !info.getStrID().equals("title") && !info.getStrID().equals("group")) {
                    String groupID = info.getStrGroupNum();
                    int strID;
                    try {
                        // Ids are parsed as decimal, e.g. "0028" becomes 28; ids containing
                        // letters fail here and the item is skipped.
                        strID = Integer.parseInt(info.getStrID());
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }

                    boolean result = false;
                    // Each item is offered to the map keys until one key claims it; the result key
                    // stops the search as soon as the item counts as matched.
                    for (String key : batteryScanInfo.getStreamLibMap().keySet()) {
                        List<String> element = batteryScanInfo.getStreamLibMap().get(key);
                        if (key.equals("result")) {
                            for (String groupId : element) {
                                try {
                                    // Result entries have the form id_code, e.g. "28_BPT01"
                                    // assigns the item with id 28 to SOC; entries without an
                                    // underscore throw and are skipped by the catch below.
                                    String[] strs = groupId.split("_");
                                    if (strID == Integer.parseInt(strs[0])) {
                                        //strs[0]为数据ID ，strs[1]为数据流项目
                                        if (strs[1].equals("BPT00")) {
                                            bmsCheckResult.setBatteryTotalVoltage(info.getStrValue());
                                        } else if (strs[1].equals("BPT01")) {
                                            bmsCheckResult.setSocPower(info.getStrValue());
                                        } else if (strs[1].equals("BPT02")) {
                                            bmsCheckResult.setSocHealth(info.getStrValue());
                                        } else if (strs[1].equals("BPT03")) {
                                            bmsCheckResult.setHighestVoltage(info.getStrValue());
                                            // A value that is not a float throws here after the
                                            // text is stored, so the entry does not count as
                                            // matched and later entries are still tried.
                                            mHighVoltage = Float.parseFloat(info.getStrValue());
                                            mVoltageUnit = info.getStrUnit();
                                        } else if (strs[1].equals("BPT04")) {
                                            bmsCheckResult.setHighestVoltNum(info.getStrValue());
                                        } else if (strs[1].equals("BPT05")) {
                                            bmsCheckResult.setLowestVoltage(info.getStrValue());
                                            mLowestVoltage = Float.parseFloat(info.getStrValue());
                                            mVoltageUnit = info.getStrUnit();
                                        } else if (strs[1].equals("BPT06")) {
                                            bmsCheckResult.setLowestVoltNum(info.getStrValue());
                                        } else if (strs[1].equals("BPT07")) {
                                            bmsCheckResult.setHighestTemperature(info.getStrValue());
                                        } else if (strs[1].equals("BPT08")) {
                                            bmsCheckResult.setHighestTempNum(info.getStrValue());
                                        } else if (strs[1].equals("BPT09")) {
                                            bmsCheckResult.setLowestTemperature(info.getStrValue());
                                        } else if (strs[1].equals("BPT10")) {
                                            bmsCheckResult.setLowestTempNum(info.getStrValue());
                                        } else if (strs[1].equals("EPT02")) {
                                            bmsCheckResult.setResistance(info.getStrValue());
                                        } else if (strs[1].equals("EPT00")) {
                                            bmsCheckResult.setBatteryChargingTimes(info.getStrValue());
                                        } else if (strs[1].equals("EPT01")) {
                                            bmsCheckResult.setMileage(info.getStrValue());
                                        } else if (strs[1].equals("EPT03")) {
                                            bmsCheckResult.setTotalCurrent(info.getStrValue());
                                        } else if (strs[1].equals("EPT04")) {
                                            bmsCheckResult.setSingleVoltageCount(info.getStrValue());
                                        } else if (strs[1].equals("EPT05")) {
                                            bmsCheckResult.setSingleTemperatureCount(info.getStrValue());
                                        } else if (strs[1].equals("EPT06")) {
                                            bmsCheckResult.setNumberOfCollectionBoards(info.getStrValue());
                                        } else if (strs[1].equals("EPT07")) {
                                            bmsCheckResult.setBatteryType(info.getStrValue());
                                        }  else if (strs[1].equals("EPT09")) {
                                            bmsCheckResult.setSoeEnergy(info.getStrValue());
                                        } else if (strs[1].equals("EPT10")) {
                                            bmsCheckResult.setAllowChargingCurrent(info.getStrValue());
                                        } else if (strs[1].equals("EPT11")) {
                                            bmsCheckResult.setAccumulatedChargingCapacity(info.getStrValue());
                                        } else if (strs[1].equals("EPT12")) {
                                            bmsCheckResult.setAccumulatedDischargeCapacity(info.getStrValue());
                                        } else if (strs[1].equals("EPT13")) {
                                            bmsCheckResult.setVin(info.getStrValue());
                                        } else if (strs[1].equals("EPT14")) {
                                            bmsCheckResult.setVehicleManufacturingTime(info.getStrValue());
                                        } else if (strs[1].equals("EPT15")) {
                                            bmsCheckResult.setBatteryModel(info.getStrValue());
                                        } else if (strs[1].equals("EPT16")) {
                                            bmsCheckResult.setRatedCapacity(info.getStrValue());
                                        } else if (strs[1].equals("EPT17")) {
                                            bmsCheckResult.setNominalCapacity(info.getStrValue());
                                        } else {
                                            // EPT20 和未知项目不计为已匹配
                                            if (strs[1].equals("EPT20")) {
                                                bmsCheckResult.setBatteryChargingTimes(info.getStrValue());
                                            }
                                            // Leaves the entry loop without setting result, so the
                                            // item can still be placed by the details, voltage or
                                            // temperature keys.
                                            break;
                                        }
                                        result = true;
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (result) {
                                break;
                            }
                        }
                        // A fresh item is prepared for every key, but it is only added when a
                        // group match finds no entry with the same caption.
                        batteryData = new BatteryItemData();
                        if (key.equals("details")) {
                            for (String groupId : element) {
                                // Detail items match when their group number equals one listed
                                // under the key, compared as strings.
                                if (groupId.equals(groupID)) {
                                    boolean isAddAttrList = false;
                                    for (BatteryItemData itemData : mBatteryInfo.getBmsCheckDetail()) {
                                        if (itemData.getSystemName().equals(info.getStrCaption())) {
                                            // Only numeric readings replace a stored value, so a
                                            // non-numeric reading keeps the last number; a new
                                            // entry, however, takes its first reading as it is.
                                            if (isNumberStr(info.getStrValue()))
                                                itemData.setValue(info.getStrValue());
                                            isAddAttrList = true;
                                            break;
                                        }
                                    }
                                    if (!isAddAttrList) {
                                        batteryData.setUnit(info.getStrUnit());
                                        batteryData.setSystemName(info.getStrCaption());
                                        batteryData.setValue(info.getStrValue());
                                        mBatteryInfo.getBmsCheckDetail().add(batteryData);
                                    }
                                    result = true;
                                    break;
                                }
                            }
                            if (result) {
                                break;
                            }
                        }
                        if (key.equals("voltage")) {
                            for (String groupId : element) {
                                if (groupId.equals(groupID)) {
                                    boolean isAddAttrList = false;
                                    // Single-cell voltages use the same caption-keyed update; the
                                    // size of this list sets the CSV's vol columns and the
                                    // completeness check for voltage groups.
                                    for (BatteryItemData itemData : mBatteryInfo.getSingleVoltage()) {
                                        if (itemData.getSystemName().equals(info.getStrCaption())) {
                                            if (isNumberStr(info.getStrValue()))
                                                itemData.setValue(info.getStrValue());
                                            isAddAttrList = true;
                                            break;
                                        }
                                    }
                                    if (!isAddAttrList) {
                                        batteryData.setSystemName(info.getStrCaption());
                                        batteryData.setValue(info.getStrValue());
                                        batteryData.setUnit(info.getStrUnit());
                                        mBatteryInfo.getSingleVoltage().add(batteryData);
                                    }
                                    result = true;
                                    break;
                                }
                            }
                            if (result) {
                                break;
                            }
                        }
                        if (key.equals("temperature")) {
                            for (String groupId : element) {
                                if (groupId.equals(groupID)) {
                                    boolean isAddAttrList = false;
                                    // Temperatures follow the same rule; the size of this list
                                    // sets the CSV's temp columns.
                                    for (BatteryItemData itemData : mBatteryInfo.getSingleTemperature()) {
                                        if (itemData.getSystemName().equals(info.getStrCaption())) {
                                            if (isNumberStr(info.getStrValue()))
                                                itemData.setValue(info.getStrValue());
                                            isAddAttrList = true;
                                            break;
                                        }
                                    }
                                    if (!isAddAttrList) {
                                        batteryData.setSystemName(info.getStrCaption());
                                        batteryData.setValue(info.getStrValue());
                                        batteryData.setUnit(info.getStrUnit());
                                        mBatteryInfo.getSingleTemperature().add(batteryData);
                                    }
                                    result = true;
                                    break;
                                }
                            }
                            if (result) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only closes the writer. A successful close leaves the field pointing at the closed writer,
     * which is why startBatteryDetector nulls it afterwards; a failed close nulls it here.
     */
    private void renameRecordFile() {
        if (csvWriter == null) {
            return;
        }
        try {
            csvWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
            csvWriter = null;
        }
    }

    /**
     * Full-string match: any number of leading minus signs, at least one digit, then any dots and
     * digits. "-3.25" and "12" match; "3.2V", ".5" and an empty string do not.
     */
    public static boolean isNumberStr(String s) {
        String regex = "\\-*[0-9]{1,}\\.*[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher isNum = pattern.matcher(s);
        boolean result = false;
        if (isNum.matches()) {
            result = true;
        }
        return result;

    }

    @Override
    public void closeDialogMsg(Message msg) {
        String result = "closeDialogMsg: msg：" + msg;
    }

    @Override
    public void showDialogMsg(UiShowData uiShowData, int code) {
        String result = "showDialogMsg: uiShowData：" + uiShowData + ", arg1:" + code;
        int type = uiShowData.getType();
        // Type 4 and 5 dialogs are answered with YES and then end the run directly: analysis
        // stops, app state resets and the standard result is reported.
        if (type == 4 || type == 5) {
            //创建请求对象，并设置请求类型
            DiagnosisRequest request = new DiagnosisRequest();
            request.setType(uiShowData.getType());
            request.setLabel(uiShowData.getLabel());
            Vector<String> vector = new Vector<String>();
            vector.add("YES");
            request.setOptions(vector);
            //向下层发送请求消息
            mAnalysePresenter.getRequestHandler().send(request);
            mAnalysePresenter.stopAnalysis();
            AppStateManager.getInstance().resetState();
            batteryDetectorFinish();
        }
    }

    /**
     * 检测结束
     */
    private void batteryDetectorFinish() {
        // Builds the standard final result; the BMS result must already exist, since it is used
        // without a null check.
        LogSaveUtils.getInstance().saveDiagLog("batteryDetectorFinish:");
        BatteryCheckResultInfo batteryCheckResultInfo = new BatteryCheckResultInfo();
        batteryCheckResultInfo.setActivateNum(mDataCount);
        batteryCheckResultInfo.setCarBrand(mVehicleBrand);
        // The start-time field receives the time at which this result is built.
        batteryCheckResultInfo.setStartTime(System.currentTimeMillis());
        batteryCheckResultInfo.setVciSN(BluetoothConnectManager.getInstance().getVciSn());
        batteryCheckResultInfo.setType("6");
        // Differential pressure is highest minus lowest cell voltage, e.g. 4.125 - 4.100 with unit
        // V formats as 0.025V: three decimals, unit appended, nothing appended when the unit is
        // unknown.
        Float pressureDiff = (mHighVoltage - mLowestVoltage);
        if (TextUtils.isEmpty(mVoltageUnit)) {
            mVoltageUnit = "";
        }
        String voltageUnit = mVoltageUnit;
        String fm = "%.3f%s";
        String pressure = String.format(fm, pressureDiff, voltageUnit);
        mBatteryInfo.getBmsCheckResult().setDifferentialPressure(pressure);
        batteryCheckResultInfo.setBatteryInfo(mBatteryInfo);
        if (null != mDetectorCallback) {
            mDetectorCallback.batteryDetectorResult(DetectorResultCode.DETECTOR_FINISH, batteryCheckResultInfo);
        }
    }

    @Override
    public void callBeginReadDs(UiShowData uiShowData) {
        String result = "callBeginReadDs: uiShowData：" + uiShowData;
    }

    @Override
    public void callEndReadDs(UiShowData uiShowData) {
        String result = "callEndReadDs: uiShowData：" + uiShowData;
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
    public void getUiShowDataText(UiShowData uiShowData) {
        String result = "getUiShowDataText: uiShowData：" + uiShowData;
    }

    @Override
    public void showListMsg(UiShowData uiShowData) {
        String result = "showListMsg: uiShowData：" + uiShowData;

    }

    public void callFunction(UiShowData uiShowData) {
        String result = "callFunction: uiShowData：" + uiShowData;

    }

    public void showMeasuredupdate(UiShowData uiShowData) {
        String result = "showMeasuredupdate: uiShowData：" + uiShowData;

    }

    @Override
    public void updateUIMsg(UiShowData uiShowData) {
        String result = "updateUIMsg: uiShowData：" + uiShowData;
    }

    @Override
    public void updateControlState(UiShowData uiShowData) {
        String result = "updateControlState: uiShowData：" + uiShowData;
    }


    @Override
    public void showUIMsg(UiShowData uiShowData) {
        String result = "showUIMsg: uiShowData.getType():" + uiShowData.getType();
        // Type 3 carries selectable items, type 4 the values of a read, type 7 a function menu;
        // other types are ignored.
        if (uiShowData.getType() == 3) {
            mSelectBatteryPackDataStreamInfo.parseDataStream(uiShowData);
        } else if (uiShowData.getType() == 4) {
            parseReadDataStreamData(uiShowData);
        }
        //如果为显示功能菜单
        else if (uiShowData.getType() == 7) {
            FunctionPresenter presenter = new FunctionPresenter(uiShowData, new SubMenuListView() {
                @Override
                public void showFunctionList(List<MDSMenu> subMenu) {
                    // The first menu seen is the root list; reading its first entry starts the
                    // walk after the counters are reset.
                    if (isRootMenu) {
                        isRootMenu = false;
                        mFirstLevelFunctionList.clear();
                        mFirstLevelFunctionList.addAll(subMenu);
                        mDataCount = 0;
                        mCurIndex = 0;
                        readFunctionDataStream(mFirstLevelFunctionList.get(mCurIndex));
                    } else {
                        mSecondLevelFunctionList.clear();
                        mSecondLevelFunctionList.addAll(subMenu);
                        // Later menus are submenus of the current root entry; the first is read at
                        // once and the rest are consumed by the callbacks that follow each read.
                        readFunctionDataStream(mSecondLevelFunctionList.remove(0));
                    }
                }
            });
            // isRootMenu is flipped only inside the callback above, so this check still sees the
            // state from before this menu.
            if (isRootMenu) {
                presenter.loadMenu(uiShowData, 10);
            } else {
                presenter.loadSubMenu(uiShowData, 10, true);
            }
        }
    }

    @Override
    public void notiyQuitResult(int arg1) {
        String result = "notiyQuitResult: arg1：" + arg1;
        // A quit result ends the run: loop-mode brands get the extended result, others the
        // standard one; analysis is then stopped and app state reset.
        if (AppConfig.brandName.equals("IMS_SHXJKJ") || AppConfig.brandName.equals("IMS_SHFD")
                || AppConfig.brandName.equals("IMS_AC80_EV") || AppConfig.brandName.equals("IMS_MZ9_EV")
                || AppConfig.brandName.equals("IMS_MZ80_EV")) {
            shxjkjBatteryDetectorFinish();
        } else {
            batteryDetectorFinish();
        }
        mStopDetector = true;
        // For result code 16 the analysis is paused before it is stopped.
        if (arg1 == 16) {
            mAnalysePresenter.pauseAnalysis();
            mAnalysePresenter.stopAnalysis();
        } else {
            mAnalysePresenter.stopAnalysis();
        }
        AppStateManager.getInstance().resetState();
    }

    @Override
    public void notifyActiveResult(UiShowData uiShowData) {
        String result = "notifyActiveResult: uiShowData：" + uiShowData;

    }

    /**
     * Returns the live row buffer: the header before the first row, then the last row built; later
     * reads overwrite it.
     */
    public String[] getBatteryCurrentData() {
        return mRecordData;
    }

    /**
     * Handles one read response: decodes frames into item values, maps them into mBatteryInfo,
     * then decides whether to read again, move on or finish.
     */
    public void parseReadDataStreamData(UiShowData uiShowData) {
        if (uiShowData != null) {
            String result = "parseReadDataStreamData uiShowData.getVectorValue().size(): " + uiShowData.getVectorValue().size();
            for (int i = 0; i < uiShowData.getVectorValue().size(); i++) {
                ParamInfo paramInfo = (ParamInfo) AttributeParser.getParamInfo(uiShowData.getVectorValue().get(i));
                // Only type-0 parameters hold frame data as a hex string; others are skipped.
                if (paramInfo.getType() == 0) {
                    Vector<Byte> data = HexConverter.hexToBytes(paramInfo.getValue());
                    DataFrame mDataFrame = new DataFrame();
                    Vector<FrameItem> frames = new Vector<>();
                    if (AttributeParser.parseFrames(data, mDataFrame, frames)) {
                        int nCount = frames.size();
                        String result1 = "parseReadDataStreamData nCount: " + nCount;
                        for (int j = 0; j < nCount; j++) {
                            // The frame header code gives the item id in hex; the body code is
                            // mapped through the string table to the value shown.
                            String strID = AttributeParser.toHexString(frames.get(j).getHeader().getCode());
                            String strValue;
                            if (strID.equals("0028"))
                                strValue = AttributeParser.mapValue(AttributeParser.toHexString(frames.get(j).getBody().getCode()),
                                        FunctionList.getMapStrTable());
                            else {
                                strValue = AttributeParser.mapValue(AttributeParser.toHexString(frames.get(j).getBody().getCode()),
                                        FunctionList.getMapStrTable());
                            }

                            //补齐数据流ID位数
                            if (strID.length() == 1) {
                                strID = "000" + strID;
                            } else if (strID.length() == 2) {
                                strID = "00" + strID;
                            } else if (strID.length() == 3) {
                                strID = "0" + strID;
                            }
                            // The first selected item with that id takes the value; frames with
                            // ids that were not selected are dropped.
                            for (DataStreamInfo streamInfo : mBatteryPackDataStreamInfos) {
                                if (streamInfo != null && !streamInfo.getStrID().equals("title") && !streamInfo.getStrID().equals("group")) {
                                    if (streamInfo.getStrID().equals(strID)) {
                                        streamInfo.setStrValue(strValue);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Mapping runs on every response, so mBatteryInfo reflects the latest values of all
            // selected items.
            parseFunctionDataStream(mBatteryPackDataStreamInfos);
            if (AppConfig.brandName.equals("IMS_SHXJKJ")
                    || AppConfig.brandName.equals("IMS_SHFD")
                    || AppConfig.brandName.equals("IMS_AC80_EV")
                    || AppConfig.brandName.equals("IMS_MZ9_EV")
                    || AppConfig.brandName.equals("IMS_MZ80_EV")) {
                // The CSV is created on the first loop-mode response because the header depends on
                // how many cells and sensors the first mapping found.
                createRecordFile();
                saveBatteryDetectorResultForShfd();
                // After a stop request the latest data is no longer pushed to the callback, though
                // the row is still saved.
                if (!mStopDetector)
                    mDetectorCallback.batteryCurrentData(mBatteryInfo);
            }
        }
        if (AppConfig.brandName.equals("IMS_SHXJKJ") || AppConfig.brandName.equals("IMS_SHFD")
                || AppConfig.brandName.equals("IMS_AC80_EV") || AppConfig.brandName.equals("IMS_MZ9_EV")
                || AppConfig.brandName.equals("IMS_MZ80_EV")) { // 读数据流接口处理
            // Count mode: e.g. mScanNum 3 stops after the third response, as it goes 3 to 2, 1, 0.
            if (mScanNum != 0) {
                mScanNum -= 1;
                if (mScanNum == 0) {
                    mStopDetector = true;
                }
            } else if (mScanTime > 0 && mScanTime < System.currentTimeMillis() - mStartTime) {
                mStopDetector = true;
            }
            String finish = "parseReadDataStreamData finish mStopDetector:" + mStopDetector;
            if (mStopDetector) {
                // The CSV is closed before quitting so all rows are written before the result is
                // reported.
                renameRecordFile();
                // When a quit function was started, no result is reported here; otherwise the
                // extended result is reported at once.
                if (!quitFunction(mQuitFunction)) {
                    shxjkjBatteryDetectorFinish();
                }
            } else {
                // Loop: issue the same read again; the next response re-enters this method.
                readDataStream();
            }
        } else {
            // Voltage groups are re-read until every single-cell value is numeric, within the
            // count or time budget.
            if (isVoltageGroup) {
                LogSaveUtils.getInstance().saveDiagLog("mStopDetector:" + mStopDetector);
                LogSaveUtils.getInstance().saveDiagLog("mScanNum:" + mScanNum);
                LogSaveUtils.getInstance().saveDiagLog("mScanTime:" + mScanTime + ", System.currentTimeMillis() - mStartTime:" + (System.currentTimeMillis() - mStartTime));
                int dataNum = 0;
                for (BatteryItemData itemData : mBatteryInfo.getSingleVoltage()) {
                    if (BatteryDetector.isNumberStr(itemData.getValue())) {
                        dataNum++;
                    }
                }

                // All cells numeric: the count budget is zeroed and the walk moves on, so later
                // groups in this run fall back to the time limit.
                if (dataNum >= mBatteryInfo.getSingleVoltage().size()) {
                    mScanNum = 0;
                } else if (mScanNum != 0) { // 读数值不达数量的处理
                    mScanNum -= 1;
                    readDataStream();
                    return;
                } else if (mScanTime > System.currentTimeMillis() - mStartTime) {
                    readDataStream();
                    return;
                }
            }
            // A stop request ends the walk after this response, skipping the remaining menu
            // entries.
            if (mStopDetector) {
                LogSaveUtils.getInstance().saveDiagLog("BBB mQuitFunction:" + mQuitFunction);
                if (!quitFunction(mQuitFunction)) {
                    batteryDetectorFinish();
                }
            } else if (mSecondLevelFunctionList.size() > 0) {
                readFunctionDataStream(mSecondLevelFunctionList.remove(0));
            } else {
                // Each finished root entry adds 80 / count with integer division, e.g. 4 entries
                // step 10, 30, 50, 70, 90, while 3 entries add 26 each and end at 88.
                if (mFirstLevelFunctionList.size() > 0)
                    mProgress += 80 / mFirstLevelFunctionList.size();
                else mProgress += 80;
                mDetectorCallback.batteryDetectorProgress(mProgress, "正在扫描系统数据...");
                // After the last root entry the quit function runs, or the standard result is
                // reported directly.
                if (++mCurIndex < mFirstLevelFunctionList.size()) {
                    readFunctionDataStream(mFirstLevelFunctionList.get(mCurIndex));
                } else {
                    LogSaveUtils.getInstance().saveDiagLog("AAA mQuitFunction:" + mQuitFunction);
                    if (!quitFunction(mQuitFunction)) {
                        batteryDetectorFinish();
                    }
                }
            }
        }
    }

    /**
     * 保存 电池检测循环扫描数据到csv
     */
    private void saveBatteryDetectorResultForShfd() {
        // Fills the row buffer in header order and writes it; the cell and sensor lists must still
        // have the sizes they had when the header was written, or the values will not line up with
        // the columns.
        try {
            mRecordData[0] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // Columns 0 to 3 are time, current, SOC and SOH; the variable columns start at index
            // 4.
            int nNum = 4;
            if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getTotalCurrent())) {
                mRecordData[1] = "";
            } else {
                mRecordData[1] = mBatteryInfo.getBmsCheckResult().getTotalCurrent();
            }
            if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getSocPower())) {
                mRecordData[2] = "";
            } else {
                mRecordData[2] = mBatteryInfo.getBmsCheckResult().getSocPower();
            }
            if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getSocHealth())) {
                mRecordData[3] = "";
            } else {
                mRecordData[3] = mBatteryInfo.getBmsCheckResult().getSocHealth();
            }

            // Same branch condition as the header, so each row layout matches its header.
            if (mBatteryInfo.getSingleVoltage() != null && mBatteryInfo.getSingleVoltage().size() > 0) {
                for (int i = 0; i < mBatteryInfo.getSingleVoltage().size(); i++) {
                    mRecordData[nNum++] = mBatteryInfo.getSingleVoltage().get(i).getValue();
                }
                for (int i = 0; i < mBatteryInfo.getSingleTemperature().size(); i++) {
                    mRecordData[nNum++] = mBatteryInfo.getSingleTemperature().get(i).getValue();
                }
            } else {
                if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getHighestVoltage())) {
                    mRecordData[nNum++] = "";
                } else {
                    mRecordData[nNum++] = mBatteryInfo.getBmsCheckResult().getHighestVoltage();
                }
                if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getHighestVoltNum())) {
                    mRecordData[nNum++] = "";
                } else {
                    mRecordData[nNum++] = mBatteryInfo.getBmsCheckResult().getHighestVoltNum();
                }
                if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getLowestVoltage())) {
                    mRecordData[nNum++] = "";
                } else {
                    mRecordData[nNum++] = mBatteryInfo.getBmsCheckResult().getLowestVoltage();
                }
                if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getLowestVoltNum())) {
                    mRecordData[nNum++] = "";
                } else {
                    mRecordData[nNum++] = mBatteryInfo.getBmsCheckResult().getLowestVoltNum();
                }
                if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getHighestTemperature())) {
                    mRecordData[nNum++] = "";
                } else {
                    mRecordData[nNum++] = mBatteryInfo.getBmsCheckResult().getHighestTemperature();
                }
                if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getHighestTempNum())) {
                    mRecordData[nNum++] = "";
                } else {
                    mRecordData[nNum++] = mBatteryInfo.getBmsCheckResult().getHighestTempNum();
                }
                if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getLowestTemperature())) {
                    mRecordData[nNum++] = "";
                } else {
                    mRecordData[nNum++] = mBatteryInfo.getBmsCheckResult().getLowestTemperature();
                }
                if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getLowestTempNum())) {
                    mRecordData[nNum++] = "";
                } else {
                    mRecordData[nNum++] = mBatteryInfo.getBmsCheckResult().getLowestTempNum();
                }
            }

            if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getMileage())) {
                mRecordData[nNum++] = "";
            } else {
                mRecordData[nNum++] = mBatteryInfo.getBmsCheckResult().getMileage();
            }
            // speed, charging_status and veh_status have no source here and are written empty.
            mRecordData[nNum++] = "";
            mRecordData[nNum++] = "";
            mRecordData[nNum++] = "";

            // The voltage column takes the pack total voltage and charge_count takes the charging
            // times.
            if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getBatteryTotalVoltage())) {
                mRecordData[nNum++] = "";
            } else {
                mRecordData[nNum++] = mBatteryInfo.getBmsCheckResult().getBatteryTotalVoltage();
            }
            if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getBatteryChargingTimes())) {
                mRecordData[nNum++] = "";
            } else {
                mRecordData[nNum++] = mBatteryInfo.getBmsCheckResult().getBatteryChargingTimes();
            }
            // The buffer is filled even without a writer, so getBatteryCurrentData still shows the
            // latest values.
            if (csvWriter == null) {
                return;
            }
            csvWriter.writeRecord(mRecordData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 循环读取数据流的品牌检测完成
     */
    private void shxjkjBatteryDetectorFinish() {
        // Loop-mode variant of batteryDetectorFinish: the same fields, but it tolerates a missing
        // BMS result and fills empty cell and sensor counts from the list sizes, e.g. 96 voltage
        // entries give "96".
        if (null != mDetectorCallback) {
            String result = "batteryDetectorFinish:";
            LogSaveUtils.getInstance().saveDiagLog(result);
            BatteryCheckResultInfo batteryCheckResultInfo = new BatteryCheckResultInfo();
            batteryCheckResultInfo.setActivateNum(mDataCount);
            batteryCheckResultInfo.setCarBrand(mVehicleBrand);
            batteryCheckResultInfo.setStartTime(System.currentTimeMillis());
            batteryCheckResultInfo.setVciSN(BluetoothConnectManager.getInstance().getVciSn());
            batteryCheckResultInfo.setType("6");
            Float pressureDiff = (mHighVoltage - mLowestVoltage);
            if (TextUtils.isEmpty(mVoltageUnit)) {
                mVoltageUnit = "";
            }
            String voltageUnit = mVoltageUnit;
            String fm = "%.3f%s";
            String pressure = String.format(fm, pressureDiff, voltageUnit);
            if (mBatteryInfo.getBmsCheckResult() != null) {
                mBatteryInfo.getBmsCheckResult().setDifferentialPressure(pressure);
                if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getSingleVoltageCount())
                        && mBatteryInfo.getSingleVoltage().size() > 0) {
                    mBatteryInfo.getBmsCheckResult().setSingleVoltageCount(String.valueOf(mBatteryInfo.getSingleVoltage().size()));
                }
                if (TextUtils.isEmpty(mBatteryInfo.getBmsCheckResult().getSingleTemperatureCount())
                        && mBatteryInfo.getSingleTemperature().size() > 0) {
                    mBatteryInfo.getBmsCheckResult().setSingleTemperatureCount(String.valueOf(mBatteryInfo.getSingleTemperature().size()));
                }
            }
            batteryCheckResultInfo.setBatteryInfo(mBatteryInfo);
            mDetectorCallback.batteryDetectorResult(DetectorResultCode.DETECTOR_FINISH, batteryCheckResultInfo);
        }
    }


    public void showDataStreamData(UiShowData uiShowData) {
        String result = "showDataStreamData: uiShowData：" + uiShowData;

    }

    @Override
    public void selectBatterPackDataStreamInfoCallback(List<DataStreamInfo> mDataStreamInfos, String functionID, String functionName, String readRate) {
        String result = "selectBatterPackDataStreamInfoCallback: mDataStreamInfos.size():" + mDataStreamInfos.size();
        if (AppConfig.brandName.equals("IMS_SHXJKJ")
                || AppConfig.brandName.equals("IMS_SHFD")
                || AppConfig.brandName.equals("IMS_AC80_EV")
                || AppConfig.brandName.equals("IMS_MZ9_EV")
                || AppConfig.brandName.equals("IMS_MZ80_EV")) { // 这些品牌的数据流走的是另外一条线
            // Loop mode gathers items from every menu entry first, then reads them all with the
            // last function's id, name and rate.
            if (mDataStreamInfos != null) {
                mBatteryPackDataStreamInfos.addAll(mDataStreamInfos);
            }
            // Pending submenu entries are processed first; reading starts only when both menu
            // levels are used up.
            if (mSecondLevelFunctionList.size() > 0) {
                readFunctionDataStream(mSecondLevelFunctionList.remove(0));
                return;
            }
            if (++mCurIndex < mFirstLevelFunctionList.size()) {
                readFunctionDataStream(mFirstLevelFunctionList.get(mCurIndex));
            } else {
                mFunctionUnit = FunctionList.GetFunctionUnitById(functionID);
                mFunctionLabel = functionName;
                // An empty, "0" or non-positive rate becomes 10; a non-numeric rate throws from
                // Integer.valueOf.
                if (TextUtils.isEmpty(readRate) || readRate.equals("0")) {
                    mReadRate = 10;
                } else {
                    mReadRate = Integer.valueOf(readRate);
                    if (mReadRate <= 0) {
                        mReadRate = 10;
                    }
                }
                readDataStream();
            }
        } else {
            // Other brands read each function's items on their own, so the list is replaced rather
            // than extended.
            mBatteryPackDataStreamInfos.clear();
            if (mDataStreamInfos != null) {
                List<String> sumIds = FunctionList.getScanBatteryDataMap().getStreamLibMap().get("voltage");
                // && binds tighter than ||: the items form a voltage group if the first item's
                // type is "sum", or if there are more than two items and the second one's group
                // number is listed under the voltage key.
                if (mDataStreamInfos.size() > 0 && "sum".equals(mDataStreamInfos.get(0).getType())
                        || mDataStreamInfos.size() > 2 && sumIds != null && sumIds.contains(mDataStreamInfos.get(1).getStrGroupNum())) {
                    isVoltageGroup = true;
                } else {
                    isVoltageGroup = false;
                }
                mBatteryPackDataStreamInfos.addAll(mDataStreamInfos);
                mFunctionUnit = FunctionList.GetFunctionUnitById(functionID);
                mFunctionLabel = functionName;
                if (TextUtils.isEmpty(readRate) || readRate.equals("0")) {
                    mReadRate = 10;
                } else {
                    mReadRate = Integer.valueOf(readRate);
                    if (mReadRate <= 0) {
                        mReadRate = 10;
                    }
                }
                readDataStream();
            }
        }
    }

    /**
     * 处理退出前一个功能
     */
    public boolean quitFunction(String quitFunction) {
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(quitFunction)) {
            if (mBluetoothConnect.isConnected2()) {
                StepSequence myUnit = FunctionList.GetFunctionUnitById(quitFunction);
                if (myUnit != null) {
                    mAnalysePresenter.setStepSequence(myUnit);
                }
                isSuccess = true;
            }
        }
        AppStateManager.getInstance().resetState();
        return isSuccess;
    }

    /**
     * Passes the run details to the diagnosis log manager and writes them, with the VCI hardware
     * and software versions when known, to the diagnosis log.
     */
    private void setFeadBackParam(String programName, String diagCode, String vciSn, String countryName, String brandName, String modelName) {
        LogSaveUtils.getInstance().setProgramInfo(countryName + "_" + brandName);
        mDiagnoseLogManager.setIDiagLogOperaPath(programName);
        mDiagnoseLogManager.setIVehicleId(diagCode);
        mDiagnoseLogManager.setIVCISn(vciSn);
        mDiagnoseLogManager.setICountry(countryName);
        mDiagnoseLogManager.setIBrand(brandName);
        mDiagnoseLogManager.setVehicle(modelName);

        // Called after all setters so the log manager sees the complete set of details.
        mDiagnoseLogManager.setDiagLogInfoFinish();

        LogSaveUtils.getInstance().saveDiagLog(LogSaveUtils.getInstance().getTime());
        LogSaveUtils.getInstance().saveDiagLog(programName);
        LogSaveUtils.getInstance().saveDiagLog(brandName);
        LogSaveUtils.getInstance().saveDiagLog(modelName);
        LogSaveUtils.getInstance().saveDiagLog("IMS_DEMO_DIAGSDK_V68.0");
        VciInfo vciInfo = VciUpdater.getInstance().getVciInfo();
        if (vciInfo != null) {
            String vciInfoStr = "Vci PcbV：" + vciInfo.getPcbVersion() +
                    " SnName:" + vciInfo.getSnName() +
                    " AppV:" + vciInfo.getAppVersion() +
                    " SdkV:" + vciInfo.getSdkVersion();
            LogSaveUtils.getInstance().saveDiagLog(vciInfoStr);
        }
    }
}
