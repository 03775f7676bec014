/*
 * Runs a vehicle read screen: it loads a diagnosis program's menu, derives an activation path and
 * group number from it, then drives an automatic scan that activates the vehicle ECU and shows
 * data streams and vehicle information. onCreateView calls initView, which reads the arguments,
 * wires buttons and adapters, builds the scan manager, menu dialog and report uploader, and ends
 * with prepareReadTask. onMenuLoaded later fills activePath and groupNum, which startReading needs
 * before it can start a scan. The running flag and pendingAction are shared between onClick and
 * OBDQuitSystemSuccess: a button pressed while reading stops it and records the action, and the
 * quit callback performs that action when it arrives. Vehicle info from showVehcleInfo is copied
 * into the list on the UI thread, turned into an XML string and uploaded by submitVehicleInfo.
 */
package com.jallalor.mds.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.DFHSMainActivity;
import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.obdproject.anche.AnCheGroupResult;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSocket;
import com.jallalor.mds.sdk.obdproject.view.IOBDDataStreamAndDTCView;
import com.jallalor.mds.sdk.obdproject.view.IOBDResultView;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.manager.AutoScanManager;
import com.jallalor.mds.sdk.scan.manager.IAutoScanManagerCallback;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.PdfDocumentWriter;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.vehicledata.ScanErrorPopup;
import com.jallalor.mds.sdk.vehicledata.ReportUploader;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.kbb.bind.MenuSelectDialog;
import com.jallalor.mds.adapter.EcuInfoAdapter;
import com.jallalor.mds.adapter.DataStreamAdapter3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 功能：数据流界面
 */
public class DfhsDataStreamFragment extends BaseFragment2 implements MenuView, IAutoScanManagerCallback, IOBDDataStreamAndDTCView, IOBDResultView, ScanErrorPopup {

    /**
     * 日志TAG
     */
    private static final String TAG = "DfhsDataStreamFragment";
    /**扫描进度百分比*/
    private int progress;
    /**
     * True between a Start press and the next stop. onClick toggles it, and the quit callback,
     * scan failure, scan pause and a failed start set it back to false.
     */
    private boolean running = false;
    /**
     * 诊断程序不存在时需要加载
     */
    private boolean needsProgramLoad = false;

    /**
     * Created in initView with this fragment as its callback. startAutoScan reconfigures it before
     * every scan.
     */
    private AutoScanManager scanManager; // 自动激活
    /**
     * Shut down and cleared by stopScheduler when it is non-null.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Read from the BaseDiagnosisProgramPath argument and only forwarded to DfhsRpmTestFragment.
     */
    private String baseDiagnosisProgramPath;
    /**
     * Read from the DiagnosisProgramPath argument. It is used for the existence check and program
     * load, as the scan manager's base path, and as the prefix of activePath.
     */
    private String diagnosisProgramPath;
    /**
     * Assigned by casting findActivity() in initView, so the host must be a DFHSMainActivity or
     * the cast throws ClassCastException.
     */
    private DFHSMainActivity mainActivity;
    /**
     * Loads the menu for diagnosisProgramPath; its result comes back through onMenuLoaded.
     */
    private MenuLoader readTask;
    /**
     * Null until onMenuLoaded sets it. startReading, the RPM button and startMcBTest refuse to
     * proceed only when both this and groupNum are empty.
     */
    private String activePath;
    /**
     * Group number of the first child menu, passed to autoScanByGroupNum and to the test
     * fragments.
     */
    private String groupNum;
    /**
     * Shares dataStreamList with the data stream adapter. It receives UI data after activation and
     * is dismissed by stopReading.
     */
    private MenuSelectDialog menuDialog;

    private ReportUploader uploadPresenter;
    /**
     * Starts as the vin argument, or an empty string when that is absent. submitVehicleInfo
     * replaces it with a non-empty VIN reported by the vehicle.
     */
    private String vin;

    /**
     * Set only by submitVehicleInfo, so it is still null if the next page opens before any vehicle
     * info arrived.
     */
    private String vehicleInfoJson;

