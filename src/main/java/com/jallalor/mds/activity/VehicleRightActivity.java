/*
 * Presents a vehicle's diagnosis menus as a stack of list pages and dispatches each selection. A
 * selection either opens a child page, runs a scan, or starts a diagnosis program. Before a
 * program runs, the code checks login and the Bluetooth VCI device, loads the VCI configuration,
 * and flashes any demo bins one at a time through a message handler. It then opens the function or
 * car-type chooser according to the activation result. State shared across these steps lives in
 * fields: activePath, activeName, flag, isVerifyMode, scanMenu, retryCount, the breadcrumb map and
 * the menu-code map. Side flows cover device restriction prompts, paid unlocks, VIN library
 * updates and step dialogs that send replies back to the diagnosis service.
 */
package com.jallalor.mds.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.R;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.d.MenuAdapter;
import com.jallalor.mds.dialog.ImageMenuDialog;
import com.jallalor.mds.dialog.ScanCallback;
import com.jallalor.mds.alert.ChoiceDialog;
import com.jallalor.mds.e.CountdownDialog;
import com.jallalor.mds.e.CustomDialog;
import com.jallalor.mds.e.InputDialog;
import com.jallalor.mds.alert.MessageDialog;
import com.jallalor.mds.widget.MessageDialog2;
import com.jallalor.mds.dialog2.DownloadVinProgramDialog;
import com.jallalor.mds.sdk.vehiclemenu.DownloadVinCallback;
import com.jallalor.mds.f.ActionListener;
import com.jallalor.mds.novel.MyDeviceActivity;
import com.jallalor.mds.feedback.FeedbackActivity;
import com.jallalor.mds.pay.AliPayTask;
import com.jallalor.mds.pay.PaymentEvent;
import com.jallalor.mds.sdk.logic.OrderPaidCallback;
import com.jallalor.mds.utils.AppUtils;
import com.jallalor.mds.sdk.a0.a.DeviceStatusRequester;
import com.jallalor.mds.sdk.a0.b.MenuCallback;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.config.loader.VciConfigLoader;
import com.jallalor.mds.sdk.config.loader.LoginChecker;
import com.jallalor.mds.sdk.b.b.VinChecker;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;
import com.jallalor.mds.sdk.b.c.ActiveStepCallback;
import com.jallalor.mds.sdk.utils.FileHelper;
import com.jallalor.mds.sdk.cache.LeaderCache;
import com.jallalor.mds.sdk.data.MenuCodeHelper;
import com.jallalor.mds.sdk.b0.ProgramCheckHelper;
import com.jallalor.mds.sdk.b0.ProgramSetup;
import com.jallalor.mds.sdk.util.StringValidator;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.update.firmware.BaseCallback;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;
import com.jallalor.mds.sdk.handler.WeakActivityHandler;
import com.jallalor.mds.sdk.vci.BluetoothVciManager;
import com.jallalor.mds.sdk.e.DemoVciManager;
import com.jallalor.mds.sdk.vci.util.BluetoothAddressUtils;
import com.jallalor.mds.sdk.config.callback.IVciConfigCallback;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.parser.xml.VciCfgParser;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.httpbean.DeviceRestrictTypeBean;
import com.jallalor.mds.sdk.httpbean.DeviceStatusBean;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;
import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.VciRegisterInfo;
import com.jallalor.mds.sdk.httpbean.WeChatAppPayRequestBean;
import com.jallalor.mds.sdk.device.cache.BluetoothDeviceStore;
import com.jallalor.mds.sdk.k.NetworkCallback;
import com.jallalor.mds.sdk.scanactive.ScanActiveInfo;
import com.jallalor.mds.sdk.l.DemoBinLoader;
import com.jallalor.mds.sdk.l.TransferProgress;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.p.MenuManager;
import com.jallalor.mds.sdk.presenter.MenuPresenter;
import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.presenter.VinLibPresenter;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.protocol.ProtocolType;
import com.jallalor.mds.sdk.protocol.DynamicMenu;
import com.jallalor.mds.sdk.protocol.JsonData;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.protocol.ProtocolManager;
import com.jallalor.mds.sdk.protocol.ReloadPathBean;
import com.jallalor.mds.sdk.s.SimulatorManager;
import com.jallalor.mds.sdk.logic.ProgressView;
import com.jallalor.mds.pay.PayStateListener;
import com.jallalor.mds.sdk.logic.ApiPresenter;
import com.jallalor.mds.sdk.logic.PaymentCallback;
import com.jallalor.mds.sdk.order.OrderPresenter;
import com.jallalor.mds.sdk.t.VinDbCallback;
import com.jallalor.mds.sdk.t.VinRequestHelper;
import com.jallalor.mds.sdk.t.VinRequester;
import com.jallalor.mds.sdk.permission.PermissionCallback;
import com.jallalor.mds.sdk.permission.PermissionHelper;
import com.jallalor.mds.sdk.view.DiagnosisMenuView;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.AppDemoBin;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.view.EllipSizeTextView;
import com.jallalor.mds.view.OrderPopup;
import com.jallalor.mds.view.TitleBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 车型选择
 */

