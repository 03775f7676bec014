/*
 * Runs the scan main screen. On create it sets up the status icons, the dialogs' click handlers,
 * the app monitor, an uninstall receiver and a connect-status listener, then shows
 * ScanResultFragment. On each resume it works out the device serial and binds the data transfer,
 * feedback, check-upload and resource-update services. When the data transfer service connects, it
 * is published on C90Application, handed to AppStateManager and used to reconnect the saved
 * Bluetooth device. Only after that is the heartbeat service bound, so it receives the published
 * data service. Status bundles toggle the network and Bluetooth icons on the UI thread, and
 * onDestroy unbinds every connection.
 */
package com.jallalor.mds.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.ScanBaseActivity;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.callback.PdfDocumentWriter;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.scan.manager.DsSpecialFunctionManager;
import com.jallalor.mds.sdk.scan.receiver.DsApkPackageReceiver;
import com.jallalor.mds.sdk.scan.service.CheckUploadService;
import com.jallalor.mds.sdk.scan.service.HeartbeatService;
import com.jallalor.mds.sdk.scan.service.ResourceUpdateService;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.dialog2.ContactDialog;
import com.jallalor.mds.dialog2.ExitDialog;
import com.jallalor.mds.fragment.BackHandlingFragment;
import com.jallalor.mds.fragment.ScanResultFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.callback.FastClickGuard;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.DeviceUtils;
import com.jallalor.mds.sdk.config.ConfigLoader;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.connect.util.AddressCodec;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.view.video.player.VideoPlayer;
import com.jallalor.mds.sdk.view.video.player.config.PlayerSetup;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述 ：扫描的主界面
 * 
 * Service connections that bind the scan screen to its background services,
 * and the app monitor setup.
 */
public class ScanMainActivity extends ScanBaseActivity {
    private View exitView;
    private ContactDialog contactDialog;
    private ExitDialog exitDialog;
    private LinearLayout contactLayout;
    /**
     * Read by onKeyDown to route the back key; it is only assigned through setCurrentFragment.
     */
    private Fragment currentFragment;
    private FileUtils fileUtils;
    private View contentView;
    /**
     * The enabled state shows the Bluetooth link. It starts disabled in onCreate and only
     * handleConnectStatus changes it.
     */
    private ImageView bluetoothStatusView;
    /**
     * The enabled state shows internet reachability. It starts disabled in onCreate and is updated
     * from "internet" status bundles.
     */
    private ImageView networkStatusView;
    /**
     * Stays null until checkUploadConnection connects; afterServicesBound checks for null before
     * using it.
     */
    private CheckUploadService checkUploadService;
    private HeartbeatService heartbeatService;
    private PdfDocumentWriter helper;
    /**
     * 更新资源文件服务
     */
    private ResourceUpdateService resourceUpdateService;

