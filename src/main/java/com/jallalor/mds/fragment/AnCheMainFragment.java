/*
 * Runs the main screen of a station-driven OBD check. It sets up the screen from fragment
 * arguments and stored settings, then binds a UDP service that looks for the station server.
 * Pressing start checks location permission and a usage-expiry stamp. It then either opens a
 * new-energy login or reconnects the station socket and asks for an inspector. Frames from the
 * station socket arrive through a local broadcast and are handled by handleSocketData. A StartOBD
 * frame loads the vehicle menu, picks a petrol or diesel program from the fuel type, and opens the
 * data-stream screen or a download dialog. Shared state lives in the AnCheSingleton,
 * AnCheReportData and sharedFileUtils objects.
 */
package com.jallalor.mds.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.sdk.obdproject.ksb.KsbDataBase;
import com.jallalor.mds.sdk.udp.DealUdpService;
import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.PermissionDialogActivity;
import com.jallalor.mds.obdpopupwindow.UpgradeManagerPopupActivity;
import com.jallalor.mds.obdpopupwindow.PlainPopupWindow;
import com.jallalor.mds.obdpopupwindow.SignaturePopupWindow;
import com.jallalor.mds.obdpopupwindow.DimmablePopupWindow;
import com.jallalor.mds.obdpopupwindow.CheckRecordsPopupWindow;
import com.jallalor.mds.obdpopupwindow.NewEnergyLoginPopupWindow;
import com.jallalor.mds.obdpopupwindow.ExpiredPopupWindow;
import com.jallalor.mds.obdpopupwindow.ValueSelectListener;
import com.jallalor.mds.obdpopupwindow.TestPersonPopupWindow;
import com.jallalor.mds.obdpopupwindow.UpgradePopupWindow;
import com.jallalor.mds.obdpopupwindow.SetPopupWindow;
import com.jallalor.mds.obdpopupwindow.HelpPopupWindow;
import com.jallalor.mds.obdpopupwindow.VciDevicePopupWindow;
import com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.obdproject.OBDProductModel;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReport;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSocket;
import com.jallalor.mds.sdk.obdproject.anche.bean.TimeBean;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.bean.ChiDaLoginBean;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.presenter.ChiDaOBDLoginPresenter;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.views.IChiDaOBDLoginView;
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.OBDLoginBean;
import com.jallalor.mds.sdk.obdproject.jbtobd.presenter.GetSystemTimePresenter;
import com.jallalor.mds.sdk.obdproject.jbtobd.presenter.OBDLoginPresenter;
import com.jallalor.mds.sdk.obdproject.jbtobd.view.IGetSystemTimeView;
import com.jallalor.mds.sdk.obdproject.jbtobd.view.IOBDLoginView;
import com.jallalor.mds.sdk.obdproject.webservice.bean.LoginReturnBean;
import com.jallalor.mds.sdk.obdproject.webservice.presenter.HuaYanWebServicePresenter;
import com.jallalor.mds.sdk.obdproject.webservice.view.IHuaYanWebServiceRequestView;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.AppearanceXmlUtils;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.common.helper.ByteCodec;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.vci.VciDeviceManager;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.Vehicle;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.common.LoginCallback;
import com.jallalor.mds.common.TestPersonCallback;
import com.jallalor.mds.common.VehicleDownloadCallback;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.dialog2.DialogHelper4;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.utils.ObdLookup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Single fragment that receives the callbacks from its presenters, popups, download dialog and
 * menu loader, so those results come back to this object's methods.
 */
