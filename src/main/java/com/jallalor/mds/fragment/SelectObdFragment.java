/*
 * Drives the vehicle-selection step that comes before an OBD or emission check. On creation it
 * reads three paths from the fragment arguments and loads a vehicle menu through MenuLoader. Only
 * menus whose Chinese caption matches a cached vehicle brand are kept, and the first kept menu's
 * children fill a two-column grid. Picking a fuel or OBD type updates obdType and checkedMap, then
 * checks whether the diagnosis program under menuDirPath is downloaded and current; this either
 * reveals the function buttons or opens a download dialog. The test buttons set flags on
 * AnCheSingleton and, once a route menu matches the selected entry, post an EventBus message,
 * persist the diagnosis arguments and open ObdDataStreamFragment.
 */
package com.jallalor.mds.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.adapter.VehicleMenuAdapter4;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;
import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.common.ObdSelectView;
import com.jallalor.mds.common.OnVehicleMenuListener;
import com.jallalor.mds.common.ResultCallback;
import com.jallalor.mds.common.ToastHelper;
import com.jallalor.mds.common.VehicleMenuNavigator;
import com.jallalor.mds.dialog.SelectMenuPopupWindow;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.obdpopupwindow.FuelTypePopupWindow;
import com.jallalor.mds.obdpopupwindow.PlainPopupWindow;
import com.jallalor.mds.obdpopupwindow.AppearanceInspectPopup;
import com.jallalor.mds.obdpopupwindow.CarInfoUploadPopupWindow;
import com.jallalor.mds.obdpopupwindow.EmissionVisualPopupWindow;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.anche.bean.VehicleData;
import com.jallalor.mds.sdk.obdproject.jbtobd.presenter.UploadOBDInformationPresenter;
import com.jallalor.mds.sdk.obdproject.jbtobd.view.IUploadOBDInformationView;
import com.jallalor.mds.sdk.obdproject.webservice.bean.HuaYanHBOutCheckCarResponse;
import com.jallalor.mds.sdk.obdproject.webservice.presenter.HuaYanWebServicePresenter;
import com.jallalor.mds.sdk.obdproject.webservice.view.IHuaYanWebServiceRequestView;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.callback.AppearanceXmlUtils;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.common.helper.ByteCodec;
import com.jallalor.mds.sdk.download.OnFileOperationListener;
import com.jallalor.mds.sdk.SharedFileUtils;
import com.jallalor.mds.sdk.view.debug.logger.Logger;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.Vehicle;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.utils.ObdLookup;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements many callback interfaces so that the popups, presenters, menu loader and download
 * dialog, each given `this`, all report back into this one instance and its shared fields.
 */
