/*
 * Shows the outcome of a vehicle system scan as a topology map and as an expandable list, and lets
 * the user pick a system to activate its ECU and open its function menu. initData fills
 * systemInfoList in one of two ways: from the ActivateInfo list of a cached ScanResult, through a
 * message delayed by 800 ms, or by matching a gateway status map from ScanDataStore against the
 * Menu.xml children. A system click is debounced and connects over USB or Bluetooth. activateEcu
 * then logs the session and asks VciConfigLoader for the config, loadVciConfigSuccess primes
 * mAnalysePresenter, and notifyActiveResult either opens ChooseFunctionActivity with request code
 * 400 or retries with the next function unit. Returning results and DTC clearing refresh the list,
 * re-sort it by DTC count and re-expand its groups.
 */
package com.jallalor.mds.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.adapter.SystemListAdapter;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.callback.ConfirmCallback;
import com.jallalor.mds.callback.DtcDataCallback;
import com.jallalor.mds.callback.IAnalyseView;
import com.jallalor.mds.dialog.ActionPopupWindow;
import com.jallalor.mds.dialogs.ActiveErrorDialog;
import com.jallalor.mds.dialogs.ConfirmDialog;
import com.jallalor.mds.dialog2.DtcRepairDialog;
import com.jallalor.mds.alert.MessageDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.HomeActivity;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.config.callback.IVciConfigCallback;
import com.jallalor.mds.sdk.config.loader.VciConfigLoader;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.connect.util.AddressCodec;
import com.jallalor.mds.sdk.common.DiagnoseConfig;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.device.DeviceManager;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.isuzu.GetIsuzuFaultCodeInfoBean;
import com.jallalor.mds.sdk.isuzu.GetIsuzuFaultCodeInfoPresenter;
import com.jallalor.mds.sdk.isuzu.IGetIsuzuFaultCodeInfoView;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.parser.xml.MenuParser;
import com.jallalor.mds.sdk.parser.xml.StrTableLoader;
import com.jallalor.mds.sdk.parser.xml.VciCfgParser;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.protocol.ReloadPathBean;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.presenter.ActivateVehiclePresenter;
import com.jallalor.mds.sdk.scan.presenter.IActivateVehicleCallback;
import com.jallalor.mds.sdk.scan.presenter.IActivateVehiclePresenter;
import com.jallalor.mds.sdk.scan.service.CheckUploadService;
import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.callback.DebugLog;
import com.jallalor.mds.sdk.tools.ScanDataStore;
import com.jallalor.mds.sdk.callback.CacheCleaner;
import com.jallalor.mds.sdk.callback.VinValidator;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.update.firmware.BaseCallback;
import com.jallalor.mds.sdk.vci.store.VciDeviceStore;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;
import com.jallalor.mds.sdk.vehicledata.RepairMenuHelper;
import com.jallalor.mds.sdk.vehicledata.ScanCallbackView;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.ScanSystemInfo;
import com.jallalor.mds.sdk.xml.model.ScanSystemVisibleInfo;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;
import com.jallalor.mds.view.topography.BaicCarType;
import com.jallalor.mds.view.topography.TopographyNode;
import com.jallalor.mds.view.topography.TopographyView;
import com.lidroid.xutils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 布图扫描界面
 */
