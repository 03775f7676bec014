/*
 * Main screen of the vinc flow: a bottom RadioGroup drives a FragmentTabHost of four fragments and
 * changes the title bar text for each tab. On create it sets the download path, builds the tabs
 * and then runs startup checks: an add-device prompt, a restriction check gated by a stored flag,
 * the location permission followed by an app update check, a low-storage warning and a
 * location-service prompt. On each resume it binds DataTransferService and FeedbackService when
 * the application holds none. Their connection callbacks store the services in C90Application, and
 * the data transfer callback also configures BluetoothVciManager from the stored default device
 * and sets up ProtocolManager. On destroy it either just clears the application's skip-cleanup
 * flag or disconnects Bluetooth, unbinds and kills the process; a second back press within 2
 * seconds exits the app.
 */
package com.jallalor.mds.vinc.view;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.fragment.app.FragmentTabHost;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.AddDeviceActivity;
import com.jallalor.mds.alert.ChoiceDialog;
import com.jallalor.mds.alert.MessageDialog;
import com.jallalor.mds.dialog.UpdatePopupDialog;
import com.jallalor.mds.fragment.PersonalFragment;
import com.jallalor.mds.fragment.ReportFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.AppPaths;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.device.cache.BluetoothDeviceStore;
import com.jallalor.mds.sdk.download.FileDownloadManager;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.httpbean.DeviceRestrictTypeBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.permission.PermissionCallback;
import com.jallalor.mds.sdk.permission.PermissionHelper;
import com.jallalor.mds.sdk.permission.PermissionUtils;
import com.jallalor.mds.sdk.protocol.ProtocolManager;
import com.jallalor.mds.sdk.callback.StorageUtils;
import com.jallalor.mds.sdk.update.presenter.ApkUpdatePresenter;
import com.jallalor.mds.sdk.update.view.ApkUpdateCallback;
import com.jallalor.mds.sdk.vci.BluetoothVciManager;
import com.jallalor.mds.sdk.vci.util.BluetoothAddressUtils;
import com.jallalor.mds.sdk.vinc.DBVincRecordsManager;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VincMainActivity extends VincBaseActivity implements ApkUpdateCallback, PermissionCallback {

    private MessageDialog messageDialog = null;
    private ChoiceDialog confirmDialog = null;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * quit hint.
     */
    private long lastBackPressTime = 0;
    /**
     * Set just before bindService and read in onDestroy to decide whether unbindService is called;
     * nothing here resets them.
     */
    private boolean dataTransferBound;
    private boolean feedbackBound;
    protected static Dialog locationDialog;
    private VciDevice device;
    private ApkUpdatePresenter vincRequester;
    private FragmentTabHost tabHost;
    /**
     * The array index equals the tab index: 0 diagnose, 1 record, 2 report, 3 personal, matching
     * the tab numbers used in the radio listener.
     */
    private Class[] fragmentClasses;

    private RadioGroup tabGroup;

    /**
     * Connecting stores the service in the application and starts the Bluetooth and protocol
     * setup; disconnecting clears the stored service, so the next onResume binds again.
     */
    private ServiceConnection dataTransferConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onDataTransferConnected(service);
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {

            C90Application.getInstance().setDataTransferService(null);
        }
    };

    private ServiceConnection feedbackConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FeedbackService feedBackService = ((FeedbackService.FeadBackBinder) service).getService();
            feedBackService.createDiagnoseManager("018024", mSharedFileUtils, "IMS_HJG_PHONE");
            C90Application.getInstance().setFeedbackService(feedBackService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            C90Application.getInstance().setFeedbackService(null);
        }
    };

    @Override
    public void prepareTitle() {
        // Called by the base class's title setup during super.onCreate, so this is the first title
        // shown.
        this.title = getString(R.string.str_first_bottom_menu_diagnose);
    }

    /**
     * Startup checks run from onCreate after the tabs exist. Each step runs regardless of the ones
     * before it, so several dialogs may appear at once.
     */
    private void initScanData() {

        checkDeviceAdded();

        if (mSharedFileUtils.isNeedCheckRestrict()) {
            // The flag is cleared before any other condition is tested, so the restriction check
            // runs at most once each time the flag is set, even when no user is logged in.
            mSharedFileUtils.setNeedCheckRestrict(false);
            if (C90Application.getInstance().getLoginUser() != null) {
                String restrictTypes = mSharedFileUtils.getDeviceRestrictTypes();
                // An empty string or an empty JSON array means there are no restrictions, so the
                // default device is not loaded.
                if (!TextUtils.isEmpty(restrictTypes) && !restrictTypes.equals("[]")) {
                    device = BluetoothDeviceStore.getDefaultDevice(mSharedFileUtils);
                    // Without a default device the matching loop below is skipped. The permission
                    // and update check, the storage warning and the location prompt still run.
                    List<DeviceRestrictTypeBean> beanList = GsonUtils.fromJson(restrictTypes, new TypeToken<List<DeviceRestrictTypeBean>>() {
                    }.getType());
                    // Entries are matched to the default device by VCI serial number; the network
                    // state decides which restriction fields are read.
                    for (int i = 0; device != null && i < beanList.size(); i++) {
                        if (beanList.get(i).getVcisn().equals(device.getVcisn())) {
                            if (NetWorkUtils.isNetworkAvailable(this) != 0) {     //有网
                                if (beanList.get(i).getImposeType() > 0) {
                                    if (beanList.get(i).getSurplusTime() <= 0) {
                                        String hint = beanList.get(i).getHint();
                                    }
                                }
                            } else {    //无网
                                if (beanList.get(i).getImposeType() == 5) {
                                    String hint = beanList.get(i).getHint();
                                }
                            }
                        }
                    }
                }
            }
        }


        // The update check needs fine location: if it is missing, the helper requests it and
        // requestPermissionsSuccess runs the same check later.
        if (!PermissionUtils.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            mPermissionHelper.requestPermissions();
        } else {
            vincRequester = new ApkUpdatePresenter(this);
            vincRequester.checkApkUpdate(ApiConstants.UPDATE_SERVER_URL, "018024", ApiConstants.UPDATE_APP_TYPE, "0");
        }

        long filesize = StorageUtils.getAvailableSize();
        // 50 * 1024 * 1024 is 52,428,800 bytes; for example, 40 MB free is 41,943,040 bytes, which
        // is below the limit, so the low-storage warning is shown.
        if (filesize <= 50 * 1024 * 1024) {
            showMessageDialog("检测到系统剩余的存储空间少于50M，请注意清理存储空间。");
        }

        // The location-service check runs only on Android 8.1 (API 27) and above; when location is
        // off, a non-cancelable dialog offers to open the settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            boolean locati = AppUtils.isLocationEnabled(getActivity().getContentResolver());
            if (!locati) {
                showLocationDialog("提示", "检测到没有打开定位服务，为保证软件正常运行，请打开定位服务。");
            }
        }

    }

    private void initView() {
        tabHost = (FragmentTabHost) this.findViewById(R.id.tabhost);
        tabGroup = (RadioGroup) this.findViewById(R.id.tab_group);
        // Tab fragments are placed in the layout_content container.
        tabHost.setup(this.getApplicationContext(), this.getSupportFragmentManager(), R.id.layout_content);

        // Each tab gets its index as both tag and indicator, so tab i shows fragmentClasses[i].
        for (int i = 0; i < fragmentClasses.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(i)).setIndicator(String.valueOf(i));
            tabHost.addTab(tabSpec, fragmentClasses[i], null);
        }
        // The button and the tab are set before the listener is attached, so this first check does
        // not run the switch below and the title from prepareTitle stays.
        tabGroup.check(R.id.rb_diagnose);
        tabHost.setCurrentTab(0);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio button to tab: diagnose 0, report 1, product 2, me 3; each case also sets
                // the matching title and shows the title layout.
                switch (checkedId) {
                    case R.id.rb_diagnose:
                        mTitleBar.setTitleText(getString(R.string.str_first_bottom_menu_diagnose));
                        tabHost.setCurrentTab(0);
                        mTitleLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_me:
                        if (C90Application.getInstance().getLoginUser() != null) {
                            mTitleBar.setTitleText(getString(R.string.vinc_personal_title));
                            tabHost.setCurrentTab(3);
                        } else {
                            // With no logged-in user the selection goes back to diagnose.
                            // clearCheck reports -1, which matches no case, and check fires this
                            // listener again, so the diagnose case sets its title and tab 0.
                            tabGroup.clearCheck();
                            tabGroup.check(R.id.rb_diagnose);
                            setCancleApp();
                        }
                        mTitleLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_report:
                        mTitleBar.setTitleText(getString(R.string.str_first_bottom_menu_diagnose_list));
                        tabHost.setCurrentTab(1);
                        mTitleLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_product:
                        mTitleBar.setTitleText(getString(R.string.vinc_product_recommend_title));
                        tabHost.setCurrentTab(2);
                        mTitleLayout.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });
    }

    private void bindDataTransferService() {
        Intent intent = new Intent(this, DataTransferService.class);
        // The flag is set before binding, so onDestroy unbinds even if the service has not
        // connected yet.
        dataTransferBound = true;
        bindService(intent, dataTransferConnection, BIND_AUTO_CREATE);
    }

    private void bindFeedbackService() {
        Intent intent = new Intent(this, FeedbackService.class);
        feedbackBound = true;
        bindService(intent, feedbackConnection, BIND_AUTO_CREATE);
    }

    /**
     * The service is stored in the application first; then startDataTransfer configures
     * BluetoothVciManager, and ProtocolManager gets the same service.
     */
    public void onDataTransferConnected(IBinder service) {
        DataTransferService dataTransferService = ((DataTransferService.LocalBinder) service).getService();
        C90Application.getInstance().setDataTransferService(dataTransferService);
        startDataTransfer(dataTransferService);
        initDiagnoseHelper(dataTransferService);
    }

    private void initDeviceInfo(DataTransferService dataTransferService) {
        // Reads the stored bound devices and the default device. Only when a default device exists
        // is the manager given an address and told to connect; otherwise auto-connect is turned
        // off.
        BluetoothVciManager manager = BluetoothVciManager.getInstance();
        VciDevice device = null;
        ArrayList<VciDevice> devicesTM = new ArrayList<>();
        String devices = mSharedFileUtils.getBandVciDevices();
        if (!TextUtils.isEmpty(devices)) {
            devicesTM = GsonUtils.fromJson(devices, new TypeToken<List<VciDevice>>() {
            }.getType());
            // The default device is looked up only when stored devices exist, so an empty device
            // string always leads to the else branch below.
            device = BluetoothDeviceStore.getDefaultDevice(mSharedFileUtils);
        }
        if (device != null) {
            List<BandVci> devicebands = new ArrayList<>();
            // Every stored device, not only the default one, is copied into a BandVci with its
            // address, default flag, serial and pairing password.
            for (VciDevice vciDevice : devicesTM) {
                BandVci band = new BandVci();
                band.setBluetoothadd(vciDevice.getBluetoothadd());
                band.setIsdefault(vciDevice.getIsdefault());
                band.setVcisn(vciDevice.getVcisn());
                band.setPairingpwd(vciDevice.getPairingpwd());
                devicebands.add(band);
            }

            manager.setContext(this);
            manager.setBluetoothAddress(BluetoothAddressUtils.formatAddress(device.getBluetoothadd()));
            manager.setPairingPassword(device.getPairingpwd());
            manager.setVciSn(device.getVcisn());
            manager.setBandVcis(devicebands);
            manager.setDataTransferService(dataTransferService);
            // When a connection is already in progress, the new address and password are still
            // set, but connect is not called again.
            if (!manager.isConnecting()) {    //避免重复发起绑定
                manager.setAutoConnect(true);
                manager.connect();
            }
        } else {
            // With no default device the manager still gets the context and the service, with
            // auto-connect off, so nothing connects until a device is configured.
            manager.setContext(this);
            manager.setDataTransferService(dataTransferService);
            manager.setAutoConnect(false);
        }
    }

    private void deleteApkFile() {
        String mApkFileName = mSharedFileUtils.getApkFileName();
        // The file name comes from shared preferences and is resolved inside AppPaths.APK_DIR;
        // only a regular file at that path is deleted.
        String mPath = AppPaths.APK_DIR + File.separator + mApkFileName;
        File file = new File(mPath);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    /**
     * 显示对话框
     *
     * @param msg
     */
    private void showMessageDialog(String msg) {
        // The dialog is non-cancelable, and its OK button dismisses whatever messageDialog holds,
        // which is the dialog from the latest call.
        MessageDialog.AlertDialogBuilder alertDialogBuilder = new MessageDialog.AlertDialogBuilder(this.getActivity());
        alertDialogBuilder.setTitle(getResources().getString(R.string.str_alert_dialog_title));
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.str_sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                messageDialog.dismiss();
            }
        });
        messageDialog = alertDialogBuilder.create();
        messageDialog.setOwnerActivity(this.getActivity());
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    private void startDataTransfer(DataTransferService dataTransferService) {
        BluetoothVciManager manager = BluetoothVciManager.getInstance();
        // Marks the service as connected on the manager before the device details are set and a
        // connection may start.
        manager.setServiceConnected(true);
        initDeviceInfo(dataTransferService);
    }

    private void initDiagnoseHelper(DataTransferService dataTransferService) {
        ProtocolManager helper = ProtocolManager.getInstance();
        helper.init(this.getApplicationContext());
        helper.setDataTransferService(dataTransferService);
    }

    private void showUpdateDialog(CheckApkUpdateBean apkUpdateBean) {
        // 显示升级提示
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        // The result bean is passed under the key "update_bean" to UpdatePopupDialog, which is
        // started as an activity.
        bd.putSerializable("update_bean", apkUpdateBean);
        intent.putExtras(bd);
        intent.setClass(context, UpdatePopupDialog.class);
        startActivity(intent);
    }

    private void openLocationSettings(DialogInterface dialogInterface, int unused) {
        AppUtils.openLocationSettings(getActivity());
        dialogInterface.dismiss();
    }

    private void showLocationDialog(String title, String message) {
        MessageDialog.AlertDialogBuilder alertDialogBuilder = new MessageDialog.AlertDialogBuilder(this.getActivity());
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        // The positive button opens the system location settings and then closes the dialog;
        // because the dialog is non-cancelable, it has no other way to close.
        alertDialogBuilder.setPositiveButton(getActivity().getString(R.string.str_go_to_open), (dialog, which) -> openLocationSettings(dialog, which));
        locationDialog = alertDialogBuilder.create();
        locationDialog.setOwnerActivity(this.getActivity());
        locationDialog.setCancelable(false);
        locationDialog.show();
    }

    private void checkDeviceAdded() {
        String aliyunAccessToken = mSharedFileUtils.getAccessToken();
        // The add-device prompt needs a stored access token and zero added devices, and is skipped
        // while tab 1 is showing; when called from onCreate the tab is 0, so it shows.
        if (!TextUtils.isEmpty(aliyunAccessToken)) {
            int deviceAdded = mSharedFileUtils.getAddedDeviceCount();
            if (deviceAdded == 0) {
                if (tabHost.getCurrentTab() != 1) {
                    showChoiceDialog(getResources().getString(R.string.str_prompt_add_device), getResources().getString(R.string.str_go_to_add), getResources().getString(R.string.str_cancel), AddDeviceActivity.class);
                }
            }
        }
    }

    /**
     * Despite the names, title is the message text, content is the positive button label and
     * cancelTx is the negative label; the dialog title is always the fixed alert title.
     */
    public void showChoiceDialog(String title, String content, String cancelTx, final Class<?> target) {
        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.str_alert_dialog_title));
        builder.setMessage(title);
        builder.setPositiveButton(content, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(target);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(cancelTx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling returns to the diagnose tab and checks its button, which also runs
                // the radio listener's diagnose case.
                tabHost.setCurrentTab(0);
                tabGroup.check(R.id.rb_diagnose);
                dialog.dismiss();
            }
        });
        confirmDialog = builder.create();
        confirmDialog.setOwnerActivity(this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This order sets the tab indices that the radio listener and checkDeviceAdded rely on.
        fragmentClasses = new Class[]{VincDiagnoseFragment.class, VincRecordFragment.class, ReportFragment.class, PersonalFragment.class};
        // Created before initScanData, which may call requestPermissions on it.
        mPermissionHelper = new PermissionHelper(this, this);
        // The same download directory is given to FileDownloadManager and to DBVincRecordsManager.
        String downloadPath = AppPaths.ROOT_DIR + "Download" + File.separator;
        FileDownloadManager.getInstance().setDownloadPath(downloadPath);
        DBVincRecordsManager.getInstance().init(downloadPath);
        // initView must come first, because checkDeviceAdded in initScanData reads tabHost.
        initView();
        initScanData();
    }

    @Override
    protected void onDestroy() {
        // With the skip flag set, the flag is cleared and no Bluetooth or service cleanup happens;
        // otherwise Bluetooth is disconnected and released, bound services are unbound and the
        // process is killed.
        if (C90Application.getInstance().isSkipCleanup()) {
            C90Application.getInstance().setSkipCleanup(false);
        } else {
            BluetoothVciManager.getInstance().disconnect();
            BluetoothVciManager.getInstance().release();
            if (dataTransferBound) {
                unbindService(dataTransferConnection);
            }
            if (feedbackBound) {
                unbindService(feedbackConnection);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; other keys and unhandled back events go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && handleBackPress(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 两次按下返回键之间不超过2秒时退出应用
    private boolean handleBackPress(int keyCode, KeyEvent event) {


        // Example: a press at 10,000 ms after one at 7,000 ms is 3,000 ms later, over 2000, so
        // only the hint shows and 10,000 is stored; a following press at 11,500 ms is 1,500 ms
        // later and exits.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentBackPressTime = System.currentTimeMillis();
            if (currentBackPressTime - lastBackPressTime > 2000) {
                ToastUtils.show(this, getResources().getString(R.string.str_press_again_to_quit), Toast.LENGTH_SHORT);
                lastBackPressTime = currentBackPressTime;
            } else {
                // Exiting closes every activity the application tracks, then this one and the rest
                // of its task through finishAffinity, and finally ends the process with
                // System.exit.
                C90Application.getInstance().finishAllActivities();
                this.finish();
                finishAffinity();
                System.exit(0);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the launching
        // one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        appContext.getLoginUser();
        // Binds only when the application has no service stored, so returning to this screen does
        // not bind again while a service is connected.
        if (C90Application.getInstance().getDataTransferService() == null) {

            bindDataTransferService();
        }
        if (C90Application.getInstance().getFeedbackService() == null) {

            bindFeedbackService();
        }


    }

    @Override
    public void requestPermissionsSuccess() {
        // Runs the same update request that initScanData runs when location permission is already
        // held.
        vincRequester = new ApkUpdatePresenter(this);
        vincRequester.checkApkUpdate(ApiConstants.UPDATE_SERVER_URL, "018024", ApiConstants.UPDATE_APP_TYPE, "0");
    }

    @Override
    public void requestPermissionsFail() {

    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_vinc_main;
    }

    @Override
    public int getPermissionsRequestCode() {
        return 10006;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
    }

    @Override
    public void checkApkUpdateResult(boolean success, CheckApkUpdateBean bean) {
        if (!success) {
            this.deleteApkFile();
        } else {
            showUpdateDialog(bean);
        }

    }

    @Override
    public Dialog getHttpRequestProgress() {
        return LoadingDialog.create(getActivity(), getString(R.string.login_loading), false, false, null);
    }
}