public class VehicleRightActivity extends AnalyseActivity implements
        DiagnosisMenuView,
        IActiveResult,
        IVciConfigCallback,
        ActiveStepCallback,
        ProgressView, PayStateListener,
        PaymentCallback,
        OrderPaidCallback,
        VinDbCallback, DownloadVinCallback, BaseCallback, VciRegisterView,
        NetworkCallback, PermissionCallback, MenuCallback, ScanCallback, ScanActiveInfo,
        CountdownDialog.Builder.CountdownListener {
    /**
     * Read from the "function_type" extra. When true, onCreate disables the menu cache,
     * readIntentExtras publishes the breadcrumb map to LeaderCache.leader, and
     * onLoadMenuXmlDataResult shows only the children of the entry at selectIndex.
     */
    private boolean functionType;
    /**
     * Child list most recently shown by handleMenuFlag or by a button of the mode choice dialog.
     * It comes from the menu cache when useCache is set, otherwise from the parent's in-memory
     * children.
     */
    private List<VehicleMenu> menuList;
    /**
     * Parcelable route menu from the intent. When null, showMenuList hides every "scan" entry and
     * startVerifiedAnalyse shows the mismatch dialog instead of the VIN update prompt.
     * checkVinLibUpdate reads its English brand name.
     */
    private RouteMenuTable routeMenu;
    /**
     * Vehicle-level menu passed in by the caller. Its caption and version are joined into the
     * program info and brand strings that logDiagInfo writes, and it is forwarded to the scan
     * screen.
     */
    private VehicleMenu vehicleMenu;
    private String countryName, basePath;
    private FrameLayout menuContainer;
    /**
     * Breadcrumb holder that travels to the next screens as the "titleleader" extra. Its map is
     * replaced from the intent and updated as the user descends.
     */
    private IntentTitleLeader titleLeader = new IntentTitleLeader();
    /**
     * Breadcrumb map shown in the title. A caption is appended on each descent into a group and
     * the last one is removed on each back step; every change is followed by a title refresh.
     */
    private Map<Integer, String> mapLeader = new HashMap<Integer, String>();
    /**
     * Diagnosis mode as a string: "1" is the fast mode and "0" the common mode. A "1" makes a leaf
     * selection call runProgram directly, skipping startDiagnose and its device checks, and is
     * forwarded to later screens as the boolean "Manual" extra.
     */
    private String flag = "0";
    /**
     * Root folder of the diagnosis program. Car_Type_Num.txt, Car_Type_Num_Debug.txt,
     * Scan_Info.txt and the NoBluetooth marker are all looked up directly inside it.
     */
    private String programPath;
    /**
     * Scan, auto or scan_group entry picked by the user. Every ordinary list click clears it, so a
     * non-null value means the last selection was a scan entry. startScanProgress needs it to be
     * non-null.
     */
    private VehicleMenu scanMenu;
    /**
     * Second comma-separated field of the first line of the car type file. showRestrictDialog cuts
     * characters 10 to 17 out of it, so that path needs at least 18 characters.
     */
    private String vehicleNum;
    /**
     * True unless ProgramCheckHelper reports the program folder as plain. It is passed to the menu
     * manager, the dynamic menu loader and the function screen.
     */
    private boolean encrypted = false;
    private int selectIndex;
    /**
     * Insertion index in menuContainer for the next list page. showMenuList adds at this index and
     * then increments it. Back handling sets it to the index of the page it removes, and it is
     * reset to 0 when the screen closes.
     */
    private int childIndex = 0;
    /**
     * Set when a scan-type entry starts the flow and cleared for ordinary leaves.
     * notifyActiveResult uses it to choose between the car-type chooser and the function chooser,
     * and startAnalyse uses it to decide whether to offer the VIN library update.
     */
    private boolean isVerifyMode = false;
    // 记录诊断当前系统名称
    private String activeName = null;
    /**
     * Position of the chosen scan entry in its list, forwarded as "list_child_id" to the scan and
     * car-type screens.
     */
    private int listChildId;
    /**
     * Shared presenter instance, reset in onCreate. Step dialogs send their replies through its
     * diagnosis service.
     */
    private AnalysePresenter activePresenter;
    /**
     * Loader started with a function-unit index. runProgram starts it at 0 and notifyActiveResult
     * restarts it with higher indexes after failures. Results arrive through the
     * IVciConfigCallback methods.
     */
    private VciConfigLoader activeRunner;
    private BluetoothVciManager deviceManager;
    /**
     * Folder of the selected system program. VCICfg.xml, demo bin paths, the dynamic menu file and
     * reload paths are all resolved relative to it.
     */
    private String activePath = "";
    /**
     * Configuration delivered to loadVciConfigSuccess. Its brush-write ECU list later goes to the
     * function screen.
     */
    private VCICfg vciCfg;
    /**
     * Configuration parsed again from VCICfg.xml after a failed activation, used only to count
     * function units for retries.
     */
    private VCICfg vciCfgLoaded;
    private LoginChecker deviceChecker;
    private VinChecker vinChecker;
    /**
     * False when a NoBluetooth marker file exists for the chosen program. While it stays true, a
     * successful activation proceeds only if a VCI is paired or the simulator or demo VCI is
     * enabled.
     */
    private boolean noBluetoothFlag = true;
    /**
     * Order number taken from the buy popup data. It is reused when submitting payment and when
     * querying the order after a successful payment broadcast.
     */
    private String orderNumber = null;
    private String vciSn;
    /**
     * Restriction type sent with the VIN request: "2" when the restriction dialog is confirmed and
     * "5" when it is cancelled.
     */
    private String restrictType;
    private DownloadVinProgramDialog downloadDialog;
    /**
     * Result of MenuManager.init, or false in function mode. When true, children are loaded lazily
     * by their forward key; when false, they come from each node's child list.
     */
    private boolean useCache = false;
    private MenuPresenter dynamicMenuPresenter;
    private CustomDialog menuDialog = null;

    /**
     * Re-enters selection with the clicked menu's own children and path. vehicleChoice is false,
     * so a group shows its children directly instead of the mode choice dialog.
     */
    @Override
    public void onMenuClick(VehicleMenu data, int position) {
        onMenuItemSelected(data.getChilds(), position, data.getPath(), false);
    }
    private ChoiceDialog questionDialog = null;
    private ChoiceDialog cancelDialog = null;
    private MenuManager menuManager;
    /**
     * Demo bin queue taken from the VCI config. runNextAppDemoBin removes one entry per load, and
     * the handler checks the remaining size to decide between loading the next bin and starting
     * analysis.
     */
    private List<AppDemoBin> appDemoBins;

    private Dialog feedbackDialog = null;
    private MessageDialog2 errorDialog = null;
    private VinRequester vinRequester;
    private OrderPresenter payRequester;
    private ApiPresenter orderQuery;
    private AliPayTask aliPayTask;
    private IWXAPI wxApi;
    private ConnectStateReceiver connectReceiver;
    /**
     * Menu codes of the visited nodes, maintained through MenuCodeHelper push and pop, and reset
     * when the screen is created or left.
     */
    private Map<Integer, String> menuCodeMap;

    /**
     * The activity is read from the weak reference for each message, and messages that arrive
     * after it is finishing or destroyed are skipped. Every message code is checked against
     * the activity's current demo bin queue.
     */
    private static class VehicleMessageHandler extends WeakActivityHandler<VehicleRightActivity> {

        VehicleMessageHandler(VehicleRightActivity reference) {
            super(reference);
        }

        /**
         * Handles the loader's result codes. Each code shows its own message string; no meaning
         * beyond those strings is applied here.
         */
        @Override
        public void handleMessage(Message msg) {
            VehicleRightActivity activity = getRef();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            switch (msg.what) {
                // Success path: while bins remain in the queue the next one is loaded, and once
                // the queue is empty the analysis starts. For example, a queue of two bins gives
                // two round trips through this case before startAnalyse runs.
                case 0:
                    LoadingDialog.dismiss();
                    if (activity.appDemoBins.size() > 0) {
                        ToastUtils.showMessage(
                                activity.getActivity(),
                                activity.getString(R.string.app_demo_bin_success));
                        activity.runNextAppDemoBin();
                    } else {
                        activity.startAnalyse();
                    }
                    break;
                // Failure codes from here through 15 only dismiss the loading dialog and show a
                // toast. Neither the next bin nor startAnalyse is called, so the activation chain
                // stops.
                case 5:
                    LoadingDialog.dismiss();
                    ToastUtils.showMessage(activity.getActivity(),
                            activity.getString(R.string.app_demo_bin_vci_failed));
                    break;
                case 7:
                    LoadingDialog.dismiss();
                    ToastUtils.showMessage(activity.getActivity(),
                            activity.getString(R.string.app_demo_bin_hardware_error));
                    break;
                case 9:
                    LoadingDialog.dismiss();
                    ToastUtils.showMessage(activity.getActivity(),
                            activity.getString(R.string.app_demo_bin_vci_failed));
                    break;
                case 10:
                    LoadingDialog.dismiss();
                    ToastUtils.showMessage(activity.getActivity(),
                            activity.getString(R.string.app_demo_bin_open_failed));
                    break;
                case 11:
                    LoadingDialog.dismiss();
                    ToastUtils.showMessage(activity.getActivity(),
                            activity.getString(R.string.app_demo_bin_bl_not_found));
                    break;
                case 13:
                    LoadingDialog.dismiss();
                    ToastUtils.showMessage(activity.getActivity(),
                            activity.getString(R.string.app_demo_bin_is_running));
                    break;
                case 15:
                    LoadingDialog.dismiss();
                    ToastUtils.showMessage(activity.getActivity(),
                            activity.getString(R.string.app_demo_bin_param_error));
                    break;
                // Continues the chain like the success code but shows a flashing progress dialog
                // instead of a toast. That dialog stays up while the next bin or the analysis
                // starts.
                case 17:
                    LoadingDialog.dismiss();
                    if (activity.appDemoBins.size() > 0) {
                        activity.showProgress(activity.getString(R.string.app_demo_bin_flashing));
                        activity.runNextAppDemoBin();
                    } else {
                        activity.showProgress(activity.getString(R.string.app_demo_bin_flashing));
                        activity.startAnalyse();
                    }
                    break;
                case 239:
                    LoadingDialog.dismiss();
                    if (activity.appDemoBins.size() > 0) {
                        ToastUtils.showMessage(
                                activity.getActivity(),
                                activity.getString(R.string.app_demo_bin_success));
                        activity.runNextAppDemoBin();
                    } else {
                        activity.startAnalyse();
                    }
                    break;
                // Transfer progress update carrying a TransferProgress object. A total of 0 shows
                // the object's own text and avoids dividing by zero; otherwise an integer
                // percentage is shown, for example current 45 and total 180 give 45 * 100 / 180 =
                // 25%.
                case 10000:
                    TransferProgress progress = (TransferProgress) msg.obj;
                    if (progress.getTotal() == 0) {
                        activity.showProgress(progress.getText());
                    } else {
                        int percent = progress.getCurrent() * 100 / progress.getTotal();
                        activity.showProgress(activity.context.getResources()
                                .getString(R.string.app_demo_bin_downloading)
                                + percent + "%");
                    }
                    break;

                // Any other code only closes the loading dialog.
                default:
                    LoadingDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Receives the app's payment result broadcast registered in registerConnectReceiver. The
     * "Code" extra defaults to 10, which falls to the default branch and does nothing.
     */
    private class ConnectStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action
                        .equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                }
            }
            int code = intent.getIntExtra("Code", 10);
            // Code 0 shows success and asks the server for the order status with the stored order
            // number. Codes -1 and -2 both show the failure toast.
            switch (code) {
                case 0:
                    ToastUtils.showMessageWithDuration(getActivity(), getString(R.string.success_pay), Toast.LENGTH_SHORT);
                    // 支付成功后, 需要订单查询
                    orderQuery.checkOrder(ApiConstants.productId, mSharedFileUtils.getUserId(), orderNumber);
                    break;
                case -1:
                case -2:
                    ToastUtils.showMessageWithDuration(getActivity(), getString(R.string.pay_failed), Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Request code used for the location permission request whose success callback starts the
     * device connection.
     */
    @Override
    public int getPermissionsRequestCode() {
        return 10006;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    @Override
    public void requestPermissionsSuccess() {
        connectDevice();
    }

    @Override
    public void requestPermissionsFail() {

    }

    /**
     * Asks the VIN library presenter about updates for the route menu's brand only. The answer
     * arrives in onVinDbChecked, which dismisses this loading dialog.
     */
    private void checkVinLibUpdate() {
        LoadingDialog.show(getActivity(), "正在检测VIN码库更新...", false, false, null);
        List<String> brands = new ArrayList<>();
        brands.add(routeMenu.getEnBrand());

        VinLibPresenter.getInstance().checkUpdate(brands, this);
    }

    /**
     * Entry point for diagnosing a chosen system. It clears old scan info, reads the vehicle
     * number, and stops with an add-device prompt if no device is stored and the login type is 0.
     * Otherwise it wires up the updater and checks the device at once if connected. If not
     * connected, it starts a connection to the stored device, and this method does not check the
     * device status itself.
     */
    private void startDiagnose() {
        deleteScanInfo();
        File file = new File(programPath + File.separator + "Car_Type_Num.txt");
        File file_debug = new File(programPath + File.separator + "Car_Type_Num_Debug.txt");
        // The debug file is read after the normal one, so its value wins when both exist. A first
        // line "X,ABC" yields vehicleNum "ABC".
        if (file.exists()) {
            String line = (String) LeaderCache.readLines(file).get(0);
            vehicleNum = line.split(",")[1];
        }
        if (file_debug.exists()) {
            String line = (String) LeaderCache.readLines(file_debug).get(0);
            vehicleNum = line.split(",")[1];
        }

        if (!deviceManager.hasDevice() && mSharedFileUtils.getLoginType() == 0) {
            showAddDevice();
            return;
        }

        VciUpdater controller = VciUpdater.getInstance();
        controller.setCallback(this);
        controller.setActivity(getActivity());
        // Prepares the shared presenter with no script before any device check runs.
        activePresenter.loadScript(null);

        // A connected device is checked only while no VCI update is running; during an update the
        // user gets the link failure toast and nothing else happens.
        if (deviceManager.isConnected()) {
            if (!controller.isUpdating()) {
                checkDeviceStatus();
            } else {
                ToastUtils.showToast(getActivity(), R.string.d_bluetooth_link_failure);
            }
        } else {
            Log.i("VciUpdate", "点击激活:" + controller.isUpdating());
            if (!controller.isUpdating()) {
                VciDevice device = BluetoothDeviceStore.loadDevice(mSharedFileUtils);
                if (device != null) {
                    BluetoothVciManager vciManager = deviceManager;
                    // Auto reconnect is disabled before connecting, and the stored Bluetooth
                    // address is normalised with BluetoothAddressUtils first.
                    vciManager.setAutoReconnect(false);
                    vciManager.setDeviceAddress(
                            BluetoothAddressUtils.format(device.getBluetoothadd()));
                    vciManager.setDevicePassword(device.getPairingpwd());
                    vciManager.connect();
                } else {
                    showDeviceNotFound();
                }
            }
        }
    }

    /**
     * Builds one list page and stacks it into the container at childIndex with a slide-in
     * animation. The caller's path and vehicleChoice travel into the click handler so the next
     * selection resolves relative to this page. Pages are never replaced here; only back handling
     * removes them.
     */
    private void showMenuList(View rootView, List<VehicleMenu> childMenus, final String path, boolean VehicleChoice) {
        final List<VehicleMenu> allList = new ArrayList<VehicleMenu>();
        // Without a route menu, entries keyed "scan" are dropped so they cannot be chosen; null
        // entries are kept.
        for (VehicleMenu vehicleMenu : childMenus) {
            if (routeMenu == null) {
                if (vehicleMenu != null && "scan".equals(vehicleMenu.getVw_key())) continue;
            }
            allList.add(vehicleMenu);
        }
        LoadingDialog.dismiss();
        View childView = LayoutInflater.from(context).inflate(R.layout.activity_vehicle_right, null);
        childView.setVisibility(View.GONE);
        ListView vehicleRightList = (ListView) childView.findViewById(R.id.slv_vehicle_right);
        childView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MenuAdapter rightAdapter = new MenuAdapter(context, allList, useCache);
        vehicleRightList.setAdapter(rightAdapter);
        vehicleRightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // ClickUtils.checkClick gets a 500 ms window; only result 1 is acted on, and every
                // other result ignores the tap.
                int click = ClickUtils.checkClick(parent, 500L);
                switch (click) {
                    case 1:
                        // Clears any earlier scan choice so that only a scan entry chosen in this
                        // click sets scanMenu again.
                        if (scanMenu != null) {
                            scanMenu = null;
                        }
                        onMenuItemSelected(allList, position, path, VehicleChoice);
                        break;

                    default:
                        break;
                }
            }
        });
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_right_in_3d);
        childView.startAnimation(anim);
        ((ViewGroup) rootView).addView(childView, childIndex);
        childView.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
        childIndex++;
        // 点检
        if (ApiConstants.scanFirstRun && routeMenu != null && VehicleChoice) {
            // The global first-run flag is cleared before the loop, so only the first top-level
            // page shown with a route menu selects its first "scan" entry automatically. Later
            // pages, or a page without such an entry, are left for the user.
            ApiConstants.scanFirstRun = false;
            for (int i = 0; i < allList.size(); i++) {
                if ("scan".equals(allList.get(i).getVw_key())) {
                    onMenuItemSelected(allList, i, path, VehicleChoice);
                    return;
                }
            }
        }
    }

    /**
     * Shows the server's restriction hint as HTML in a WebView with three buttons. Confirm
     * requests with type "2" and parts of the vehicle number. Cancel requests with type "5" and
     * zero codes. The neutral button only closes the dialog.
     */
    private void showRestrictDialog(String str) {

        View view = View.inflate(context, R.layout.layout_restrict_dialog, null);

        WebView restrictView = (WebView) view.findViewById(R.id.web_view);
        TextView divider = (TextView) view.findViewById(R.id.restrict_divider);

        restrictView.loadData(str, "text/html;charset=UTF-8", null);
        divider.setText(getString(R.string.divider_restrict_tips));

        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(getActivity().getResources().getString(R.string.info));
        builder.setContentView(view);

        builder.setPositiveButton(getString(R.string.pay_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                restrictType = "2";
                String parameter_temp = vehicleNum;
                // Fixed character ranges: for an 18-character vehicle number, characters 10 to 12
                // give the 3-character society code and characters 13 to 17 the 5-character
                // country code.
                String societyNoStr = parameter_temp.substring(10, 13);
                String countryNoStr = parameter_temp.substring(13, 18);
                vinRequester.requestVin(ApiConstants.productId, mSharedFileUtils.getUserId(), restrictType, societyNoStr, countryNoStr, "0", "0");
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getString(R.string.pay_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                restrictType = "5";
                vinRequester.requestVin(ApiConstants.productId, mSharedFileUtils.getUserId(), restrictType, "0", "0", "0", "5");
                dialog.dismiss();
            }
        });

        builder.setNeutralButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Stored in menuDialog, not cancelable by back or outside touch, so one of the three
        // buttons must be pressed.
        menuDialog = builder.create();
        menuDialog.setOwnerActivity(getActivity());
        menuDialog.setCancelable(false);
        menuDialog.setCanceledOnTouchOutside(false);
        menuDialog.show();
    }

    /**
     * Runs after location permission is granted. It connects only when a device is stored and the
     * manager is not already paired, and it shows the not-found dialog when nothing is stored.
     */
    private void connectDevice() {
        VciDevice device = BluetoothDeviceStore.loadDevice(mSharedFileUtils);
        if (device != null) {
            if (!deviceManager.isPaired()) {
                BluetoothVciManager vciManager = deviceManager;
                vciManager.setAutoReconnect(false);
                vciManager.setDeviceAddress(
                        BluetoothAddressUtils.format(device.getBluetoothadd()));
                vciManager.setDevicePassword(device.getPairingpwd());
                vciManager.connect();
            }
        } else {
            showDeviceNotFound();
        }
    }

    /**
     * Applies a node's mode flag. "2" asks the user to choose a mode. "1" selects the fast mode.
     * An empty value or any other value selects the common mode, after which the node's children
     * are shown as a new page under the node's own path.
     */
    private void handleMenuFlag(VehicleMenu vehicleMenu) {
        String flagName = vehicleMenu.getFlag();
        if (!TextUtils.isEmpty(flagName) && flagName.equals("2")) {
            showFlagChoiceDialog(vehicleMenu);
        } else {
            if (TextUtils.isEmpty(flagName)) {
                flag = "0";
            } else {
                if (flagName.equals("1")) {
                    flag = "1";
                } else {
                    flag = "0";
                }
            }
            if (useCache) {
                menuList = menuManager.loadChildren(vehicleMenu.getForward());
            } else {
                menuList = vehicleMenu.getChilds();
            }
            String path = vehicleMenu.getPath();
            showMenuList(menuContainer, menuList, path, false);
        }
    }

    /**
     * Maps the bin type to the loader's file type and sets the progress text. "FILE" gives 1 and
     * "EXE" gives 0, ignoring case. Any other value, or null, also gives 1 and leaves the progress
     * text unchanged.
     */
    private int handleFileType(String type) {
        if ("FILE".equalsIgnoreCase(type)) {
            showProgress(getString(R.string.app_demo_bin_desc));
            return 1;
        } else if ("EXE".equalsIgnoreCase(type)) {
            showProgress(getString(R.string.app_demo_bin_stop_ble_desc));
            return 0;
        }
        return 1;
    }

    /**
     * Turns the first letter of a section name into a zero-based index regardless of case, so "C"
     * and "c" both give 2. Digits and other characters give 0. The string needs at least one
     * character, since charAt(0) throws on an empty one.
     */
    private int sectionIndex(String section) {
        char c = section.charAt(0);
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        } else if (c >= 'a' && c <= 'z') {
            return c - 'a';
        } else {
            return 0;
        }
    }

    /**
     * Copies the launch extras into fields; the extras bundle and the "titleLeader" entry must be
     * present. In function mode, the selected index is kept and the breadcrumb map is published to
     * LeaderCache. Otherwise, the country name is replaced by the title leader's title text. Both
     * paths end by refreshing the title from the map.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();

        vehicleMenu = (VehicleMenu) extras.getSerializable("vehicle_menu");
        routeMenu = extras.getParcelable("routeMenu");
        basePath = extras.getString("BaseDiagnosisProgramPath");
        programPath = extras.getString("DiagnosisProgramPath");

        functionType = extras.getBoolean("function_type");
        countryName = extras.getString("CountryName");

        if (functionType) {
            extras.getString("FunctionName");
            titleLeader = (IntentTitleLeader) extras.getSerializable("titleLeader");
            selectIndex = extras.getInt("select_item");
            mapLeader = titleLeader.getMapLeader();
            LeaderCache.leader = mapLeader;
        } else {
            titleLeader = (IntentTitleLeader) extras.getSerializable("titleLeader");
            mapLeader = titleLeader.getMapLeader();
            countryName = titleLeader.getTitleString();
        }
        saveMenuState(mapLeader, context);
    }

    /**
     * Handles a stored "json_data" response before the normal result handling. A dynamic menu
     * function loads its JSON file from the active path into the dynamic menu presenter. Any JSON
     * that parses returns true, including a reload path function, and makes notifyActiveResult
     * stop early. An empty store or a parse failure returns false.
     */
    private boolean handleJsonData(UiShowData resulte) {
        String jsonData = StringValidator.readStored("json_data");

        if (!TextUtils.isEmpty(jsonData)) {
            String dynamicMenuJson = null;
            try {
                JsonData json = GsonUtils.fromJson(jsonData, JsonData.class);
                DynamicMenu dynamicMenu = null;
                if (json.getFunction().equals(ProtocolType.DYNAMIC_MENU.getTypeLabel())) {
                    dynamicMenu = GsonUtils.fromJson(GsonUtils.toJsonStr(json.getData()), DynamicMenu.class);
                    dynamicMenuJson = FileHelper.readText(
                            activePath + File.separator + dynamicMenu.getDynamicPath());
                    dynamicMenuPresenter.setDynamicMenu(dynamicMenu);
                    dynamicMenuPresenter.loadDynamicMenu(dynamicMenuJson, programPath, encrypted, false);

                } else if (json.getFunction().equals(ProtocolType.RELOAD_PATH.getTypeLabel())) {
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The download dialog is not cancelable. This activity is its callback, and every outcome
     * reported here (complete, cancelled or confirmed) continues into the scan screen.
     */
    private void showVinUpdateDialog(String brand, String message, DownloadVinDbData data) {
        downloadDialog = new DownloadVinProgramDialog(getActivity(), brand, message, data);
        downloadDialog.setCallback(this);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

    /**
     * Central dispatch for a tapped entry, checked in order: image menus, scan-type keys, then
     * leaves and groups from the cache or from in-memory children. The path ends with a separator,
     * so a null path becomes the text "null" plus a separator. Every exception is caught and
     * printed, so a failing selection leaves the screen unchanged.
     */
    private void onMenuItemSelected(List<VehicleMenu> vehicleList, int position, String path, boolean vehicleChoice) {
        String mPath = path + File.separator;

        try {
            // Entries flagged "img" open an image menu dialog and skip all other handling.
            if ("img".equals(vehicleList.get(position).getFlag())) {
                ImageMenuDialog menuDialog = new ImageMenuDialog(this,
                        vehicleList.get(position), programPath, this);
                menuDialog.show();
                return;
            }
            // 点检
            if ("auto".equals(vehicleList.get(position).getVw_key())
                    || "scan".equals(vehicleList.get(position).getVw_key())
                    || "scan_group".equals(vehicleList.get(position).getVw_key())) {
                // Scan-type entries switch on verify mode. An "auto" entry runs from the program's
                // SCAN folder and the others from the program root. After a successful login
                // check, a non-empty active note is shown for confirmation first; otherwise
                // diagnosis starts at once.
                listChildId = position;
                activeName = vehicleList.get(position).getCaption(useCache);
                scanMenu = vehicleList.get(position);
                isVerifyMode = true;
                if (vehicleList.get(position).getVw_key()
                        .equals("auto")) {
                    activePath = programPath + File.separator + "SCAN";
                } else {
                    activePath = programPath + File.separator;
                }
                if (deviceChecker.checkLogin()) {
                    if (!TextUtils.isEmpty(vehicleList.get(position).getActiveNote())) {
                        showAnalyseDialog(vehicleList.get(position).getActiveNote());
                    } else {
                        startDiagnose();
                    }
                }
            } else if (useCache) {
                // A cached entry with a non-empty path is a leaf. Its folder is the program path
                // with the entry path appended directly, with no separator added in between.
                if (vehicleList.get(position).getPath() != null
                        && !vehicleList.get(position).getPath().equals("")) {
                    activePath = programPath + vehicleList.get(position).getPath();
                    activeName = vehicleList.get(position).getCaption(useCache);
                    isVerifyMode = false;
                    File noBTFile = new File(programPath + File.separator + "NoBluetooth");
                    File noBTFile2 = new File(activePath + File.separator + "NoBluetooth");
                    // A NoBluetooth marker in either the program root or the system folder runs
                    // the program at once, without the login check or startDiagnose.
                    if (noBTFile.exists() || noBTFile2.exists()) {
                        noBluetoothFlag = false;
                        BluetoothVciManager.getInstance().setNoBluetoothMode(false);
                        runProgram();
                    } else {
                        noBluetoothFlag = true;
                        BluetoothVciManager.getInstance().setNoBluetoothMode(true);
                        if (deviceChecker.checkLogin()) {
                            // In fast mode the program runs directly. In common mode the node's
                            // menu code is pushed and the full device checks in startDiagnose run
                            // first.
                            if (flag.equals("1")) {
                                runProgram();
                            } else {
                                // 记录菜单节点
                                menuCodeMap = MenuCodeHelper.push(menuCodeMap, vehicleList.get(position).getMenuCode());
                                startDiagnose();
                            }
                        }
                    }
                } else {
                    // 顶部文本拼接
                    mapLeader = AppUtils.appendLeader(mapLeader, vehicleList.get(position).getCaption(useCache));
                    // 记录菜单节点
                    menuCodeMap = MenuCodeHelper.push(menuCodeMap, vehicleList.get(position).getMenuCode());
                    // A cached group updates the breadcrumb and title, then either applies the
                    // node's mode flag (top-level pages) or shows its children under the extended
                    // path.
                    if (mapLeader != null) {
                        titleLeader.setMapLeader(mapLeader);
                        saveMapLeader(mapLeader);
                    }
                    List<VehicleMenu> childMenus = menuManager.loadChildren(vehicleList.get(position).getForward());
                    if (vehicleChoice) {
                        handleMenuFlag(vehicleList.get(position));
                    } else {
                        String childPath = mPath + vehicleList.get(position).getPath();
                        showMenuList(menuContainer, childMenus, childPath, false);
                    }
                }
            } else {
                handleMenuChild(vehicleList, position, mPath, vehicleChoice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 运行app
     */
    private void runProgram() {
        if (deviceManager.isConnected()) {
            logDiagInfo(activePath, vehicleNum, deviceManager.getVciSn(), countryName, vehicleMenu.getCaption(useCache) + "==" + vehicleMenu.getVersion(), activeName);
        } else if (SimulatorManager.getInstance().isEnabled()) {
            logDiagInfo(activePath, vehicleNum, "000000000000", countryName, vehicleMenu.getCaption(useCache) + "==" + vehicleMenu.getVersion(), activeName);
        } else if (DemoVciManager.getInstance().isEnabled()) {
            logDiagInfo(activePath, vehicleNum, "111111111111", countryName, vehicleMenu.getCaption(useCache) + "==" + vehicleMenu.getVersion(), activeName);
        }

        retryCount = 0;
        activeRunner.run(programPath, activePath, 0);//从 0开始
    }

    /**
     * 处理菜单子菜单 跳转
     */
    private void handleMenuChild(List<VehicleMenu> children, int position,
                                 String mPath, boolean choice) {
        if (children.get(position).getChilds() == null
                || children.get(position).getChilds().size() == 0) {
            if (children.get(position).getPath() != null) {
                activePath = (programPath + File.separator + mPath + children.get(position).getPath()).replaceAll("null/", File.separator);
                activeName = children.get(position).getCaption(useCache);
                isVerifyMode = false;
                File noBTFile = new File(programPath + File.separator + "NoBluetooth");
                File noBTFile2 = new File(activePath + File.separator + "NoBluetooth");
                if (noBTFile.exists() || noBTFile2.exists()) {
                    noBluetoothFlag = false;
                    BluetoothVciManager.getInstance().setNoBluetoothMode(false);
                    runProgram();
                } else {
                    noBluetoothFlag = true;
                    BluetoothVciManager.getInstance().setNoBluetoothMode(true);
                    if (deviceChecker.checkLogin()) {
                        if (flag.equals("1")) {
                            runProgram();
                        } else {
                            // 记录菜单节点
                            menuCodeMap = MenuCodeHelper.push(menuCodeMap, children.get(position).getMenuCode());
                            startDiagnose();
                        }
                    }
                }
                return;
            }
        }
        // 顶部文本拼接
        mapLeader = AppUtils.appendLeader(mapLeader, children.get(position).getCaption(useCache));
        // 记录菜单节点
        menuCodeMap = MenuCodeHelper.push(menuCodeMap, children.get(position).getMenuCode());
        if (mapLeader != null) {
            saveMapLeader(mapLeader);
        }
        if (choice) {
            handleMenuFlag(children.get(position));
        } else {
            String childPath = mPath + children.get(position).getPath();
            showMenuList(menuContainer, children.get(position).getChilds(), childPath, false);
        }
    }

    /**
     * Builds a three-button dialog. The positive button runs setCancleApp. The negative button
     * closes the dialog. The neutral button, labelled with the title argument, opens the given
     * activity. It cannot be cancelled by back or an outside touch.
     */
    private void showExitDialog(String message, String title, String negativeBtn, String positiveBtn, final Class<?> activity, boolean flag) {

        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.info));
        builder.setMessage(message);
        builder.setPositiveButton(
                positiveBtn,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        int which) {
                        setCancleApp();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(
                negativeBtn,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNeutralButton(title,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(getActivity(), activity));
                    }
                });
        cancelDialog = builder.create();

        cancelDialog.setOwnerActivity(this);
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
    }

    /**
     * Listens for the app's own payment result action. From API 33 the receiver is registered as
     * not exported, so only broadcasts from inside the app reach it. The receiver object is
     * created once and reused by later registrations.
     */
    private void registerConnectReceiver() {
        if (connectReceiver == null) {
            connectReceiver = new ConnectStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jallalor.mds.fragment.RequestBroadcast");
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(connectReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(connectReceiver, filter);
        }
    }

    /**
     * Applies a stored "reload_path" response. When it names a reload folder, the new path is the
     * active path plus that folder, for example "/p/ABS" and "V2" give "/p/ABS/V2". The new path
     * goes into the global constant, the result object, the presenter and the diagnosis log. A
     * parse failure leaves everything unchanged.
     */
    private void handleReloadPath(UiShowData resulte) {
        String reloadPathJsonStr = StringValidator.readStored("reload_path");
        if (reloadPathJsonStr != null) {
            Gson gson = new Gson();
            ReloadPathBean bean = null;
            try {
                bean = gson.fromJson(reloadPathJsonStr, ReloadPathBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bean != null && bean.getReloadPath() != null) {
                LogSaveUtils.getInstance().setActiveVin(bean.getActive_vin());
                String newPath = activePath + File.separator + bean.getReloadPath();
                ApiConstants.activeDiagPath = newPath;
                resulte.setActivePath(newPath);
                activePresenter.setActivePath(newPath);
                activePresenter.setCurrentPath(newPath);
                LogSaveUtils.getInstance().saveDiagLog("ActivePath:" + newPath);
                VciInfo vciInfo = VciUpdater.getInstance().getVciInfo();
                if (vciInfo != null) {
                    String messageBuilder = "Vci PcbV：" + vciInfo.getPcbVersion() + " SnName:" + vciInfo.getSnName() +
                            " AppV:" + vciInfo.getAppVersion() + " SdkV:" + vciInfo.getSdkVersion();
                    LogSaveUtils.getInstance().saveDiagLog(messageBuilder);
                }
            }
        }

    }

    /**
     * 删除ScanInfoFile
     */
    private void deleteScanInfo() {
        // The scan info file lies directly inside the program folder.
        File file = new File(programPath + File.separator + "Scan_Info.txt");
        // Deletes any scan info left from an earlier run so the next scan does not read stale
        // results.
        if (file.exists()) {
            FileHelper.delete(file);
        }
    }

    /**
     * Refreshes the title from the map using the activity as context.
     */
    private void saveMapLeader(Map<Integer, String> mapLeader) {
        saveMenuState(mapLeader, getActivity());
    }

    /**
     * Fills the diagnose log manager with path, vehicle id, VCI serial, country, brand and system.
     * It then writes device info, the same values, a fixed version label and, when an update
     * session has VCI info, its board, SN name, app and SDK versions. Callers pass the brand as
     * caption, "==", then version, for example "Model==1.0".
     */
    private void logDiagInfo(String diagLogOperaPath, String vehicleId, String iVCISn, String iCountry, String iBrand, String iVehicle) {
        // 保存诊断日志时记录软件名称
        LogSaveUtils.getInstance().setProgramInfo(countryName + "_" + vehicleMenu.getCaption(useCache) + "_" + vehicleMenu.getVersion());
        LogSaveUtils.getInstance().setSystemName(activeName);
        DiagnoseLogManager manager = C90Application.getInstance().getFeedbackService().getDiagnoseLogManager();
        manager.setIDiagLogOperaPath(diagLogOperaPath);
        manager.setIVehicleId(vehicleId);
        manager.setIVCISn(iVCISn);
        manager.setICountry(iCountry);
        manager.setIBrand(iBrand);
        manager.setVehicle(iVehicle);
        manager.setDiagLogInfoFinish();
        LogSaveUtils.getInstance().saveDiagLog(mSharedFileUtils.getDeviceInfo());
        LogSaveUtils.getInstance().saveDiagLog(diagLogOperaPath);
        LogSaveUtils.getInstance().saveDiagLog(iBrand);
        LogSaveUtils.getInstance().saveDiagLog(iVehicle);
        LogSaveUtils.getInstance().saveDiagLog("IMS_HJG_PHONE_V2.4.2");
        VciInfo vciInfo = VciUpdater.getInstance().getVciInfo();
        if (vciInfo != null) {
            String messageBuilder = "Vci PcbV：" + vciInfo.getPcbVersion() + " SnName:" + vciInfo.getSnName() +
                    " AppV:" + vciInfo.getAppVersion() + " SdkV:" + vciInfo.getSdkVersion();
            LogSaveUtils.getInstance().saveDiagLog(messageBuilder);
        }
    }

    /**
     * Redraws the breadcrumb in the title path view tvCbPath from the given map.
     */
    private void saveMenuState(Map<Integer, String> mapLeader, Context context) {
        AppUtils.refreshTitle(mapLeader, context, tvCbPath);
    }

    /**
     * Confirms a system's active note before diagnosis. OK starts diagnosis and Cancel only
     * closes. The dialog is kept in the shared mAnalyseDialog field that the step dialogs also
     * replace.
     */
    private void showAnalyseDialog(String msg) {
        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(getActivity());
        builder.setTitle(context.getString(R.string.info));
        builder.setMessage(msg);
        builder.setMessageLines(3);
        builder.setPositiveButton(
                context.getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        int which) {
                        startDiagnose();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(
                context.getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        mAnalyseDialog = builder.create();
        mAnalyseDialog.setOwnerActivity(getActivity());
        mAnalyseDialog.setCancelable(false);
        mAnalyseDialog.show();
    }

    /**
     * Error dialog with one exit button that only closes it.
     */
    private void showErrorDialog(String err) {
        MessageDialog2.Builder builder = new MessageDialog2.Builder(context);
        builder.setTitleRes(R.string.info);
        builder.setMessage(err);
        builder.setPositiveButtonRes(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                errorDialog.dismiss();
            }
        });
        errorDialog = builder.create();
        errorDialog.setOwnerActivity(getActivity());
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    /**
     * Plain information dialog with an OK button; it also takes over the shared mAnalyseDialog
     * field.
     */
    private void showInfoDialog(String title, String info) {
        MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(getActivity());
        builder.setTitle(title);
        builder.setMessage(info);
        builder.setPositiveButton(
                context.getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        mAnalyseDialog = builder.create();
        mAnalyseDialog.setOwnerActivity(getActivity());
        mAnalyseDialog.setCancelable(false);
        mAnalyseDialog.show();
    }

    /**
     * Lets the user pick a mode for a node flagged "2". Fast mode shows the second child's menus
     * and common mode the first child's, so the node needs at least two children. The dialog is
     * cancelable, and cancelling leaves flag unchanged and adds no page.
     */
    private void showFlagChoiceDialog(final VehicleMenu vehicleMenu) {
        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(getActivity());
        builder.setTitleRes(R.string.custom_mode);
        builder.setMessageRes(R.string.select_custom_mode_desc);
        builder.setMessageGravity("center");
        builder.setPositiveButtonRes(
                R.string.fast_mode,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (useCache) {
                            menuList = menuManager.loadChildren(vehicleMenu.getChilds().get(1).getForward());
                        } else {
                            menuList = vehicleMenu.getChilds().get(1).getChilds();
                        }
                        String path = vehicleMenu.getPath();
                        flag = "1";
                        showMenuList(menuContainer, menuList, path, false);
                    }
                });
        builder.setNegativeButtonRes(
                R.string.common_mode,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (useCache) {
                            menuList = menuManager.loadChildren(vehicleMenu.getChilds().get(0).getForward());
                        } else {
                            menuList = vehicleMenu.getChilds().get(0).getChilds();
                        }
                        String path = vehicleMenu.getPath();
                        flag = "0";
                        showMenuList(menuContainer, menuList, path, false);
                    }
                });

        Dialog dialog = builder.create();
        dialog.setOwnerActivity(getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Binds the menu container and makes the title bar's back icon pop one list page. The last
     * remaining page closes the activity after removing its breadcrumb entry. Unlike the back key,
     * this path does not pop the menu-code map.
     */
    private void initView() {

        menuContainer = (FrameLayout) findViewById(R.id.fl_menu_container);
        mTitleBar.setLeftIcon(R.drawable.ic_back);
        mTitleBar.setOnTitleBarViewClickListener(
                new TitleBar.TitleBarViewClickListener() {

                    @Override
                    public void onTitleBarTitleTextClickListener() {

                    }

                    @Override
                    public void onTitleBarRightViewClickListener() {

                    }

                    @Override
                    public void onTitleBarLeftViewClickListener() {

                        // When the container is hidden, the icon only clears the global breadcrumb
                        // cache and stays on this screen.
                        if (menuContainer.getVisibility() == View.VISIBLE) {
                            // The title view is looked up again before the breadcrumb is saved, so
                            // the refresh targets the view now shown.
                            tvCbPath = (EllipSizeTextView) findViewById(R.id.title_tvCbPath);
                            int lastIndex = menuContainer.getChildCount() - 1;
                            if (lastIndex >= 0) {
                                if (menuContainer.getChildCount() == 1) {
                                    mapLeader = AppUtils.removeLastLeader(mapLeader);
                                    saveMapLeader(mapLeader);
                                    childIndex = 0;
                                    finish();
                                    overridePendingTransition(R.anim.push_in_y,
                                            R.anim.push_out_y);
                                } else {
                                    if (menuContainer.getChildAt(lastIndex).getVisibility() == View.VISIBLE) {
                                        childIndex = lastIndex;
                                        menuContainer.removeViewAt(childIndex);
                                        mapLeader = AppUtils.removeLastLeader(mapLeader);
                                        saveMapLeader(mapLeader);
                                    }
                                }
                            }
                        } else {
                            LeaderCache.leader.clear();
                        }
                    }
                });
    }

    /**
     * 点检：开始扫描
     */
    private void continueScan() {
        startScanProgress();
    }

    /**
     * 点检：打开扫描进度界面
     */
    private void startScanProgress() {
        deleteScanInfo();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (flag.equals("1")) {
            intent.putExtra("Manual", true);
        } else {
            intent.putExtra("Manual", false);
        }
        intent.putExtra("activeName", activeName);
        bundle.putString("Path", programPath);
        bundle.putParcelable("route_menu", routeMenu);
        bundle.putSerializable("vehicle_menu", vehicleMenu);
        bundle.putString("function_path", basePath);
        bundle.putString("BaseDiagnosisProgramPath", basePath);
        bundle.putSerializable("scanMenu", scanMenu);
        intent.putExtra("titleleader", titleLeader);
        intent.putExtra("list_child_id", listChildId);
        bundle.putString("vehicle_num", vehicleNum);
        bundle.putString("group_num", scanMenu.getGroupNum());
        if (TextUtils.equals(scanMenu.getVw_key(), "scan_group")) {
            bundle.putInt("scan_type", 2);// 2：按组扫描
        } else {
            bundle.putInt("scan_type", 0);
        }
        intent.putExtras(bundle);
        intent.setClass(getActivity(), ScanProgressActivity.class);
        startActivity(intent);
    }

    /**
     * Shows a blank loading dialog. With the cache, the root children are shown at once as a
     * top-level page. Without it, a new presenter loads the menu XML from the program path, and
     * onLoadMenuXmlDataResult later shows the result and closes the dialog.
     */
    private void loadMenu() {
        showMenuLoading();
        if (useCache) {
            List<VehicleMenu> menuList = menuManager.loadChildren(MenuManager.ROOT_PATH);
            showMenuList(menuContainer, menuList, null, true);
            LoadingDialog.dismiss();
            return;
        }
        dynamicMenuPresenter = new MenuPresenter(getActivity(), this);
        dynamicMenuPresenter.setDynamicMenu(null);
        dynamicMenuPresenter.loadMenu(programPath, programPath, encrypted);
    }

    private void showMenus(List<VehicleMenu> menus) {
        showMenuList(menuContainer, menus, null, true);
    }

    /**
     * Called when the config or bin chain has finished. In verify mode with a "scan" or "auto"
     * entry it offers the VIN library update. Otherwise it shows the config loading text and calls
     * the presenter's stopActive. A "scan_group" entry takes the second path here.
     */
    private void startAnalyse() {
        Log.e("TAG", "startAnayse()");
        if (isVerifyMode && scanMenu != null && (scanMenu.getVw_key().equals("scan") || scanMenu.getVw_key().equals("auto"))) {
            showUpdatePrompt();
        } else {
            showProgress(getString(R.string.loading_vci_config));
            activePresenter.stopActive();
        }
    }

    /**
     * Called after the device is known to be valid and active. Scan-type entries, including
     * "scan_group", go to the VIN update prompt when a route menu exists and to the mismatch
     * dialog without one; any other entry runs the program.
     */
    private void startVerifiedAnalyse() {
        if (scanMenu != null && (scanMenu.getVw_key().equals("scan") || scanMenu.getVw_key().equals("auto") || scanMenu.getVw_key().equals("scan_group"))) {
            if (routeMenu == null) {
                showScanMismatchDialog();
            } else {
                showUpdatePrompt();
            }
        } else {
            runProgram();
        }
    }

    private void unregisterConnectReceiver() {
        if (connectReceiver != null) {
            getActivity().unregisterReceiver(connectReceiver);
            connectReceiver = null;
        }
    }

    /**
     * Loads the first queued bin, in list order, whose id parses to a value from 1 to
     * DemoBinLoader.MAX_ID. A queue holding ids "3" then "1" loads id 3 first. The bin path is the
     * active path, the bin folder and the bin name. The entry is removed before loading so the
     * handler sees only what is left. When no entry matches, nothing is loaded.
     */
    private void runNextAppDemoBin() {
        for (int i = 0; i < appDemoBins.size(); i++) {
            for (int j = 1; j <= DemoBinLoader.MAX_ID; j++) {
                if (appDemoBins.get(i) != null
                        && appDemoBins.get(i).getId() != null
                        && j == Integer.parseInt(appDemoBins.get(i).getId())) {
                    DemoBinLoader loader = DemoBinLoader.getInstance();
                    String binPath = activePath + File.separator
                            + appDemoBins.get(i).getAppDemoBinPath()
                            + File.separator
                            + appDemoBins.get(i).getAppDemoBinName();
                    int section = sectionIndex(appDemoBins.get(i) == null ? "" : appDemoBins.get(i).getSection());
                    int fileType = handleFileType(appDemoBins.get(i).getType());
                    appDemoBins.remove(i);
                    loader.load(deviceManager.getVciAddress(), binPath, fileType, section, handler);
                    return;
                }
            }
        }
    }

    /**
     * Opens the login screen for a result with request code 100 and marks the source as 5 in the
     * extras.
     */
    @Override
    public void openLogin() {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("LOGIN_FROM", 5);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    @Override
    public void showUnloginDialog() {
        openLogin();
    }

    /**
     * Only the first brand with an update is offered for download. With no updates, or a null
     * list, the scan starts at once.
     */
    @Override
    public void onVinDbChecked(List<DownloadVinDbData> updates) {
        LoadingDialog.dismiss();
        if ((updates != null) && (updates.size() != 0)) {
            showVinUpdateDialog(updates.get(0).getBrandName(),
                    "检测到VIN码库有更新，是否下载？", updates.get(0));
        } else {
            continueScan();
        }
    }

    /**
     * Keeps the order number from the server data and shows the order popup at the bottom of the
     * window, with payClickListener handling its buttons.
     */
    @Override
    public void showBuyPopup(GetValueAddedInfoBean.DataBean data) {
        String buyTitle = data.getBuyTitle();
        orderNumber = data.getOrderNumber();
        int price = data.getPrice();
        View view = getWindow().getDecorView();
        orderPopup = new OrderPopup(context, payClickListener, buyTitle, price);
        orderPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A finished or cancelled VIN download continues into the scan the same way.
     */
    @Override
    public void onDownloadComplete(Progress progress) {
        LoadingDialog.dismiss();
        continueScan();
    }

    @Override
    public void onDownloadCancelled() {
        LoadingDialog.dismiss();
        continueScan();
    }

    public void showScanMismatchDialog() {
        showInfoDialog("提示",
                "无法匹配扫描，请手动选择车型菜单");
    }

    @Override
    public void queryOrderStatus() {
        orderQuery.checkOrder(ApiConstants.productId, mSharedFileUtils.getUserId(), orderNumber);
    }

    private OrderPopup orderPopup;
    /**
     * Handles the order popup buttons. Cancel asks for confirmation before the popup closes. The
     * two pay buttons submit the same order with pay type "1" or "0", the same numbering that
     * startPayment switches on.
     */
    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCancel:
                    questionDlg(getString(R.string.sure_pay_return_tips), getString(R.string.ok), getString(R.string.cancel));
                    break;
                case R.id.btnPayByAli:
                    // 1 alipay
                    payRequester.submitBinding(ApiConstants.productId,
                            "018024",
                            mSharedFileUtils.getUserId(),
                            orderNumber,
                            "1",
                            vciSn);
                    break;
                case R.id.btnPayByWeChat:
                    // 0 wechat
                    payRequester.submitBinding(ApiConstants.productId,
                            "018024",
                            mSharedFileUtils.getUserId(),
                            orderNumber,
                            "0",
                            vciSn);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows a non-cancelable loading dialog with the given title, replacing the current progress
     * text.
     */
    public void showProgress(String title) {
        LoadingDialog.show(getActivity(), title, false, false, null);
    }

    /**
     * Loading dialog used by HTTP requests while they run.
     */
    @Override
    public Dialog getHttpRequestProgress() {
        return LoadingDialog.show(getActivity(),
                getString(R.string.loading), false, false, null);
    }

    @Override
    public void onScanContinue() {
        continueScan();
    }

    /**
     * 启动支付
     * @param data 订单数据
     */
    @Override
    public void startPayment(PlaceOrderBean data) {
        switch (data.getData().getPayType()) {
            case 0:// 0 wechat
                registerConnectReceiver();
                boolean useWeChat = (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI());
                if (useWeChat) {
                    WeChatAppPayRequestBean weChatData = data.getData().getWechatAppPayRequest();
                    PayReq req = new PayReq();
                    req.appId = weChatData.getAppid();
                    req.partnerId = weChatData.getPartnerid();
                    req.prepayId = weChatData.getPrepayid();
                    req.packageValue = weChatData.getAppPackage();
                    req.nonceStr = weChatData.getNoncestr();
                    req.timeStamp = weChatData.getTimestamp();
                    req.sign = weChatData.getSign();
                    wxApi.sendReq(req);
                } else {
                    ToastUtils.showMessageWithDuration(getActivity(), getString(R.string.wechat_not_installed), Toast.LENGTH_SHORT);
                }
                break;
            case 1:// 1 ali
                aliPayTask = new AliPayTask(this);
                aliPayTask.pay(data.getData().getAliAppPayRequest());
                break;
            default:
                break;
        }
        if (orderPopup != null) orderPopup.dismiss();
    }

    /**
     * Asks whether to check for VIN library updates. Update runs the check, which leads into the
     * scan. Skip only closes the dialog, and the scan does not start from here.
     */
    public void showUpdatePrompt() {
        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(
                getActivity());
        builder.setMessage(context.getString(R.string.check_vin_db_update));
        builder.setPositiveButton(
                context.getString(R.string.update),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        int which) {
                        checkVinLibUpdate();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(
                context.getString(R.string.jump),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        mAnalyseDialog = builder.create();
        mAnalyseDialog.setOwnerActivity(getActivity());
        mAnalyseDialog.setCancelable(false);
        mAnalyseDialog.show();
    }

    /**
     * Any failure code gets the same toast; the code itself is not shown.
     */
    @Override
    public void loadVciConfigFailed(int code) {
        LoadingDialog.dismiss();
        ToastUtils.showMessage(getActivity(),
                getString(R.string.load_vci_config_failed));
    }
    /**
     * In fast mode the function chooser opens directly for request code 400, and the presenter is
     * stopped. In common mode the presenter receives the title, name, path, callback and step
     * sequence. Demo bins then run before startAnalyse, or startAnalyse runs at once when the
     * config lists none.
     */
    @Override
    public void loadVciConfigSuccess(VCICfg config, StepSequence bundle,
                                     String diagnosisName, String systemPath) {
        LoadingDialog.dismiss();

        vciCfg = config;
        if (flag.equals("1")) {
            Intent intent = new Intent();
            intent.putExtra("Manual", true);
            intent.putExtra("activeName", activeName);
            intent.putExtra("QuitFuntion", "");
            intent.putExtra("SystemPath", systemPath + File.separator);
            intent.putExtra("titleleader", titleLeader);
            intent.putExtra("isScan", false);
            intent.putExtra("ProgramPath", programPath);
            intent.setClass(context, ChooseFunctionActivity.class);
            startActivityForResult(intent, 400);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            LoadingDialog.dismiss();
            activePresenter.stopActive();
        } else {
            activePresenter.setBusy(false);
            activePresenter.setTitleLeader(titleLeader);
            activePresenter.setDiagnosisName(diagnosisName);
            activePresenter.setCurrentPath(systemPath);
            activePresenter.setCallback(this);
            activePresenter.setFunction(bundle);
            if (config.getAppDemoBinList() != null
                    && config.getAppDemoBinList().size() > 0) {
                appDemoBins = config.getAppDemoBinList();
                runNextAppDemoBin();
            } else {
                startAnalyse();
            }
        }
    }

    /**
     * Stores the connected VCI serial and closes the screen when it is empty. When a stored
     * restriction list exists and is not "[]", each entry for this serial shows a dialog. A
     * restriction with no time left shows the restriction hint, and any other matching entry
     * offers to quit the app. A serial with no entry gets no dialog here.
     */
    @Override
    public void onVciConnected() {
        LoadingDialog.dismiss();
        vciSn = deviceManager.getVciSn();
        ToastUtils.showMessage(context, "当前连接的VCI: " + vciSn);
        if (TextUtils.isEmpty(vciSn)) {
            finish();
            return;
        }
        String restrictJson = mSharedFileUtils.getDeviceRestrictJson();
        if (!TextUtils.isEmpty(restrictJson) && !restrictJson.equals("[]")) {
            List<DeviceRestrictTypeBean> list = (List<DeviceRestrictTypeBean>) GsonUtils.fromJson(restrictJson,
                    new TypeToken<List<DeviceRestrictTypeBean>>() {
                    }.getType());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getVcisn().equals(vciSn)) {
                    // 设备受限且剩余时间已用完
                    if (list.get(i).getImposeType() > 0 && list.get(i).getSurplusTime() <= 0L) {
                        showRestrictDialog(list.get(i).getHint());
                    } else {
                        showExitDialog(getString(R.string.vci_restricted), context.getString(R.string.exit),
                                context.getString(R.string.cancel), context.getString(R.string.quit_app),
                                HomeActivity.class, true);
                    }
                }
            }
        }
    }

    /**
     * Lets the user cancel or go to the device list, with an empty exit label.
     */
    public void showDeviceNotFound() {
        LoadingDialog.dismiss();
        showExitDialog(context.getString(R.string.device_not_found), context.getString(R.string.exit),
                context.getString(R.string.cancel), "", MyDeviceActivity.class, false);
    }

    /**
     * Lets the user cancel or go to the add-device screen, with an empty exit label.
     */
    public void showAddDevice() {
        LoadingDialog.dismiss();
        showExitDialog(getString(R.string.please_add_device), context.getString(R.string.add_device),
                context.getString(R.string.cancel), "", AddDeviceActivity.class, false);
    }

    /**
     * Asks before leaving the payment. Confirm closes both the order popup and the dialog, while
     * the other button only closes the dialog.
     */
    @Override
    public void questionDlg(String msg, String okText, String noText) {
        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.info));
        builder.setMessage(msg);
        builder.setPositiveButton(okText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderPopup.dismiss();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(noText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        questionDialog = builder.create();
        questionDialog.setOwnerActivity(getActivity());
        questionDialog.setCancelable(false);
        questionDialog.setCanceledOnTouchOutside(false);
        questionDialog.show();
    }

    /**
     * Checks the connected device in order: the cached status list, the VIN checker, then the
     * active state. A serial missing from the list, or an empty list, counts as valid; the first
     * matching entry decides otherwise. A known active device proceeds at once. Otherwise the
     * server is asked, and onVciRegistered is the method here that caches the active state and
     * proceeds.
     */
    public void checkDeviceStatus() {
        String sn = deviceManager.getVciSn();
        String statusJson = mSharedFileUtils.getDeviceStatusJson();
        boolean deviceValid = true;
        if (!TextUtils.isEmpty(statusJson)) {
            List<DeviceStatusBean> list = (List<DeviceStatusBean>) GsonUtils.fromJson(statusJson, new TypeToken<ArrayList<DeviceStatusBean>>() {
            }.getType());
            for (int i = 0; i < list.size(); i++) {
                if (sn.equals(list.get(i).getVciNum())) {
                    deviceValid = list.get(i).isStatus();
                    break;
                }
            }
        }

        if (!deviceValid) {
            showErrorDialog(getString(R.string.d_device) + sn + getString(R.string.invalid_device));
        } else {
            // A failed VIN check ends the flow here without any message from this method.
            if (!vinChecker.check(vehicleNum, deviceManager.getVciSn()))
                return;
            //是否激活
            if (mSharedFileUtils.isVciActive(sn)) {
                startVerifiedAnalyse();
            } else {
                LoadingDialog.show(getActivity(), getString(R.string.checking_vci_active_status), false, false, null);
                DeviceStatusRequester requester = new DeviceStatusRequester(this);
                requester.requestStatus(ApiConstants.statusProductId, sn, mSharedFileUtils.getUserId());
            }
        }
    }

    /**
     * Forwards diagnosis step messages to the shared dialog builder.
     */
    @Override
    public void showDialogMsg(UiShowData result, int model) {
        showStepMsgDlg(result, model);
    }

    /**
     * Replaces any open loading dialog with the generic loading text.
     */
    @Override
    public void showLoadingVciConfig() {
        LoadingDialog.dismiss();
        LoadingDialog.show(getActivity(),
                getString(R.string.loading), false, false, null);
    }

    @Override
    public void showMenuLoading() {
        LoadingDialog.show(getActivity(), "", false, false, null);
    }

    /**
     * Builds the dialog for one diagnosis step and, for most types, sends the user's answer back
     * through the presenter's diagnosis service. Entry 0 of the vector is the message and entry 1
     * the title. The open step dialog is always dismissed first, so at most one is shown. Types
     * not listed, or vectors that are too short, only close the old dialog.
     */
    @Override
    protected void showStepMsgDlg(final UiShowData result, final int model) {
        final int resultType = result.getType();
        final List<String> strVec = result.getVectorValue();
        if (AnalyseActivity.mAnalyseDialog != null) {
            AnalyseActivity.mAnalyseDialog.dismiss();
        }
        // Type 0 is information only and needs at least four entries; its button closes the dialog
        // without replying.
        if (resultType == 0) {
            if (strVec == null)
                return;
            if (strVec.size() < 4)
                return;
            MessageDialog2.Builder builder = new MessageDialog2.Builder(getActivity());
            builder.setTitle(strVec.get(1));
            builder.setMessage(strVec.get(0));
            builder.setCancelable(false);
            builder.setPositiveButton(context.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            AnalyseActivity.mAnalyseDialog = builder.create();
            AnalyseActivity.mAnalyseDialog.setOwnerActivity(getActivity());
            AnalyseActivity.mAnalyseDialog.setCancelable(false);
            AnalyseActivity.mAnalyseDialog.show();
        } else if (resultType == 2) {
            if (strVec == null)
                return;
            MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(getActivity());
            builder.setTitle(strVec.get(1));
            builder.setMessage(strVec.get(0));
            builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (model == 0) {
                        DiagnosisRequest reply2 = new DiagnosisRequest();
                        reply2.setType(result.getType());
                        reply2.setLabel(result.getLabel());
                        Vector<String> replyVec2 = new Vector<String>();
                        replyVec2.add("OK");
                        reply2.setValues(replyVec2);
                        activePresenter.getDiagnosisService().send(reply2);
                    }
                    dialog.dismiss();
                }
            });
            AnalyseActivity.mAnalyseDialog = builder.create();
            AnalyseActivity.mAnalyseDialog.setOwnerActivity(getActivity());
            AnalyseActivity.mAnalyseDialog.setCancelable(false);
            AnalyseActivity.mAnalyseDialog.show();
        } else if (resultType == 1) {
            if (strVec == null)
                return;
            if (strVec.size() < 4)
                return;
            String isTr = strVec.get(2);
            String posBt = null;
            String navBt = null;
            // 是否确认VIN码
            if (isTr.equals("noVin")) {
                posBt = null;
                navBt = context.getString(R.string.yes);
            } else {
                posBt = context.getString(R.string.yes);
                navBt = context.getString(R.string.no);
            }
            ChoiceDialog.Builder builder = new ChoiceDialog.Builder(getActivity());
            builder.setTitle(strVec.get(1));
            builder.setMessage(strVec.get(0));
            builder.setPositiveButton(posBt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog,
                                    int which) {
                    DiagnosisRequest actionReply = new DiagnosisRequest();
                    actionReply.setType(result.getType());
                    actionReply.setLabel(result.getLabel());
                    Vector<String> replyVec = new Vector<String>();
                    replyVec.add("YES");
                    actionReply.setValues(replyVec);
                    activePresenter.getDiagnosisService().send(actionReply);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(navBt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DiagnosisRequest actionReply = new DiagnosisRequest();
                    actionReply.setType(result.getType());
                    actionReply.setLabel(result.getLabel());
                    Vector<String> replyVec = new Vector<String>();
                    replyVec.add("NO");
                    actionReply.setValues(replyVec);
                    activePresenter.getDiagnosisService().send(actionReply);
                    dialog.dismiss();
                }
            });
            AnalyseActivity.mAnalyseDialog = builder.create();
            AnalyseActivity.mAnalyseDialog.setOwnerActivity(getActivity());
            AnalyseActivity.mAnalyseDialog.setCancelable(false);
            AnalyseActivity.mAnalyseDialog.show();
        } else if (resultType == 3) {
            if (strVec == null)
                return;
            if (strVec.size() < 9)
                return;
            CountdownDialog.Builder builder = new CountdownDialog.Builder(getActivity());
            builder.setTitle(strVec.get(1));
            builder.setMessage(strVec.get(0));
            if (strVec.size() > 5) {
                builder.setSubMessage(strVec.get(6));
            }
            builder.setCountdown(Integer.parseInt(strVec.get(7)));
            builder.attach(context);
            builder.setCountdownListener((CountdownDialog.Builder.CountdownListener) getActivity());
            String cancel = strVec.get(8).toUpperCase();
            String displayValue = null;
            if (cancel.equals("TRUE")) {
                displayValue = context.getString(R.string.ok);
            } else {
                displayValue = context.getString(R.string.cancel);
            }
            if (!cancel.equals("TRUE")) {
                builder.setCancelable(false);
            }
            builder.setPositiveButton(displayValue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DiagnosisRequest reply = new DiagnosisRequest();
                    reply.setType(result.getType());
                    reply.setLabel(result.getLabel());
                    Vector<String> replyVec = new Vector<String>();
                    replyVec.add("CANCEL");
                    reply.setValues(replyVec);
                    activePresenter.getDiagnosisService().send(reply);
                    AnalyseActivity.mAnalyseDialog.dismiss();
                }
            });
            AnalyseActivity.mAnalyseDialog = builder.create();
            AnalyseActivity.mAnalyseDialog.setOwnerActivity(getActivity());
            AnalyseActivity.mAnalyseDialog.setCancelable(false);
            AnalyseActivity.mAnalyseDialog.show();
        } else if (resultType == 4 || resultType == 5) {
            ChoiceDialog.Builder builder = new ChoiceDialog.Builder(getActivity());
            if (resultType == 4) {
                if (strVec != null) {
                    builder.setTitle(strVec.get(1));
                }
                builder.setMessage(context.getString(R.string.stop_confirm));
            } else {
                builder.setTitle(strVec.get(1));
                builder.setMessage(strVec.get(0));
            }
            builder.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DiagnosisRequest reply = new DiagnosisRequest();
                    reply.setType(result.getType());
                    reply.setLabel(result.getLabel());
                    Vector<String> replyVec = new Vector<String>();
                    replyVec.add("YES");
                    reply.setValues(replyVec);
                    activePresenter.getDiagnosisService().send(reply);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(context.getString(R.string.jump), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AnalyseActivity.mAnalyseDialog = builder.create();
            AnalyseActivity.mAnalyseDialog.setOwnerActivity(getActivity());
            AnalyseActivity.mAnalyseDialog.setCancelable(false);
            AnalyseActivity.mAnalyseDialog.show();
        } else if (resultType == 7) {
            if (strVec == null)
                return;
            if (strVec.size() < 4)
                return;
            final InputDialog.Builder builder = new InputDialog.Builder(getActivity());
            builder.setTitleRes(R.string.input_vin);
            builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String input = builder.getInputText().trim();
                    if ("".equals(input)) {
                        ToastUtils.showMessageWithDuration(context,
                                context.getResources().getText(R.string.input_cannot_empty), Toast.LENGTH_SHORT);
                        return;
                    }
                    if ((StringValidator.isInvalid(input)) || (input.length() < 17)) {
                        ToastUtils.showMessageWithDuration(context,
                                context.getResources().getText(R.string.invalid_vin_number), Toast.LENGTH_SHORT);
                        return;
                    }
                    DiagnosisRequest reply = new DiagnosisRequest();
                    reply.setType(result.getType());
                    reply.setLabel(result.getLabel());
                    Vector<String> replyVec = new Vector<String>();
                    replyVec.add("YES");
                    reply.setValues(replyVec);
                    activePresenter.setVin(input);
                    activePresenter.getDiagnosisService().send(reply);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DiagnosisRequest reply = new DiagnosisRequest();
                    reply.setType(result.getType());
                    reply.setLabel(result.getLabel());
                    Vector<String> replyVec = new Vector<String>();
                    replyVec.add("NO");
                    reply.setValues(replyVec);
                    activePresenter.getDiagnosisService().send(reply);
                    dialog.dismiss();
                }
            });
            AnalyseActivity.mAnalyseDialog = builder.create();
            AnalyseActivity.mAnalyseDialog.setOwnerActivity(getActivity());
            AnalyseActivity.mAnalyseDialog.setCancelable(false);
            AnalyseActivity.mAnalyseDialog.show();
        }
    }

    @Override
    public void startProblemFeedBack() {
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        startActivity(intent);
    }

    /**
     * Runs the same device status check again from the start.
     */
    @Override
    public void retryDeviceCheck() {
        checkDeviceStatus();
    }

    @Override
    public void onVinDbConfirmed(DownloadVinDbData data) {
        continueScan();
    }

    /**
     * Announces a successful payment on the default EventBus and closes the order popup if one is
     * shown.
     */
    @Override
    public void onOrderPaid() {
        EventBus.getDefault().post(new PaymentEvent(true));
        if (orderPopup != null) orderPopup.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.av_menu_tree;
    }

    /**
     * Index of the function unit being tried, starting at 0 in runProgram and rising by one on
     * each failed activation.
     */
    private int retryCount;
    /**
     * Created with the activity and passed to the demo bin loader, which reports its codes through
     * it.
     */
    Handler handler = new VehicleMessageHandler(this);

    /**
     * The order of setup matters: the extras must be read before the encryption check, program
     * setup and menu manager init, because all of them use programPath. Shared state from earlier
     * screens is cleared, including the menu codes and the presenter. The menu load comes last
     * because it depends on useCache and encrypted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        readIntentExtras();
        encrypted = !ProgramCheckHelper.getInstance().isPlainProgram(programPath);

        deviceChecker = new LoginChecker(this);
        vinChecker = new VinChecker(this);
        vinRequester = new VinRequestHelper(this);
        payRequester = new OrderPresenter((PaymentCallback) this);
        orderQuery = new ApiPresenter(this);
        deviceManager = BluetoothVciManager.getInstance();
        mPermissionHelper = new PermissionHelper(this, this);

        ProgramSetup.setup(programPath);

        menuManager = MenuManager.getInstance();
        if (!functionType) {
            useCache = menuManager.init(programPath, encrypted);
        } else {
            useCache = false;
        }
        MenuCodeHelper.reset();
        activePresenter = AnalysePresenter.getInstance();
        activePresenter.reset();
        activeRunner = new VciConfigLoader(this);
        loadMenu();
    }

    /**
     * Unregisters the payment receiver if it was registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectReceiver();
    }

    /**
     * The back key pops one menu code and one list page like the title bar icon, and the last page
     * closes the screen. If the top page is not visible, the key falls through to the default
     * handling. With the container hidden, the breadcrumb and menu codes are cleared and false is
     * returned, so the key is not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menuContainer.getVisibility() == View.VISIBLE) {
                menuCodeMap = MenuCodeHelper.pop(menuCodeMap);
                tvCbPath = (EllipSizeTextView) findViewById(R.id.title_tvCbPath);
                int lastIndex = menuContainer.getChildCount() - 1;
                if (lastIndex >= 0) {
                    if (menuContainer.getChildCount() == 1) {
                        mapLeader = AppUtils.removeLastLeader(mapLeader);
                        saveMenuState(mapLeader, context);
                        childIndex = 0;
                        finish();
                        overridePendingTransition(R.anim.push_in_y, R.anim.push_out_y);
                        return true;
                    } else if (menuContainer.getChildAt(lastIndex).getVisibility() == View.VISIBLE) {
                        childIndex = lastIndex;
                        menuContainer.removeViewAt(childIndex);
                        mapLeader = AppUtils.removeLastLeader(mapLeader);
                        saveMenuState(mapLeader, context);
                        return true;
                    }
                }
            } else {
                LeaderCache.leader.clear();
                MenuCodeHelper.reset();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In function mode only the children of the entry at selectIndex are shown; otherwise all
     * loaded menus form the first page.
     */
    @Override
    public void onLoadMenuXmlDataResult(List<VehicleMenu> menus) {
        if (functionType) {
            showMenuList(menuContainer, menus.get(selectIndex).getChilds(), null, true);
        } else {
            showMenus(menus);
        }
        LoadingDialog.dismiss();
    }

    /**
     * Interprets an activation result after giving the JSON handler the first chance and applying
     * any reload path. Entry 0 "true" means the activation succeeded, and entry 1 "true" means the
     * VCI matched; a missing entry 1 counts as "". An empty or null vector ends here after the
     * reload handling.
     */
    @Override
    public void notifyActiveResult(final UiShowData resulte) {
        if (handleJsonData(resulte)) return;
        LoadingDialog.dismiss();
        handleReloadPath(resulte);
        List<String> keyRetVec = resulte.getVectorValue();
        if (keyRetVec != null && keyRetVec.size() > 0) {
            String keyRet = keyRetVec.get(0);
            String vciRet = keyRetVec.size() > 1 ? keyRetVec.get(1) : "";
            if (keyRet.equals("true")) {
                MenuCodeHelper.pop(menuCodeMap);
                // In Bluetooth mode the result is only acted on while a VCI is paired or the
                // simulator or demo VCI is enabled.
                if (noBluetoothFlag) {
                    if (!BluetoothVciManager.getInstance().isPaired() && !SimulatorManager.getInstance().isEnabled() && !DemoVciManager.getInstance().isEnabled()) {
                        return;
                    }
                }
                // After a scan, a VCI result other than "true" shows a toast and opens the
                // car-type chooser. A "true" VCI result opens nothing from here.
                if (isVerifyMode) {
                    if (!vciRet.equals("true")) {
                        Intent intent = new Intent();
                        Bundle bd = new Bundle();
                        if (flag.equals("1")) {
                            intent.putExtra("Manual", true);
                        } else {
                            intent.putExtra("Manual", false);
                        }
                        ToastUtils.showResToast(getActivity(), R.string.scan_cmpbile_software, Toast.LENGTH_SHORT);
                        intent.putExtra("label", resulte.getLabel());
                        intent.putExtra("activeName", activeName);
                        intent.putExtra("QuitFuntion", resulte.getQuitFunction());
                        bd.putString("Path", programPath);
                        intent.putExtra("titleleader", resulte.getTitleLeader());
                        intent.putExtra("list_child_id", listChildId);
                        intent.putExtra("scanMenu", scanMenu);
                        bd.putString("countryName", countryName);
                        bd.putString("vehicleNum", vehicleNum);
                        intent.putExtras(bd);
                        intent.setClass(getActivity(), ChooseCarTypeActivity.class);
                        startActivityForResult(intent, 400);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else {
                    // After a normal activation, the stored active ECU is published and the
                    // function chooser opens with the system path from the result.
                    HexConverter.activeEcu = StringValidator.readStoredValue("active_ecu");
                    Intent d = new Intent();
                    if (flag.equals("1")) {
                        d.putExtra("Manual", true);
                    } else {
                        d.putExtra("Manual", false);
                    }
                    d.putExtra("ProgramPath", programPath);
                    d.putExtra("isEncryption", encrypted);
                    d.putExtra("activeName", activeName);
                    d.putExtra("QuitFuntion", resulte.getQuitFunction());
                    d.putExtra("SystemPath", resulte.getActivePath());
                    d.putExtra("titleleader", resulte.getTitleLeader());
                    d.putExtra("brushWriteECUList", (Serializable) vciCfg.getAppBrushWriteECUList());
                    d.setClass(context, ChooseFunctionActivity.class);
                    startActivityForResult(d, 400);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            } else {
                // A failed activation retries the next function unit listed in VCICfg.xml. With
                // three units, funSize is 2 and units 0, 1 and 2 are tried. After the third
                // failure, retryCount 3 exceeds 2, the counter resets and a dialog reports the
                // failure. Its action opens the feedback screen.
                activePresenter.reset();
                retryCount++;
                VciCfgParser parser = new VciCfgParser();
                vciCfgLoaded = parser.parse(activePath + File.separator + "VCICfg.xml");
                int funSize = vciCfgLoaded.getFunctionUintList().size() - 1;
                if (retryCount <= funSize) {
                    activeRunner.run(programPath, activePath, retryCount);
                } else {
                    retryCount = 0;
                    MenuCodeHelper.pop(menuCodeMap);
                    MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(context);
                    builder.setTitleRes(R.string.prompt);
                    if (scanMenu != null && scanMenu.getVw_key().equals("auto")) {
                        builder.setMessage(context.getResources().getString(R.string.no_scan_file));
                    } else {
                        builder.setMessage(context.getResources().getString(R.string.retry_n_times));
                        builder.setMessageGravity("left");
                    }
                    builder.setPositiveButton(context.getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    MessageDialog msg = builder.create();
                    msg.attach(context);
                    msg.setOnActionListener(new ActionListener() {
                        @Override
                        public void onAction() {
                            startProblemFeedBack();
                            feedbackDialog.dismiss();
                        }
                    });
                    feedbackDialog = msg;
                    feedbackDialog.setOwnerActivity((Activity) context);
                    feedbackDialog.setCancelable(false);
                    feedbackDialog.show();
                }
            }
        }
    }

    /**
     * Any quit result ends the presenter's busy state; code 0x10 also resets the presenter and
     * stops the protocol manager.
     */
    @Override
    public void notiyQuitResult(int retCode) {
        activePresenter.setBusy(false);
        LoadingDialog.dismiss();
        if (retCode == 0x10) {
            activePresenter.reset();
            ProtocolManager.getInstance().stop();
        }
    }
    /**
     * Creates and registers the WeChat API object each time the activity starts, so startPayment
     * can use it.
     */
    @Override
    public void onStart() {
        super.onStart();
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * A reply message of "33333" or "10000" marks the VCI as active in local storage and continues
     * the analysis; any other message shows the invalid registration dialog.
     */
    @Override
    public void onVciRegistered(String msg, VciRegisterInfo data) {
        LoadingDialog.dismiss();
        if (msg.equals("33333") || msg.equals("10000")) {
            mSharedFileUtils.saveVciStatus(deviceManager.getVciSn(), true);
            startVerifiedAnalyse();
        } else {
            showErrorDialog(getString(R.string.invalid_register_info));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