    private TextView startButton;
    /**
     * Hidden until updateView reports data stream output.
     */
    private TextView nextButton;
    private TextView vinTextView;

    private RecyclerView dataStreamRecycler;
    private DataStreamAdapter3 dataStreamAdapter;

    private RecyclerView ecuRecycler;
    private EcuInfoAdapter ecuAdapter;

    /**
     * The same list object backs dataStreamAdapter and menuDialog, so clearing it in startReading
     * empties both.
     */
    private ArrayList<DataStreamInfo> dataStreamList = new ArrayList<>();
    /**
     * Filled on the UI thread by showVehcleInfo and read by submitVehicleInfo to build the upload
     * XML.
     */
    private List<ECUInfo> ecuInfoList = new ArrayList<>();

    /**
     * Codes for the deferred button action. START_FUNCTION_START is recorded but has no case in
     * OBDQuitSystemSuccess, so there it only resets to NONE.
     */
    private static final int START_FUNCTION_NONE = 1000;
    private static final int START_FUNCTION_NEXT = 1001;
    private static final int START_FUNCTION_RPM = 1002;
    private static final int START_FUNCTION_MCB = 1003;
    private static final int START_FUNCTION_BACK = 1004;
    private static final int START_FUNCTION_START = 1005;
    /**按下的功能按钮*/
    private int pendingAction = START_FUNCTION_NONE;

    /**
     * Configures the scan manager and starts a group scan. The protocol comes from getScanProtocol
     * when that is non-empty, otherwise from getProtocol, and the OBD fast-test flag comes from
     * the singleton. The loading dialog shown afterwards is dismissed by the activation, match,
     * error, finish or pause callbacks.
     */
    private void startAutoScan(String activePath, String groupNum) {
        scanManager.setReadDataStream(true);
        scanManager.setBaseDiagnosisProgramPath(diagnosisProgramPath);
        scanManager.setManualBrand("DONGFENG VASOL");
        // TextUtils.isEmpty is true for both null and "", so either case falls back to
        // getProtocol.
        if (!TextUtils.isEmpty(AnCheSingleton.getInstance().getScanProtocol())) {
            scanManager.setScanProtocol(AnCheSingleton.getInstance().getScanProtocol());
        } else {
            scanManager.setScanProtocol(AnCheSingleton.getInstance().getProtocol());
        }
        scanManager.setOBDFastTest(AnCheSingleton.getInstance().isOBDFastTest());
        scanManager.autoScanByGroupNum("CHINA", "DONGFENG VASOL", groupNum, diagnosisProgramPath);
        LoadingDialog.show(getContext(), "正在激活系统，请稍候...", false, false, null);
    }

    /**
     * 功能：准备读取系统数据
     */
    private void prepareReadTask() {
        // The existence check runs before CipherUtils.loadProgram, so the flag records whether the
        // program was present on entry. MenuLoader then receives it as its load flag.
        needsProgramLoad = !AppEnvironment.getInstance().isProgramExists(diagnosisProgramPath);
        CipherUtils.loadProgram(diagnosisProgramPath);
        readTask = new MenuLoader(getHostActivity(), this);
        // This fragment is passed as the MenuView, so the parsed menus arrive in onMenuLoaded.
        readTask.load(diagnosisProgramPath, needsProgramLoad);
    }

    /**
     * 退出系统回调
     */
    @Override
    public void OBDQuitSystemSuccess(String info, int errorCode) {
        LogUtils.logDebug(TAG, "OBDQuitSystemSuccess: ");
        LoadingDialog.dismiss();
        running = false;
        mainActivity.setLoading(false);
        startButton.setText(getResources().getString(R.string.an_che_str_start_step));
        // Performs the action recorded by onClick when reading had to be stopped first. NONE and
        // START have no case, so they only clear the UI state above.
        switch (pendingAction) {
            case START_FUNCTION_NEXT:
                startVehicleInfoPage();
                break;
            case START_FUNCTION_RPM:
                startRpmTest();
                break;
            case START_FUNCTION_MCB:
                startMcBTest();
                break;
            case START_FUNCTION_BACK:
                // Only the back path switches the host into read mode before leaving this screen.
                mainActivity.setReadMode(true);
                mainActivity.setLoading(false);
                navigateBack();
                break;

        }
        // Resetting means a later quit callback with no new button press performs nothing.
        pendingAction = START_FUNCTION_NONE;
    }

