/*
 * Abstract home screen that builds the top-level menu from Menu.xml, sends each menu tap to a
 * feature screen, and keeps the app's background services bound. On every resume it binds the
 * data-transfer, feedback and check-upload services, or reuses the instances C90Application
 * already holds. Once data transfer is available, it configures BluetoothConnectManager from the
 * user's stored VCI list so it can auto-connect. initView and initData run the startup work:
 * databases, the home advertisement, file copying, pending uploads, token login, update checks and
 * a low-storage warning. Screens that need a login start LoginActivity with request code 100, and
 * onActivityResult reconnects or reloads the menu depending on the result code. onDestroy tears
 * down Bluetooth and the services and kills the process, unless the application's skip-cleanup
 * flag is set.
 */
package com.jallalor.mds.novel;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.IWebViewActivity;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.listener.DtcCallback;
import com.jallalor.mds.dialog.UpdatePopupDialog;
import com.jallalor.mds.dialog.ActionPopupWindow;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.jpush.JpushQdMsgReceiver;
import com.jallalor.mds.sdk.advertise.AdvertiseBean;
import com.jallalor.mds.sdk.advertise.AdvertiseView;
import com.jallalor.mds.sdk.advertise.ImsAdvertisePresenter;
import com.jallalor.mds.sdk.apkupdate.presenter.ApkUpdatePresenter;
import com.jallalor.mds.sdk.apkupdate.view.ApkUpdateView;
import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.authordb.AuthorDbManager;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.config.DtcConstants;
import com.jallalor.mds.sdk.connect.util.AddressCodec;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.bluetooth.connect.DataTransferBinder;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.feedback.BrushLogUpoadPresenter;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.nmobd.CheckRecordManager;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.sdk.repairdata.IRepairDataCallBack;
import com.jallalor.mds.sdk.scan.service.CheckUploadService;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.callback.StorageUtils;
import com.jallalor.mds.sdk.tpms.TpmsGPIO;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.UploadTpmsWriteInfo;
import com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.vehicledata.VehicleDataSync;
import com.jallalor.mds.sdk.vehicledata.VehicleDataManager;
import com.jallalor.mds.sdk.view.VehicleDataView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;
import com.jallalor.mds.twoHand.ITokenView;
import com.jallalor.mds.twoHand.LoginNewPresenter;
import com.jallalor.mds.ui.ImsAdvertiseDialog;
import com.jallalor.mds.dialog2.AlertDialogBuilder;
import com.jallalor.mds.dialog2.ConfirmDialogBuilder;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Implements the update, repair-data and vehicle-data view interfaces so the presenters created
 * here can report back to it. recyclerView and adapter are not assigned in this class and are left
 * for subclasses; reloadVehicleGroups checks adapter for null because it may still be unset.
 */