    /**
     * Passes the binder to onDataServiceConnected, which also chains the heartbeat binding. On
     * disconnect only the application-wide reference is cleared.
     */
    private ServiceConnection scanServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onDataServiceConnected(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            C90Application.getInstance().setDataTransferService(null);
        }
    };

    private ServiceConnection feedbackServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casts the binder to the feedback service's own binder type, then publishes the
            // service on C90Application once its diagnose manager exists.
            FeedbackService.FeadBackBinder binder = (FeedbackService.FeadBackBinder) service;
            FeedbackService feedbackService = binder.getService();
            feedbackService.createDiagnoseManager("018024", mSharedFileUtils, "IMS_HJG_PHONE");
            C90Application.getInstance().setFeedbackService(feedbackService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            C90Application.getInstance().setFeedbackService(null);
        }
    };

    private ServiceConnection checkUploadConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stored in the field so afterServicesBound can reach it on later resumes. Folder
            // name, project name and shared settings are set before the service is published on
            // the application.
            CheckUploadService.CheckUploadBinder binder = (CheckUploadService.CheckUploadBinder) service;
            checkUploadService = binder.getService();
            checkUploadService.setProjectFolderName("HJGC");
            checkUploadService.setProjectName("IMS_HJG_PHONE");
            checkUploadService.setSharedFileUtils(mSharedFileUtils);
            C90Application.getInstance().setCheckUploadService(checkUploadService);
        }
    };

    private ServiceConnection heartbeatConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            HeartbeatService.StateUploadBinder binder
                    = (HeartbeatService.StateUploadBinder) service;
            heartbeatService = binder.getService();
            if (TextUtils.equals("IMS_SCAN", "IMS_HJG_PHONE")) {
                heartbeatService.setSharedUtilsToStartHeartbeat(mSharedFileUtils, "IMS_HJG_PHONE");
            }
            C90Application.getInstance().setHeartbeatService(heartbeatService);
            // Reads the data service back from the application. Heartbeat is only bound from
            // onDataServiceConnected, after that reference was set.
            heartbeatService.setBluetoothService(C90Application.getInstance().getDataTransferService());
            heartbeatService.setActivity(getActivity());
        }
    };

    // 程序卸载时从白名单去掉（专用设备设置页的白名单）
    private final DsApkPackageReceiver uninstallReceiver = new DsApkPackageReceiver();

    private ServiceConnection resourceUpdateConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Gives the service the shared settings and build flavor, then calls registerAlarm.
            ResourceUpdateService.ResourceUpdateBinder binder = (ResourceUpdateService.ResourceUpdateBinder) service;
            resourceUpdateService = binder.getService();
            resourceUpdateService.setSharedFileUtils(mSharedFileUtils);
            resourceUpdateService.setBuildFlavor("IMS_HJG_PHONE");
            resourceUpdateService.registerAlarm();
        }
    };

    /**
     * Puts the shared settings into scan mode with monitoring enabled, then applies the stored
     * navigation bar visibility. The app monitor is registered with this package, the stored
     * project name and the same visibility flag.
     */
    private void setupAppMonitor() {
        mSharedFileUtils.setScanMode(true);
        mSharedFileUtils.setMonitorEnabled(true);
        DsSpecialFunctionManager.getInstance().setNavigateBarVisible(this, mSharedFileUtils.isNavigateBarVisible());
        DsSpecialFunctionManager.getInstance().setAppMonitor(this, "com.jallalor.mds.hjgc", mSharedFileUtils.getProjectName(), mSharedFileUtils.isNavigateBarVisible(), 12);
    }

    /**
     * Launches VideoPlayer with a setup that carries a default NEPlayerConfig.
     */
    private void initPlayerConfig() {
        PlayerSetup playerSetup = new PlayerSetup();
        playerSetup.playerConfig = new NEPlayerConfig();
        VideoPlayer.launch(this, playerSetup);
    }

    /**
     * A new contact dialog is built on every call, and any open exit dialog is closed so the two
     * are never shown together. The exit button does the reverse.
     */
    private void showContactDialog() {
        contactDialog = new ContactDialog(context);
        contactDialog.show();
        dismissExitDialog();
    }


    private void bindCheckUploadService() {
        // BIND_AUTO_CREATE creates the service if it is not running; the result arrives later
        // through checkUploadConnection.
        bindService(new Intent(this, CheckUploadService.class), checkUploadConnection, BIND_AUTO_CREATE);
    }

    private void bindHeartbeatService() {
        // The intent carries an APPID extra for the heartbeat service; the connection result is
        // handled by heartbeatConnection.
        Intent heartbeatIntent = new Intent(this, HeartbeatService.class);
        heartbeatIntent.putExtra("APPID", "<APP_ID>");
        bindService(heartbeatIntent, heartbeatConnection, BIND_AUTO_CREATE);
    }

    private void bindResourceUpdateService() {
        bindService(new Intent(this, ResourceUpdateService.class), resourceUpdateConnection, BIND_AUTO_CREATE);
    }

    private void registerConnectStatusReceiver() {
        // Listens for messages under the "connect_status" key and hands each received bundle to
        // handleConnectStatus.
        cn.leo.messenger.u6116u8fb3u85a1u715cu68a0u7dd2u8d62.賍螠稺抬郺譈见覿蚞迻鸵沘("connect_status",
                bundle -> handleConnectStatus(bundle));
    }

    private void bindDataTransferService() {
        bindService(new Intent(this, DataTransferService.class), scanServiceConnection, BIND_AUTO_CREATE);
    }

    private void initDataTransfer(DataTransferService service) {
        // The state manager is initialised with the application context before it receives the
        // service.
        AppStateManager appState = AppStateManager.getInstance();
        appState.init(getApplicationContext());
        appState.setDataTransferService(service);
    }

    /**
     * Rebuilds the Bluetooth link from stored settings. With no stored device JSON, or when
     * DefaultVciSelector finds no device, nothing is configured and no discovery starts.
     */
    private void connectSavedDevice(DataTransferService service) {
        BluetoothConnectManager bluetoothMgr = BluetoothConnectManager.getInstance();
        List<VciDevice> savedDevices = new ArrayList<>();
        VciDevice latestDevice = null;

        String json = mSharedFileUtils.getVciDeviceListJson();
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken keeps Gson's element type, so each entry becomes a VciDevice rather
            // than a generic map.
            savedDevices = GsonUtils.fromJson(json, new TypeToken<List<VciDevice>>() {
            }.getType());
            // The default device is chosen from the shared settings by the selector, separately
            // from the list parsed above.
            latestDevice = DefaultVciSelector.select(mSharedFileUtils);
        }

        if (latestDevice != null) {
            List<BandVci> bandVciList = new ArrayList<>();
            // Copies address, default flag, serial and pairing password of every stored device
            // into BandVci entries for the manager.
            for (VciDevice device : savedDevices) {
                BandVci vci = new BandVci();
                vci.setBluetoothadd(device.getBluetoothadd());
                vci.setIsdefault(device.getIsdefault());
                vci.setVcisn(device.getVcisn());
                vci.setPairingpwd(device.getPairingpwd());
                bandVciList.add(vci);
            }

            bluetoothMgr.setContext(this);
            // The stored address is passed through AddressCodec.normalizeAddress before it becomes
            // the default target. The name and cached serial come from the chosen device's pairing
            // password and serial.
            bluetoothMgr.setDefaultAddr(AddressCodec.normalizeAddress(latestDevice.getBluetoothadd()));
            bluetoothMgr.setVciName(latestDevice.getPairingpwd());
            bluetoothMgr.setCachedSn(latestDevice.getVcisn());
            bluetoothMgr.setBandVciList(bandVciList);
            // Makes the data transfer service the receiver of incoming Bluetooth data.
            bluetoothMgr.setReceiveDataListener(service);

            // Discovery starts only when no link exists. The manager is marked idle first.
            if (!bluetoothMgr.isConnected()) {
                bluetoothMgr.setIdle(true);
                bluetoothMgr.startDiscovery();
            }
        }
    }

    private void bindFeedbackService() {
        bindService(new Intent(this, FeedbackService.class), feedbackServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Bundles that are null, lack a "type" or carry an unknown type are ignored. View changes go
     * through runOnUiThread, whatever thread delivers the bundle.
     */
    private void handleConnectStatus(final Bundle data) {
        if (data == null) return;
        String type = data.getString("type");
        if (type == null) return;
        switch (type) {
            case "internet":
                runOnUiThread(() -> {
                    // Bundle.getInt gives 0 for a missing key, so a missing value shows offline.
                    // For example, net_status 3 enables the icon and 0 disables it.
                    int netStatus = data.getInt("net_status");
                    if (netStatus != 0) {
                        networkStatusView.setEnabled(true);
                    } else {
                        networkStatusView.setEnabled(false);
                    }
                });
                break;
            case "bluetooth":
                runOnUiThread(() -> {
                    // Only 1 enables and 2 disables the icon. Any other value, including a missing
                    // key read as 0, leaves it unchanged. Both dialogs are still dismissed for
                    // every Bluetooth status.
                    int bluetoothStatus = data.getInt("bluetooth_status");
                    if (bluetoothStatus == 1) {
                        bluetoothStatusView.setEnabled(true);
                    } else if (bluetoothStatus == 2) {
                        bluetoothStatusView.setEnabled(false);
                    }
                    dismissContactDialog();
                    dismissExitDialog();
                });
                break;
        }
    }


    @Override
    protected int getContentViewId() {
        return R.id.scan_view_content_rl;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the navigation bar before the content view is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //设置品牌标识
        AppConfig.brandName = "IMS_HJG_PHONE";

        // 初始化设备SN
        DeviceUtils.init(getApplication());
        // DeviceUtils must be initialised before getAndroidId. This Android ID is only the first
        // serial; onResume may replace it with a stored one.
        DeviceUtils.deviceSn = DeviceUtils.getAndroidId();
        setContentView(R.layout.activaty_scan_main);
        initPlayerConfig();
        networkStatusView = findViewById(R.id.network_status_iv);
        networkStatusView.setEnabled(false);
        bluetoothStatusView = findViewById(R.id.bluetooth_status_iv);
        bluetoothStatusView.setEnabled(false);
        exitView = findViewById(R.id.scan_exit_iv);
        contactLayout = findViewById(R.id.btn_contact_layout);
        // Registered before the fragment and services exist. Status bundles update the icons found
        // just above, which therefore must already be looked up.
        registerConnectStatusReceiver();
        setupAppMonitor();
        // Registered as not exported; onDestroy unregisters this same receiver instance.
        ContextCompat.registerReceiver(this, uninstallReceiver, DsApkPackageReceiver.createFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        switchFragment(ScanResultFragment.class, true);
        if (EventBus.getDefault().滀皥椋嬴姷饭阽哏貊冲(this)) {
            EventBus.getDefault().埘颇刄絅(this);
        }

        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FastClickGuard drops rapid repeat taps, so a burst of taps does not stack
                // several dialogs.
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                // A new exit dialog is built for each accepted tap, and any open contact dialog is
                // closed.
                exitDialog = new ExitDialog(ScanMainActivity.this);
                exitDialog.show();
                dismissContactDialog();
            }
        });

        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                showContactDialog();
            }
        });
        // Loads configuration into the shared settings as the last step of onCreate.
        ConfigLoader.getInstance(this).load(mSharedFileUtils);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in onCreate, then tries to unbind every service
        // connection.
        unregisterReceiver(uninstallReceiver);
        stopAllServices();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Only back key-down events are intercepted. When the current fragment handles back, the
        // event is consumed with true whatever onBackPressed returns; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //获取当前页面
            if (currentFragment != null && currentFragment instanceof BackHandlingFragment) {
                if (((BackHandlingFragment) currentFragment).onBackPressed()) {
                }
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so key-up events are never consumed
        // here.
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Saves the current task id to the shared settings each time the screen resumes.
        mSharedFileUtils.saveTaskId(getTaskId());

        MMKVUtils mmkvUtils = MMKVUtils.INSTANCE;
        // Serial priority: a value in MMKV wins. If MMKV is empty, the shared-file value is used
        // and copied into MMKV. If both are empty, the Android ID from onCreate stays. For
        // example, MMKV empty and shared file "X" sets the serial to X and writes X into MMKV.
        String dsDeviceSn = mmkvUtils.getDSDeviceSn();
        if (!TextUtils.isEmpty(dsDeviceSn)) {
            DeviceUtils.deviceSn = dsDeviceSn;
        } else {
            String savedDeviceSn = mSharedFileUtils.getDeviceSn();
            if (!TextUtils.isEmpty(savedDeviceSn)) {
                DeviceUtils.deviceSn = savedDeviceSn;
                mmkvUtils.saveDSDeviceSn(savedDeviceSn);
            }
        }
        // Whichever serial was chosen is written back to the shared settings.
        mSharedFileUtils.saveDeviceSn(DeviceUtils.deviceSn);
        AppConfig.readThrough = mSharedFileUtils.isReadThrough();
        AppConfig.localReadThrough = mSharedFileUtils.isLocalReadThrough();
        // Bindings are requested on every resume, and their results arrive asynchronously through
        // the connection objects.
        bindDataTransferService();
        bindFeedbackService();
        bindCheckUploadService();
        bindResourceUpdateService();
        // Runs right after the bind requests, before their callbacks. On the first resume
        // checkUploadService is still null, so the upload check only happens from later resumes.
        afterServicesBound();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends the stored paused flag with code 1 under the "service" key. Any exception is
        // printed and swallowed so stopping continues.
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("onPause", mSharedFileUtils.isPaused());
            bundle.putInt("code", 1);
            cn.leo.messenger.u6116u8fb3u85a1u715cu68a0u7dd2u8d62.愖辳薡煜梠緒赢("service", bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }


    public void setContactVisibility(int visibility) {
        // Guards against calls made before onCreate has looked up the layout.
        if (contactLayout != null) {
            contactLayout.setVisibility(visibility);
        }
    }

    public void setCurrentFragment(Fragment fragment) {
        // Sets the fragment that onKeyDown asks to handle the back key.
        this.currentFragment = fragment;
    }

    public void dismissContactDialog() {
        // Does nothing when no contact dialog was created or it is already hidden.
        if (contactDialog != null && contactDialog.isShowing()) {
            contactDialog.dismiss();
        }
    }

    /**
     * Order matters. The service is published on the application and in AppStateManager before the
     * saved device reconnects with it as listener. Heartbeat is bound last so it can read the
     * published service.
     */
    public void onDataServiceConnected(IBinder binder) {
        DataTransferService dataService = ((DataTransferService.LocalBinder) binder).getService();
        C90Application.getInstance().setDataTransferService(dataService);
        initDataTransfer(dataService);
        connectSavedDevice(dataService);
        bindHeartbeatService();
    }

    /**
     * 已连上的上传服务在每次回到本页时检查并上传未传的报告
     */
    private void afterServicesBound() {
        if (checkUploadService != null) {
            checkUploadService.checkAndUpload();
        }
    }

    /**
     * 解绑 onResume/onDataServiceConnected 绑定的服务；没有绑定上的跳过
     */
    private void stopAllServices() {
        // Covers every connection this screen may bind, including heartbeat, which is only bound
        // after the data service connects.
        ServiceConnection[] connections = {scanServiceConnection, feedbackServiceConnection,
                checkUploadConnection, heartbeatConnection, resourceUpdateConnection};
        for (ServiceConnection connection : connections) {
            try {
                // unbindService throws IllegalArgumentException for a connection that was never
                // bound. Catching it per connection lets the rest still be unbound.
                unbindService(connection);
            } catch (IllegalArgumentException e) {
                // not bound
            }
        }
    }

    protected void exitApp() {
        // Kills this app's own process by its pid, followed by System.exit(0).
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        System.exit(0);
    }

    public void dismissExitDialog() {
        // Does nothing when no exit dialog was created or it is already hidden.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }
}