    @Override
    public void autoScanActivateOBDEcu(UiShowData mUIShowData) {
        LoadingDialog.dismiss();
        ToastUtils.showToast(getContext(), "激活成功了", Toast.LENGTH_SHORT);
        // The UI data is stored on the singleton first, and the dialog is then given the value
        // read back from that singleton.
        AnCheSingleton.getInstance().setUiShowData(mUIShowData);
        menuDialog.updateData(AnCheSingleton.getInstance().getUiShowData());
    }

    @Override
    public void chooseMatchInfo(MatchPathInfo info) {
        LoadingDialog.dismiss();
        // Only the select type is shown; no match path is chosen here, so the scan goes no further
        // from this callback.
        ToastUtils.showToast(getContext(), "连接出现异常!异常标志:" + info.getSelectType(), Toast.LENGTH_SHORT);
    }


    @Nullable
    @Override
    public Activity getActivity() {
        // Returns the BaseFragment2 host activity, so callers that use getActivity() through the
        // implemented interfaces get the same host.
        return super.getHostActivity();
    }

    /**
     * 功能：初始化ui
     * @param view 父view
     */
    public void initView(View view) {
        // Arguments are dereferenced without a null check, so this fragment must be created with a
        // Bundle.
        Bundle arguments = getArguments();
        VehicleMenu vehicleMenu = (VehicleMenu) arguments.getSerializable("vehicle_menu");
        baseDiagnosisProgramPath = arguments.getString("BaseDiagnosisProgramPath");
        diagnosisProgramPath = arguments.getString("DiagnosisProgramPath");
        //初始化新能源数据
        OBDParametersList.newEnergyInit();
        startButton = (TextView) view.findViewById(R.id.StartRead);
        startButton.setOnClickListener(this);
        view.findViewById(R.id.goBack).setOnClickListener(this);
        view.findViewById(R.id.RpmTest).setOnClickListener(this);
        view.findViewById(R.id.McBTest).setOnClickListener(this);
        nextButton = (TextView) view.findViewById(R.id.StartNext);
        nextButton.setOnClickListener(this);
        nextButton.setVisibility(View.INVISIBLE);
        dataStreamRecycler = (RecyclerView) view.findViewById(R.id.DataStreamRV);
        dataStreamAdapter = new DataStreamAdapter3(getContext(), dataStreamList);
        dataStreamRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        dataStreamRecycler.setAdapter(dataStreamAdapter);
        vinTextView = (TextView) view.findViewById(R.id.VinTextView);
        // The two-argument getString returns "" when the key is missing, so the label reads "VIN:"
        // instead of "VIN:null".
        vin = arguments.getString("vin", "");
        vinTextView.setText("VIN:" + vin);
        ecuRecycler = (RecyclerView) view.findViewById(R.id.lvEcuInforShow);
        ecuAdapter = new EcuInfoAdapter(getContext(), ecuInfoList);
        ecuRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        ecuRecycler.setAdapter(ecuAdapter);
        ecuAdapter.notifyDataSetChanged();
        AnCheSingleton.getInstance();
        boolean isExist = AppEnvironment.getInstance().isProgramExists(diagnosisProgramPath);
        // This is recomputed in prepareReadTask at the end of initView, so that later value is the
        // one MenuLoader uses.
        needsProgramLoad = !isExist;
        DiagnoseLogManager diagnoseLogManager = C90Application.getInstance().getFeedbackService().getDiagnoseLogManager();
        // The scan manager reports progress, activation and results back through this fragment's
        // IAutoScanManagerCallback methods.
        scanManager = new AutoScanManager(getHostActivity(), "IMS_HJG_PHONE", diagnoseLogManager, sharedFileUtils, this, true);
        scanManager.setIsShowTopography(false);
        // Given the same dataStreamList as the adapter, with this fragment as its listener.
        menuDialog = new MenuSelectDialog(getContext(), dataStreamList, "IMS_HJG_PHONE", sharedFileUtils,this);
        menuDialog.setItems(new ArrayList<>(Arrays.asList("电取力指令")));
        // 上传报告
        uploadPresenter = new ReportUploader(this, getContext());
        long timeStamp = System.currentTimeMillis(); // 操作时间戳
        String routeKey = sharedFileUtils.getRouteKey();
        // Initialised with the route key and the vin taken from the arguments. submitVehicleInfo
        // reads the route key again when it uploads.
        uploadPresenter.init(routeKey, vin);
        // 修改主框架信息
        mainActivity = (DFHSMainActivity) findActivity();
        mainActivity.setTitle("读取数据");
        mainActivity.setLoading(false);
        // 加载菜单
        prepareReadTask();
    }