public abstract class HomeActivity extends AnalyseActivity implements ApkUpdateView
        , IRepairDataCallBack, VehicleDataView {
    protected VehicleGroup vehicleGroup;
    protected VehicleGroup menuGroup;
    /**
     * Top-level menu entries in display order. reloadVehicleGroups clears and refills this same
     * list rather than replacing it.
     */
    protected List<VehicleGroup> vehicleGroups = new ArrayList<>();
    protected RecyclerView recyclerView;
    protected HomeMenuAdapter adapter;
    private C90Application application;
    private VehicleDataManager presenter;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * exit toast.
     */
    private long lastBackPressTime = 0;
    private CheckUploadService checkUploadService;
    private ActionPopupWindow popupDialog;
    /**
     * Set to true when the bind is requested, before any connection arrives; onDestroy relies on
     * it to decide whether to unbind.
     */
    private boolean dataTransferBound;
    private boolean feedbackBound;
    protected LoginNewPresenter loginPresenter;
    /**
     * Runs on the main looper. Only message 0x101, which the push listener sends, is acted on: it
     * posts 0x102 to this same handler 10000 ms later.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x101) {
                handler.sendEmptyMessageDelayed(0x102, 10000);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == 205) {
                if (!BluetoothConnectManager.getInstance().isConnected2()) {
                    // Reuses the data-transfer service held by the application. If it has not
                    // connected yet, this passes null into connectVci.
                    connectVci(C90Application.getInstance().getDataTransferService());
                }
            }
        } else if (resultCode != 208) {
            if (resultCode == 205) {
                if (!BluetoothConnectManager.getInstance().isConnected2()) {
                    connectVci(C90Application.getInstance().getDataTransferService());
                }
            } else if (resultCode == 1001) {
                reloadVehicleGroups();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Exiting needs two back presses within 2000 ms. A slower second press only shows the
        // toast again and restarts the window.
        long nowTime = System.currentTimeMillis();
        if ((nowTime - lastBackPressTime) > 2000) {
            ToastUtils.showToast(HomeActivity.this, getResources().getString(R.string.string_logout_tips), Toast.LENGTH_SHORT);
            lastBackPressTime = nowTime;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shared by the title's left view and its left icon, so tapping either one goes to login or
     * the user page depending on the current login state.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onLoginClicked();
        }
    };

    /**
     * Connection for DataTransferService. Connecting hands off to onDataTransferConnected;
     * disconnecting clears the application's reference, so the next onResume binds again.
     */
    private ServiceConnection dataTransferConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            onDataTransferConnected(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            C90Application.getInstance().setDataTransferService(null);
        }
    };

    private ServiceConnection feedbackConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to FeedbackService's own binder type, so this connection only
            // works with that in-process service. The service gets its diagnose manager set up
            // before it is published on the application.
            FeedbackService.FeadBackBinder binder = (FeedbackService.FeadBackBinder) iBinder;
            FeedbackService service = binder.getService();
            service.createDiagnoseManager("018024", mSharedFileUtils, "IMS_HJG_PHONE");
            C90Application.getInstance().setFeedbackService(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            C90Application.getInstance().setFeedbackService(null);
        }
    };

    private ServiceConnection checkUploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The service is configured with the project folder, project name and preferences
            // before it is stored on the application, so other code that reads it there finds it
            // ready.
            CheckUploadService.CheckUploadBinder binder = (CheckUploadService.CheckUploadBinder) iBinder;
            checkUploadService = binder.getService();
            checkUploadService.setProjectFolderName("HJGC");
            checkUploadService.setProjectName("IMS_HJG_PHONE");
            checkUploadService.setSharedFileUtils(mSharedFileUtils);
            C90Application.getInstance().setCheckUploadService(checkUploadService);
        }
        // Nothing is cleared here, so checkUploadService and the application's reference keep the
        // last instance after a disconnect.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * The service is published on the application first, then the VCI connection is configured,
     * then AppStateManager gets it. connectVci hands the same instance to DataTransferBinder and
     * BluetoothConnectManager.
     */
    public void onDataTransferConnected(IBinder iBinder) {
        DataTransferService.LocalBinder binder = (DataTransferService.LocalBinder) iBinder;
        DataTransferService service = binder.getService();
        C90Application.getInstance().setDataTransferService(service);
        connectVci(service);
        onVciReady(service);
        initUploadManager(service);
    }

    private void onVciReady(DataTransferService service) {
    }

    private void initUploadManager(DataTransferService service) {
        // AppStateManager is a singleton; it is initialised with the application context rather
        // than this activity before the service is attached.
        AppStateManager mgr = AppStateManager.getInstance();
        mgr.init(getApplicationContext());
        mgr.setService(service);
    }

    private void uploadTpmsData() {
        // Created and fired on each initView; the upload runs entirely inside UploadTpmsWriteInfo.
        UploadTpmsWriteInfo tpmsObj=new UploadTpmsWriteInfo(this);
        tpmsObj.uploadTpmsWrtieData();
    }

    private void uploadBrushRecord2() {
        BrushLogUpoadPresenter tpmsObj=new BrushLogUpoadPresenter(this);
        tpmsObj.uploadBrushRecord();
    }

    /**
     * Runs both when the service first connects and on each onResume that already has a service.
     * Each call re-applies the auto-connect flags, the vehicle model and the binder setup before
     * choosing a device.
     */
    private void connectVci(DataTransferService service) {
        BluetoothConnectManager connect = BluetoothConnectManager.getInstance();
        connect.setAutoConnectEnable(true);
        connect.setDataReady(true);
        connect.setVehicleModel("IMS_HJG_PHONE");
        DataTransferBinder binder = DataTransferBinder.getInstance();
        binder.setService(service);
        // Uses the application context so the singleton binder does not hold on to this activity.
        binder.init(context.getApplicationContext());
        connectBluetoothDevice(service);
    }

    /**
     * 蓝牙VCI连接管理
     */
    private void connectBluetoothDevice(DataTransferService service) {
        // Builds the bonded-VCI list from the JSON stored in preferences. Only when
        // DefaultVciSelector returns a device is the manager given that list, the default address,
        // name and serial, and told to wait for a connection. Without a default device, the list
        // stays empty and the manager is set not idle, with no address. An empty stored string
        // skips parsing entirely, so it behaves like having no default device.
        BluetoothConnectManager connect = BluetoothConnectManager.getInstance();
        List<BandVci> allBandVciList = new ArrayList<>();
        VciDevice defaultBandVci = null;
        List<VciDevice> vciDeviceList = new ArrayList<>();
        // The stored value is a JSON array of VciDevice, parsed with Gson through a TypeToken so
        // the generic list type is kept.
        String userVci = mSharedFileUtils.getUserVci();
        if (!TextUtils.isEmpty(userVci)) {
            Type allVci = new TypeToken<List<VciDevice>>() {
            }.getType();
            vciDeviceList = (List<VciDevice>) GsonUtils.fromJson(userVci, allVci);
            defaultBandVci = DefaultVciSelector.selectDevice(mSharedFileUtils);
        }
        // Each stored VciDevice is copied field by field into a BandVci, the type the connect
        // manager takes: Bluetooth address, default flag, serial and pairing password.
        if (defaultBandVci != null) {
            for (VciDevice vci : vciDeviceList) {
                BandVci tmp = new BandVci();
                tmp.setBluetoothadd(vci.getBluetoothadd());
                tmp.setIsdefault(vci.getIsdefault());
                tmp.setVcisn(vci.getVcisn());
                tmp.setPairingpwd(vci.getPairingpwd());
                allBandVciList.add(tmp);
            }
        }
        if (defaultBandVci != null) {
            connect.setContext(this);
            connect.setBandVciList(allBandVciList);
            // The stored Bluetooth address goes through AddressCodec.formatAddress before the manager
            // gets it.
            connect.setDefaultAddr(AddressCodec.formatAddress(defaultBandVci.getBluetoothadd()));
            // The VCI name is taken from the device's pairing password field.
            connect.setVciName(defaultBandVci.getPairingpwd());
            connect.setCachedSn(defaultBandVci.getVcisn());
            connect.setReceiveDataListener(service);
            // Marks the manager idle only when no link is up, so an existing connection is not
            // disturbed.
            if (!connect.isConnected2()) {
                connect.setIdle(true);
            }
            // Auto-connect is scheduled only when fine location permission is already granted;
            // without it the manager is configured but no connection attempt is scheduled here.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                connect.scheduleAutoConnect();
            }
        } else {
            // With no default device, the manager still gets this context and the service as data
            // listener, so incoming data has a receiver.
            connect.setContext(this);
            connect.setReceiveDataListener(service);
            connect.setIdle(false);
        }
    }

    protected void openUpgradeManager() {
        Intent intent = new Intent(getActivity(), UpGradeMangerActivity.class);
        startActivity(intent);
    }

    protected void openDataSaveManager() {
        // Needs a logged-in user on the application. Otherwise it starts login with request code
        // 100, whose result is handled in onActivityResult.
        if (C90Application.getInstance().getLoginUser() != null) {
            Intent intent = new Intent();
            intent.setClass(this, DataSaveManagerActivity.class);
            startActivity(intent);
        } else {
            startLoginActivity(100, 2);
        }
    }

    private void openFunctionActivity(VehicleGroup group) {
        // Both paths end with a separator so the activity can append file names directly. For
        // example, group path P gives menuPath + "P/" and diagnosisProgramPath + "P/".
        String loadMenuXmlPath = StoragePaths.menuPath + group.getPath() + File.separator;
        String baseDiagnosisProgramPath = StoragePaths.diagnosisProgramPath + group.getPath() + File.separator;
        String displayStr = group.getDisplayStr();
        Intent intent = new Intent(getActivity(), FunctionActivity.class);
        intent.putExtra("FunctionName", displayStr);
        intent.putExtra("LoadMenuXmlPath", loadMenuXmlPath);
        intent.putExtra("DiagnosisProgramPath", baseDiagnosisProgramPath);
        startActivity(intent);
    }

    private void openCfmotoMenu(VehicleGroup group, String menuStyle) {
        String loadMenuXmlPath = StoragePaths.menuPath + group.getPath() + File.separator;
        String baseDiagnosisProgramPath = StoragePaths.diagnosisProgramPath + group.getPath() + File.separator;
        // Same path derivation as openImsMenu, through the first sub-group and its China folder,
        // but it ends in openCfmotoBase instead of SpecialVehicleActivity.
        List<VehicleGroup> vehicleGroups = loadVehicleGroups(loadMenuXmlPath);
        if (vehicleGroups == null || vehicleGroups.isEmpty()) {
            return;
        }
        String subLoadMenuXmlPath = loadMenuXmlPath + vehicleGroups.get(0).getPath() + File.separator + "China" + File.separator;
        String subBaseDiagnosisProgramPath = baseDiagnosisProgramPath + vehicleGroups.get(0).getPath() + File.separator;
        String moduleDirName = subBaseDiagnosisProgramPath + "China" + File.separator;
        // AppConfig.moduleLabel is static, so the Chinese caption of the first sub-group stays set
        // for later screens until something else overwrites it.
        AppConfig.moduleLabel = vehicleGroups.get(0).getCaptionStr().getStrChinese();
        String displayStr = group.getDisplayStr();
        openCfmotoBase(displayStr, subLoadMenuXmlPath, moduleDirName, subBaseDiagnosisProgramPath);

    }

    private void openCfmotoBase(String functionName, String loadMenuXmlPath, String diagnosisProgramPath, String baseDiagnosisProgramPath) {

    }

    private void openImsMenu(VehicleGroup group) {
        String loadMenuXmlPath = StoragePaths.menuPath + group.getPath() + File.separator;
        String baseDiagnosisProgramPath = StoragePaths.diagnosisProgramPath + group.getPath() + File.separator;
        // Only the first sub-group of the loaded menu is used; a null or empty load opens nothing.
        // Example: group path A and first sub-path B give the menu path menuPath +
        // "A/B/China/".
        List<VehicleGroup> vehicleGroups = loadVehicleGroups(loadMenuXmlPath);
        if (vehicleGroups == null || vehicleGroups.isEmpty()) {
            return;
        }
        String subLoadMenuXmlPath = loadMenuXmlPath + vehicleGroups.get(0).getPath() + File.separator + "China" + File.separator;
        String subBaseDiagnosisProgramPath = baseDiagnosisProgramPath + vehicleGroups.get(0).getPath() + File.separator;
        String moduleDirName = subBaseDiagnosisProgramPath + "China" + File.separator;
        // Sets the static module label from the sub-group's Chinese caption before the activity
        // starts, so SpecialVehicleActivity can read it on launch.
        AppConfig.moduleLabel = vehicleGroups.get(0).getCaptionStr().getStrChinese();
        String displayStr = group.getDisplayStr();
        openSpecialVehicle(displayStr, subLoadMenuXmlPath, moduleDirName, subBaseDiagnosisProgramPath);
    }

    private void openSpecialVehicle(String functionName, String loadMenuXmlPath,
                                    String diagnosisProgramPath, String baseDiagnosisProgramPath) {
        // Packs the four strings into one Bundle. DiagnosisProgramPath gets the China module
        // folder, and BaseDiagnosisProgramPath gets its parent sub-group folder.
        Intent intent = new Intent(getActivity(), SpecialVehicleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("FunctionName", functionName);
        bundle.putString("LoadMenuXmlPath", loadMenuXmlPath);
        bundle.putString("DiagnosisProgramPath", diagnosisProgramPath);
        bundle.putString("BaseDiagnosisProgramPath", baseDiagnosisProgramPath);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void openRepairData() {//维修资料
        // Same login gate as openDataSaveManager: with no user, login starts with request code 100
        // instead.
        if (C90Application.getInstance().getLoginUser() != null) {
            Intent intent = new Intent(getActivity(), RepairDataActivity.class);
            startActivity(intent);
        } else {
            startLoginActivity(100, 2);
        }
    }


    private void openQdNews() {
        if (C90Application.getInstance().getLoginUser() != null) {
            Intent intent = new Intent();
            intent.setClass(this, QDNewsActivity.class);
            startActivity(intent);
        } else {
            startLoginActivity(100, 2);
        }
    }

    private void requireLogin() {
        // Opens login only when nobody is logged in; a logged-in user gets no screen from this
        // call.
        if (C90Application.getInstance().getLoginUser() == null) {
            startLoginActivity(100, 2);
        }
    }

    protected void openZnzdMenu() {

    }

    private void openShoppingCart() {//商城
        Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // The update check runs only when isNetworkAvailable returns a non-zero value. Its result
        // arrives in checkApkUpdateResult.
        if (NetWorkUtils.isNetworkAvailable(this) != 0) {
            new ApkUpdatePresenter(this).checkApkUpdate(AppConfig.clientServletUrl, "018024", AppConfig.apkUpdateServiceNo, "0");
        }
        long availableSpace = StorageUtils.getAvailableSpace();
        // The threshold is 50 * 1024 * 1024 = 52,428,800 bytes, and it is inclusive: exactly that
        // much free space also triggers the warning.
        if ((50 * 1024 * 1024) >= availableSpace) {
            showStorageWarning("检测到系统剩余的存储空间少于50M，请注意清理存储空间。");
        }
        // Vehicle data sync runs on its own single-thread executor so the network work stays off
        // the main thread. Each initData call creates a new executor.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                new VehicleDataSync().syncVehicleData(getActivity(), AppConfig.clientServletNewUrl, "018024", "IMS_HJG_PHONE");
            }
        });
        checkVersionUpdate();
    }

    /**
     * 弹出提示框
     */
    protected void showStorageWarning(String message) {
        // Shows a one-button information dialog with the given message. Because it is not
        // cancelable, back presses are ignored and only the button closes it.
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.bn_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(getActivity());
        dialog.setCancelable(false);
        dialog.show();
    }

    protected void initView() {
        // The loading dialog is shown first; the steps below then open the record manager and
        // author database at their storage paths, before the advertisement, file copy, uploads and
        // token login start.
        LoadingDialog.show(getActivity(), getString(R.string.wait_hint), true, true, null);
        CheckRecordManager.getInstance().init(StoragePaths.downloadPath, mSharedFileUtils);
        AuthorDbManager.getInstance().openDb(StoragePaths.userPath);
        loadHomeAdvertise();
        mSharedFileUtils.isQdTips();
        copyDiagnosisFiles();
        uploadTpmsData(); //上传轮胎匹配写记录
        uploadBrushRecord2();
        registerJpushReceiver();
        loginWithToken();//判断是否登录
    }

    protected void notifyMenuChanged() {

    }

    protected void reloadVehicleGroups() {
        // The list is refilled in place, with a new list only if it is null. Menu.xml from
        // menuPath is loaded and passed through sortVehicleGroups. The notifyMenuChanged hook then
        // runs before the adapter refresh.
        if (vehicleGroups == null) {
            vehicleGroups = new ArrayList<>();
        } else {
            vehicleGroups.clear();
        }
        List<VehicleGroup> loadedVehicleGroups = loadVehicleGroups(StoragePaths.menuPath);
        // sortVehicleGroups returns an empty list for a null load, so a missing menu leaves the
        // home menu empty instead of failing here.
        vehicleGroups.addAll(sortVehicleGroups(loadedVehicleGroups));
        notifyMenuChanged();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected List<VehicleGroup> loadVehicleGroups(String path) {
        // An empty or null path returns null without touching storage. Callers check for null or
        // an empty list.
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            // The string table StrTable.txt in the same folder is loaded first, because the parser
            // resolves Menu.xml captions through it.
            Map<String, String> dictionaryObj = DtcConstants.StringTableLoader.loadStringTable(path, "StrTable.txt", false);
            DtcConstants.MenuParser menuparser = new DtcConstants.MenuParser(dictionaryObj);
            List<VehicleGroup> loadedVehicleGroups = menuparser.parseMenu(path + File.separator + "Menu.xml");
            return loadedVehicleGroups;
        }
    }

    protected List<VehicleGroup> sortVehicleGroups(List<VehicleGroup> original) {
        // Puts the known types first in a fixed order and appends the rest in their original
        // order. It removes matches from the passed list, so the caller's list is changed.
        // Example: [TPM, X, DIAGNOSIS, QD, Y] gives [DIAGNOSIS, TPM, X, Y]. QD is dropped, and
        // only the first group of each type is moved; duplicates stay among the rest.
        List<VehicleGroup> result = new ArrayList<>();
        if (original != null) {
            VehicleGroup target;
            target = removeGroupByType(original, "DIAGNOSIS");
            if (target != null) {
                result.add(target);
            }
            target = removeGroupByType(original, "DieselVehicle");
            if (target != null) {
                result.add(target);
            }
            target = removeGroupByType(original, "NewEnergy");
            if (target != null) {
                result.add(target);
            }
            target = removeGroupByType(original, "MATCH");
            if (target != null) {
                result.add(target);
            }
            target = removeGroupByType(original, "TPM");
            if (target != null) {
                result.add(target);
            }
            target = removeGroupByType(original, "ANCHE");
            // ANCHE and OBD_Annual_Inspection are removed in every case but kept only when
            // AppConfig.languageId equals the simplified-Chinese language id; otherwise they are
            // dropped from the menu.
            if (target != null && AppConfig.languageId == AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
                result.add(target);
            }
            target = removeGroupByType(original, "OBD_Annual_Inspection");
            if (target != null && AppConfig.languageId == AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
                result.add(target);
            }
            // Removing QD takes it out of the appended remainder, so QD never appears in the
            // sorted menu.
            target = removeGroupByType(original, "QD");
            result.addAll(original);
        }
        return result;
    }

    protected VehicleGroup removeGroupByType(List<VehicleGroup> original, String typeName) {
        // Returns the first group whose type matches exactly, after removing it from the list.
        // Returning right after the removal means the loop never continues over the changed list.
        // Returns null when nothing matches.
        for (VehicleGroup groupObj : original) {
            if (groupObj.getType().equals(typeName)) {
                original.remove(groupObj);
                return groupObj;
            }
        }
        return null;
    }

    @Override
    public void onClickShowRepairDataCallback(String path, int index) {
        // The path argument is not passed on; only the index reaches the operative skills screen,
        // as FunctionLabel.
        Bundle bundle = new Bundle();
        bundle.putInt("FunctionLabel", index);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        startActivity(intent, OperativeSkillsActivity.class);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClickSubmitRepairDataCallback() {

    }

    @Override
    public void getNetVehicleDataResult(int msgCode, List<VehicleData> listVehicle) {

    }

    public void onLoginClicked() {
        // The same click goes to login when no user is set on the application, and to the user
        // page otherwise.
        if (C90Application.getInstance().getLoginUser() == null) {
            gotoLoginActivity();
        } else {
            gotoMineActivity();
        }
    }



    private void startLoginActivity(int requestCode, int i) {
        // LOGIN_FROM carries the caller's tag; every caller here passes 2. The request code routes
        // the result back through onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("LOGIN_FROM", i);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    private void bindDataTransferService() {
        Intent serviceIntent = new Intent(this, DataTransferService.class);
        // The flag is raised before bindService, so onDestroy unbinds even if the connection
        // callback never arrived.
        dataTransferBound = true;
        bindService(serviceIntent, dataTransferConnection, Context.BIND_AUTO_CREATE);
    }

    private void bindFeedbackService() {
        Intent serviceIntent = new Intent(this, FeedbackService.class);
        feedbackBound = true;
        bindService(serviceIntent, feedbackConnection, Context.BIND_AUTO_CREATE);
    }

    private void bindCheckUploadService() {
        Intent serviceIntent = new Intent(this, CheckUploadService.class);
        // No flag is kept for this bind. onDestroy unbinds only once checkUploadService has been
        // set by the connection callback.
        bindService(serviceIntent, checkUploadConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public Dialog getHttpRequestProgress() {
        return null;
    }

    @Override
    public void checkApkUpdateResult(boolean resultFlag, CheckApkUpdateBean shuju) {
        // A true result opens UpdatePopupDialog as an activity, with the response bean passed as a
        // Serializable extra under update_bean. A false result shows nothing.
        if (resultFlag) {
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putSerializable("update_bean", shuju);
            intent.putExtras(extras);
            intent.setClass(context, UpdatePopupDialog.class);
            startActivity(intent);
        }
    }

    protected void copyDiagnosisFiles() {
        // The copy target is the MDS/HJGC folder under the external storage root, and the copy
        // runs on a new single-thread executor off the main thread.
        final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "MDS" + File.separator + "HJGC";
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            String path = ROOT_PATH;
            @Override
            public void run() {
                FileUtils.copyFiles(path);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The skip-cleanup flag is consumed once. When set, this destroy leaves Bluetooth and the
        // services alone and clears the flag, so the next destroy does the full teardown.
        if (C90Application.getInstance().isSkipCleanup()) {
            C90Application.getInstance().setSkipCleanup(false);
        } else {
            // Auto-connect is disabled before the socket closes, so the manager does not try to
            // reconnect during shutdown. The services are then unbound and the process is killed.
            BluetoothConnectManager.getInstance().setAutoConnectEnable(false);
            BluetoothConnectManager.getInstance().closeSocket();
            if (dataTransferBound) {
                unbindService(dataTransferConnection);
            }
            if (feedbackBound) {
                unbindService(feedbackConnection);
            }
            ServiceConnection connection = checkUploadConnection;
            if (connection != null && checkUploadService != null) {
                unbindService(connection);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // Calls tpmsPwren with 0, the same call onResume makes each time the screen returns.
        TpmsGPIO.tpmsPwren(0);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called with 0 on each resume, before the services are checked.
        TpmsGPIO.tpmsPwren(0);
        application = C90Application.getInstance();
        // Binds only when the application holds no data-transfer service. Otherwise it reuses that
        // service: the manager gets this activity as its context, and the VCI setup is re-run.
        if (application.getDataTransferService() == null) {
            bindDataTransferService();
        } else {
            BluetoothConnectManager.getInstance().setContext(this);
            connectVci(application.getDataTransferService());
        }
        if (application.getFeedbackService() == null) {
            bindFeedbackService();
        }
        checkSystemBind();
        // Each service is bound only when the application has no instance, so switching back to
        // this screen does not bind twice.
        if (C90Application.getInstance().getCheckUploadService() == null) {
            bindCheckUploadService();
        }
        LoginUser loginUser = C90Application.getInstance().getLoginUser();
        // The title and left icon reflect login state on every resume: the login prompt and the
        // off icon when logged out, or the username and the on icon when logged in.
        if (loginUser == null) {
            mTitleView.setTitle(getString(R.string.str_personal_login), 0);
            mTitleView.getLeftView().setOnClickListener(loginClickListener);
            mTitleView.setLeftIcon(0, getDrawable(R.drawable.left_menu_auto_user_off), loginClickListener);
        } else {
            mTitleView.setTitle(loginUser.getUsername(), 0);
            mTitleView.getLeftView().setOnClickListener(loginClickListener);
            mTitleView.setLeftIcon(0, getDrawable(R.drawable.left_menu_auto_user_on), loginClickListener);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void checkSystemBind() {
        // Prompts the user to add a VCI only when a socket address or user is stored and the
        // stored VCI count is exactly 0.
        String anjieInfo = mSharedFileUtils.getAnjieSocketAddrOrUser();
        if (!TextUtils.isEmpty(anjieInfo)) {
            int vciCount = mSharedFileUtils.getVciCount();
            if (vciCount == 0) {
                // The neutral text is an empty string here.
                showConfirmDialog(context.getString(R.string.str_alert_info_device_sysbind_dlg), context.getString(R.string.str_tip_yes_add_vci), context.getString(R.string.cancle), "");
            }
        }
    }

    public void showConfirmDialog(String mess, String positiveText,
                                  String negativeText, String neutralText) {
        // Three-button confirm dialog. Positive opens the add-VCI view, negative just dismisses,
        // and neutral calls setCancleApp. It cannot be cancelled by back or an outside touch, so
        // one of the buttons must be used.
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(context);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(mess);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        gotoAddVciView();
                        arg0.dismiss();
                    }
                });
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
        builder.setNeutralButton(neutralText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        setCancleApp();
                        arg0.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 注册极光推送
     */
    private void registerJpushReceiver() {
        // Creates the push receiver and attaches a listener that posts message 0x101 to the
        // main-thread handler, so push callbacks reach the UI thread through it.
        JpushQdMsgReceiver jpushQdMsgReceiver = new JpushQdMsgReceiver(mSharedFileUtils);
        IntentFilter intentFilter = new IntentFilter();
        jpushQdMsgReceiver.setJpushMsgListener(new JpushQdMsgReceiver.JpushMsgListener() {
            @Override
            public void jpushMsg(String msg) {
                handler.sendEmptyMessage(0x101);
            }
        });
    }

    /**
     * 加载首页广告
     */
    private void loadHomeAdvertise() {
        new ImsAdvertisePresenter(new AdvertiseView() {
            @Override
            public void getAdvertiseSuccess(AdvertiseBean.Advertise bean) {
                // The cached advertisement is read back from preferences as JSON. It can be null
                // when nothing valid was stored, which the check below allows for.
                AdvertiseBean.Advertise oldAdvertise = GsonUtils.fromJson(mSharedFileUtils.getHomeAdvertise(), AdvertiseBean.Advertise.class);
                String advertisePath = StoragePaths.downloadPath + File.separator + "hjg-home-advertise.png";
                File localImageLogo = new File(advertisePath);
                // The saved image is shown again only when a cached advertisement exists, its
                // characteristic matches the new one, and the image file is still on disk. Any
                // mismatch downloads the image again.
                if (null != oldAdvertise && bean.getCharacteristic().equals(oldAdvertise.getCharacteristic()) && localImageLogo.exists()) {
                    if (getSupportFragmentManager() != null) {
                        new ImsAdvertiseDialog(mSharedFileUtils).show(getSupportFragmentManager(), "ims_advertise_dialog");
                    }
                } else {
                    // Any old image is deleted first, and a failed delete is only logged, so the
                    // download below still runs.
                    try {
                        FileUtils.deleteFile(localImageLogo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Glide loads the image from the advertisement's message URL. Only a
                    // successful load saves the bitmap, stores the new advertisement JSON and
                    // shows the dialog, so a failed load leaves no cache and the next check
                    // downloads again.
                    Glide.with(context).load(bean.getMessageUrl()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                            Bitmap bitmap = FileUtils.drawableToBitmap(drawable);
                            FileUtils.saveBitmap(localImageLogo, bitmap);
                            // The JSON is stored only after the bitmap is saved, so the cache is
                            // never newer than the image on disk.
                            mSharedFileUtils.setHomeAdvertise(GsonUtils.toJsonStr(bean));
                            if (getSupportFragmentManager() != null) {
                                new ImsAdvertiseDialog(mSharedFileUtils).show(getSupportFragmentManager(), "ims_advertise_dialog");
                            }
                        }
                    });
                }
            }

            @Override
            public void getAdvertiseErr(String msg) {
            }
        }).getAdvertise("018024");
    }

    public void loginWithToken() {
        // Token login needs a stored guid and a positive network result. With no guid, the stored
        // token is set to an empty string. With a guid but no network, nothing changes.
        String guid = mSharedFileUtils.getGuid();
        if (!TextUtils.isEmpty(guid)) {
            if (NetWorkUtils.isNetworkAvailable(getActivity()) > 0) {
                loginPresenter = new LoginNewPresenter(this, new ITokenView() {
                    @Override
                    public Activity getActivity() {
                        return HomeActivity.this;
                    }

                    @Override
                    public AppPreferences getSharedFileUtils() {
                        return mSharedFileUtils;
                    }

                    @Override
                    public void getTokenSuccess() {

                    }

                    @Override
                    public void getTokenFailure(String msg) {

                    }

                    @Override
                    public Dialog getHttpRequestProgress() {
                        return null;
                    }

                    @Override
                    public void loginAgain() {
                        clearLoginUserInfo();
                    }
                });
                loginPresenter.getToken(guid);
            }
        } else {
            mSharedFileUtils.setToken("");
        }
    }

    public void showAiToolDialog() {
        List<String> list = new ArrayList<>();
        list.add("Ai智能体 盈利工具");
        list.add("Ai智能体 盈利工位");
        // Two choices: position 0 opens the first page, and any other position opens the second.
        // Each opens in IWebViewActivity with its URL and title, after the popup is dismissed.
        popupDialog = new ActionPopupWindow(context, list, new DtcCallback() {
            @Override
            public void onIndexSelected(int position) {
                popupDialog.dismiss();
                String title = "";
                String url = "";
                if (position == 0) {
                    title = "Ai智能体 盈利工具";
                    url = "https://mp.weixin.qq.com/s/J5JyRk4TP7wc-2hHWr9kuQ";
                } else {
                    title = "Ai智能体 盈利工位";
                    url = "https://mp.weixin.qq.com/s/j5Lu_gEnoZsEgSWO03rLUA";
                }
                Intent intent = new Intent(getActivity(), IWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", url);
                bundle.putString("TITLE", title);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Shown centred over the window's decor view with no offset.
        popupDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    protected void onGroupClicked(VehicleGroup group) {
        // A group with no type, or a null group, only gets a toast asking to check the
        // configuration files.
        if (group != null && group.getType() != null) {
            // The single-vehicle check runs before any type match, so a group that passes it opens
            // the IMS menu whatever its type.
            if (group.isSingleVehicleFunction("IMS_HJG_PHONE")) {
                openImsMenu(group);
            } else if (group.getType().equals("upgrade")) {
                openUpgradeManager();
            } else if (group.getType().equals("shopping")) {
                openShoppingCart();
            } else if (group.getType().equals("FAWVW")) {
                openFunctionActivity(group);
            } else if (group.getType().equals("tech_mode")) {
                // tech mode opens nothing from the home menu
            } else if (group.getType().equals("UINON")) {
                openFunctionActivity(group);
            } else if (group.getType().equals("dataSave")) {
                openDataSaveManager();
            } else if (group.getType().equals("repairInfo")) {
                openRepairData();
            } else if (group.getType().equals("remote")) {
                requireLogin();
            } else if (group.getType().equals("CFMOTO")) {
                openCfmotoMenu(group, "CFMOTO");
            } else if (group.getType().equals("ANCHE")) {//安车检测obd
                // Before opening, the caption and both its Chinese and English strings are
                // replaced with the OBD scan title, so the function screen shows that title in
                // every language.
                group.setCaption(getString(R.string.str_obd_scan_menu_title));
                group.getCaptionStr().setStrChinese(getString(R.string.str_obd_scan_menu_title));
                group.getCaptionStr().setStrEnglish(getString(R.string.str_obd_scan_menu_title));
                openFunctionActivity(group);
            } else if (group.getType().equals("QD")) {
                openQdNews();
            } else if (group.getType().equals("ZNZD")) {
                openZnzdMenu();
            } else if (group.getType().equals("HYF_AI_ZNYC")) {
                showAiToolDialog();
            } else {
                // Any type not listed, including unknown ones, opens the plain function screen for
                // the group.
                openFunctionActivity(group);
            }
        } else {
            ToastUtils.showToast(context,"请检查配置文件是否完整",0);
        }
    }

    //车辆信息
    public void checkVersionUpdate() {
        // Hands the stored vehicle-data MD5, the constant 018024 and the stored guid to a new
        // VehicleDataManager. Each call replaces the presenter field.
        presenter = new VehicleDataManager(this);
        String md5 = mSharedFileUtils.getVehicleDataMd5();
        presenter.updateVehicleData(md5, "018024", mSharedFileUtils.getGuid());
    }

}