public class AnCheMainFragment extends BaseFragment2 implements
        TestPersonCallback, VehicleDownloadCallback, IChiDaOBDLoginView,
        LoginCallback, IOBDLoginView, IGetSystemTimeView,
        MenuView, BaseFragmentInterface,
        IHuaYanWebServiceRequestView, ValueSelectListener {

    /**
     * Tag used for debug logging, taken from the simple class name.
     */
    private static final String logTag = AnCheMainFragment.class.getSimpleName();

    private LinearLayout useHelpLayout;
    private LinearLayout diagnosisUpgradeLayout;
    private LinearLayout checkRecordsLayout;
    private LinearLayout settingsLayout;
    private Button startCheckButton;

    private TextView appVersionText;
    private TextView diagnosisVersionLabel;
    private TextView diagnosisVersionText;
    private TextView snText;
    private TextView nameText;
    private TextView upgradeText;
    private ImageView upgradeIcon;
    private View rootView;
    private View vciDeviceView;

    private HelpPopupWindow useHelpPopup;
    private UpgradePopupWindow upgradePopup;
    private SetPopupWindow settingsPopup;
    private CheckRecordsPopupWindow recordsPopup;
    private TestPersonPopupWindow waitPopup;
    private NewEnergyLoginPopupWindow obdLoginDialog;
    private PlainPopupWindow hintPopup;
    private PopupWindow menuPopup;
    private DimmablePopupWindow windowDimmer;
    private VciDevicePopupWindow vciDevicePopup;

    private VehicleProgramDownloadDialog loadingDialog;
    private GetSystemTimePresenter systemTimePresenter;
    private ChiDaOBDLoginPresenter chiDaLoginPresenter;
    private OBDLoginPresenter obdLoginPresenter;
    private HuaYanWebServicePresenter huaYanPresenter;
    private MenuLoader menuLoader;

    /**
     * Names of inspectors offered by the inspector popup. It is kept in sharedFileUtils as a JSON
     * string array.
     */
    private List<String> checkPeopleList;
    /**
     * Child menus of the first vehicle menu that passed filterVehicleMenus. selectVehicle indexes
     * into this list.
     */
    private List<VehicleMenu> vehicleMenus;
    /**
     * Kept as a field so showVciMissingDialog can tell whether a VCI prompt is already on screen.
     */
    private DialogHelper5 vciAlertDialog = null;
    protected Dialog alertDialog = null;
    /**
     * First filtered vehicle menu. Its path gives vehiclePath, and its update flag and latest
     * version drive the checks in selectVehicle.
     */
    private VehicleMenu selectedVehicleMenu;
    private AnCheReportData reportData;

    /**
     * The next three paths come from fragment arguments in initDate and are handed on unchanged to
     * each screen this fragment opens.
     */
    private String loadMenuXmlPath;
    private String diagnosisRootPath;
    private String baseProgramPath;
    private String relativePath;
    /**
     * Folder of the chosen vehicle program: diagnosisRootPath plus vehiclePath plus a separator.
     * It is also copied into AppConfig.vehicleProgramPath.
     */
    private String programDirPath;
    private String vehicleCaption = null;
    private String vehiclePath = null;
    /**
     * Index into vehicleMenus chosen by setFuelObdType: 0 for the listed petrol-like fuels, 1 for
     * any other fuel.
     */
    private int selectedIndex;
    /**
     * Route-table entry matched to the chosen vehicle by selectRouteMenu. When it is null,
     * startDiagnosisWhenConnected refuses to start the check.
     */
    private RouteMenuTable selectedRouteMenu = null;
    private VciDevice vciDevice;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anche_main_layout;
    }

    @Nullable
    @Override
    public Activity getActivity() {
        return super.getHostActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutId. initView must run before initDate,
        // because initDate writes into the text views that initView looks up.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rootView = view;
        initView(view);
        initDate();
        // Bound through the application context so that the unbindService call in onDestroyView
        // uses the same context.
        getHostActivity().getApplicationContext().bindService(new Intent(getHostActivity(), DealUdpService.class),
                udpConnection, Context.BIND_AUTO_CREATE);
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * 查找检测站：绑定后 DealUdpService 广播请求服务器地址；交给应用，超时（消息 1111）后停止接收
     */
    private final ServiceConnection udpConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Hands the service to the application object so the handler can stop it later. It
            // then schedules the timeout message that ends the server-address search.
            C90Application.getInstance().setUdpService(((DealUdpService.LocalBinder) service).getService());
            handler.sendEmptyMessageDelayed(KsbDataBase.KSB_C_GET_SERVER_ADDRESS_TIMEOUT_MSG,
                    KsbDataBase.KSB_C_GET_SERVER_ADDRESS_TIMEOUT_TIME);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the bindService call made in onCreateView. Unbinding is done on each view
        // teardown, so each view creation binds once.
        getHostActivity().getApplicationContext().unbindService(udpConnection);
        // The check prevents an EventBus error if this subscriber was already unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initDate() {
        // Starts empty so the list is never null, even when nothing is stored or the stored text
        // fails to parse.
        checkPeopleList = new ArrayList<>();

        // Each argument is cast to String, so these keys must hold strings or be absent, which
        // gives null.
        loadMenuXmlPath = (String) getArguments().get("LoadMenuXmlPath");
        diagnosisRootPath = (String) getArguments().get("DiagnosisProgramPath");
        baseProgramPath = (String) getArguments().get("BaseDiagnosisProgramPath");
        AnCheSingleton.getInstance().setObdjcxh(sharedFileUtils.getObdjcxh());

        String checkPeopleJson = sharedFileUtils.getCheckPeopleJson();
        // The stored value is tried first as a JSON array. If that throws, it is read as the
        // legacy format.
        if (!TextUtils.isEmpty(checkPeopleJson)) {
            try {
                checkPeopleList = GsonUtils.fromJson(checkPeopleJson, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                // Older format: names joined with '&'
                if (!TextUtils.isEmpty(checkPeopleJson)) {
                    if (checkPeopleJson.contains("&")) {
                        // Legacy example: "Alice&Bob" becomes ["Alice", "Bob"], and a value
                        // without '&' becomes a one-item list.
                        String[] person = checkPeopleJson.split("&");
                        for (int i = 0; i < person.length; i++) {
                            checkPeopleList.add(person[i]);
                        }
                    } else {
                        checkPeopleList.add(checkPeopleJson);
                    }
                }
                // Writes the list back as JSON so the next start parses it on the first try.
                String json = GsonUtils.toJsonStr(checkPeopleList);
                sharedFileUtils.setCheckPeopleJson(json);
            }
        }

        // Each entry to this screen clears the fast-test flag and the current inspector, so an
        // earlier session does not carry over.
        AnCheSingleton.getInstance().setFastFlag(false);
        AnCheSingleton.getInstance().setCheckPeople("");

        // Called for its side effect of creating the report singleton before it is used. The data
        // singleton is kept in reportData for clearDiagnosisData.
        AnCheReport.getInstance();
        reportData = AnCheReportData.getInstance();

        // Stays empty if the package lookup fails, so the version label and the recorded software
        // version become empty text.
        String versionName = "";
        try {
            versionName = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        appVersionText.setText(versionName);
        AnCheSingleton.getInstance().setSoftVersion(versionName);

        // Must run after diagnosisRootPath is set above, because it builds a file path from it.
        refreshHardwareVersion();

        snText.setText(AnCheSingleton.getInstance().getVciSn());

        // Only on API 27 and later the fragment checks whether location services are off, and
        // shows a blocking alert that leads to the location settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            FragmentActivity hostActivity = getHostActivity();
            Objects.requireNonNull(hostActivity);
            if (!UiHelper.isLocationEnabled(hostActivity.getContentResolver())) {
                String alertInfo = "检测到没有打开定位服务，为保证软件正常运行，请打开定位服务。";
                showAlert("提示", alertInfo);
            }
        }

        // Resolves the default VCI and records the product model derived from its serial number.
        initVciDevice();
    }

    private void initView(View view) {
        startCheckButton = view.findViewById(R.id.btStartCheck);
        // The fragment itself is the click listener for each of these views. Clicks are routed by
        // view id in onClick.
        startCheckButton.setOnClickListener(this);

        useHelpLayout = view.findViewById(R.id.llUseHelp);
        useHelpLayout.setOnClickListener(this);

        checkRecordsLayout = view.findViewById(R.id.llCheckRecords);
        checkRecordsLayout.setOnClickListener(this);

        diagnosisUpgradeLayout = view.findViewById(R.id.llDiagnosisUpgrade);
        diagnosisUpgradeLayout.setOnClickListener(this);

        upgradeIcon = view.findViewById(R.id.ivUpgradeIco);
        upgradeText = view.findViewById(R.id.tvUpgradeText);

        settingsLayout = view.findViewById(R.id.llSet);
        settingsLayout.setOnClickListener(this);

        appVersionText = view.findViewById(R.id.tvAPPVersion);

        diagnosisVersionLabel = view.findViewById(R.id.tvDiagnosisVersionLabel);
        diagnosisVersionText = view.findViewById(R.id.tvDiagnosisVersion);

        snText = view.findViewById(R.id.tvSN);
        nameText = view.findViewById(R.id.tvName);

        vciDeviceView = view.findViewById(R.id.llVciDevice);
        vciDeviceView.setOnClickListener(this);

        // Runs while the views are being built, so the VCI prompt can appear before initDate
        // finishes filling the screen.
        showVciMissingDialog();

        // Record-entry visibility starts from the stored setting. The two brand checks below then
        // override it to visible and hide the help entry.
        if (isRecordsHidden()) {
            checkRecordsLayout.setVisibility(View.GONE);
        } else if (!sharedFileUtils.isCheckRecordsEnabled()) {
            checkRecordsLayout.setVisibility(View.GONE);
        } else {
            checkRecordsLayout.setVisibility(View.VISIBLE);
        }
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBDV2")) {
            useHelpLayout.setVisibility(View.GONE);
            checkRecordsLayout.setVisibility(View.VISIBLE);
            nameText.setText("新能源安全预检系统");
        }
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBD_KSB")) {
            useHelpLayout.setVisibility(View.GONE);
            checkRecordsLayout.setVisibility(View.VISIBLE);
            nameText.setText("新能源OBD检测仪");
        }

        chiDaLoginPresenter = new ChiDaOBDLoginPresenter(this);
        obdLoginPresenter = new OBDLoginPresenter(this);
        systemTimePresenter = new GetSystemTimePresenter(this);

        huaYanPresenter = new HuaYanWebServicePresenter(this);
    }

    @Override
    public void onClick(View view) {
        // ClickUtils.checkClick with a 300 ms window must return 1 for the click to be handled.
        // Any other result drops the click, which blocks rapid repeat taps.
        super.onClick(view);
        int state = ClickUtils.checkClick(getHostActivity(), 300L);
        if (state != 1) {
            return;
        }

        switch (view.getId()) {
            case R.id.btStartCheck:
                // The check flow needs fine location permission. Without it,
                // requestLocationPermission asks for it and restarts the flow once it is granted.
                if (ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startCheckFlow(view);
                } else {
                    requestLocationPermission();
                }
                break;
            case R.id.llUseHelp:
                // A new popup is built on each click and shown at the screen's end edge. The field
                // keeps the last one so onResume can dismiss it.
                if (!(useHelpPopup = new HelpPopupWindow(getContext())).isShowing()) {
                    useHelpPopup.showAtLocation(view, Gravity.END, 0, 0);
                }
                break;
            case R.id.llCheckRecords:
                if (!(recordsPopup = new CheckRecordsPopupWindow(getContext(), sharedFileUtils)).isShowing()) {
                    recordsPopup.showAtLocation(view, Gravity.END, 0, 0);
                }
                break;
            case R.id.llDiagnosisUpgrade:
                // These four brands use a separate upgrade activity. All other brands get the
                // in-place upgrade popup, which reports back to this fragment.
                if (AppConfig.brandName.equals("IMS_NEWENERGY_OBD") ||
                        AppConfig.brandName.equals("IMS_NEWENERGY_OBDV2") ||
                        AppConfig.brandName.equals("IMS_NEWENERGY_OBD_ZSCY") ||
                        AppConfig.brandName.equals("IMS_NEWENERGY_OBD_KSB")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), UpgradeManagerPopupActivity.class);
                    startActivity(intent);
                } else {
                    if (!(upgradePopup = new UpgradePopupWindow(getContext(), sharedFileUtils, this)).isShowing()) {
                        upgradePopup.showAtLocation(view, Gravity.END, 0, 0);
                    }
                }
                break;
            case R.id.llSet:
                if (!(settingsPopup = new SetPopupWindow(getHostActivity(), sharedFileUtils)).isShowing()) {
                    settingsPopup.showAtLocation(view, Gravity.END, 0, 0);
                }
                // On dismiss the settings are saved and record visibility follows the provider's
                // current setting.
                settingsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        settingsPopup.onPopupDismissed();
                        refreshVciView();
                    }
                });
                break;
            // The same branch runs when the VCI prompt's confirm button calls performClick on this
            // view.
            case R.id.llVciDevice:
                if (!(vciDevicePopup = new VciDevicePopupWindow(getHostActivity(), sharedFileUtils)).isShowing()) {
                    vciDevicePopup.showAtLocation(view, Gravity.END, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    private void refreshVciView() {
        // Record-entry visibility is refreshed from the stored setting after the settings popup
        // closes. The isRecordsHidden call below returns false and its result is not used.
        if (sharedFileUtils.isCheckRecordsEnabled()) {
            checkRecordsLayout.setVisibility(View.VISIBLE);
        } else {
            checkRecordsLayout.setVisibility(View.GONE);
        }

        isRecordsHidden();
    }

    private void startCheckFlow(View view) {
        // The last start time is a persisted stamp in milliseconds. Zero means no start has been
        // recorded yet, so the stamp is set and the flow goes on.
        long currentTime = System.currentTimeMillis();
        long lastStartTime = sharedFileUtils.getLastStartTime();

        if (lastStartTime != 0) {
            long diff = currentTime - lastStartTime;
            // Integer division truncates. A gap of 2400.9 hours gives hour = 2400 and passes,
            // while 2401 hours or a clock set before the stamp shows the expiry popup.
            long hour = diff / (60 * 60 * 1000);

            // Clock moved backwards or more than 2400 hours since the last start
            if (currentTime < lastStartTime || hour > 2400) {
                ExpiredPopupWindow popup = new ExpiredPopupWindow(getHostActivity(), sharedFileUtils);
                popup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                // Returning here leaves the old stamp in place, so each later press shows the
                // expiry popup again until the popup changes the stored state.
                return;
            } else {
                // Each accepted start moves the stamp forward, so the 2400-hour limit counts from
                // the most recent start.
                sharedFileUtils.setLastStartTime(currentTime);
            }
        } else {
            sharedFileUtils.setLastStartTime(currentTime);
        }

        // The local start time is recorded first. It may later be replaced by the station's time
        // from a 0x16 frame or by the server time after login.
        String currentTimeStr = AnCheReportData.getInstance().saveTime();
        AnCheReportData.getInstance().setStartTime(currentTimeStr);
        FunctionList.clear();
        // The new-energy V2 brand drops any Bluetooth link and asks for a login. Its result
        // arrives in obdLoginSuccess or obdLoginFail.
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBDV2")) {
            OBDParametersList.newEnergyInit();
            if (BluetoothConnectManager.getInstance().isConnected()) {
                BluetoothConnectManager.getInstance().closeSocket();
            }
            obdLoginDialog = new NewEnergyLoginPopupWindow(getContext(), sharedFileUtils, this);
            obdLoginDialog.showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            OBDParametersList.jbtInit();
            // Any earlier station connection is closed before a new one opens to the stored
            // address. A missing address or a zero port only shows a toast, and the flow still
            // goes on to resetAndNavigate.
            AnCheSocket.getInstance().closeSocket();
            String serverIp = sharedFileUtils.getServerAddress();
            int serverPort = sharedFileUtils.getServerPort();
            if (!TextUtils.isEmpty(serverIp) && serverPort != 0) {
                AnCheSocket.getInstance().startConnect(serverIp, serverPort);
            } else {
                ToastUtils.show(getContext(), getString(R.string.an_che_str_server_not_set), 0);
            }
            resetAndNavigate();
        }
    }

    private void initVciDevice() {
        // The default VCI may be null. An empty serial number is then passed to the product-model
        // lookup with the fixed fallback model name.
        vciDevice = VciDeviceManager.DefaultVciSelector.getDefaultVci(sharedFileUtils);

        String vciSn = vciDevice == null ? "" : vciDevice.getVcisn();
        String productModel = OBDProductModel.getProductModel(vciSn, "IMS_HJG_PHONE");
        AnCheSingleton.getInstance().setProductModel(productModel);
    }

    private void setupRouteMenu() {
        // Called after location permission is granted. It marks the Bluetooth manager idle and
        // starts device discovery.
        BluetoothConnectManager.getInstance().setIdle(true);
        BluetoothConnectManager.getInstance().startDiscovery();
    }

    /**
     * Keeps only menus whose Chinese caption equals a brand in the cached vehicle list, and only
     * the first matching cache entry is used per menu. The result is empty when the cache has no
     * list for the module.
     */
    private List<VehicleMenu> filterVehicleMenus(List<VehicleMenu> list) {
        List<VehicleMenu> newMenuList = new ArrayList<>();

        List<VehicleData> vehicleDataList = VehicleDataCache.getInstance().getVehicleList(AppConfig.moduleLabel);
        if (vehicleDataList == null) {
            return newMenuList;
        }

        for (int k = 0; k < list.size(); k++) {
            VehicleMenu vehicleMenu = list.get(k);
            // Backslashes in menu paths are turned into forward slashes before building the local
            // file path.
            String menuPath = vehicleMenu.getPath().replace("\\", "/");
            File vehicleFile = new File(diagnosisRootPath + File.separator + menuPath + File.separator + "Car_Type_Num.txt");

            String version = "";
            vehicleMenu.setNewDownLoad(true);
            // The installed version is the third comma-separated field of the first line of
            // Car_Type_Num.txt. A line like "a,b,V1.2" gives V1.2. Without the file the version
            // stays empty.
            if (vehicleFile.exists()) {
                String[] split = ((String) FileLines.readLines(vehicleFile).get(0)).split(",");
                version = split[2];
                vehicleMenu.setVersion(version);
            }

            LogUtils.info("LoadMenuXml", "vehicleMenu.getCaptionStrTable().getStrChinese():" + vehicleMenu.getCaptionStrTable().getStrChinese());
            for (VehicleData data : vehicleDataList) {
                if (vehicleMenu.getCaptionStrTable().getStrChinese().equals(data.getVehicleBrand())) {
                    vehicleMenu.setFlag(String.valueOf(data.getSmartormanual()));
                    vehicleMenu.setIsupdate(data.getIsUpdate());
                    // On a match, VersionUtils.isNewer, given the local version and the server's
                    // maximum version, sets the new-download flag. It overrides the default of
                    // true set above.
                    if (VersionUtils.isNewer(version, data.getMaxver())) {
                        vehicleMenu.setNewDownLoad(true);
                    } else {
                        vehicleMenu.setNewDownLoad(false);
                    }
                    vehicleMenu.setVehicleNum(data.getVehiclenum());
                    newMenuList.add(vehicleMenu);
                    break;
                }
            }
        }

        return newMenuList;
    }

    /**
     * Continues the flow after MenuLoader reports menus. With no matching menu it closes the
     * loading dialog and sends start-test code "2" to the station.
     */
    private void handleVehicleMenus(List<VehicleMenu> menus) {
        List<VehicleMenu> vehicleMenus = filterVehicleMenus(menus);
        if (vehicleMenus.size() == 0 || vehicleMenus == null) {
            LoadingDialog.dismissAll();
            AnCheSocket.getInstance().sendStartTest(AnCheReportData.getInstance().getStartTestInfo("2"));
        } else {
            // Only the first filtered menu is used. Its children get its path, because
            // selectVehicle builds program paths from vehiclePath.
            this.selectedVehicleMenu = vehicleMenus.get(0);
            vehiclePath = this.selectedVehicleMenu.getPath().replace("\\", "/");
            List<VehicleMenu> childs = vehicleMenus.get(0).getChilds();
            if (childs != null) {
                for (int i = 0; i < childs.size(); i++) {
                    childs.get(i).setPath(vehiclePath);
                }
            }
            this.vehicleMenus = childs;

            // The fuel type from the station frame is copied into the OBD vehicle data before it
            // picks the vehicle child by fuel.
            OBDParametersList.getVehicleData().setFuelType(AnCheSingleton.getInstance().getFuel());
            setFuelObdType();
        }
    }

    private void setFuelObdType() {
        // Marks the vehicle as having OBD, then maps the fuel name to a vehicle type and child
        // index.
        AnCheSingleton.getInstance().setHaveOBD(true);
        if (AnCheSingleton.getInstance().getFuel().equals("汽油") ||
                AnCheSingleton.getInstance().getFuel().equals("电") ||
                AnCheSingleton.getInstance().getFuel().equals("混合油") ||
                AnCheSingleton.getInstance().getFuel().equals("混合动力") ||
                AnCheSingleton.getInstance().getFuel().equals("汽天双燃料") ||
                AnCheSingleton.getInstance().getFuel().equals("天然气")) {
            AnCheSingleton.getInstance().setObdType("汽油车型");
            // Petrol, electric, mixed, hybrid, petrol/gas dual-fuel and natural gas all use child
            // 0. Any other fuel name, including one not in the list, uses child 1.
            selectVehicle(0);
        } else {
            AnCheSingleton.getInstance().setObdType("柴油车型");
            selectVehicle(1);
        }
    }

    @Override
    public void onValueSelected(String target) {
        // Callback from a value-selection popup. The chosen value is saved before the diagnosis
        // screen opens.
        sharedFileUtils.setSelectedValue(target);
        openDiagnosisActivity();
    }

    private void selectRouteMenu() {
        // Matches the chosen child to a route-table entry by English brand against the child's
        // path, or by image name against its icon, ignoring case. The first hit wins and null
        // means none matched.
        Vehicle vehicleMenu = this.vehicleMenus.get(this.selectedIndex);
        List<RouteMenuTable> routeMenus = VinUtils.getRouteMenus();
        this.selectedRouteMenu = null;
        String brandName = vehicleMenu.getPath();
        String brandImg = vehicleMenu.getIcon();

        if (routeMenus != null && routeMenus.size() > 0) {
            for (RouteMenuTable table : routeMenus) {
                if (table.getEnBrand().equalsIgnoreCase(brandName) || table.getImgName().equalsIgnoreCase(brandImg)) {
                    this.selectedRouteMenu = table;
                    break;
                }
            }
        }

        // The caption is kept so saveDiagnosisState can persist it with the other selection data.
        this.vehicleCaption = vehicleMenu.getCaption();
    }

    private void loadDiagnosisMenu() {
        // The wait dialog stays up until a later step calls LoadingDialog.dismissAll. The loader
        // reports back through onVehicleMenusLoaded.
        showWaitDialog();
        this.menuLoader = new MenuLoader(getContext(), this);
        this.menuLoader.load(loadMenuXmlPath, false);
    }

    /**
     * Decides whether the chosen vehicle program can run. Outcomes are: nothing further when the
     * program is ready, an update or download dialog, or the socket test. Any exception, such as
     * an out-of-range index, sends start-test code "2".
     */
    private void selectVehicle(int i) {
        try {
            this.selectedIndex = i;

            // Strips the StoragePaths.menuPath prefix from the menu XML path. This relative path
            // is joined with vehiclePath to tell the download dialog which program to fetch.
            this.relativePath = this.loadMenuXmlPath.substring(StoragePaths.menuPath.length());
            String vehicleName = vehicleMenus.get(i).getCaption();

            programDirPath = diagnosisRootPath + vehiclePath + File.separator;
            AppConfig.vehicleProgramPath = programDirPath;
            // The menu and string-table files are only built as File objects here. The decision
            // uses the ready check and Car_Type_Num.txt.
            File menuXmlFile = new File(programDirPath + "Menu.xml");
            File strTableFile = new File(programDirPath + "StrTable.txt");
            File vehicleNoFile = new File(programDirPath + "Car_Type_Num.txt");
            AppEnvironment appEnvironment = AppEnvironment.getInstance();
            // When AppEnvironment reports the program ready, only the loading dialog is closed,
            // and no start-test reply or navigation follows in this method.
            boolean readyFlag = appEnvironment.isProgramReady(programDirPath);
            if (readyFlag) {
                LoadingDialog.dismissAll();
            } else if (vehicleNoFile.exists()) {
                String[] split = ((String) FileLines.readLines(vehicleNoFile).get(0)).split(",");
                String version = split[2];

                if (!VersionUtils.isAtLeast(version, "V1.3.0.0")) {
                    String diagnosisPath = this.relativePath + vehiclePath;
                    showUpdateDialog(vehicleName, getString(R.string.str_alert_info_vehicle_notitle),
                            "该车型诊断程序有更新，请联网下载，否则无法正常使用！", diagnosisPath);
                } else if (VersionUtils.isNewer(version, VersionUtils.getLatestVersion(this.selectedVehicleMenu))
                        && this.selectedVehicleMenu.getIsupdate() == 2) {
                    LoadingDialog.dismissAll();
                    String diagnosisPath = this.relativePath + vehiclePath;
                    String msg = getString(R.string.str_alert_info_vehicle_noupdate);
                    showUpdateDialog(vehicleName, getString(R.string.str_alert_info_vehicle_notitle), msg, diagnosisPath);
                } else {
                    // Otherwise the program is usable. Emission and visual flags are cleared, the
                    // route entry is matched and the socket test starts.
                    AnCheSingleton.getInstance().setEmissionCheck(false);
                    AnCheSingleton.getInstance().setVisualTest(false);
                    selectRouteMenu();
                    startSocketTest();
                }
            } else if (!vehicleNoFile.exists()) {
                // Without Car_Type_Num.txt the program counts as not downloaded, and the same
                // dialog offers the download. Finishing it calls downloadFinish, which retries
                // this method.
                LoadingDialog.dismissAll();
                String diagnosisPath = this.relativePath + vehiclePath;
                showUpdateDialog(vehicleName, getString(R.string.str_alert_info_vehicle_notitle),
                        getString(R.string.str_alert_info_vehicle_nodownload), diagnosisPath);
            } else {
                LoadingDialog.dismissAll();
                String diagnosisPath = this.relativePath + vehiclePath;
                showUpdateDialog(vehicleName, getString(R.string.str_alert_info_vehicle_notitle),
                        getString(R.string.str_alert_info_vehicle_nodownload), diagnosisPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismissAll();
            AnCheSocket.getInstance().sendStartTest(AnCheReportData.getInstance().getStartTestInfo("2"));
        }
    }

    /**
     * Handles one frame from the station socket. Byte 0 selects the handler and frames with other
     * first bytes are ignored. For the 0x16 and 0x1A frames, bytes 1 and 2 hold the packet length
     * and the JSON body starts at byte 3.
     */
    private void handleSocketData(byte[] rawData) {
        if (rawData == null || rawData.length == 0) {
            return;
        }
        if (rawData[0] == 0x16) {
            // A 0x16 frame that is too short or malformed drops the start time but still goes on
            // to resetAndNavigate, so the operator flow does not stall.
            if (rawData.length < 3) {
                AnCheReportData.getInstance().setStartTime(null);
                resetAndNavigate();
                return;
            }
            // Packet length is stored in bytes 1-2
            byte[] packageLenData = new byte[4];
            System.arraycopy(rawData, 1, packageLenData, 2, 2);
            int packageLen = ByteCodec.bytesToInt(packageLenData, 0);
            // Four bytes of overhead are subtracted from the packet length. A length of 54 gives a
            // 50-byte JSON body, and a length of 3 gives -1, which is rejected.
            int mTimeJsonLen = packageLen - 1 - 2 - 1;
            // The body must fit after the three header bytes. A 20-byte frame allows at most 17
            // body bytes.
            if (mTimeJsonLen < 0 || mTimeJsonLen > rawData.length - 3) {
                AnCheReportData.getInstance().setStartTime(null);
                resetAndNavigate();
                return;
            }
            byte[] mTimeJsonByte = ByteCodec.copyOfRange(rawData, 3, mTimeJsonLen);
            String mJsonStr = ByteCodec.decodeString(mTimeJsonByte);
            String logMessage = "mJsonStr:" + mJsonStr;

            TimeBean timeBean;
            try {
                timeBean = GsonUtils.fromJson(mJsonStr.trim(), TimeBean.class);
            } catch (Exception e) {
                AnCheReportData.getInstance().setStartTime(null);
                resetAndNavigate();
                e.fillInStackTrace();
                return;
            }

            if (timeBean == null) {
                ToastUtils.show(getHostActivity(), getString(R.string.an_che_str_data_receive_errors), 0);
                AnCheReportData.getInstance().setStartTime(null);
                resetAndNavigate();
                return;
            }
            String systemStartTime = timeBean.getTime();
            // The station's time becomes the report start time, replacing the local time set in
            // startCheckFlow.
            AnCheReportData.getInstance().setStartTime(systemStartTime);
            resetAndNavigate();
        } else if (rawData[0] == 0x18) {
            // For 0x18 the reply carries the software version, the diagnosis-program version and
            // the VCI serial number recorded earlier in the singleton.
            AnCheSocket.getInstance().sendSoftwareVersion(AnCheReportData.getInstance().getSoftwareVersion(
                    AnCheSingleton.getInstance().getSoftVersion(),
                    AnCheSingleton.getInstance().getHardVersion(),
                    AnCheSingleton.getInstance().getVciSn()));
        } else if (rawData[0] == 0x19) {
            // For 0x19 the reply is "1" when the Bluetooth link is up and "0" otherwise.
            if (BluetoothConnectManager.getInstance().isConnected()) {
                AnCheSocket.getInstance().sendBluetoothStatus(AnCheReportData.getInstance().getBluetoothStatus("1"));
            } else {
                AnCheSocket.getInstance().sendBluetoothStatus(AnCheReportData.getInstance().getBluetoothStatus("0"));
            }
        } else if (rawData[0] == 0x1A) {
            // For 0x1A the parameter list is reset and fast mode is set before parsing. Any parse
            // problem answers with start-test code "2" and a retry toast.
            OBDParametersList.jbtInit();
            AnCheSingleton.getInstance().setFastFlag(true);
            if (rawData.length < 3) {
                AnCheSocket.getInstance().sendStartTest(AnCheReportData.getInstance().getStartTestInfo("2"));
                ToastUtils.show(getContext(), "待检信息有误，请重试！", 0);
                return;
            }
            byte[] packageLenData = new byte[4];
            System.arraycopy(rawData, 1, packageLenData, 2, 2);
            int packageLen = ByteCodec.bytesToInt(packageLenData, 0);
            int mTimeJsonLen = packageLen - 1 - 2 - 1;
            if (mTimeJsonLen < 0 || mTimeJsonLen > rawData.length - 3) {
                AnCheSocket.getInstance().sendStartTest(AnCheReportData.getInstance().getStartTestInfo("2"));
                ToastUtils.show(getContext(), "待检信息有误，请重试！", 0);
                return;
            }
            byte[] mTimeJsonByte = ByteCodec.copyOfRange(rawData, 3, mTimeJsonLen);
            String mJsonStr = ByteCodec.decodeString(mTimeJsonByte);
            String logMessage = "mJsonStr:" + mJsonStr;

            com.jallalor.mds.sdk.obdproject.anche.bean.VehicleData vehicleData;
            try {
                vehicleData = GsonUtils.fromJson(mJsonStr.trim(), com.jallalor.mds.sdk.obdproject.anche.bean.VehicleData.class);
                // A JSON body that parses to null is sent down the same failure path as a parse
                // error.
                Objects.requireNonNull(vehicleData);
            } catch (Exception e) {
                e.fillInStackTrace();
                AnCheSocket.getInstance().sendStartTest(AnCheReportData.getInstance().getStartTestInfo("2"));
                ToastUtils.show(getContext(), "待检信息有误，请重试！", 0);
                return;
            }

            // Only a StartOBD command goes further. It clears the previous check, stores the
            // vehicle data, maps the protocol and fuel codes to names, and loads the vehicle menu.
            if ("StartOBD".equals(vehicleData.getCmd())) {
                clearDiagnosisData();
                // The start time is cleared here so the next check gets a fresh one.
                AnCheReportData.getInstance().setStartTime(null);
                OBDParametersList.setVehicleData(vehicleData);

                if (!TextUtils.isEmpty(vehicleData.getProtocolType())) {
                    String protocol = ObdLookup.getProtocolName(vehicleData.getProtocolType());
                    AnCheSingleton.getInstance().setProtocol(protocol);
                }

                if (!TextUtils.isEmpty(vehicleData.getFuelType())) {
                    String fuelType = ObdLookup.getFuelTypeName(vehicleData.getFuelType());
                    AnCheSingleton.getInstance().setFuel(fuelType);
                }

                loadDiagnosisMenu();
            }
        }
    }

    @Override
    public void huaYanWebServiceRequestFailed(String method, Exception e) {
        // Only failures of the PDA login method are reported. Other methods fail silently here.
        if (method.equals(HuaYanWebServicePresenter.METHOD_LABEL_PDALOGIN)) {
            ToastUtils.showText(getContext(), "登录失败, 原因：" + e.getMessage());
        }
    }

    @Override
    public void huaYanWebServiceRequestSuccess(String resultXml, String method) {
        if (method.equals(HuaYanWebServicePresenter.METHOD_LABEL_PDALOGIN)) {
            onHuaYanLoginSuccess(resultXml);
        }
    }

    /**
     * The XML reply is turned into a LoginReturnBean. Code "1" means success, and any other code
     * clears the login status and shows the server's message.
     */
    private void onHuaYanLoginSuccess(final String loginResult) {
        String logMessage = "huaYanLoginSuccess: loginResult:" + loginResult;
        LoginReturnBean loginReturnBean;
        try {
            loginReturnBean = AppearanceXmlUtils.fromJson(loginResult, LoginReturnBean.class);
            LogUtils.debug(logTag, "登录: " + loginReturnBean.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getContext(), "Xml To Bean Error 1!", 0);
            return;
        }

        if ("1".equals(loginReturnBean.getCode())) {
            sharedFileUtils.setLoginStatus(true);
            AnCheSingleton.getInstance().setRole(loginReturnBean.getName());
            ToastUtils.show(getContext(), loginReturnBean.getMessage(), 0);
            // When secondary login is on, a signature popup comes first. It reports back through
            // this fragment's callbacks before diagnosis can open.
            if (sharedFileUtils.isSecondaryLogin()) {
                SignaturePopupWindow signaturePopup = new SignaturePopupWindow(getContext(), this);
                signaturePopup.showAtLocation(startCheckButton, Gravity.CENTER, 0, 0);
            } else {
                openDiagnosisActivity();
            }
        } else {
            sharedFileUtils.setLoginStatus(false);
            ToastUtils.show(getContext(), loginReturnBean.getMessage(), 0);
        }
    }

    @Override
    public void chiDaOBDLoginSuccess(ChiDaLoginBean bean) {
        // Status "1" stores the login and the inspector's name and opens diagnosis. Statuses "2"
        // to "4" show a specific error, and any other value is shown as raw text.
        if (bean.getData().getZt().equals("1")) {
            ToastUtils.show(getContext(), "登陆成功!", 0);
            sharedFileUtils.setLoggedIn(true);
            AnCheSingleton.getInstance().setCheckPeople(bean.getData().getName());
            OBDParametersList.setChiDaLoginBean(bean);
            openDiagnosisActivity();
        } else if (bean.getData().getZt().equals("2")) {
            sharedFileUtils.setLoggedIn(false);
            ToastUtils.show(getContext(), "密码错误!", 0);
        } else if (bean.getData().getZt().equals("3")) {
            sharedFileUtils.setLoggedIn(false);
            ToastUtils.show(getContext(), "无用户信息!", 0);
        } else if (bean.getData().getZt().equals("4")) {
            sharedFileUtils.setLoggedIn(false);
            ToastUtils.show(getContext(), "VCI序列号错误!", 0);
        } else {
            sharedFileUtils.setLoggedIn(false);
            ToastUtils.show(getContext(), bean.getData().getZt(), 0);
        }
    }

    private void openDiagnosisActivity() {
        // Message 101 goes out on EventBus before the previous check's data is cleared and the
        // next screen is opened.
        Message msg = new Message();
        msg.what = 101;
        EventBus.getDefault().post(msg);

        clearDiagnosisData();
        Bundle bundle = new Bundle();
        bundle.putString("LoadMenuXmlPath", loadMenuXmlPath);
        bundle.putString("DiagnosisProgramPath", diagnosisRootPath);
        bundle.putString("BaseDiagnosisProgramPath", baseProgramPath);
        // 导航路径的第一级：安检的菜单标题，同 ScanProgressActivity 对安车检测的显示
        bundle.putString("FunctionName", getString(R.string.str_obd_check_scan_menu_title));
        // Thin mode opens the vehicle selection screen. Otherwise the full vehicle menu screen
        // opens with the same arguments.
        if (sharedFileUtils.isThinMode()) {
            startFragment(createFragment(VehicleSelectFragment.class, bundle), false);
        } else {
            startFragment(createFragment(VehicleMenuFragment2.class, bundle), false);
        }
    }

    /**
     * Used when login is required. It posts message 102 with an empty payload and always opens the
     * full vehicle menu screen.
     */
    private void openMenuActivity() {
        Message msg = new Message();
        msg.what = 102;
        msg.obj = "";
        EventBus.getDefault().post(msg);

        clearDiagnosisData();
        Bundle bundle = new Bundle();
        bundle.putString("LoadMenuXmlPath", loadMenuXmlPath);
        bundle.putString("DiagnosisProgramPath", diagnosisRootPath);
        bundle.putString("BaseDiagnosisProgramPath", baseProgramPath);
        bundle.putString("FunctionName", getString(R.string.str_obd_check_scan_menu_title));
        startFragment(createFragment(VehicleMenuFragment2.class, bundle), false);
    }

    /**
     * Used for the V2 new-energy brand when the server time cannot be fetched. It posts message
     * 119 and opens the new-energy main screen with no arguments.
     */
    private void openNewEnergyActivity() {
        Message msg = new Message();
        msg.what = 119;
        EventBus.getDefault().post(msg);

        clearDiagnosisData();
        startFragment(createFragment(NewEnergyMainFragment.class, new Bundle()), false);
    }

    /**
     * Empties the shared report lists and resets the check singleton. The fields below are then
     * set to their start values, with the fault lamp marked on and the other flags off.
     */
    private void clearDiagnosisData() {
        reportData.getDtcList().clear();
        reportData.getEcuInfos().clear();
        reportData.getIUPRInfos().clear();
        reportData.getImReadyItems().clear();
        reportData.getDataStreamInfos().clear();
        reportData.getFreezeFrameInfos().clear();
        AnCheSingleton.getInstance().clear();

        AnCheSingleton.getInstance().setWgjc("");
        AnCheSingleton.getInstance().setObdType("");
        AnCheSingleton.getInstance().setProtocol("");
        AnCheSingleton.getInstance().setPlateNum("");

        AnCheSingleton.getInstance().setRegister(false);
        AnCheSingleton.getInstance().setFaultLampOn(true);
        AnCheSingleton.getInstance().setEmissionCheck(false);
        AnCheSingleton.getInstance().setContinueOBDCheck(false);

        AnCheSingleton.getInstance().setObdDet("");
    }

    /**
     * The six stored photo paths are cleared first. Then the flow goes either to the menu screen,
     * when login is required, or to the inspector popup, whose choice arrives in
     * onCheckPeopleSelected.
     */
    private void resetAndNavigate() {
        AnCheSingleton.getInstance().setD93Photo1("");
        AnCheSingleton.getInstance().setD93Photo2("");
        AnCheSingleton.getInstance().setD93Photo3("");
        AnCheSingleton.getInstance().setD93Photo4("");
        AnCheSingleton.getInstance().setD93Photo5("");
        AnCheSingleton.getInstance().setD93Photo6("");
        if (sharedFileUtils.isLoginRequired()) {
            openMenuActivity();
        } else {
            waitPopup = new TestPersonPopupWindow(getContext(), checkPeopleList, sharedFileUtils, this);
            waitPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Without a Bluetooth link to the VCI, start-test code "0" is sent and the operator is told
     * the VCI is not connected.
     */
    private void startSocketTest() {
        LoadingDialog.dismissAll();
        if (BluetoothConnectManager.getInstance().isConnected()) {
            startDiagnosisWhenConnected();
        } else {
            AnCheSocket.getInstance().sendStartTest(AnCheReportData.getInstance().getStartTestInfo("0"));
            ToastUtils.show(getHostActivity(), getString(R.string.an_che_str_alert_vci_not_connect), 0);
        }
    }

    /**
     * With a matched route entry, start-test code "1" is sent and the selection is saved. Message
     * 117 carries the plate number and the data-stream screen opens in normal mode. Without a
     * match it sends code "2", shows a toast and posts message 110.
     */
    private void startDiagnosisWhenConnected() {
        String plateNum = OBDParametersList.getVehicleData().getPlateNum();
        if (selectedRouteMenu != null) {
            AnCheSocket.getInstance().sendStartTest(AnCheReportData.getInstance().getStartTestInfo("1"));

            AnCheSingleton.getInstance().setHaveOBD(true);
            AnCheSingleton.getInstance().setOBDInterfaceCorruption(false);

            saveDiagnosisState(programDirPath, baseProgramPath, selectedIndex, selectedRouteMenu, vehicleCaption);
            Bundle bundle = new Bundle();
            bundle.putString("DiagnosisProgramPath", programDirPath);
            bundle.putString("BaseDiagnosisProgramPath", baseProgramPath);
            bundle.putInt("select_item", selectedIndex);
            bundle.putParcelable("routeMenu", selectedRouteMenu);

            Message message = new Message();
            message.what = 117;
            message.obj = plateNum;
            EventBus.getDefault().post(message);

            AnCheSingleton.getInstance().setPlateNum(plateNum);
            bundle.putBoolean("is_emission_check", false);
            bundle.putBoolean("is_fast_test", false);
            startFragment(createFragment(ObdDataStreamFragment.class, bundle), false);
        } else {
            AnCheSocket.getInstance().sendStartTest(AnCheReportData.getInstance().getStartTestInfo("2"));
            ToastUtils.show(getContext(), "诊断基础库为空，请下载诊断基础库！", 0);

            Message msg = new Message();
            msg.what = 110;
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Persists the chosen program path, base path, index, route entry (as JSON) and caption so a
     * later screen can restore the selection.
     */
    private void saveDiagnosisState(String programDirPath, String baseProgramPath, int selectedIndex, RouteMenuTable selectedRouteMenu, String vehicleCaption) {
        sharedFileUtils.setProgramDirPath(programDirPath);
        sharedFileUtils.setBaseProgramPath(baseProgramPath);
        sharedFileUtils.setSelectedIndex(selectedIndex);
        sharedFileUtils.setRouteTableJson(GsonUtils.toJsonStr(selectedRouteMenu));
        sharedFileUtils.setVehicleCaption(vehicleCaption);
    }

    /**
     * Called when the program download dialog finishes. It repeats the program check for the same
     * index, then posts message 118.
     */
    @Override
    public void downloadFinish(VehicleData data) {
        selectVehicle(this.selectedIndex);
        Message message = new Message();
        message.what = 118;
        EventBus.getDefault().post(message);
    }

    @Override
    public void cancelDownload() {
    }

    @Override
    public void deleteFinish(int index) {
    }

    /**
     * Passes the credentials to the OBD login presenter. Its result comes back in obdLoginSuccess
     * or obdLoginFail.
     */
    @Override
    public void obdLogin(String userName, String password) {
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBDV2")) {
            obdLoginPresenter.obdLogin(userName, password);
        } else {
            obdLoginPresenter.obdLogin(userName, password);
        }
    }

    @Override
    public void obdLoginSuccess(OBDLoginBean bean) {
        // The login dialog field is set in startCheckFlow, so this callback expects that dialog to
        // exist.
        obdLoginDialog.dismiss();
        sharedFileUtils.setLoggedIn(true);
        AnCheSingleton.getInstance().setCheckPeople(bean.getUserName());
        // Asks the server for its time, passing the current start time. The answer arrives in
        // getSystemTimeSuccess or getSystemTimeFail.
        systemTimePresenter.getServerSystemTime(AnCheReportData.getInstance().getStartTime());
    }

    @Override
    public void obdLoginFail() {
        sharedFileUtils.setLoggedIn(false);
    }

    @Override
    public void getSystemTimeSuccess(String startTime) {
        // The server's time replaces the report start time before diagnosis opens.
        AnCheReportData.getInstance().setStartTime(startTime);
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBDV2")) {
            openDiagnosisActivity();
        } else {
            openDiagnosisActivity();
        }
    }

    @Override
    public void getSystemTimeFail() {
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBDV2")) {
            openNewEnergyActivity();
        } else {
            openDiagnosisActivity();
        }
    }

    @Override
    public void onCheckPeopleSelected(String name, String signature) {
        // Closes the inspector popup, then rebuilds the list from storage so names saved elsewhere
        // are kept.
        waitPopup.dismiss();
        checkPeopleList.clear();
        String people = sharedFileUtils.getCheckPeopleJson();
        boolean repeatFlag = false;
        if (!TextUtils.isEmpty(people)) {
            checkPeopleList = GsonUtils.fromJson(people, new TypeToken<List<String>>() {
            }.getType());
            for (String peopleName : checkPeopleList) {
                if (peopleName.equals(name)) {
                    repeatFlag = true;
                    break;
                }
            }
        }

        // Empty names and duplicates are not added. A stored ["A"] stays ["A"] when A is chosen
        // and becomes ["A", "B"] when B is chosen.
        if (!repeatFlag && !TextUtils.isEmpty(name)) {
            checkPeopleList.add(name);
        }

        String checkPeopleJson = GsonUtils.toJsonStr(checkPeopleList);
        sharedFileUtils.setCheckPeopleJson(checkPeopleJson);
        // The chosen name and signature are recorded for the report before the diagnosis screen
        // opens.
        AnCheSingleton.getInstance().setCheckPeople(name);
        AnCheSingleton.getInstance().setSigneStr(signature);
        openDiagnosisActivity();
    }

    /**
     * Positive action of the location alert: it opens the system location settings and closes the
     * alert.
     */
    private void onLocationDialogOk(DialogInterface dialog, int which) {
        UiHelper.openLocationSettings(getHostActivity());
        dialog.dismiss();
    }

    /**
     * Builds a non-cancelable alert whose only button leads to location settings. It is only shown
     * when location services are off.
     */
    private void showAlert(String title, String content) {
        DialogHelper4.AlertDialogBuilder builder = new DialogHelper4.AlertDialogBuilder(getHostActivity());
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(getHostActivity().getString(R.string.confirm), (dialog, which) -> onLocationDialogOk(dialog, which));

        alertDialog = builder.create();
        alertDialog.setOwnerActivity(getHostActivity());
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onVehicleMenusLoaded(List<VehicleMenu> menus) {
        if (menus == null) {
            LoadingDialog.dismissAll();
            AnCheSocket.getInstance().sendStartTest(AnCheReportData.getInstance().getStartTestInfo("2"));
            ToastUtils.show(getContext(), "文件不完整，请到设置界面下载诊断程序！", 0);
        } else {
            handleVehicleMenus(menus);
        }
    }

    private void showVciMissingDialog() {
        String vciSn = sharedFileUtils.getVciSn();
        int vciState = sharedFileUtils.getAuthState();
        // A prompt is shown only when a VCI serial number is stored and the stored auth state is
        // 0. The null and isShowing checks keep a second prompt from stacking on top.
        if (!TextUtils.isEmpty(vciSn) && vciState == 0) {
            if (vciAlertDialog == null || (vciAlertDialog != null && !vciAlertDialog.isShowing())) {
                DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(getContext());
                builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
                builder.setMessage("使用OBD检测功能需要添加VCI设备，" +
                        "为保证正常使用请到设置界面中添加VCI设备信息并保存。");
                builder.setPositiveButton(getString(R.string.str_tip_yes_add_vci), (dialog, which) -> {
                    // Confirming reuses the VCI entry's click handling, which opens the VCI device
                    // popup.
                    vciDeviceView.performClick();
                    dialog.dismiss();
                });
                builder.setNegativeButton(getString(R.string.cancle), (dialog, which) -> {
                    dialog.dismiss();
                });

                vciAlertDialog = builder.create();
                vciAlertDialog.setOwnerActivity(getHostActivity());
                vciAlertDialog.setCancelable(false);
                vciAlertDialog.setCanceledOnTouchOutside(false);
                vciAlertDialog.show();
            }
        }
    }

    /**
     * Returns false, so record visibility depends only on the stored setting and the brand
     * overrides.
     */
    private boolean isRecordsHidden() {
        return false;
    }

    public void requestLocationPermission() {
        String title = getString(R.string.str_permission_dialog_location_title);
        String message = getString(R.string.str_permission_dialog_location_desc);
        // Request code 5000 is passed to the permission activity. On grant, Bluetooth discovery
        // starts and the check flow is started again with the start button.
        PermissionDialogActivity.checkAndRequestPermission(getHostActivity(), Manifest.permission.ACCESS_FINE_LOCATION, 5000, title, message, new PermissionCallback() {
            @Override
            public void permissionRequestResult(int request, boolean granted) {
                if (granted) {
                    setupRouteMenu();
                    startCheckFlow(rootView.findViewById(R.id.btStartCheck));
                }
            }
        });
    }

    public void refreshHardwareVersion() {
        // The diagnosis-program version is the third comma-separated field of the first line of
        // ANCHE/Car_Type_Num.txt under the diagnosis root. It stays empty when the file is
        // missing.
        File file = new File(diagnosisRootPath + "ANCHE" + File.separator + "Car_Type_Num.txt");
        String version = "";
        if (file.exists()) {
            String s = (String) FileLines.readLines(file).get(0);
            String[] split = s.split(",");
            version = split[2];
        }
        diagnosisVersionText.setText(version);
        // The same value is recorded as the hardware version that is sent to the station in answer
        // to a 0x18 frame.
        AnCheSingleton.getInstance().setHardVersion(version);

        // The stored upgrade flag switches the footer icon, text and colour between the has-update
        // look and the plain upgrade look.
        if (sharedFileUtils.hasUpgrade()) {
            upgradeIcon.setBackground(getResources().getDrawable(R.drawable.footer_diagnosis_upgrade_have_update_ico));

            upgradeText.setText("有更新");
            upgradeText.setTextColor(getResources().getColor(R.color.jbt_color));
        } else {
            upgradeIcon.setBackground(getResources().getDrawable(R.drawable.footer_diagnosis_upgrade_ico));

            upgradeText.setText("软件升级");
            upgradeText.setTextColor(getResources().getColor(R.color.an_che_text_color));
        }
    }

    /**
     * Opens the non-cancelable program download dialog. This fragment is its listener, so a
     * finished download calls downloadFinish.
     */
    public void showUpdateDialog(String title, String header, String content, String path) {
        loadingDialog = new VehicleProgramDownloadDialog(getHostActivity(), title, header, content, path);
        loadingDialog.setListener(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Both the loading and waiting callbacks show the same non-cancelable wait dialog. A later
     * LoadingDialog.dismissAll closes it.
     */
    @Override
    public void showLoading() {
        showWaitDialog();
    }

    @Override
    public void showWaitDialog() {
        String message = getString(R.string.wait_hint);
        LoadingDialog.showLoading(getHostActivity(), message, false, false, null);
    }

    /**
     * After a time sync the program version and upgrade look are refreshed, and message 118 is
     * posted.
     */
    @Override
    public void onTimeSyncDone() {
        refreshHardwareVersion();

        Message message = new Message();
        message.what = 118;
        EventBus.getDefault().post(message);
    }

    private PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Restores full window opacity and drops the dimmer, so the dimmer must be set before
            // a popup using this listener is dismissed.
            windowDimmer.setWindowAlpha(1.0f, getHostActivity());
            windowDimmer = null;
        }
    };

    private BroadcastReceiver dataStreamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any frame closes open loading dialogs and cancels a pending handler message 1. Only
            // DATA_STREAM_REQUEST frames are parsed.
            LoadingDialog.dismissAll();
            handler.removeMessages(1);
            if (intent.getAction().equals("DATA_STREAM_REQUEST")) {
                byte[] data = intent.getByteArrayExtra("data");
                handleSocketData(data);
            }
        }
    };

    /**
     * Called from onResume. Handing the same manager to the socket lets its frames reach
     * dataStreamReceiver while the fragment is in the foreground.
     */
    public void registerDataStreamReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getHostActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DATA_STREAM_REQUEST");
        broadcastManager.registerReceiver(dataStreamReceiver, intentFilter);
        // The station socket broadcasts its frames through the manager it is handed.
        AnCheSocket.getInstance().setLocalBroadcastManager(broadcastManager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment stops frame handling, just as onPause does.
        if (hidden) {
            if (dataStreamReceiver != null) {
                LocalBroadcastManager.getInstance(getHostActivity()).unregisterReceiver(dataStreamReceiver);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes open loading dialogs first. Message 1 restarts the inspector
            // step only while the fragment is still attached.
            LoadingDialog.dismissAll();
            switch (msg.what) {
                case 1:
                    if (isAdded()) {
                        resetAndNavigate();
                    }
                    break;
                case 1111:
                    // Timeout of the server-address search scheduled in onServiceConnected. It
                    // stops the UDP service stored on the application object.
                    C90Application.getInstance().getUdpService().stop();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        if (!isHidden() && isVisible() && !isResumed()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Popups opened before leaving the screen are closed on return, and the serial number is
        // refreshed in case the VCI changed.
        if (upgradePopup != null && upgradePopup.isShowing()) {
            upgradePopup.dismiss();
        }

        if (settingsPopup != null && settingsPopup.isShowing()) {
            settingsPopup.dismiss();
        }

        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }

        if (vciDevicePopup != null && vciDevicePopup.isShowing()) {
            vciDevicePopup.dismiss();
        }

        snText.setText(AnCheSingleton.getInstance().getVciSn());

        // Registration here pairs with the unregister calls in onPause and onHiddenChanged.
        registerDataStreamReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The inspector and hint popups are closed when the screen pauses, and station frames stop
        // being handled until onResume registers again.
        if (waitPopup != null && waitPopup.isShowing()) {
            waitPopup.dismiss();
        }

        if (hintPopup != null && hintPopup.isShowing()) {
            hintPopup.dismiss();
        }

        if (dataStreamReceiver != null) {
            LocalBroadcastManager.getInstance(getHostActivity()).unregisterReceiver(dataStreamReceiver);
        }
    }
}