public class SelectObdFragment extends BaseFragment2
        implements MenuView, OnFileOperationListener, SharedFileUtils.BaseFragmentInterface, ToastHelper, View.OnClickListener,
        OnVehicleMenuListener, IHuaYanWebServiceRequestView,
        ResultCallback, IUploadOBDInformationView, VehicleMenuNavigator, ObdSelectView {

    private static final String TAG = SelectObdFragment.class.getSimpleName();
    private LinearLayout llSelectObd;
    private TextView tvText1;
    private TextView tvText2;

    private TextView tvCarType;
    private Button btnOBDTest;
    private Button btnOBDFastTest;
    private Button btnVisualTest;
    private Button btnEmissionVisualTest;
    private Button btnEmissionCheck;
    private Button btnChooseFuelType;

    /**
     * Maps grid position to checked state. The adapter receives this same map, so it sees every
     * put here once notifyDataSetChanged runs. After menus load, only key 0 is true.
     */
    private Map<Integer, Boolean> checkedMap;

    private LinearLayout llSelectCarType;
    private LinearLayout llSelectFuelType;

    private RadioButton rbYc, rbZc, rbWu;

    /**
     * Holds 0, 1 or another value, and applyObdType maps these to the gasoline, diesel and no-OBD
     * labels. loadCarType reuses the same number as the grid position it reads.
     */
    private int obdType;
    /**
     * Directory of the chosen vehicle program, ending in a separator. onChooseCarType and
     * loadCarType rebuild it, and onGroupSelected replaces it with the path the menu popup
     * returns. goToDiagnosisProgram passes it on as DiagnosisProgramPath.
     */
    private String menuDirPath;
    private VehicleMenuAdapter4 adapter;
    private EmissionVisualPopupWindow emissionVisualPopup;
    private FuelTypePopupWindow fuelTypePopup;
    private LinearLayout llSelect;

    private String loadMenuXmlPath;
    private String diagnosisProgramPath;
    private String baseDiagnosisPath;

    private Button btnChooseCarType;
    private List<VehicleMenu> vehicleMenus;
    private SelectMenuPopupWindow selectMenuPopup;

    private View llYcpf;

    private LinearLayout llSelectFunction;

    private String basePath;
    private RecyclerView recyclerView;
    VehicleProgramDownloadDialog downloadDialog;
    /**
     * First filtered menu's path with backslashes turned into forward slashes. It stays null until
     * setupMenus finds at least one menu, and loadCarType builds menuDirPath from it for every
     * grid position.
     */
    private String selectedMenuPath = null;
    private VehicleMenu currentMenu;
    private PlainPopupWindow obdPopup;
    private List<VehicleMenu> menuList = new ArrayList<>();
    /**
     * Grid position last passed to loadCarType. -1 means none yet: resolveRouteMenu then returns
     * at once, and downloadFinish skips the reload.
     */
    private int selectedIndex = -1;
    /**
     * Entry found by resolveRouteMenu. startDiagnosis only navigates when this is non-null;
     * otherwise it shows a toast.
     */
    private RouteMenuTable routeMenu = null;
    private String caption = null;
    private AnCheSingleton anCheSingleton;
    private MenuLoader menuLoader;

    /**
     * 数据流广播接收
     */
    private BroadcastReceiver dataStreamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoadingDialog.dismiss();
            handler.removeMessages(1);
            if (intent.getAction().equals("DATA_STREAM_REQUEST")) {
                byte[] data = intent.getByteArrayExtra("data");
                handleDataStream(data);
            }

        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog.dismiss();
            if (msg.what == 1) {
                if (isAdded()) {
                    ToastUtils.show(getContext(), "工控机没有响应。", Toast.LENGTH_SHORT);
                    startEmissionCheck();
                }
            }
        }
    };
    private HuaYanWebServicePresenter webServicePresenter;
    private TextView tvFuelType;
    private UploadOBDInformationPresenter uploadPresenter;
    private AppearanceInspectPopup uploadPopup;
    private CarInfoUploadPopupWindow carInfoPopup;
    private View rootView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anche_select_obd_layout;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view from the base class is kept as rootView so that the fuel-type and
        // emission-visual popups can be centred on it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rootView = view;

        // initDate must run before loadMenuData because the loader reads loadMenuXmlPath.
        // setupMenus and applyObdType use adapter, so vehicleMenuLoaded is expected to arrive
        // after initRecyclerView has created it.
        initView(view);

        initDate();

        loadMenuData();// 加载菜单

        initRecyclerView();

        return view;
    }

    private void initDate() {

        // The three keys come straight from getArguments(), which must be non-null. A missing key
        // yields null here, and the later path concatenation turns that into the text "null".
        loadMenuXmlPath = (String) getArguments().get("LoadMenuXmlPath");
        diagnosisProgramPath = (String) getArguments().get("DiagnosisProgramPath");
        baseDiagnosisPath = (String) getArguments().get("BaseDiagnosisProgramPath");

    }

    private void initView(View view) {
        anCheSingleton = AnCheSingleton.getInstance();

        recyclerView = view.findViewById(R.id.rvOBDButton);
        tvText1 = view.findViewById(R.id.tvText1);
        tvText2 = view.findViewById(R.id.tvText2);

        btnOBDTest = view.findViewById(R.id.btOBDTest);
        btnOBDFastTest = view.findViewById(R.id.btOBDFastTest);
        btnVisualTest = view.findViewById(R.id.btVisualTest);
        btnEmissionCheck = view.findViewById(R.id.btEmissionCheck);
        llSelectFunction = view.findViewById(R.id.llSelectFunction);
        llSelect = view.findViewById(R.id.llSelect);

        tvFuelType = view.findViewById(R.id.tvFuelType);
        btnChooseFuelType = view.findViewById(R.id.btChooseFuelType);
        llSelectFuelType = view.findViewById(R.id.llSelectFuelType);

        llSelectObd = view.findViewById(R.id.llSelectOBD);

        llSelectCarType = view.findViewById(R.id.llSelectCarType);
        tvCarType = view.findViewById(R.id.tvCarType);
        btnChooseCarType = view.findViewById(R.id.btChooseCarType);

        btnEmissionVisualTest = view.findViewById(R.id.btEmissionVisualTest);

        llYcpf = view.findViewById(R.id.llYcpfglczzdtxfzc);
        rbYc = view.findViewById(R.id.btYcpfglczzdtxfzcYC);
        rbZc = view.findViewById(R.id.btYcpfglczzdtxfzcZC);
        rbWu = view.findViewById(R.id.btYcpfglczzdtxfzcWU);

        rbYc.setOnClickListener(this);
        rbZc.setOnClickListener(this);
        rbWu.setOnClickListener(this);

        llSelect.setOnClickListener(this);
        btnOBDTest.setOnClickListener(this);
        btnVisualTest.setOnClickListener(this);
        btnOBDFastTest.setOnClickListener(this);
        btnEmissionCheck.setOnClickListener(this);
        btnChooseCarType.setOnClickListener(this);
        btnChooseFuelType.setOnClickListener(this);
        btnEmissionVisualTest.setOnClickListener(this);

        // Starting state: fast test hidden, fuel row hidden, the three-way radio row hidden, and
        // the singleton value set to "无", the same value the WU radio button writes.
        btnOBDFastTest.setVisibility(View.GONE);
        checkedMap = new TreeMap<>();
        llSelectFuelType.setVisibility(View.GONE);
        llSelectObd.setVisibility(View.VISIBLE);
        btnEmissionVisualTest.setVisibility(View.VISIBLE);
        llYcpf.setVisibility(View.GONE);
        anCheSingleton.setYcpfglczzdtxsfzc("无");

        webServicePresenter = new HuaYanWebServicePresenter(this);
        uploadPresenter = new UploadOBDInformationPresenter(this);
    }

    private void initRecyclerView() {
        // Two columns per row. The adapter is handed menuList and checkedMap by reference, so
        // setupMenus refills them in place instead of building a new adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.x20)));

        adapter = new VehicleMenuAdapter4(getContext(), menuList, this, checkedMap, sharedFileUtils);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        /**
         * 注册数据流广播接收
         */
        registerDataStreamReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registerDataStreamReceiver in onResume, so the receiver is live only while
        // the fragment is resumed.
        if (dataStreamReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity_2()).unregisterReceiver(dataStreamReceiver);
        }
        if (carInfoPopup != null) {
            if (carInfoPopup.isShowing()) {
                carInfoPopup.dismiss();
            }
        }
        if (obdPopup != null) {
            if (obdPopup.isShowing()) {
                obdPopup.dismiss();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Any result other than 1 from checkClick with a 200 ms argument drops the click, so none
        // of the branches below run.
        if (ClickUtils.checkClick(getActivity_2(), 200L) != 1) return;
        switch (v.getId()) {
            case R.id.btOBDTest:
                // The full test and the fast test differ only in the fast-test flag. Both clear
                // the emission flag before sharing the same diagnosis path.
                anCheSingleton.setOBDFastTest(false);
                anCheSingleton.setEmissionCheck(false);
                startDiagnosis();
                break;

            case R.id.btOBDFastTest:
                anCheSingleton.setOBDFastTest(true);
                anCheSingleton.setEmissionCheck(false);
                startDiagnosis();

                break;

            case R.id.btVisualTest:
                // The start time is saved before the upload popup opens, and uploadObdInfo later
                // sends AnCheReportData's start time.
                AnCheReportData.getInstance().saveTime();
                carInfoPopup = new CarInfoUploadPopupWindow(getContext(), obdType, this, "IMS_HJG_PHONE");
                carInfoPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                break;

            case R.id.btEmissionCheck:
                // The emission flag is not set here because startEmissionCheck sets it to true
                // itself.
                anCheSingleton.setOBDFastTest(false);
                startEmissionCheck();
                break;

            case R.id.btChooseFuelType:
                fuelTypePopup = new FuelTypePopupWindow(getContext(), this, false);
                fuelTypePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                break;
            case R.id.btChooseCarType:
                onChooseCarType(vehicleMenus);
                break;
            case R.id.btEmissionVisualTest:
                showEmissionVisualPopup();
                break;
            // Each of the three radio buttons writes one fixed string to the same singleton field.
            // The last one clicked wins.
            case R.id.btYcpfglczzdtxfzcYC:
                anCheSingleton.setYcpfglczzdtxsfzc("异常");
                break;
            case R.id.btYcpfglczzdtxfzcZC:
                anCheSingleton.setYcpfglczzdtxsfzc("正常");
                break;
            case R.id.btYcpfglczzdtxfzcWU:
                anCheSingleton.setYcpfglczzdtxsfzc("无");
                break;
        }
    }

    private void showEmissionVisualPopup() {
        emissionVisualPopup = new EmissionVisualPopupWindow(getActivity_2(), obdType, this, sharedFileUtils);
        emissionVisualPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onFuelSelected(String text, String fuelStandards) {
        // Assumes fuelTypePopup was created by the btChooseFuelType click, since this callback
        // dismisses that instance.
        fuelTypePopup.dismiss();
        llSelectObd.setVisibility(View.VISIBLE);
        llSelectFunction.setVisibility(View.VISIBLE);

        tvFuelType.setText(text);
        AnCheSingleton.getInstance().setFuel(text);
        OBDParametersList.getVehicleData().setFuelType(text);
        updateFuelRules();

    }

    /**
     * 根据燃料种类更新 OBD 类型
     */
    private void updateFuelRules() {

        // Six fuel names map to grid cell 0 and type 0. Any other value, for example "柴油", checks
        // cell 1 and calls applyObdType(1), which sets the "柴油车型" label and loads grid position 1.
        if (AnCheSingleton.getInstance().getFuel().equals("汽油") || AnCheSingleton.getInstance().getFuel().equals("电") ||
                AnCheSingleton.getInstance().getFuel().equals("混合油") ||
                AnCheSingleton.getInstance().getFuel().equals("混合动力") ||
                AnCheSingleton.getInstance().getFuel().equals("汽天双燃料") ||
                AnCheSingleton.getInstance().getFuel().equals("天然气")) {
            checkedMap.put(0, true);
            checkedMap.put(1, false);
            applyObdType(0);

        } else {
            checkedMap.put(0, false);
            checkedMap.put(1, true);
            applyObdType(1);
        }
        // The adapter shares checkedMap, so this redraw shows the new check marks.
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the type, sets haveOBD to true, picks a label for values 0, 1 or anything else, and
     * then runs loadCarType with the same number, so the type and the grid position stay in step.
     */
    private void applyObdType(int obdType) {
        this.obdType = obdType;
        anCheSingleton.setHaveOBD(true);
        if (obdType == 0) {
            anCheSingleton.setObdType("汽油车型");
        } else if (obdType == 1) {
            anCheSingleton.setObdType("柴油车型");
        } else {
            anCheSingleton.setObdType("无OBD车型");
        }
        loadCarType(obdType);
    }

    /**
     * 选择车型
     */
    private void onChooseCarType(List<VehicleMenu> vehicleMenus) {
        // Works only on the first menu of the list. The whole body is inside a try, so a null or
        // empty list, or a bad Car_Type_Num.txt, only prints a stack trace.
        try {
            currentMenu = vehicleMenus.get(0);
            // Removes the StoragePaths.menuPath prefix. For example, a prefix "/m/" and a
            // loadMenuXmlPath of "/m/x/Menu.xml" give basePath "x/Menu.xml", which is later joined
            // with a menu path to form the dialog URL.
            basePath = loadMenuXmlPath.substring(StoragePaths.menuPath.length());
            // Backslashes in the menu path become forward slashes; a path "A\B" gives
            // diagnosisProgramPath + "A/B/". The result is also stored globally in
            // AppConfig.vehicleProgramPath.
            menuDirPath = diagnosisProgramPath + vehicleMenus.get(0).getPath().replace("\\", "/") + File.separator;
            AppConfig.vehicleProgramPath = menuDirPath;
            File menuXmlFile = new File(menuDirPath + "Menu.xml");
            File strTableFile = new File(menuDirPath + "StrTable.txt");
            File carTypeNumFile = new File(menuDirPath + "Car_Type_Num.txt");
            // When AppEnvironment reports the directory as downloaded, the group popup opens right
            // away. Otherwise the local Car_Type_Num.txt decides between a version check and a
            // not-downloaded alert.
            if (com.jallalor.mds.sdk.callback.AppEnvironment.getInstance().isDownloaded(menuDirPath)) {
                selectMenuPopup = new SelectMenuPopupWindow(getContext(), menuDirPath, "", sharedFileUtils, this);
                selectMenuPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            } else if (carTypeNumFile.exists()) {
                llSelectFunction.setVisibility(View.GONE);
                List<String> lines = FileLines.read(carTypeNumFile);
                String str = lines.get(0);
                String[] params = str.split(",");
                String version = params[2];
                if (!VersionUtils.isVersionAtLeast(version, "V1.3.0.0")) {
                    String alertMsg = null;
                    try {
                        alertMsg = basePath + selectedMenuPath;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showAlert(currentMenu.getCaptionStrTable().getStrChinese(), getString(R.string.str_alert_info_vehicle_notitle),
                            "该车型诊断程序有更新，请联网下载，否则无法正常使用！", alertMsg);
                } else {
                    // When the server's highest version for currentMenu is newer than the local
                    // one and isupdate equals 2, the no-update alert is shown. Otherwise the
                    // function panel returns and the group popup opens.
                    String maxVersion = VersionUtils.getMaxVersion(currentMenu);
                    boolean show = VersionUtils.isVersionNewer(version, maxVersion);
                    if (show && currentMenu.getIsupdate() == 2) {

                        String alertMsg = null;
                        try {
                            alertMsg = basePath + vehicleMenus.get(0).getPath();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showAlert(currentMenu.getCaptionStrTable().getStrChinese(),
                                getString(R.string.str_alert_info_vehicle_notitle),
                                getString(R.string.str_alert_info_vehicle_noupdate),
                                alertMsg);
                    } else {
                        llSelectFunction.setVisibility(View.VISIBLE);
                        selectMenuPopup = new SelectMenuPopupWindow(getContext(), menuDirPath, "", sharedFileUtils, this);
                        selectMenuPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                    }
                }
            } else if (!carTypeNumFile.exists()) {
                llSelectFunction.setVisibility(View.GONE);
                String alertMsg = null;
                try {
                    alertMsg = basePath + vehicleMenus.get(0).getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showAlert(currentMenu.getCaptionStrTable().getStrChinese(),
                        getString(R.string.str_alert_info_vehicle_notitle),
                        getString(R.string.str_alert_info_vehicle_nodownload),
                        alertMsg);
            } else {
                llSelectFunction.setVisibility(View.GONE);
                String alertMsg = null;
                try {
                    alertMsg = basePath + vehicleMenus.get(0).getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showAlert(currentMenu.getCaptionStrTable().getStrChinese(),
                        getString(R.string.str_alert_info_vehicle_notitle),
                        getString(R.string.str_alert_info_vehicle_nodownload),
                        alertMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择车型
     */
    private void loadCarType(int position) {
        try {
            basePath = loadMenuXmlPath.substring(StoragePaths.menuPath.length());
            // An out-of-range position throws here, and the outer catch swallows it before any
            // view or field changes except basePath.
            String captionStr = adapter.getDatas().get(position).getCaption();
            // Every grid position resolves to the same directory, because setupMenus gives each
            // child its parent's selectedMenuPath.
            menuDirPath = diagnosisProgramPath
                    + selectedMenuPath + File.separator;
            AppConfig.vehicleProgramPath = menuDirPath;
            File menuXmlFile = new File(menuDirPath + "Menu.xml");
            File strTableFile = new File(menuDirPath + "StrTable.txt");
            File carTypeNumFile = new File(menuDirPath + "Car_Type_Num.txt");
            // Recorded before the checks, so resolveRouteMenu and downloadFinish use this position
            // even when an alert is shown instead of the panel.
            selectedIndex = position;
            if (com.jallalor.mds.sdk.callback.AppEnvironment.getInstance().isDownloaded(menuDirPath)) {
                btnEmissionCheck.setVisibility(View.VISIBLE);
                llSelectFunction.setVisibility(View.VISIBLE);
                // The prompt begins with the three characters "当前是", so highlightCaption colours
                // characters 3 up to 3 plus the caption length; a three-character caption spans 3
                // to 6.
                tvText2.setText("当前是" + captionStr + ",请选择下一步要检测的项目：");
                highlightCaption(captionStr.length());
            } else if (carTypeNumFile.exists()) {
                llSelectFunction.setVisibility(View.GONE);
                List<String> lines = FileLines.read(carTypeNumFile);
                String str = lines.get(0);
                String[] params = str.split(",");
                String version = params[2];
                if (!VersionUtils.isVersionAtLeast(version, "V1.3.0.0")) {
                    String alertMsg = null;
                    try {
                        alertMsg = basePath + selectedMenuPath;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showAlert(captionStr, getString(R.string.str_alert_info_vehicle_notitle),
                            "该车型诊断程序有更新，请联网下载，否则无法正常使用！", alertMsg);
                } else {
                    // The version comparison uses currentMenu, which setupMenus sets to the first
                    // filtered menu, not the grid entry at position.
                    String maxVersion = VersionUtils.getMaxVersion(currentMenu);
                    boolean show = VersionUtils.isVersionNewer(version, maxVersion);
                    if (show && currentMenu.getIsupdate() == 2) {

                        String alertMsg = null;
                        try {
                            alertMsg = basePath + selectedMenuPath;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showAlert(captionStr,
                                getString(R.string.str_alert_info_vehicle_notitle),
                                getString(R.string.str_alert_info_vehicle_noupdate),
                                alertMsg);
                    } else {
                        btnEmissionCheck.setVisibility(View.VISIBLE);
                        llSelectFunction.setVisibility(View.VISIBLE);
                        tvText2.setText("当前是" + captionStr + ",请选择下一步要检测的项目：");
                        highlightCaption(captionStr.length());
                    }
                }
            } else if (!carTypeNumFile.exists()) {
                llSelectFunction.setVisibility(View.GONE);
                String alertMsg = null;
                try {
                    alertMsg = basePath + selectedMenuPath;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showAlert(captionStr,
                        getString(R.string.str_alert_info_vehicle_notitle),
                        getString(R.string.str_alert_info_vehicle_nodownload),
                        alertMsg);
            } else {
                llSelectFunction.setVisibility(View.GONE);
                String alertMsg = null;
                try {
                    alertMsg = basePath + selectedMenuPath;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showAlert(captionStr,
                        getString(R.string.str_alert_info_vehicle_notitle),
                        getString(R.string.str_alert_info_vehicle_nodownload),
                        alertMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog. The result comes back through vehicleMenuLoaded, which dismisses
     * it on every path.
     */
    private void loadMenuData() {
        showLoading();
        menuLoader = new MenuLoader(getContext(), this);
        menuLoader.load(loadMenuXmlPath, false);
    }

    /**
     * Only the first filtered menu is used. Its children replace menuList, each one's path is
     * overwritten with the parent's, every child index is marked false, and then index 0 is
     * checked and loaded as type 0.
     */
    private void setupMenus(List<VehicleMenu> menuList) {
        this.menuList.clear();
        vehicleMenus = filterMenus(menuList);
        if (vehicleMenus.size() != 0 && vehicleMenus != null) {
            VehicleMenu vehicleMenu = vehicleMenus.get(0);
            currentMenu = vehicleMenu;
            selectedMenuPath = vehicleMenu.getPath().replace("\\", "/");
            List<VehicleMenu> childs = vehicleMenus.get(0).getChilds();
            if (childs != null) {
                for (int i = 0; i < childs.size(); i++) {
                    VehicleMenu childMenu = childs.get(i);
                    childMenu.setPath(selectedMenuPath);
                }
            }
            if (childs != null) {
                this.menuList.addAll(childs);
                for (int i = 0; i < this.menuList.size(); i++) {
                    checkedMap.put(i, false);
                }
            }

            LoadingDialog.dismiss();
            // Index 0 is set true even when the first menu has no children, and applyObdType(0)
            // then reads adapter position 0.
            checkedMap.put(0, true);
            applyObdType(0);
            adapter.notifyDataSetChanged();
        } else {
            LoadingDialog.dismiss();
        }
    }

    /**
     * Reads the text currently in tvText2, so it must run after the prompt is set. The offset 3
     * matches the length of the fixed prefix.
     */
    private void highlightCaption(int length) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(tvText2.getText().toString());
        ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.an_che_text_color)), 3, 3 + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText2.setText(ssb);
    }

    /**
     * When no route entry matches, it shows a toast and passes message 110 to the default EventBus
     * through 聡藄泹墻濃坃陋饁, instead of navigating.
     */
    private void startDiagnosis() {
        resolveRouteMenu();
        if (routeMenu != null) {
            goToDiagnosisProgram();
        } else {
            ToastUtils.show(getContext(), "诊断基础库为空，请下载诊断基础库！", Toast.LENGTH_SHORT);
            Message message = new Message();
            message.what = 110;
            EventBus.getDefault().聡藄泹墻濃坃陋饁(message);
        }
    }

    /**
     * 按所选车型的路径或图标查找路由菜单
     */
    private void resolveRouteMenu() {
        // Returning early keeps the routeMenu and caption from any earlier call, so a fresh
        // fragment leaves routeMenu null.
        if (selectedIndex == -1) return;
        // The grid entry's path is compared with each entry's English brand and its icon with the
        // image name. A match on either one is enough.
        Vehicle bean = adapter.getDatas().get(selectedIndex);
        List<RouteMenuTable> routeMenus = VinUtils.getRouteMenus();
        String enBrand = bean.getPath();
        String imgName = bean.getIcon();
        routeMenu = null;
        if (routeMenus != null && routeMenus.size() > 0) {
            for (RouteMenuTable routeMenuTable : routeMenus) {
                // A table entry matches on brand path or icon name, ignoring case, and the first
                // match wins. When nothing matches, routeMenu stays null.
                if (routeMenuTable.getEnBrand().equalsIgnoreCase(enBrand) || routeMenuTable.getImgName().equalsIgnoreCase(imgName)) {
                    routeMenu = routeMenuTable;
                    break;
                }
            }
        }

        // Captured whether or not a route entry matched. goToDiagnosisProgram sends it when no
        // fuel is stored.
        caption = bean.getCaption();
    }


    /**
     * Also used as the fallback after a timeout on handler and after every outcome of a 0x07 data
     * frame, so the check still starts when vehicle data is missing or bad.
     */
    private void startEmissionCheck() {
        anCheSingleton.setEmissionCheck(true);
        startDiagnosis();
    }

    /**
     * 解析数据流中的车辆数据
     *
     * @param data
     */
    private void handleDataStream(byte[] data) {
        // Frames whose first byte is not 0x07 are ignored, and no emission check is started for
        // them.
        if (data[0] == (byte) 0x07) {// 0x07 帧：第 1~2 字节为长度，JSON 从第 3 字节开始
            byte[] length = new byte[4];
            // The two length bytes go into the low half of a four-byte buffer whose upper bytes
            // stay zero, so bytesToInt reads a 16-bit length as an int starting at offset 0.
            System.arraycopy(data, 1, length, 2, 2);
            int len = ByteCodec.bytesToInt(length, 0);
            // Takes len minus 4 bytes starting at index 3; a length of 20 yields 16 payload bytes,
            // which are decoded as the JSON text.
            data = ByteCodec.subBytes(data, 3, len - 1 - 2 - 1);
            String mJsonStr = ByteCodec.bytesToString(data);
            String logMsg = "mJsonStr:" + mJsonStr;

            List<VehicleData> vehicleData;
            try {
                // The JSON must be an array of VehicleData. A parse failure still starts the
                // emission check and skips every singleton update below.
                vehicleData = GsonUtils.fromJson(mJsonStr.trim(),
                        new TypeToken<List<VehicleData>>() {
                        }.getType());
            } catch (Exception e) {
                startEmissionCheck();
                e.fillInStackTrace();
                return;
            }
            if (vehicleData == null || vehicleData.isEmpty()) {
                ToastUtils.show(getActivity_2(), getString(R.string.an_che_str_data_receive_errors), Toast.LENGTH_SHORT);
                startEmissionCheck();
                return;
            }
            // Only the first record is used. It supplies the shared vehicle data and the plate
            // number.
            OBDParametersList.setVehicleData(vehicleData.get(0));
            AnCheSingleton.getInstance().setPlateNum(vehicleData.get(0).getPlateNum());
            // The protocol name is looked up only when a protocol type is present, so an empty
            // value leaves the earlier protocol unchanged.
            if (!TextUtils.isEmpty(vehicleData.get(0).getProtocolType())) {
                AnCheSingleton.getInstance().setProtocol(ObdLookup.getProtocolName(vehicleData.get(0).getProtocolType()));
            }

            startEmissionCheck();
        }
    }

    /**
     * Keeps only the menus whose Chinese caption equals a cached vehicle brand for
     * AppConfig.moduleLabel; the first matching brand wins. With no cache it returns an empty
     * list, so setupMenus shows nothing.
     */
    private List<VehicleMenu> filterMenus(List<VehicleMenu> menus) {
        List<VehicleMenu> vehicleMenus = new ArrayList<>();
        List<com.jallalor.mds.sdk.httpbean.VehicleData> localVehicleData = VehicleDataCache.getInstance().getList(AppConfig.moduleLabel);
        if (localVehicleData == null) return vehicleMenus;

        for (int i = 0; i < menus.size(); i++) {
            VehicleMenu menu = menus.get(i);
            String path = menu.getPath();
            path = path.replace("\\", "/");// 统一斜杠

            // Unlike onChooseCarType, this inserts a separator between diagnosisProgramPath and
            // the menu path.
            File carTypeNumFile = new File(diagnosisProgramPath + File.separator + path + File.separator + "Car_Type_Num.txt");

            // Defaults to needing a download. A matched menu then gets true only when the server's
            // max version is newer than the local one, and the local version is "" when
            // Car_Type_Num.txt is absent.
            menu.setNewDownLoad(true);

            String localVersion = "";
            if (carTypeNumFile.exists()) {
                List<String> lines = FileLines.read(carTypeNumFile);
                String str = lines.get(0);
                String[] params = str.split(",");
                localVersion = params[2];
                menu.setVersion(localVersion);
            }
            Logger.d("LoadMenuXml", "vehicleMenu.getCaptionStrTable().getStrChinese():" + menu.getCaptionStrTable().getStrChinese());
            for (com.jallalor.mds.sdk.httpbean.VehicleData bean : localVehicleData) {
                if (menu.getCaptionStrTable().getStrChinese().equals(bean.getVehicleBrand())) {
                    // The smartormanual value, isUpdate and vehicle number are copied from the
                    // cache entry onto the menu. The isupdate value of 2 is the one the version
                    // checks test.
                    menu.setFlag(String.valueOf(bean.getSmartormanual()));
                    menu.setIsupdate(bean.getIsUpdate());
                    boolean isnew = VersionUtils.isVersionNewer(localVersion, bean.getMaxver());
                    if (isnew) {
                        menu.setNewDownLoad(true);
                    } else {
                        menu.setNewDownLoad(false);
                    }
                    menu.setVehicleNum(bean.getVehiclenum());
                    vehicleMenus.add(menu);
                    break;
                }
            }
        }

        return vehicleMenus;
    }

    /**
     * 广播接收
     */
    public void registerDataStreamReceiver() {
        // A LocalBroadcastManager receiver only gets broadcasts sent inside this app process. It
        // is registered on every onResume and removed in onPause or when hidden.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity_2());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DATA_STREAM_REQUEST");
        broadcastManager.registerReceiver(dataStreamReceiver, intentFilter);
    }

    @Nullable
    @Override
    public Activity getActivity() {
        return super.getActivity_2();
    }

    /**
     * Message 103 carries the stored fuel, or the caption when no fuel is set. The same five
     * values are then written to sharedFileUtils and into the Bundle for ObdDataStreamFragment.
     */
    private void goToDiagnosisProgram() {
        Message message = new Message();
        message.what = 103;
        message.obj = TextUtils.isEmpty(AnCheSingleton.getInstance().getFuel()) ? caption : AnCheSingleton.getInstance().getFuel();
        EventBus.getDefault().聡藄泹墻濃坃陋饁(message);
        saveDiagnosisArgs(menuDirPath, baseDiagnosisPath, selectedIndex, routeMenu, caption);

        Bundle args = new Bundle();
        args.putString("DiagnosisProgramPath", menuDirPath);
        args.putString("BaseDiagnosisProgramPath", baseDiagnosisPath);
        args.putInt("select_item", selectedIndex);
        args.putParcelable("routeMenu", routeMenu);
        startFragment(navigateTo(ObdDataStreamFragment.class, args), false);
    }

    private void saveDiagnosisArgs(String diagnosisProgramPath, String baseDiagnosisPath,
                                   int selectedIndex, RouteMenuTable routeMenu, String caption) {
        sharedFileUtils.setAncheDiagnosisPath(diagnosisProgramPath);
        sharedFileUtils.setAncheBasediagnosisPath(baseDiagnosisPath);
        sharedFileUtils.setAncheSelectItem(selectedIndex);
        // The route entry is stored as a JSON string, while the Bundle carries it as a Parcelable.
        sharedFileUtils.setAncheRouteMenu(GsonUtils.toJsonStr(routeMenu));
        sharedFileUtils.setAncheCaption(caption);
    }

    @Override
    public void deleteFinish(int type) {

    }

    /**
     * Runs loadCarType again for the last grid position so that the newly downloaded files pass
     * the checks and reveal the panel. It then sends message 118 through EventBus.
     */
    @Override
    public void downloadFinish(com.jallalor.mds.sdk.httpbean.VehicleData vehicleData) {
        if (selectedIndex != -1) {
            loadCarType(selectedIndex);
        }
        Message message = new Message();
        message.what = 118;
        EventBus.getDefault().聡藄泹墻濃坃陋饁(message);

    }

    /**
     * Closing the download dialog without downloading leaves the function panel hidden, so no test
     * can start for that vehicle.
     */
    @Override
    public void cancelDownload() {
        llSelectFunction.setVisibility(View.GONE);
    }

    /**
     * Only the out-check-car method label is handled. Its XML reply is parsed into a response bean
     * whose body message is shown, and a parse error shows a fixed toast instead.
     */
    @Override
    public void huaYanWebServiceRequestSuccess(String xmlResult, final String methodLabel) {
        String logMsg = "huaYanWebServiceRequestSuccess: methodLabel：" + methodLabel + ", xmlResult:" + xmlResult;

        if (methodLabel.equals(HuaYanWebServicePresenter.METHOD_LABEL_QUERY_HB_OUT_CHECK_CAR)) {
            try {
                HuaYanHBOutCheckCarResponse response = AppearanceXmlUtils.fromXml(xmlResult, HuaYanHBOutCheckCarResponse.class);
                logMsg = "上传外观检查: " + response.getBody().getMsg();
                ToastUtils.show(getContext(), response.getBody().getMsg(), Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(getContext(), "Xml To Bean Error!", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void huaYanWebServiceRequestFailed(String stackTraceMsg, Exception e) {
        Logger.e(TAG, "Exception: " + e.toString());
        ToastUtils.show(getContext(), "请求上传信息失败！" + e.toString(), Toast.LENGTH_SHORT);
    }

    @Override
    public void uploadOBDInformationSuccess() {
        ToastUtils.show(getContext(), "上传成功", Toast.LENGTH_SHORT);
        if (uploadPopup != null) {
            uploadPopup.dismiss();
        }
    }


    @Override
    public void uploadOBDInformationFailure() {
        ToastUtils.show(getContext(), "上传失败", Toast.LENGTH_SHORT);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fuelTypePopup != null) {
            if (fuelTypePopup.isShowing()) {
                fuelTypePopup.dismiss();
            }
        }
    }

    @Override
    public void dismissCarInfoPopup() {
        carInfoPopup.dismiss();
    }

    /**
     * Sends fixed "0" and "" arguments together with hardware and software versions from the
     * singleton and the start time recorded when the visual test opened.
     */
    @Override
    public void uploadObdInfo(String postUrl) {
        uploadPresenter.uploadOBDInformation(postUrl, "0",
                AnCheSingleton.getInstance().getHardVersion(),
                AnCheSingleton.getInstance().getSoftVersion(),
                AnCheReportData.getInstance().getStartTime(), "");
    }

    /**
     * Dismisses the car-info popup, which must already exist, and stores result in the singleton
     * through setWgjc. The fuel and quality arguments are not read.
     */
    @Override
    public void onSubmitResult(String result, String fuel, String quality) {
        carInfoPopup.dismiss();
        ToastUtils.show(getContext(), "提交成功！", Toast.LENGTH_SHORT);
        anCheSingleton.setWgjc(result);
    }

    /**
     * Popups report a new OBD type here. applyObdType then updates the labels and reloads that
     * grid position.
     */
    @Override
    public void onObdTypeChanged(int obdType) {
        applyObdType(obdType);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only unregisters when hidden. Registration returns only on the next onResume, not when
        // the fragment is shown again.
        if (hidden && dataStreamReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity_2()).unregisterReceiver(dataStreamReceiver);
        }
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(getActivity_2(),
                getString(R.string.wait_hint), false, false, null);
    }

    public void showAlert(String title, String info, String onicon, String url) {
        // The dialog cannot be cancelled by back or outside taps. Its listener is this fragment,
        // so downloadFinish and cancelDownload arrive here, and url is the basePath-plus-menu-path
        // string built by the callers.
        downloadDialog = new VehicleProgramDownloadDialog(getActivity_2(), title, info, onicon, url);
        downloadDialog.setListener(this);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

    @Override
    public void vehicleMenuLoaded(List<VehicleMenu> menuList) {
        // A null list only closes the loading dialog, which leaves the grid and selectedMenuPath
        // untouched.
        if (menuList == null) {
            LoadingDialog.dismiss();
            return;
        }

        setupMenus(menuList);
    }

    @Override
    public void onGroupSelected(String selectedMenuPath, String carTypeNum, String groupNum) {
        selectMenuPopup.dismiss();
        menuDirPath = selectedMenuPath;
        anCheSingleton.setGroupNum(groupNum);
        tvCarType.setText(carTypeNum);
    }
}