    @Override
    public void isHaveDataStream(boolean isHaveDataStream) {
        LogUtils.logDebug(TAG, "isHaveDataStream: ");
    }

    @Override
    public void onClick(View v) {
        // Except for Start, each button follows one pattern: record pendingAction, and if reading
        // is running only stop it and let OBDQuitSystemSuccess perform the action; otherwise act
        // immediately.
        switch (v.getId()) {
            case R.id.StartRead:
                pendingAction = START_FUNCTION_START;
                // Pressing Start once begins reading and labels the button as finish. Pressing it
                // again stops reading and restores the start label.
                running = !running; // 取反
                if (running) {
                    mainActivity.setLoading(true);
                    startButton.setText("完成");
                    startReading();
                    return;
                }
                mainActivity.setLoading(false);
                startButton.setText(getResources().getString(R.string.an_che_str_start_step));
                stopReading();
                break;
            case R.id.StartNext:
                pendingAction = START_FUNCTION_NEXT;
                if (running) {
                    stopReading();
                    return;
                }
                startVehicleInfoPage();
                break;
            case R.id.goBack:
                pendingAction = START_FUNCTION_BACK;
                if (running) {
                    stopReading();
                    return;
                }
                mainActivity.setLoading(false);
                navigateBack();
                break;
            case R.id.RpmTest:
                pendingAction = START_FUNCTION_RPM;
                // The path check comes before the running check, so with both values empty the
                // running read is not stopped. Because && is used, one non-empty value is enough
                // to continue.
                if (TextUtils.isEmpty(activePath) && TextUtils.isEmpty(groupNum)) {
                    ToastUtils.showToast(getContext(), "资源解析失败");
                    return;
                }
                if (running) {
                    stopReading();
                    return;
                }
                startRpmTest();
                break;
            case R.id.McBTest:
                pendingAction = START_FUNCTION_MCB;
                if (running) {
                    stopReading();
                    return;
                }
                startMcBTest();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dfhs_datastream;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView needs the view returned by the base class, because it looks up every widget on
        // it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }

    @Override
    public void scanErrorMessage(String errorCode) {
        // Before telling the user, an abort message built from the vehicle's plate number is sent
        // through the socket.
        AnCheSocket.getInstance().sendAbort(
                AnCheReportData
                        .getInstance()
                        .getAbortInfo("AbortOBD",
                                "1",
                                OBDParametersList.getVehicleData()
                                        .getPlateNum()));
        ToastUtils.showToast(getContext(), getString(R.string.bluetooth_disconnected), Toast.LENGTH_SHORT);
        LoadingDialog.dismiss();
    }

    @Override
    public void scanFinish(ScanResult result) {
        LogUtils.logInfo(TAG, "scanFinish: ");
        LoadingDialog.dismiss();
        // Only a null result, a null activation list or an empty activation list counts as
        // failure. A scan with at least one activated entry leaves running and the UI unchanged.
        if (result == null || result.getActivateInfoList() == null || result.getActivateInfoList().size() == 0) {
            LoadingDialog.dismiss();
            ToastUtils.showToast(getContext(), "激活失败了", Toast.LENGTH_SHORT);
            running = false;
            // A scan that ends after the screen closed has no host left to reset.
            if (getHostActivity() != null) {
                // UI changes are posted to the host's UI thread.
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.setLoading(false);
                        // The button's own resources stay when the fragment leaves before this runs.
                        startButton.setText(R.string.an_che_str_start_step);
                    }
                });
            }
        }
    }

    @Override
    public void scanOnPause(ScanResult result) {
        LoadingDialog.dismiss();
        LogUtils.logInfo(TAG, "scanFinish: ");
        ToastUtils.showToast(getContext(), "激活失败了", Toast.LENGTH_SHORT);
        // Only the flag is cleared here; the button label and the host's loading state are not
        // reset.
        running = false;
    }

    @Override
    public void scanProgress(String currentEcuName, ScanResult results, int currentIndex, int ecuSize) {
        if (ecuSize > 0) {
            // Integer percentage. For example, index 3 of 8 gives 300 / 8 = 37, and index 9 of 8
            // gives 112, which is clamped to 100. With ecuSize 0 the old value stays, which avoids
            // division by zero.
            progress = currentIndex * 100 / ecuSize;
            progress = progress > 100 ? 100 : progress;// 处理百分比
        }
    }

    @Override
    public void showLoadFinish(List<AnCheGroupResult> list, ArrayList<DataStreamInfo> dataStreamInfoArrayList, boolean b) {
        LogUtils.logVerbose(TAG, "showLoadFinish");
    }

    @Override
    public void showNODtaSteam() {
        LogUtils.logVerbose(TAG, "showNODtaSteam");
    }

    @Override
    public void showScanDialog(UiShowData mUIShowData, int position) {
        LoadingDialog.dismiss();
        ToastUtils.showToast(getContext(), "连接出现异常!", Toast.LENGTH_SHORT);
    }

    @Override
    public void showVehcleInfo(List<Object> list) {
        // A header row with id group is put first, then every element is cast to ECUInfo, so any
        // other element type throws ClassCastException.
        final List<ECUInfo> infos = new ArrayList<>();
        ECUInfo ecuInfo = new ECUInfo();
        ecuInfo.setStrId("group");
        ecuInfo.setStrCaption("车辆信息");
        infos.add(ecuInfo);
        for (Object o : list) {
            infos.add((ECUInfo) o);
        }
        // The caller's list is emptied, but infos is a separate copy, so the posted runnable still
        // sees every row.
        list.clear();
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is replaced and submitted on the UI thread. submitVehicleInfo ignores
                // the header row because its caption matches none of the handled captions.
                ecuInfoList.clear();
                ecuInfoList.addAll(infos);
                submitVehicleInfo();
                ecuAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void updateTextView(int index, int value) {
        LogUtils.logDebug(TAG, "updateTextView: ");
    }

    @Override
    public void updateView() {
        LogUtils.logDebug(TAG, "updateView: ");
        // The try covers only posting the runnable, for example when the host is gone. Exceptions
        // inside run() happen later and are not caught here.
        try {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataStreamAdapter.notifyDataSetChanged();
                    nextButton.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopScheduler() {
        // The field is nulled after shutdownNow, so repeated calls do nothing after the first.
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    public void startVehicleInfoPage() {
        // 进入车辆信息界面
        Bundle bundle = new Bundle();
        // Passes the current vin, which may already be replaced by the vehicle's reported VIN,
        // together with the serialized vehicle info.
        bundle.putString("vin", vin);
        bundle.putString("VehicleInfo", vehicleInfoJson);
        switchFragment(createFragment(DfhsDataTestFragment.class, bundle), true);
    }

    /**
     * Builds a flat XML document from the rows whose caption matches one of the handled captions,
     * skipping all other rows. For example, a VIN row with information X adds <vin>X</vin> and,
     * because X is non-empty, updates vin and its label. The caption is compared with equals, so
     * rows need a non-null caption.
     */
    public void submitVehicleInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        builder.append("<root>");
        for (ECUInfo ecuInfo : ecuInfoList) {
            if (ecuInfo.getStrCaption().equals("车辆VIN码")) {
                builder.append("<vin>" + ecuInfo.getStrInformation() + "</vin>");
                if (!TextUtils.isEmpty(ecuInfo.getStrInformation())) {
                    vin = ecuInfo.getStrInformation();
                    vinTextView.setText("VIN:" + vin);
                }
            } else if (ecuInfo.getStrCaption().equals("车辆合格证编码")) {
                builder.append("<certificatecode>" + ecuInfo.getStrInformation() + "</certificatecode>");
            } else if (ecuInfo.getStrCaption().equals("车辆电机型号")) {
                builder.append("<motormodel>" + ecuInfo.getStrInformation() + "</motormodel>");
            } else if (ecuInfo.getStrCaption().equals("车辆电机编号")) {
                builder.append("<motornumber>" + ecuInfo.getStrInformation() + "</motornumber>");
            } else if (ecuInfo.getStrCaption().equals("车辆底盘型号")) {
                builder.append("<chassismodel>" + ecuInfo.getStrInformation() + "</chassismodel>");
            } else if (ecuInfo.getStrCaption().equals("生产日期")) {
                builder.append("<manufacturedate>" + ecuInfo.getStrInformation() + "</manufacturedate>");
            } else if (ecuInfo.getStrCaption().equals("VCU软件版本号")) {
                builder.append("<vcusoftwarever>" + ecuInfo.getStrInformation() + "</vcusoftwarever>");
            } else if (ecuInfo.getStrCaption().equals("VCU硬件版本号")) {
                builder.append("<vcuhardwarever>" + ecuInfo.getStrInformation() + "</vcuhardwarever>");
            }
        }
        builder.append("</root>");
        String res = builder.toString();
        // s2 goes into the upload map, and vehicleInfoJson is the result of applying toJsonStr a
        // second time to s2.
        String s2 = GsonUtils.toJsonStr(res);
        vehicleInfoJson = GsonUtils.toJsonStr(s2);
        // Start and end time are both formatted from the same nowTime, so they are equal. The same
        // millisecond value, as a string, becomes the serial number.
        long nowTime = System.currentTimeMillis();
        final String endTime =
                PdfDocumentWriter.formatTime(nowTime);
        Map<String, String> map = new HashMap<>();
        map.put("cylsh", nowTime + "");//系统流水号
        map.put("obdData", s2);//诊断数据
        map.put("flag", "0");//是否成功
        String startTime = PdfDocumentWriter.formatTime(nowTime);
        map.put("startTime", startTime);//诊断开始时间
        map.put("endTime", endTime);//诊断结束时间
        map.put("vin", vin);//车辆vin
        map.put("fuelType", "");//燃料类型
        map.put("appVersion", "V2.7.1");//程序版本
        String diagnoseVer = sharedFileUtils.getDiagnosticVersion();
        // The diagnostic version is added only when the stored value is non-empty, so an empty
        // value omits the key entirely.
        if (!TextUtils.isEmpty(diagnoseVer)) {
            map.put("diagnosticVersion", diagnoseVer);
        }
        String routeKey = sharedFileUtils.getRouteKey();
        uploadPresenter.upload(routeKey, map);
    }

    @Override
    public void onDataReset() {
        // Shows the wait dialog on the host activity; this callback does not dismiss it.
        LoadingDialog.show(getHostActivity(), getString(R.string.wait_hint), false, false, null);
    }

    @Override
    public void onDataUploaded(String message) {

    }

    @Override
    public void onUploadFailed(String message) {

    }

    /**
     * Opens DfhsRpmTestFragment with TestType 102. startMcBTest opens the same fragment with 101.
     * This method has no path check of its own; onClick checks before calling it, but
     * OBDQuitSystemSuccess calls it directly.
     */
    public void startRpmTest() {
        // 进入转速测试界面
        Bundle bundle = new Bundle();
        bundle.putString("ActivePath", activePath);
        bundle.putString("GroupNum", groupNum);
        bundle.putString("vin", vin);
        bundle.putInt("TestType", 102);
        bundle.putString("LoadMenuXmlPath", diagnosisProgramPath);
        bundle.putString("DiagnosisProgramPath", diagnosisProgramPath);
        bundle.putString("BaseDiagnosisProgramPath", baseDiagnosisProgramPath);

        switchFragment(createFragment(DfhsRpmTestFragment.class, bundle), false);
    }

    public void startMcBTest() {
        // Unlike startRpmTest, the empty-path check is repeated here, so a deferred MCB action
        // from the quit callback is also guarded.
        if (TextUtils.isEmpty(activePath) && TextUtils.isEmpty(groupNum)) {
            ToastUtils.showToast(getContext(), "资源解析失败");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ActivePath", activePath);
        bundle.putString("GroupNum", groupNum);
        bundle.putString("vin", vin);
        bundle.putInt("TestType", 101);
        bundle.putString("LoadMenuXmlPath", diagnosisProgramPath);
        bundle.putString("DiagnosisProgramPath", diagnosisProgramPath);
        bundle.putString("BaseDiagnosisProgramPath", baseDiagnosisProgramPath);

        switchFragment(createFragment(DfhsRpmTestFragment.class, bundle), false);
    }

    /**
     * Resets the label, closes the menu dialog and stops the scheduler, but leaves running
     * unchanged. For deferred actions it becomes false in OBDQuitSystemSuccess.
     */
    public void stopReading() {
        startButton.setText(getResources().getString(R.string.an_che_str_start_step));
        menuDialog.dismiss();
        stopScheduler();
    }

    public void startReading() {
        // Both lists are cleared before the path check, so even a start that fails with the toast
        // below empties the display.
        ecuInfoList.clear();
        dataStreamList.clear();
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ecuAdapter.notifyDataSetChanged();
                dataStreamAdapter.notifyDataSetChanged();
            }
        });
        // This undoes what onClick did for Start: running goes back to false, loading is hidden
        // and the label is restored.
        if (TextUtils.isEmpty(activePath) && TextUtils.isEmpty(groupNum)) {
            ToastUtils.showToast(getContext(), "资源解析失败");
            running = false;
            mainActivity.setLoading(false);
            startButton.setText(getResources().getString(R.string.an_che_str_start_step));
            return;
        }
        startAutoScan(activePath, groupNum);
    }

    @Override
    public void onMenuLoaded(List<VehicleMenu> menus) {
        // A null list is ignored silently and the loading dialog stays; an empty list shows a
        // toast.
        if (menus == null){
            return;
        }
        if (menus.size() == 0) {
            ToastUtils.showToast(getContext(), "解析失败");
            return;
        }
        LoadingDialog.dismiss();
        // With two or more menus the second menu's children are used, otherwise the first's. For
        // example, [A, B] uses B's children and [A] uses A's. The first child must exist, or
        // get(0) throws.
        if (menus.size() >= 2) {
            vehicleMenus = menus.get(1).getChilds();
        } else {
            vehicleMenus = menus.get(0).getChilds();
        }
        VehicleMenu vehicleMenu = vehicleMenus.get(0);
        // The read VIN path is appended to the program path with no separator added.
        activePath = diagnosisProgramPath + vehicleMenu.getReadVinPath();
        groupNum = vehicleMenu.getGroupNum();
    }

    /**
     * Children of the selected top menu; only its first entry supplies activePath and groupNum.
     */
    private List<VehicleMenu> vehicleMenus;

    @Override
    public void showLoading() {

    }

    @Override
    public void showDtcInfo(List<Dtc> list) {

    }

    @Override
    public void showOBDDataStreamListMsg(UiShowData mUIShowData) {

    }
}