@SuppressLint("NewApi")
public class TopographyChooseCarTypeActivity extends AnalyseActivity implements IVciConfigCallback, BaseCallback, ScanCallbackView,
        IActivateVehicleCallback, IAnalyseView, DtcDataCallback, IGetIsuzuFaultCodeInfoView {
    private static final String TAG = TopographyChooseCarTypeActivity.class.getName();
    private ConfirmDialog clearDtcDialog;
    private RadioGroup modeRadioGroup;
    private RadioButton topographyRadio;
    private ExpandableListView scanSystemList;
    private TextView systemNumView;
    private TextView systemStateView;
    private TextView codedStateView;
    private TextView eventStateView;
    private EllipSizeTextView cbPathView;
    private LinearLayout infoLayout;
    private LinearLayout listLayout;
    private RelativeLayout topographyLayout;
    private LinearLayout radioGroupContainer;
    private TopographyView topographyView;
    private ArrayList<ScanSystemInfo> systemInfoList;//系统集合
    private SystemListAdapter systemListAdapter;
    private VCICfg vciCfg;
    private List<VehicleMenu> vehicleMenus;
    private VciConfigLoader scanPresenter;
    private MenuParser menuPresenter;
    private RepairMenuHelper dtcPresenter;
    private IActivateVehiclePresenter activatePresenter;
    private RouteMenuTable routeMenuTable;
    private IntentTitleLeader titleLeader;
    private MessageDialog alertDialog;

    /**
     * Time of the last accepted onClick; clicks less than 1000 ms after it are dropped.
     */
    private long lastOnClickTime;
    /**
     * Comes from the "Path" extra. It is used as a prefix that is joined directly to system paths
     * (programPath + systemPath) and to file names such as "Scan_Info.txt", so it is expected to
     * end with a separator.
     */
    private String programPath;//当前全局路径
    private String functionPath;//激活的功能路径，用于单独激活
    /**
     * Comes from the "activeName" extra; it is added to the title leader path and used as the
     * prefix of the log system name in logDiagnoseInfo.
     */
    private String activeSystemName = "";//待激活的系统名称
    /**
     * Set on each accepted system click; it is passed to logDiagnoseInfo as the vehicle part of
     * the log name and sent to ChooseFunctionActivity as "activeName".
     */
    private String selectedSystemName = "";
    /**
     * Set on each accepted system click; connectVciAndActivate and vciUpdateSuccess use it to
     * build activePath, and onActivityResult compares it with function paths to find the entry
     * whose DTCs must be replaced.
     */
    private String selectedSystemPath = "";
    private boolean isManual = false;
    private String reportUrl;//测试报告路径
    private String vehicleNum;//车款
    private String vin;//vin

    /**
     * The three column visibilities start with only the event column visible; buildSystemList
     * switches the others on when it meets a value other than "aa" in their slot.
     */
    private int systemStateVisibility = View.GONE;
    private int codedStateVisibility = View.GONE;
    private int eventStateVisibility = View.VISIBLE;
    /**
     * Index of the function unit in VCICfg.xml that is being tried; a new activation resets it to
     * 0, and notifyActiveResult increments it after each failed attempt.
     */
    private int activeIndex = 0;

    private ActionPopupWindow actionPopup;
    private String systemName;
    /**
     * Set by onDtcMoreClick and read by onRepairMenuItemClick after the user picks an entry from
     * the popup.
     */
    private Dtc selectedDtc;
    /**
     * Rebuilt on each "more" click; the popup shows these labels and reports a position into this
     * same list.
     */
    private List<String> repairMenuItems;

    /**
     * 弹出本地app或网页查询故障码
     */
    private void startFaultSearch(String faultCode, boolean isDeepSeek) {
        // Sends the search text, the title leader and the isDeepSeek flag as extras.
        // BaiDuSearchActivity is started through the base class's startActivity(Intent, Class)
        // overload, which is given the target class.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("fault_code", faultCode);
        bundle.putSerializable("titleleader", titleLeader);
        bundle.putBoolean("isDeepSeek", isDeepSeek);
        intent.putExtras(bundle);
        startActivity(intent, BaiDuSearchActivity.class);
    }

    private void buildSystemList(Map<String, List<String>> map) {
        // Turns the gateway status map into rows. Each key is a system's vw_key and its value is a
        // status list. A list of one entry holds only the event (fault) state; a list of three or
        // more holds entry state, coded state and event state in that order. "1" and "0" map to
        // yes/no texts, "aa" or any other value maps to unknown, and "aa" also leaves the column
        // header as it was. A list of two entries adds no row. Any exception shows the manual-scan
        // dialog, and the loading dialog is dismissed only on the normal path.
        try {
            // Reset so that a rebuild after onActivityResult or onActivateVehicleSuccess reflects
            // only this map; it ends as the length of the last list that matched.
            visibleColumnCount = 0;
            // With no map the screen cannot be filled, so the user is asked to scan manually and
            // is sent back home.
            if (map == null) {
                showManualSystemDialog();
                return;
            }
            List<String> values = new ArrayList<>();
            String keyStr;
            DebugLog.log(TAG, "---child_id-" + childId);
            // childId is the "list_child_id" extra and indexes the top-level menu; its children
            // are the candidate systems. Rows therefore follow the Menu.xml child order, not the
            // map order.
            List<VehicleMenu> childs = vehicleMenus.get(childId).getChilds();
            systemInfoList.clear();
            for (int m = 0; m < childs.size(); m++) {
                //遍历当前系统集合下的所有系统
                for (String key : map.keySet()) {
                    DebugLog.d("ScanSystem", "mapGetProtocol key=" + key);
                    keyStr = key;
                    // Each child is matched against every key; since map keys are unique, a child
                    // yields at most one row.
                    if (childs.get(m).getVw_key().equals(keyStr)) {
                        values = new ArrayList<String>();//"1","1","1"
                        values = map.get(keyStr);//"1","1","1"
                        visibleColumnCount = values.size();
                        String captionStr = childs.get(m).getCaption();// 获取Child下的captions
                        String pathStr = childs.get(m).getPath();// 获取Child下的path
                        DebugLog.d("ScanSystem", "mapGetProtocol list=" + values.toString());


                        ScanSystemInfo systemInfo = new ScanSystemInfo();
                        // The header row above the list is shown as soon as one system matches.
                        infoLayout.setVisibility(View.VISIBLE);
                        // Example: values ["1"] give a row with event state "fault" and no entry
                        // or coded state.
                        if (values.size() == 1) {// 当只有一个字段(即只有故障码)
                            systemInfo.setSystemName(captionStr);
                            systemInfo.setSystemPath(pathStr);
                            if (values.get(0).equals("aa")) {
                                systemInfo.setEventState(getString(R.string.str_scan_system_for_unknown));
                            } else {
                                eventStateView.setVisibility(View.VISIBLE);
                                if (values.get(0).equals("1")) {
                                    systemInfo.setEventState(getString(R.string.str_scan_system_for_fault));
                                } else if (values.get(0).equals("0")) {
                                    systemInfo.setEventState(getString(R.string.str_scan_system_for_normal));
                                } else {
                                    systemInfo.setEventState(getString(R.string.str_scan_system_for_unknown));
                                }
                                eventStateVisibility = View.VISIBLE;
                            }
                            systemInfoList.add(systemInfo);
                        } else if (values.size() >= 3) {
                            try {
                                if (values.get(0) != null && values.get(1) != null && values.get(2) != null) {
                                    systemInfo.setSystemName(captionStr);
                                    systemInfo.setSystemPath(pathStr);
                                    // 如果字段是aa的话则不显示
                                    if (values.get(0).equals("aa")) {
                                        systemInfo.setSystemState(getString(R.string.str_scan_system_for_unknown));
                                    } else {
                                        systemStateView.setVisibility(View.VISIBLE);
                                        // 当等于1的时候，在界面上表现为---可进入
                                        if (values.get(0).equals("1")) {
                                            systemInfo.setSystemState(getString(R.string.str_scan_system_can_get_in));
                                        } else if (values.get(0).equals("0")) { // 当等于0的时候，在界面上表现为--不可进入
                                            systemInfo.setSystemState(getString(R.string.str_scan_system_can_not_get_in));
                                        } else {
                                            systemInfo.setSystemState(getString(R.string.str_scan_system_for_unknown));
                                        }
                                        // The view was made visible just above, so this records
                                        // VISIBLE for the ScanSystemVisibleInfo built later.
                                        systemStateVisibility = systemStateView.getVisibility();
                                    }
                                    if (values.get(1).equals("aa")) {
                                        systemInfo.setCodedState(getString(R.string.str_scan_system_for_unknown));
                                    } else {
                                        codedStateView.setVisibility(View.VISIBLE);
                                        if (values.get(1).equals("1")) {
                                            systemInfo.setCodedState(getString(R.string.str_scan_system_yes));
                                        } else if (values.get(1).equals("0")) {
                                            systemInfo.setCodedState(getString(R.string.str_scan_system_no));
                                        } else {
                                            systemInfo.setCodedState(getString(R.string.str_scan_system_for_unknown));
                                        }
                                        codedStateVisibility = codedStateView.getVisibility();
                                    }
                                    if (values.get(2).equals("aa")) {
                                        systemInfo.setEventState(getString(R.string.str_scan_system_for_unknown));
                                    } else {
                                        eventStateView.setVisibility(View.VISIBLE);
                                        if (values.get(2).equals("1")) {// 当等于1的时候，在界面上显示为--有故障
                                            systemInfo.setEventState(getString(R.string.str_scan_system_for_fault));

                                        } else if (values.get(2).equals("0")) {// 当等于0的时候，在界面上显示为--无故障
                                            systemInfo.setEventState(getString(R.string.str_scan_system_for_normal));
                                        } else {
                                            systemInfo.setEventState(getString(R.string.str_scan_system_for_unknown));
                                        }
                                        eventStateVisibility = View.VISIBLE;
                                    }
                                    systemInfoList.add(systemInfo);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (values.size() == 0) {
                            try {
                                showManualSystemDialog();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }
            LoadingDialog.dismissLoading();
        } catch (Exception e) {
            showManualSystemDialog();
            e.printStackTrace();
        }
    }

    private void connectVciAndActivate(String systemPath) {
        // Registers this activity as the VciUpdater callback; vciUpdateSuccess re-enters this
        // method with selectedSystemPath.
        final BluetoothConnectManager gatewayProxy = BluetoothConnectManager.getInstance();
        final VciUpdater vciUpdater = VciUpdater.getInstance();
        vciUpdater.setCallback(this);
        vciUpdater.setActivity(this.getActivity());

        // The band flag marks a bound Bluetooth VCI. Activation starts at function unit 0 only
        // when no VCI firmware update is running; otherwise the user is told to wait.
        if (gatewayProxy.isBandFlag()) {
            if (!vciUpdater.isUpdating()) {//非升级状态下进入
                activeIndex = 0;
                activePath = programPath + systemPath;
                activateEcu(programPath, activePath, activeIndex);
            } else {
                ToastUtils.showToastRes(getActivity(), R.string.str_obd_wait_vci_upgrade);
            }
        } else {
            // Without a bound VCI, the stored device's address and pairing password are handed to
            // the connection manager and an auto-connect is scheduled. No activation is started on
            // this path, and with no stored device only the loading dialog is closed.
            VciDevice device = VciDeviceStore.getDevice(mSharedFileUtils);

            if (device != null) {
                gatewayProxy.setIdle(false);
                gatewayProxy.setDefaultAddr(AddressCodec.formatAddress(device.getBluetoothadd()));
                gatewayProxy.setCachedSn(device.getPairingpwd());
                gatewayProxy.scheduleAutoConnect();
            } else {
                onNoVciDevice();
            }
        }
    }

    private void showActiveFailedDialog(String title, String message, String gravity) {
        // The dialog is kept in alertDialog and its button dismisses it through that field, so the
        // field must still hold this dialog when the button is pressed. It is not cancelable, so
        // the button is the only way out.
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setGravity(gravity);
        builder.setPositiveButton(getResources().getString(R.string.str_alert_info_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoadingDialog.dismissLoading();
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.setOwnerActivity(this);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void initData() {
        // readIntentExtras decides the mode. It sets activateInfoList from the cached ScanResult
        // and uses the views that initView binds, so those must exist first.
        readIntentExtras();
        scanPresenter = new VciConfigLoader(this);
        systemInfoList = new ArrayList<>();
        // Activate-info mode: the presenter is created for clearing DTCs later, and the list is
        // filled through messageHandler case 0 after 800 ms rather than here.
        if (null != activateInfoList && activateInfoList.size() > 0) {
            activatePresenter = new ActivateVehiclePresenter(getActivity(), this, "IMS_HJG_PHONE", C90Application.getInstance().getFeedbackService().getDiagnoseLogManager(), functionPath, mSharedFileUtils, false);
            Message msg = messageHandler.obtainMessage();
            msg.what = 0;
            messageHandler.sendMessageDelayed(msg, 800);
        } else {
            // Gateway-map mode: StrTable.txt and Menu.xml are loaded from programPath, with the
            // demoBins flag from ContextProvider passed to both loaders, before the "scan_gateway"
            // map is turned into rows.
            dtcPresenter = new RepairMenuHelper(this, C90Application.getInstance().getFeedbackService().getDiagnoseLogManager(), this);
            boolean demoBins = ContextProvider.getInstance().isAppDemoBins();
            Map<String, StrTable> strTable = StrTableLoader.loadStrTable(programPath, "StrTable.txt", demoBins);
            menuPresenter = new MenuParser(this, strTable);
            vehicleMenus = menuPresenter.loadMenu(programPath, "Menu.xml", demoBins);

            Map<String, List<String>> map = ScanDataStore.getMap("scan_gateway");
            buildSystemList(map);

            ScanSystemVisibleInfo visibleInfo = new ScanSystemVisibleInfo();
            visibleInfo.setSystemStateVisibility(systemStateVisibility);
            visibleInfo.setEventStateVisibility(eventStateVisibility);
            visibleInfo.setCodedStateVisibility(codedStateVisibility);
            visibleInfo.setShowListColumnCount(visibleColumnCount);

            // Rows are sorted before the adapter is created, so adapter group positions equal
            // systemInfoList indices; onDtcMoreClick relies on this.
            sortSystemsByDtcCount();
            systemListAdapter = new SystemListAdapter(this, systemInfoList, this);
            scanSystemList.setAdapter(systemListAdapter);
            expandAllGroups();
        }
    }

    /**
     * Full path of the system being activated, built as programPath + system path. applyReloadPath
     * and the VCICfg.xml lookup in notifyActiveResult build on it.
     */
    private String activePath = "";
    private String countryName;

    /**
     * what 0 fills the list from activateInfoList in activate-info mode and shows the clear button
     * only if a system has DTCs; what 1 warns that the chosen system is not configured for this
     * vehicle.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    fillSystemsFromActivateInfo(activateInfoList);
                    updateClearDtcButton();
                    ScanSystemVisibleInfo visibleInfo = new ScanSystemVisibleInfo();
                    visibleInfo.setSystemStateVisibility(systemStateVisibility);
                    visibleInfo.setEventStateVisibility(eventStateVisibility);
                    visibleInfo.setCodedStateVisibility(codedStateVisibility);
                    // In activate-info mode each row carries only the event state, so one list
                    // column is requested.
                    visibleInfo.setShowListColumnCount(1);

                    sortSystemsByDtcCount();
                    systemListAdapter = new SystemListAdapter(TopographyChooseCarTypeActivity.this, systemInfoList, TopographyChooseCarTypeActivity.this);
                    scanSystemList.setAdapter(systemListAdapter);
                    expandAllGroups();

                    break;
                case 1:
                    ToastUtils.showToast(TopographyChooseCarTypeActivity.this, R.string.str_auto_scan_system_not_configured, Toast.LENGTH_SHORT);//当前系统在此车款未配置
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Holds the most recent ActiveErrorDialog so that its confirm callback can dismiss it.
     */
    private Dialog progressDialog = null;
    /* 判断是不是第一次扫描 */
    private boolean isFirstScan = true;
    /**
     * Number of status columns in the last matched map entry; set by buildSystemList.
     */
    int visibleColumnCount = 0;

    @Override
    @SuppressLint("UseSparseArrays")
    public void initView(Bundle savedInstanceState) {
        // Layout and listeners are set up only while isFirstScan is true; handleSystemClick sets
        // it to false.
        if (isFirstScan) {
            setContentView(R.layout.activity_chang_he_carlist);
            ViewUtils.inject(this);
            bindSystemListViews();
            cbPathView = (EllipSizeTextView) findViewById(R.id.tvCbPath);
            mTvSecondPath = findViewById(R.id.tvSecondPath);
            radioGroupContainer = findViewById(R.id.llRg);
            topographyLayout = findViewById(R.id.llTopography);
            listLayout = findViewById(R.id.llList);
            topographyRadio = findViewById(R.id.btTopography);
            // The topography view is the default mode here, but readIntentExtras later hides the
            // radio group and the topography layout and shows the list.
            topographyRadio.setChecked(true);
            modeRadioGroup = findViewById(R.id.rgSelect);
            topographyView = findViewById(R.id.esTopography);
            findViewById(R.id.btAmplification).setOnClickListener(this);
            findViewById(R.id.btNarrow).setOnClickListener(this);
            findViewById(R.id.one_key_clear_dtc_bt).setOnClickListener(this);
            findViewById(R.id.btnShowReport).setOnClickListener(this);//报告
            clearDtcBackground = findViewById(R.id.one_key_clear_bg_ll);

            radioGroupContainer.setVisibility(View.VISIBLE);
            topographyLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);

            modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.btList:
                            listLayout.setVisibility(View.VISIBLE);
                            topographyLayout.setVisibility(View.GONE);
                            break;
                        case R.id.btTopography:
                            listLayout.setVisibility(View.GONE);
                            topographyLayout.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            });
            // A node selected on the map is matched to a row by English system name, and the last
            // matching row wins. When none matches, null is passed and handleSystemClick ignores
            // it. Names are set only in fillSystemsFromActivateInfo, so gateway-map rows cannot
            // match.
            topographyView.setOnSelectListener(new Function1<TopographyNode, Unit>() {
                @Override
                public Unit invoke(TopographyNode bean) {
                    ScanSystemInfo systemInfo = null;
                    for (int i = 0; i < systemInfoList.size(); i++) {
                        if (bean.getSystemEnName().equals(systemInfoList.get(i).getSystemEnName())) {
                            systemInfo = systemInfoList.get(i);
                        }
                    }
                    handleSystemClick(systemInfo);
                    return null;
                }
            });
        }
    }

    private void handleSystemClick(final ScanSystemInfo baseAdapterBean) {
        // Debounce window of 1000 ms with its own timestamp, separate from onClick's. Example:
        // clicks at 0 ms and 1000 ms, where the second is ignored because the test is <=. The
        // timestamp is updated before the null check, so a null selection also starts a new
        // window.
        isFirstScan = false;
        final long clickTime = System.currentTimeMillis();
        final long offset = 1000;
        if (clickTime - lastSystemClickTime <= offset) {
            return;
        }
        lastSystemClickTime = System.currentTimeMillis();
        if (baseAdapterBean == null) {
            return;
        }
        if (UiHelper.isFeatureEnabled(context)) {
            return;
        }

        selectedSystemPath = baseAdapterBean.getSystemPath();
        selectedSystemName = baseAdapterBean.getSystemName();

        // Rows whose state is "active failed" (a null DTC list in fillSystemsFromActivateInfo)
        // only produce the "not configured" toast through messageHandler.
        if (getString(R.string.scan_state_active_failed).equals(baseAdapterBean.getEventState())) {
            Message msg = messageHandler.obtainMessage();
            msg.what = 1;
            messageHandler.sendMessage(msg);
        } else {
            // A row without a path, for example an ActivateInfo entry with no activate function
            // path, cannot be activated, so a failure dialog is shown instead.
            if (selectedSystemPath == null) {
                showActiveFailedDialog(getResources().getString(R.string.str_alert_active_ECU_failed_title), getResources().getString(R.string.str_alert_active_ECU_failed), "left");
            } else {
                // Not running as a peripheral: a USB VCI is tried first. If it opens, activation
                // starts directly from function unit 0; otherwise the Bluetooth path is used.
                if (!DeviceManager.getInstance().isPeripheral()) {
                    DeviceManager.getInstance().openDevice();
                    if (DeviceManager.getInstance().isUsbOpened()) {
                        LoadingDialog.showLoading(this, getString(R.string.str_alert_active_ECU_ing), false, false, null);
                        activeIndex = 0;
                        activePath = programPath + selectedSystemPath;
                        activateEcu(programPath, activePath, activeIndex);
                    } else {
                        connectVciAndActivate(selectedSystemPath);
                    }
                } else {
                    connectVciAndActivate(selectedSystemPath);
                }
            }
        }
    }

    private String extraText = "";
    private boolean hasFaultDtc = false;
    private void applyReloadPath(final UiShowData bean) {
        // "reload_path" holds JSON for a ReloadPathBean. When it names a reload path, that path is
        // put under activePath and becomes the presenter's active and bound path. Example:
        // activePath "/d/ENG" and reload path "sub" give "/d/ENG/sub". activePath itself is not
        // changed, so VCICfg.xml is still read from the old directory.
        String activeTip = ScanDataStore.getString("reload_path");
        if (!TextUtils.isEmpty(activeTip)) {
            ReloadPathBean reloadPathBean = new Gson().fromJson(activeTip, ReloadPathBean.class);
            if (reloadPathBean != null && reloadPathBean.getReloadPath() != null) {
                String reloadPath = activePath + File.separator + reloadPathBean.getReloadPath();
                bean.setActivePath(reloadPath);
                mAnalysePresenter.setActivePath(reloadPath);
                mAnalysePresenter.bindPath(reloadPath);
                LogSaveUtils.getInstance().saveDiagLog(mSharedFileUtils.getDiagLogPath());
                LogSaveUtils.getInstance().saveDiagLog("ActivePath:" + reloadPath);
                // 保存VCI设备信息
                VciInfo vciInfo = VciUpdater.getInstance().getVciInfo();
                if (vciInfo != null) {
                    String vciLogInfo = "Vci PcbV：" + vciInfo.getPcbVersion()
                            + " SnName:" + vciInfo.getSnName()
                            + " AppV:" + vciInfo.getAppVersion()
                            + " SdkV:" + vciInfo.getSdkVersion();
                    LogSaveUtils.getInstance().saveDiagLog(vciLogInfo);
                }
            }
        }
    }

    private void clearDtcAfterConfirm() {
        // Clearing needs a bound Bluetooth VCI. In activate-info mode all systems are cleared
        // through activatePresenter, but only when fillSystemsFromActivateInfo found a DTC. In
        // gateway-map mode the "scan_gateway" bytes from HexConverter are sent through
        // dtcPresenter.
        if (BluetoothConnectManager.getInstance().isBandFlag()) {
            if (null != activateInfoList && activateInfoList.size() != 0) {
                if (hasFaultDtc) {
                    LoadingDialog.dismissLoading();
                    // The loading dialog is closed first so that only one is shown.
                    LoadingDialog.showLoadingRes(getActivity(), R.string.str_one_key_clear_dtc_clearing, false, false, null);
                    activatePresenter.clearAllDtc(activateInfoList);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.str_one_key_clear_dtc_system_not_dtc, Toast.LENGTH_SHORT);
                }
            } else {
                Vector<Byte> data = HexConverter.getBytes("scan_gateway");
                dtcPresenter.sendCommand(programPath, data);
            }
        } else {
            ToastUtils.showToast(getActivity(), R.string.str_one_key_clear_dtc_vci_disconnected, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void chooseCarBrand(String engine, String fuel, String emission) {

        // The arguments are ignored; this callback is used here only to report a successful DTC
        // clear and close the loading dialog.
        ToastUtils.showToast(getActivity(), R.string.str_one_key_clear_dtc_success, Toast.LENGTH_SHORT);
        LoadingDialog.dismissLoading();
    }



    private void buildRepairMenu() {
        // The network repair guide entry is added only when Isuzu parameters are stored, which
        // moves the other entries down by one. onRepairMenuItemClick compares labels rather than
        // positions, so the shift is harmless.
        repairMenuItems = new ArrayList<String>();
        if (!TextUtils.isEmpty(mSharedFileUtils.getIsuzuInfo())) {
            repairMenuItems.add(getString(R.string.str_dtc_net_repair_guide));
        }
        repairMenuItems.add(getString(R.string.str_dtc_net_maintenance_case));
        repairMenuItems.add(getString(R.string.str_dtc_local_repair_index));
        repairMenuItems.add(getString(R.string.str_dtc_net_ai_repair_index));
    }

    private void sortSystemsByDtcCount() {
        // Bubble sort in descending order of DTC count, with a null DTC list counting as 0. Rows
        // are swapped only when strictly fewer, so rows with equal counts keep their order.
        // Example: counts [0,2,1] become [2,0,1] and then [2,1,0] in the first pass.
        for (int i = 0; i < systemInfoList.size() - 1; i++) {
            for (int j = 0; j < systemInfoList.size() - 1 - i; j++) {
                int curFaultping = 0;
                if (systemInfoList.get(j).getDtcList() != null) {
                    curFaultping = systemInfoList.get(j).getDtcList().size();
                }
                int nextFaultping = 0;
                if (systemInfoList.get(j + 1).getDtcList() != null) {
                    nextFaultping = systemInfoList.get(j + 1).getDtcList().size();
                }
                if (curFaultping < nextFaultping) {
                    ScanSystemInfo baseAdapterBean = systemInfoList.get(j);
                    systemInfoList.set(j, systemInfoList.get(j + 1));
                    systemInfoList.set(j + 1, baseAdapterBean);
                }
            }
        }
    }

    private void expandAllGroups() {
        // Only groups whose child count is positive are expanded; the adapter decides the child
        // count.
        for (int i = 0; i < systemListAdapter.getGroupCount(); i++) {
            if (systemListAdapter.getChildrenCount(i) > 0) {
                scanSystemList.expandGroup(i);
            }
        }
    }

    private View clearDtcBackground;

    private void updateClearDtcButton() {
        // The clear button is shown only when fillSystemsFromActivateInfo found at least one
        // system with DTCs.
        if (hasFaultDtc) {
            findViewById(R.id.one_key_clear_dtc_bt).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.one_key_clear_dtc_bt).setVisibility(View.GONE);
        }
    }

    /**
     * Comes from the "list_child_id" extra and indexes vehicleMenus in buildSystemList.
     */
    private int childId = 0;

    public void showActivatingEcu() {
        // Replaces any loading dialog that is open with the activation message.
        LoadingDialog.dismissLoading();
        LoadingDialog.showLoading(this.getActivity(), getString(R.string.str_alert_active_ECU_ing), false, false, null);
    }

    /**
     * 记录诊断信息
     */
    private void logDiagnoseInfo(String diagLogOperaPath, String iVehicleId, String iVCISn, String iCountry, String iBrand, String iVehicle) {
        // The log system name combines the name from the intent with the clicked system, e.g.
        // "ABS_Engine". All DiagnoseLogManager setters run before setDiagLogInfoFinish.
        LogSaveUtils.getInstance().setSystemName(activeSystemName + "_" + iVehicle);
        DiagnoseLogManager diagnoseLogManager = C90Application.getInstance().getFeedbackService().getDiagnoseLogManager();
        diagnoseLogManager.setIDiagLogOperaPath(diagLogOperaPath);
        diagnoseLogManager.setIVehicleId(iVehicleId);
        diagnoseLogManager.setIVCISn(iVCISn);
        diagnoseLogManager.setICountry(iCountry);
        diagnoseLogManager.setIBrand(iBrand);
        diagnoseLogManager.setVehicle(iVehicle);
        diagnoseLogManager.setDiagLogInfoFinish();
        // Log lines are written in a fixed order: log path, time, operation path, brand, vehicle,
        // app tag, and then VCI hardware and software versions when a VciInfo exists.
        LogSaveUtils.getInstance().saveDiagLog(mSharedFileUtils.getDiagLogPath());
        LogSaveUtils.getInstance().saveDiagLog(LogSaveUtils.getInstance().getTime());
        LogSaveUtils.getInstance().saveDiagLog(diagLogOperaPath);
        LogSaveUtils.getInstance().saveDiagLog(iBrand);
        LogSaveUtils.getInstance().saveDiagLog(iVehicle);
        LogSaveUtils.getInstance().saveDiagLog("IMS_HJG_PHONE_V2.7.1");
        // 保存VCI设备信息
        VciInfo vciInfo = VciUpdater.getInstance().getVciInfo();
        if (vciInfo != null) {
            String vciLogInfo = "Vci PcbV：" + vciInfo.getPcbVersion()
                    + " SnName:" + vciInfo.getSnName()
                    + " AppV:" + vciInfo.getAppVersion()
                    + " SdkV:" + vciInfo.getSdkVersion();
            LogSaveUtils.getInstance().saveDiagLog(vciLogInfo);
        }
    }

    /**
     * The childId parameter shadows the field and carries activeIndex, the function unit to load.
     * Country and brand come from the route menu table; without it only the country from the
     * intent is used and the brand stays empty.
     */
    private void activateEcu(String readProgramPath, String systemPath, int childId) {
        String country = "";
        String brand = "";
        if (routeMenuTable != null) {
            country = routeMenuTable.getCnCountry();
            brand = routeMenuTable.getCnBrand();
        } else {
            if (countryName != null) {
                country = countryName;
            }
        }
        // USB sessions are logged with a fixed all-zero VCI serial and Bluetooth sessions with the
        // bound VCI's serial; with neither, nothing is logged but loading still starts.
        if (!DeviceManager.getInstance().isPeripheral() && DeviceManager.getInstance().isUsbOpened()) {
            logDiagnoseInfo(activePath, vehicleNum, "000000000000", country, brand, selectedSystemName);
        } else {
            final BluetoothConnectManager gatewayProxy = BluetoothConnectManager.getInstance();
            if (gatewayProxy.isBandFlag()) {
                logDiagnoseInfo(activePath, vehicleNum, gatewayProxy.getVciSn(), country, brand, selectedSystemName);
            }
        }
        // The loader reports back through showLoadingVciConfig, loadVciConfigFailed and
        // loadVciConfigSuccess, since it was created with this activity as its callback.
        scanPresenter.loadFromPath(readProgramPath, systemPath, childId);
    }

    private void bindSystemListViews() {
        scanSystemList = findViewById(R.id.scanSystemList);
        systemNumView = findViewById(R.id.text1);
        systemStateView = findViewById(R.id.text2);
        codedStateView = findViewById(R.id.text3);
        eventStateView = findViewById(R.id.text4);
        infoLayout = findViewById(R.id.linearLayoutinfo);
        // Sets the header texts for the number, entry state, coded state and event state columns.
        systemNumView.setText(getString(R.string.system_num));
        systemStateView.setText(getString(R.string.system_install_state));
        codedStateView.setText(getString(R.string.system_seted_state));
        eventStateView.setText(getString(R.string.system_event_state));
    }

    /**
     * Time of the last accepted system click, used only by handleSystemClick.
     */
    private long lastSystemClickTime;

    private void showActiveErrorDialog(String systemName, String msg) {
        // The error text from the caller is shown in the system-name slot. The dialog is kept in
        // progressDialog so that its confirm callback can dismiss it, and it cannot be cancelled
        // with back.
        ActiveErrorDialog.Builder builder = new ActiveErrorDialog.Builder(context);
        builder.setSystemName(systemName);
        builder.setMessage(msg);
        builder.setGravity("left");
        builder.setPositiveButton(context.getResources().getString(R.string.str_alert_info_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoadingDialog.dismissLoading();
                dialog.dismiss();
            }
        });

        ActiveErrorDialog dialog = builder.build();
        dialog.show(context);
        dialog.setCallback(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                progressDialog.dismiss();
            }
        });

        progressDialog = dialog;
        progressDialog.setOwnerActivity((Activity) context);
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    private void openReport() {
        // The title appends the route menu table's brand, so this expects routeMenuTable to be
        // set.
        Intent intent = new Intent(getActivity(), IWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", reportUrl);
        bundle.putString("TITLE", getActivity().getResources().getString(R.string.qd_twohand_report) + routeMenuTable.getCnBrand());
        bundle.putString("result", "report");
        String vinDesc = "";
        // The VIN line depends on the VIN read. An empty VIN gives a "not supported" text. A VIN
        // that passes VinValidator keeps its first and last four characters around nine asterisks,
        // so a 17-character VIN stays 17 characters long. Any other VIN is shown as it is, without
        // the label.
        if (TextUtils.isEmpty(vin)) {
            vinDesc = "车架号(VIN)：不支持读取";
        } else {
            if (VinValidator.check(vin)) {
                vinDesc = vin.substring(0, 4) + "*********" + vin.substring(vin.length() - 4);
                vinDesc = "车架号(VIN)：" + vinDesc;
            } else {
                vinDesc = vin;
            }
        }
        bundle.putString("DESCRIPTION", vinDesc);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void backToHome() {
        // Returns result code 101 to the caller; a back press in onKeyDown sets 100 instead.
        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        setResult(101, intent);
        finish();
    }

    /**
     * ActivateInfo entries of the cached ScanResult; when this is null or empty, the screen works
     * in gateway-map mode.
     */
    private List<ActivateInfo> activateInfoList;

    // 根据激活信息填充系统列表
    private void fillSystemsFromActivateInfo(List<ActivateInfo> activateInfoList) {
        // Rebuilds all rows and recomputes hasFaultDtc from scratch, so stale rows and flags do
        // not survive a refresh.
        hasFaultDtc = false;
        systemInfoList.clear();
        for (ActivateInfo activateInfo : activateInfoList) {
            ScanSystemInfo systemInfo = new ScanSystemInfo();
            String functionPath = activateInfo.getFunctionPath();
            // The English name is the text after the first "/". Example: "CAN/ENGINE" gives
            // "ENGINE", and a path with no "/" is kept whole because indexOf gives -1 + 1 = 0. The
            // same name keys the node colour on the topography view.
            String enname = functionPath.substring(functionPath.indexOf("/") + 1);
            String captionStr = "";
            if (activateInfo.getActivateFunctionPath() != null) {
                captionStr = activateInfo.getActivateFunctionPath().getCaptionStr();
            }
            if (TextUtils.isEmpty(captionStr)) {
                captionStr = activateInfo.getCaption();
            }
            systemInfo.setSystemName(captionStr);
            systemInfo.setSystemEnName(enname);
            List<Dtc> dtcs = new ArrayList<Dtc>();
            // A null DTC info list means activation failed; a non-empty list means a fault; an
            // empty list means normal. Each state sets its own node colour resource.
            if (activateInfo.getDtcInfoList() == null) {
                systemInfo.setEventState(getString(R.string.scan_state_active_failed));

                topographyView.setSystemColor(enname, getResources().getColor(R.color.color_939393));
            } else {
                // The fault state depends only on the DtcInfo list having entries; those entries'
                // DTCs are then merged into one list for the row, and entries with null or empty
                // DTC lists add nothing.
                if (activateInfo.getDtcInfoList().size() > 0) {
                    systemInfo.setEventState(getString(R.string.str_scan_system_for_fault));
                    topographyView.setSystemColor(enname, getResources().getColor(R.color.color_E02020));
                    hasFaultDtc = true;
                    for (DtcInfo dtcInfo : activateInfo.getDtcInfoList()) {
                        if (dtcInfo.getDtcList() != null && dtcInfo.getDtcList().size() > 0) {
                            dtcs.addAll(dtcInfo.getDtcList());
                        }
                    }
                } else {
                    systemInfo.setEventState(getString(R.string.str_scan_system_for_normal));
                    topographyView.setSystemColor(enname, getResources().getColor(R.color.color_1FC289));
                }
            }
            systemInfo.setDtcList(dtcs);
            // Without an activate function path the row's path is left unset, and clicking that
            // row shows the activation-failed dialog.
            if (activateInfo.getActivateFunctionPath() != null) {
                systemInfo.setSystemPath(activateInfo.getActivateFunctionPath().getActionPath());
            }
            systemInfoList.add(systemInfo);
        }
    }

    // 如果没有配置的话弹出对话框，提示需要手动扫描并且退回到主页面
    private void showManualSystemDialog() {
        // Confirming closes the dialog through alertDialog and leaves with backToHome, so the
        // screen is not used further.
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitleRes(R.string.str_alert_info_caption);
        builder.setMessage(getString(R.string.str_alert_manual_system));
        builder.setPositiveButton(getString(R.string.str_alert_info_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                backToHome();
            }
        });
        alertDialog = builder.create();
        alertDialog.setOwnerActivity(TopographyChooseCarTypeActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void queryIsuzuFaultGuide(Dtc dtcInfo) {
        GetIsuzuFaultCodeInfoPresenter presenter = new GetIsuzuFaultCodeInfoPresenter(getActivity(), this);
        // The local programPath from DiagnoseConfig shadows the field of the same name.
        String programPath = DiagnoseConfig.programPath;
        String strIsuzuInfo = mSharedFileUtils.getIsuzuInfo();
        try {
            // The stored Isuzu info is split on commas into four values that are read by index. A
            // missing string or fewer than four parts throws, which ends in the "no access to
            // data" toast. The third and fourth values are passed to the presenter in swapped
            // order compared with how they are read.
            String[] data = strIsuzuInfo.split(",");
            String spnLengthValue = data[0];
            String fmiLengthValue = data[1];
            String countNofderLengthValue = data[2];
            String onvdvoltageValue = data[3];

            // The answer arrives in showIsuzuFaultCodeInfo.
            presenter.getIsuzuFaultCodeInfo(programPath, spnLengthValue, fmiLengthValue, onvdvoltageValue, countNofderLengthValue, dtcInfo.getFaultCode());
        } catch (Exception e) {
            ToastUtils.showToastMsg(this, getString(R.string.fault_code_query_no_access_to_data));
        }
    }

    private void readIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras the manual-scan dialog is shown and the fields stay unset.
        if (bundle == null) {
            showManualSystemDialog();
            return;
        }

        titleLeader = (IntentTitleLeader) bundle.getSerializable("titleleader");
        programPath = bundle.getString("Path");
        childId = bundle.getInt("list_child_id");
        functionPath = bundle.getString("function_path");
        activeSystemName = bundle.getString("activeName");
        isManual = bundle.getBoolean("Manual", false);//true表示手动，false表示自动
        routeMenuTable = bundle.getParcelable("route_menu");//RouteMenuTable
        vehicleNum = bundle.getString("vehicle_num");
        countryName = bundle.getString("countryName");
        vin = bundle.getString("read_vin", "");
        BaicCarType baicBean = (BaicCarType) bundle.getSerializable("baic_bean");
        boolean reportSuccess = bundle.getBoolean("create_report_success", false);
        reportUrl = bundle.getString("URL");
        // The report button stays visible only when a report was created, it has a URL and the
        // device model contains none of the three listed strings.
        if (reportSuccess && !TextUtils.isEmpty(reportUrl)) {
            String model = Build.MODEL;
            if (model != null && model.contains("rk3288")
                    || (model != null && model.contains("JDN-W09"))
                    || (model != null && model.contains("FDR-A01w"))) {
                findViewById(R.id.btnShowReport).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.btnShowReport).setVisibility(View.GONE);
        }

        // This overrides the defaults from initView: the list is shown and the mode switch and
        // topography map are hidden.
        radioGroupContainer.setVisibility(View.GONE);
        topographyLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        ScanResult scanResult = CacheCleaner.cachedResult;
        // When a cached ScanResult exists, it is saved as a report unless the intent says one was
        // already created, and its ActivateInfo list selects activate-info mode in initData.
        if (scanResult != null) {
            CheckUploadService service = C90Application.getInstance().getCheckUploadService();
            if (service != null) {
                if(!reportSuccess) {
                    service.saveReport(scanResult);
                }
            }
            activateInfoList = scanResult.getActivateInfoList();
        }
        // 记录扫描路径
        if (activeSystemName != null && titleLeader != null) {
            // The system name is added under the next integer key, e.g. a map with keys 0 and 1
            // gets key 2, and the whole path is redrawn in the two path views.
            titleLeader.getMapLeader().put(titleLeader.getMapLeader().size(), activeSystemName);
            try {
                UiHelper.showSplitEntries(titleLeader.getMapLeader(), context, cbPathView, mTvSecondPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onRepairMenuItemClick(int position) {
        // Labels are matched by text because the position depends on whether the Isuzu guide entry
        // was added.
        if (getString(R.string.str_dtc_local_repair_index).equals(repairMenuItems.get(position))) {
            // The local index is opened only when the DTC has at least one of recommendations,
            // conditions or reasons; otherwise a toast says there are none.
            if (TextUtils.isEmpty(selectedDtc.getRecommendations())
                    && TextUtils.isEmpty(selectedDtc.getConditions())
                    && TextUtils.isEmpty(selectedDtc.getReasons())) {
                ToastUtils.showToast(getActivity(), R.string.str_dtc_no_recommendations, Toast.LENGTH_SHORT);
            } else {
                new DtcRepairDialog(this, selectedDtc).show();
            }
        } else if (getString(R.string.str_dtc_net_repair_guide).equals(repairMenuItems.get(position))) {
            queryIsuzuFaultGuide(selectedDtc);
        } else {
            final String faultCode = selectedDtc.getFaultCode();
            String faultDescription = selectedDtc.getDescription();
            if (TextUtils.isEmpty(faultDescription)) {
                faultDescription = "未定义";
            }
            // Title leader entry 1 is used unless it is one of the two scan-mode labels, in which
            // case entry 0 is used; text from "==" onward is dropped, so "Brand==X" becomes
            // "Brand".
            String lastPath = titleLeader.getMapLeader().get(1);
            if (lastPath.equals("自动扫描") || lastPath.equals("智能识别")) {
                lastPath = titleLeader.getMapLeader().get(0);
            }
            if(!TextUtils.isEmpty(lastPath) && lastPath.contains("==")){
                lastPath = lastPath.substring(0, lastPath.indexOf("=="));
            }
            // The query joins path, system name, fault code and description, with "未定义" standing
            // in for an empty description.
            final String searchCode = lastPath + " " + systemName + " 故障码 " + faultCode + " 定义内容 " + faultDescription + " 解析";
            // The AI entry searches with isDeepSeek true; the maintenance-case entry and any other
            // label search with false.
            if (getString(R.string.str_dtc_net_maintenance_case).equals(repairMenuItems.get(position))) {
                startFaultSearch(searchCode,false);
            } else if (getString(R.string.str_dtc_net_ai_repair_index).equals(repairMenuItems.get(position))) {
                startFaultSearch(searchCode,true);
            } else{
                startFaultSearch(searchCode,false);
            }
        }
    }

    @Override
    public void showScanDialog(UiShowData showBean, int state) {

    }

    @Override
    public void activateOBDEcu(UiShowData bean) {

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this screen's buttons are then debounced by 1000
        // ms, with a strict < unlike handleSystemClick.
        super.onClick(v);
        final long clickTime = System.currentTimeMillis();
        final long offset = 1000;
        if (clickTime - lastOnClickTime < offset) {
            return;
        }
        lastOnClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.btAmplification:
                // Each press zooms the map in or out by a step of 0.2.
                topographyView.zoomIn(0.2f);
                break;
            case R.id.btNarrow:
                topographyView.zoomOut(0.2f);
                break;
            case R.id.btnShowReport:
                openReport();
                break;
            case R.id.one_key_clear_dtc_bt:
                showClearDtcConfirm();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press deletes Scan_Info.txt under programPath, clears HexConverter.cache and sets
        // result code 100 before the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            File back = new File(programPath + "Scan_Info.txt");
            if (back.exists()) {
                back.delete();
            }
            HexConverter.cache.clear();
            Intent intent = new Intent();
            intent.setClass(this, HomeActivity.class);
            setResult(100, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loader is recreated only when it is missing while a loading dialog is still shown.
        if (scanPresenter == null && LoadingDialog.isLoadingShowing()) {
            scanPresenter = new VciConfigLoader(this);
        }
    }

    public void onNoVciDevice() {
        LoadingDialog.dismissLoading();
    }

    @Override
    public void showLoadingVciConfig() {
        // Replaces any open loading dialog with the data-loading message.
        LoadingDialog.dismissLoading();
        LoadingDialog.showLoading(getActivity(), getString(R.string.str_alert_load_data), false, false, null);
    }

    @Override
    public void loadVciConfigFailed(int reason) {
        LoadingDialog.dismissLoading();
        // Reason 0 shows the protocol-load failure text; any other reason shows the file-error
        // text.
        if (reason == 0) {
            ToastUtils.showToastMsg(getActivity(), getString(R.string.str_alert_load_protocol_failed));
        } else {
            ToastUtils.showToastMsg(getActivity(), getString(R.string.str_alert_load_protocol_failed_file_error));
        }
    }

    @Override
    public void loadVciConfigSuccess(VCICfg cfg, StepSequence vciConfigData, String beginPath, String readProgramPath) {
        // The loading text changes to "activating ECU" before the presenter is reset.
        showActivatingEcu();
        mAnalysePresenter.reset();
        // The active path is cleared, then the quit function and function directory come from the loader. All
        // setters run before loadDefaults starts the analysis.
        mAnalysePresenter.setActivePath(null);
        mAnalysePresenter.setTitleLeader(titleLeader);
        mAnalysePresenter.setQuitFunction(beginPath);
        mAnalysePresenter.setActivePath(readProgramPath);
        mAnalysePresenter.setView(this);
        mAnalysePresenter.setFunction(vciConfigData);
        mAnalysePresenter.loadDefaults();
    }

    @Override
    public void scanProgress(String systemName, ScanResult scanResult, int numCompleted, int numTotal) {

    }

    @Override
    public void scanFinish(ScanResult scanResult) {
        // Reached after a one-key clear started by activatePresenter. Rows are rebuilt only when
        // the result has ActivateInfo entries, but the success toast is shown in every case.
        LoadingDialog.dismissLoading();
        if (scanResult.getActivateInfoList() != null && scanResult.getActivateInfoList().size() > 0) {
            fillSystemsFromActivateInfo(scanResult.getActivateInfoList());
            sortSystemsByDtcCount();
            systemListAdapter.notifyDataSetChanged();
            expandAllGroups();
        }
        ToastUtils.showToast(this, R.string.str_one_key_clear_dtc_success, Toast.LENGTH_SHORT);
    }

    @Override
    public void scanOnPause(ScanResult scanResult) {
        // A paused scan only closes the loading dialog.
        LoadingDialog.dismissLoading();
    }

    @Override
    public void scanErrorMessage(String error) {
        LoadingDialog.dismissLoading();

        // The error text is shown as the dialog's system name, with a generic activation-failed
        // message.
        showActiveErrorDialog(error, context.getString(R.string.str_alert_active_ECU_failed));
    }


    @Override
    public void notifyActiveResult(UiShowData showBean) {
        // The reload path is applied before the result is read, so the SystemPath sent to
        // ChooseFunctionActivity can already include it.
        LoadingDialog.dismissLoading();
        applyReloadPath(showBean);

        List<String> results = showBean.getVectorValue();
        showBean.getTitleLeader();

        if (null != results && results.size() > 0) {
            // A first value of "true" means activation worked and a menu exists. Without a bound
            // Bluetooth VCI the method returns without navigating.
            if (results.get(0).equals("true")) {//激活成功，且存在菜单
                if (!BluetoothConnectManager.getInstance().isBandFlag()) {
                    return;
                }
                String addFileName = ScanDataStore.getString("add_parser_file");
                // The "active_ecu" map is put into HexConverter.activeEcu before
                // ChooseFunctionActivity starts.
                HexConverter.activeEcu = ScanDataStore.getMap("active_ecu");
                Intent intent = new Intent();
                intent.putExtra("Manual", isManual);//true表示手动，false表示自动
                intent.putExtra("label", showBean.getLabel());
                intent.putExtra("activeName", selectedSystemName);//待激活的系统名称
                intent.putExtra("QuitFuntion", showBean.getQuitFunction());
                intent.putExtra("SystemPath", showBean.getActivePath());
                intent.putExtra("titleleader", showBean.getTitleLeader());
                intent.putExtra("isScan", true);
                intent.putExtra("ProgramPath", programPath);
                intent.putExtra("addParserFile", addFileName);
                intent.setClass(context, ChooseFunctionActivity.class);
                // Request code 400 is handled in onActivityResult, which refreshes the DTCs of the
                // chosen system.
                startActivityForResult(intent, 400);
            } else {//xml或激活失败
                // Any other first value moves on to the next function unit. Example: with 3 units
                // in VCICfg.xml, failures move the index 0→1→2, and after the third failure it
                // becomes 3 > 2, is reset to 0 and the error dialog is shown.
                activeIndex++;//分页中起始激活位置
                VciCfgParser configLoader = new VciCfgParser();
                vciCfg = configLoader.loadConfig(activePath + "/VCICfg.xml");
                int length = vciCfg.getFunctionUintList().size();// 获得该系统下所有功能单元的个数
                if (activeIndex > length - 1) {
                    activeIndex = 0;
                    String msg = context.getString(R.string.str_alert_active_ECU_failed);
                    String action = context.getString(R.string.str_alert_active_ECU_failed_title);
                    showActiveErrorDialog(action, msg);
                } else {
                    activateEcu(programPath, activePath, activeIndex);
                }
            }
        }
    }

    @Override
    protected void showStepMsgDlg(UiShowData showBean, int flag) {
        // Closes the loading dialog before the base class shows the step message.
        LoadingDialog.dismissLoading();
        super.showStepMsgDlg(showBean, flag);
    }

    @Override
    public void notiyQuitResult(int type) {
        // Adds nothing; quit results are handled by the base class.
        super.notiyQuitResult(type);
    }

    /**
     * 回调信息接收
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, including those from a back press in
        // ChooseFunctionActivity that sets no data.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 400:
                // In activate-info mode, each entry whose function path equals selectedSystemPath
                // gets the DTC info of the first returned entry, and then all rows are rebuilt. A
                // missing or empty result leaves the list unchanged.
                if (null != activateInfoList && activateInfoList.size() > 0) {
                    List<ActivateInfo> updateActivateInfoList = data.getParcelableArrayListExtra("read_dtc_info");
                    if(updateActivateInfoList != null && updateActivateInfoList.size() > 0) {
                        for (int i = 0; i < activateInfoList.size(); i++) {
                            if (activateInfoList.get(i).getFunctionPath().equals(selectedSystemPath)) {
                                activateInfoList.get(i).setDtcInfoList(updateActivateInfoList.get(0).getDtcInfoList());
                            }
                        }
                        fillSystemsFromActivateInfo(activateInfoList);
                        sortSystemsByDtcCount();
                        systemListAdapter.notifyDataSetChanged();
                        expandAllGroups();
                    }
                } else {
                    // In gateway-map mode the updated statuses are read from "UpdateSystemsInfo";
                    // with no map the list is left as it is.
                    Map<String, List<String>> map = ScanDataStore.getMap("UpdateSystemsInfo");
                    if (map != null) {
                        buildSystemList(map);
                        sortSystemsByDtcCount();
                        systemListAdapter.notifyDataSetChanged();
                        expandAllGroups();
                    }
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void vciUpdateSuccess() {
        // Called after a VCI update through the callback set in connectVciAndActivate; the last
        // selected system is tried again.
        connectVciAndActivate(selectedSystemPath);
    }

    @Override
    public void onActivateVehicleSuccess(UiShowData bean) {
        // The new statuses are read from ScanDataStore under the result's label. A null map there
        // makes buildSystemList show the manual-scan dialog.
        LoadingDialog.dismissLoading();
        ToastUtils.showToastRes(this, R.string.str_one_key_clear_dtc_success);
        Map<String, List<String>> map = ScanDataStore.getMap(bean.getLabel());
        buildSystemList(map);
        sortSystemsByDtcCount();
        systemListAdapter.notifyDataSetChanged();
        expandAllGroups();
    }

    public void showClearDtcConfirm() {
        // Proceeding closes the dialog and starts clearDtcAfterConfirm; cancel only closes it.
        // Back and outside touches cannot close it.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.str_clear_dtc_warning_info_caption));
        builder.setMessage(getResources().getString(R.string.str_clear_dtc_warning_info_msg));
        builder.setWidth(19);
        builder.setHeight(0.81, 0.54);
        builder.setPositiveButton(getResources().getString(R.string.str_scan_next_step), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearDtcAfterConfirm();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        clearDtcDialog = builder.create();
        clearDtcDialog.setOwnerActivity(getActivity());
        clearDtcDialog.setCancelable(false);
        clearDtcDialog.setCanceledOnTouchOutside(false);
        clearDtcDialog.show();
    }

    @Override
    public void onSystemClick(ScanSystemInfo bean) {
        // List rows use the same path as topography nodes, including the debounce.
        handleSystemClick(bean);
    }

    @Override
    public void onRepairMenuSelected(int position) {
        // The popup is closed before the action runs, since some actions start new screens or
        // dialogs.
        actionPopup.dismiss();
        onRepairMenuItemClick(position);
    }

    @Override
    public void onClearDtcFailed() {
        // Closes the "clearing" dialog opened in clearDtcAfterConfirm.
        LoadingDialog.dismissLoading();
        ToastUtils.showToastRes(this, R.string.str_one_key_clear_dtc_failed);
    }

    @Override
    public void onDtcMoreClick(Dtc dtcInfo, int position) {
        // position indexes systemInfoList directly, which works because the adapter shows that
        // same list in the same order after each in-place sort.
        systemName = systemInfoList.get(position).getSystemName();
        selectedDtc = dtcInfo;
        buildRepairMenu();
        actionPopup = new ActionPopupWindow(context, repairMenuItems, this);
        actionPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void showIsuzuFaultCodeInfo(GetIsuzuFaultCodeInfoBean data) {
        // The guide screen opens only when the answer carries a file path; a null answer or
        // missing data shows the "no net repair guide" toast.
        if (data != null && data.getData() != null && data.getData().getFilePath() != null) {
            IsuzuDtcGuideActivity.start(getActivity(),data.getData());
        } else {
            ToastUtils.showToastMsg(this, getString(R.string.str_dtc_not_net_repair_guide));
        }
    }
}
