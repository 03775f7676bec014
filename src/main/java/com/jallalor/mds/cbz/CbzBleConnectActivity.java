/*
 * Screen that connects to a Bluetooth VCI, then loads the vehicle's diagnosis menus and opens
 * either an automatic OBD scan or the vehicle menu screen. initData reads the launch extras and
 * binds the buttons. The begin-scan button calls startConnect2, which either starts discovery
 * behind a loading popup or, when already connected, goes straight to saveUpdateTimeAndLoad.
 * EventBus Message events dismiss the popup, start a VCI update, show a retry dialog or reconnect;
 * vciUpdateSuccess also leads to saveUpdateTimeAndLoad. Menus come back through
 * onVehicleMenusLoaded: an empty list offers a download whose completion opens the vehicle screen.
 * The routing writes static state in ScanConfig, AppConfig and FileLines.
 */
package com.jallalor.mds.cbz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jallalor.mds.activity.ScanProgressActivity;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.dialog.LoadingPopup;
import com.jallalor.mds.dialog2.BleDownloadDialog;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.VehicleRightActivity;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.bluetooth.connect.DataTransferBinder;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface;
import com.jallalor.mds.sdk.httpbean.DownloadVehicle;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scan.config.ScanTypeDefaultInfo;
import com.jallalor.mds.sdk.update.VciUpdateCallbacks;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.utils.time.DateFormatter;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.MatchVin.CountryBrandInfo;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.xml.model.Vehicle;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.utils.UiHelper;
import com.ruffian.library.widget.RTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CbzBleConnectActivity extends BaseActivity implements MenuView ,BaseFragmentInterface, VciUpdateCallbacks.BaseCallback{
    public String titleName;
    public String sn;
    public String clientPath;
    public String vehicleNum;
    public String functionNameEn;
    public DownloadVehicle downloadVehicle;
    public CountryBrandInfo countryBrandInfo;
    public MenuLoader connectPresenter;
    public LoadingPopup loadingPopup;
    public TextView lastCheckTimeView;
    public RTextView notConnectInfoView;
    /**
     * Receives menu lists posted under what 101 by the background task in loadVehicleMenus. The
     * no-argument Handler binds to the Looper of the thread that creates the activity, so
     * onVehicleMenusLoaded runs there and not on the executor thread. Other what codes are
     * ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==101){
                try {
                     // Any exception is caught here, whether from this unchecked cast or from
                     // inside onVehicleMenusLoaded. It leads to a second call with an empty list,
                     // which shows the program-file error dialog.
                     ArrayList<VehicleMenu> menus =( ArrayList<VehicleMenu>)msg.obj;
                    onVehicleMenusLoaded(menus);
                }catch (Exception ex){
                    onVehicleMenusLoaded(new ArrayList<>());
                }
            }
        }
    };

    @Override
    public void initData() {
        // The keys must match those the launching screen puts. sn, downloadVehicle and
        // countryBrandInfo have no default and stay null if absent, while the string extras below
        // default to empty.
        Bundle bundle = getIntent().getExtras();
        sn = bundle.getString("default_sn");
        downloadVehicle = bundle.getParcelable("download_vehicle");
        countryBrandInfo = bundle.getParcelable("CountryBrandInfo");
        int scanType = bundle.getInt("ScanType");
        int type = bundle.getInt("type");
        titleName = bundle.getString("title_name", "");
        clientPath = bundle.getString("client_path", "");
        vehicleNum = bundle.getString("vehicle_num", "");
        functionNameEn = bundle.getString("functionNameEn", "");
        // Both listeners route to onClick in this activity.
        findViewById(R.id.rt_begin_scan).setOnClickListener(this);
        findViewById(R.id.tv_find_obd_interface).setOnClickListener(this);
        lastCheckTimeView = findViewById(R.id.tv_last_check_time);
        notConnectInfoView = findViewById(R.id.rt_not_connect_info);
        TextView tvVciSN = findViewById(R.id.tv_vci_number);
        tvVciSN.setText("SN:"+sn);
        /**
         * 加载车辆信息
         */

            connectPresenter = new MenuLoader(this, this);
      // Registers this activity with the updater so that vciUpdateSuccess can resume menu loading.
      VciUpdater.getInstance().setCallback(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The view IDs looked up in initData come from this layout.
        setContentView(R.layout.activity_cbz_ble_connect);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // 开始测试
            case R.id.rt_begin_scan:
                startConnect2();
                break;
            // 查找OBD接口位置或蓝牙接口位置
            case R.id.tv_find_obd_interface:
                startActivity(FindObdActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    @Subscribe(priority = 1000, threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        // Every event first refreshes the connection-state display, whatever its code. Codes 2 and
        // 7 then only dismiss the popup; code 1 also starts a VCI update and records sn as the
        // manager's cached and VCI serial; 6 and 8 offer a retry; 10 starts the connection again.
        updateVciConnectState(BluetoothConnectManager.getInstance().isConnected2());
        int i = msg.what;
        if (i == 2) {
            if(loadingPopup != null && loadingPopup.isShowing()) {
                loadingPopup.dismiss();
            }
        } else if (i == 1) {
            //VCI升级
            if(loadingPopup != null && loadingPopup.isShowing()) {
                loadingPopup.dismiss();
            }
            startVciUpdate(false);
            BluetoothConnectManager manager2 = BluetoothConnectManager.getInstance();
            manager2.setCachedSn(sn);
            manager2.setVciSn(sn);
        }else if (i==6||i==8){
            /**
             * 连接失败
             */
            if(loadingPopup != null && loadingPopup.isShowing()) {
                loadingPopup.dismiss();
            }
            showRetryDialog();
        }else if (i==10){
            startConnect2();
        }else if (i==7){
            if(loadingPopup != null && loadingPopup.isShowing()) {
                loadingPopup.dismiss();
            }
        }
    }

    /**
     * Holds the latest download dialog; each showDownloadDialog call replaces it.
     */
    BleDownloadDialog mDownloadDialog;

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
        // Only hides the not-connected notice; nothing here makes it visible again.
        if(BluetoothConnectManager.getInstance().isConnected2()) {
            notConnectInfoView.setVisibility(View.GONE);
        }
        // The stored Long is unboxed for the comparison; a value of zero or less leaves the view
        // as the layout defines it.
        Long time = mSharedFileUtils.getLastCheckTime();
        if(time > 0) {
            lastCheckTimeView.setText(String.format(getResources().getString(R.string.str_cbz_last_test_time), DateFormatter.format(time, null)));
            lastCheckTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by showErrorDialog and showRetryDialog. Only showRetryDialog checks whether it is
     * already showing before building a new one.
     */
    private DialogHelper5 alertDialog = null;


    /**
     * The dialog title comes from a resource. The title argument is only forwarded to the download
     * dialog if the user confirms.
     */
    public void showErrorDialog(String title, String checkResult) {
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(context);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(checkResult);
        builder.setPositiveButton(context.getString(R.string.bn_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                showDownloadDialog(title, checkResult, downloadVehicle);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.setOwnerActivity(getActivity());
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public void showDownloadDialog(String title, String checkResult, DownloadVehicle downloadvehicle) {
        // This activity is the download listener, so a finished download reaches downloadFinish
        // and then openVehicleRight.
        mDownloadDialog = new BleDownloadDialog(getActivity(), title, checkResult, downloadvehicle, mSharedFileUtils);
        mDownloadDialog.setOnDownloadListener(this);
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();
    }


    @Override
    public void downloadFinish(VehicleData vehicledata) {
        openVehicleRight();
    }

    @Override
    public void cancelDownload() {
    }

    @Override
    public void deleteFinish(int code) {
    }

    // 跳转到车辆内页面
    public void openVehicleRight() {
        // Example: if diagnosisProgramPath is "P/", clientPath is "China/Audi", country is "China"
        // and brand is "Audi", this gives "P/China/Audi/". Removing "China/Audi/" below leaves
        // "P/" as the base path. replace removes every occurrence, not only the trailing one.
        String DiagnosisProgramPath = StoragePaths.diagnosisProgramPath + downloadVehicle.getClientPath() + File.separator;

        String DiagnosisProgramPath2 = countryBrandInfo.getCountry() + File.separator + countryBrandInfo.getBrand()
                + File.separator;
        // May be null when no route entry matches; the null is put into the bundle as is.
        com.jallalor.mds.sdk.vin.bean.RouteMenuTable routeMenu = findRouteMenu(countryBrandInfo);
        String baseDiagnosisProgramPath = DiagnosisProgramPath.replace(DiagnosisProgramPath2, "");

        IntentTitleLeader titleLeader = new IntentTitleLeader();
        Map<Integer, String> mapLeader = new HashMap<Integer, String>();
        // FileLines.entries is static and shared with startAutoScan. It is reset to a single entry
        // for the vehicle name, and putAll copies it into a new map so later changes to the static
        // do not alter titleLeader.
        FileLines.entries.clear();
        FileLines.entries = UiHelper.appendEntry(FileLines.entries,downloadVehicle.getName());
        mapLeader.putAll(FileLines.entries);
        titleLeader.setMapLeader(mapLeader);
        titleLeader.setTitleString(countryBrandInfo.getCountry());

        VehicleMenu vehicleMenu = new VehicleMenu();
        vehicleMenu.setPath(countryBrandInfo.getCountry() + File.separator + countryBrandInfo.getBrand());
        vehicleMenu.setIcon(countryBrandInfo.getBrand() + ".png");
        vehicleMenu.setVersion(downloadVehicle.getVersionNum());


        Intent intent = new Intent(this, VehicleRightActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("vehicle_menu", vehicleMenu);
        bundle.putParcelable("route_menu", routeMenu);
        bundle.putString("DiagnosisProgramPath", DiagnosisProgramPath);
        //title
        bundle.putSerializable("titleLeader", titleLeader);
        bundle.putString("activeName",downloadVehicle.getName());
        bundle.putString("BrandName", countryBrandInfo.getCountry() +File.separator +countryBrandInfo.getBrand());
        bundle.putSerializable("BaseDiagnosisProgramPath", baseDiagnosisProgramPath);
        bundle.putString(StoragePaths.readVinName, "");
        bundle.putString("scantype", "home");
        bundle.putInt("VEHICLE_IDENTIFY", 1001);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so leaving VehicleRightActivity does
        // not return here.
        this.finish();
    }

    @Override
    public void showWaitDialog() {
        // Uses the static LoadingDialog, which onVehicleMenusLoaded dismisses when menus arrive.
        LoadingDialog.show(getActivity(), getString(R.string.wait_hint), false, false, null);
    }

    public void updateTitle() {
        mTitleView.setTitle(titleName, 0);
    }


    public void showRetryDialog() {
        // Repeated failure events (6 or 8) arrive while a dialog may still be up. This return
        // keeps dialogs from stacking, including when the open one is the error dialog that shares
        // the field.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(context);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(getString(R.string.bluretooth_connect_fail));
        builder.setPositiveButton(context.getString(R.string.str_try_connect), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // Retrying goes through the same path as the begin-scan button.
                startConnect2();
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.setOwnerActivity(getActivity());
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void vciUpdateSuccess() {
        // After a successful update, the flow continues exactly as a begin-scan click does when
        // already connected.
        saveUpdateTimeAndLoad();
    }

    private void showLoadingPopup() {
        // Any earlier popup is dismissed first. No new popup is shown if the device is already
        // connected or the activity is finishing, because a popup cannot be shown on a window that
        // is going away.
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }

        BluetoothConnectManager bleManager = BluetoothConnectManager.getInstance();
        if (bleManager.isConnected2()) {
            return;
        }

        if (isFinishing()) {
            return;
        }
        loadingPopup = new LoadingPopup(this);
        loadingPopup.setOnDismissListener(() -> {});
        // Always true for the popup just created, so it is shown centred at the bottom of the
        // decor view.
        if (!loadingPopup.isShowing()) {
            View rootView = this.getWindow().getDecorView();
            loadingPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    private void startConnect2() {
        BluetoothConnectManager manager = BluetoothConnectManager.getInstance();
        // Three outcomes: when already connected, menus load at once. Otherwise, if isSecondScan
        // allows it, the manager is primed with this sn, its device address is cleared and
        // discovery starts behind the popup. If not, only a toast is shown.
        if(!BluetoothConnectManager.getInstance().isConnected2()) {
            if(manager.isSecondScan()) {
                manager.setIdle(false);
                manager.setVciSn(sn);
                manager.setCachedSn(sn);
                manager.setDeviceAddress("");
                manager.startDiscovery();
                showLoadingPopup();
            } else {
                ToastUtils.show(this, getResources().getString(R.string.s_device_ble));
            }
        } else {
            saveUpdateTimeAndLoad();
        }
    }

    public void saveUpdateTimeAndLoad() {
        // The time is saved before loading, whatever the loading result turns out to be.
        mSharedFileUtils.saveUpdateTime(System.currentTimeMillis());
        loadVehicleMenus();
    }

    private void loadVehicleMenus() {
        String diagnosisPath = StoragePaths.diagnosisProgramPath + downloadVehicle.getClientPath() + File.separator;
        // The directory is created before checkPath decides the route. When checkPath returns
        // true, menus are read from the resource manager on a one-off background thread. When it
        // returns false, the path goes to MenuLoader, which was given this activity as its
        // MenuView.
        CipherUtils.createDirectory(diagnosisPath);
        DbResourcesManager dbResourcesManager = DbResourcesManager.getInstance();
        if(dbResourcesManager.checkPath(diagnosisPath, true)) {
            ExecutorService menuExecutor = Executors.newSingleThreadExecutor();
            menuExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<VehicleMenu> menus = dbResourcesManager.loadMenus( DbResourcesManager.MENU_TYPE);
                    Message message=new Message();
                    message.what=101;
                    message.obj=menus;
                    handler.sendMessage(message);
                }
            });
            // shutdown lets the single queued task finish and then releases the thread; no later
            // task can be added to this executor.
            menuExecutor.shutdown();
        }else {
        connectPresenter.loadMenus(diagnosisPath, true);
        }
    }

    /**
     * Returns the first route entry whose English brand equals "Country/Brand" or whose image name
     * equals "Brand.png", ignoring case in both. For China and Audi it matches "China/Audi" or
     * "Audi.png". Returns null for a null or empty list, or when nothing matches.
     */
    private RouteMenuTable findRouteMenu(CountryBrandInfo brandInfo) {
        List<RouteMenuTable> routeMenus = VinUtils.getRouteMenus();
        String brandName = brandInfo.getCountry() + File.separator + brandInfo.getBrand();
        String iconName = brandInfo.getBrand() + ".png";
        if(routeMenus != null && routeMenus.size() > 0) {
            for (RouteMenuTable routeMenu : routeMenus) {
                if(routeMenu.getEnBrand().equalsIgnoreCase(brandName)||routeMenu.getImgName().equalsIgnoreCase(iconName)) {
                    return routeMenu;
                }
            }
        }
        return null;
    }

    @Override
    public void onVehicleMenusLoaded(List<VehicleMenu> menus) {
       // The wait dialog from showWaitDialog is closed before either outcome is shown.
       if (LoadingDialog.isShowing()){
           LoadingDialog.dismiss();
       }
        // An empty list means no usable program files, so the user is offered a download through
        // showErrorDialog.
        if(menus.size() == 0) {
            showErrorDialog(getString(R.string.str_alert_info_vehicle_notitle), getString(R.string.str_vehicle_program_file_err));
        } else {
            // The comparison is exact and case-sensitive. Each of the two automatic-scan names
            // sets its own scan type and diagnose/function pair in the static ScanConfig. Any
            // other name clears those fields, records the name in AppConfig.diagnosisType and
            // opens the vehicle screen.
            if(downloadVehicle.getEn().equals("ANCHE")){// 自动扫描
                ScanConfig.mScanType= 2;
                ScanConfig.mCurrentDiagnose= ScanTypeDefaultInfo.SCAN_OBD_TYPE.getDiagnoseType();
                ScanConfig.mCurrentFunction= ScanTypeDefaultInfo.SCAN_OBD_TYPE.getFunctionType();
                startAutoScan("ANCHE");
            }else if (downloadVehicle.getEn().equals("OBD_Annual_Inspection")){// 自动扫描
                ScanConfig.mScanType= 7;
                ScanConfig.mCurrentDiagnose= ScanTypeDefaultInfo.SCAN_NEW_OBD_TYPE.getDiagnoseType();
                ScanConfig.mCurrentFunction= ScanTypeDefaultInfo.SCAN_NEW_OBD_TYPE.getFunctionType();
                startAutoScan("OBD_Annual_Inspection");
            }
            else {// 车辆选择
                ScanConfig.mScanType= 0;
                ScanConfig.mCurrentDiagnose= null;
                ScanConfig.mCurrentFunction= null;
                    AppConfig.diagnosisType = downloadVehicle.getEn();
                openVehicleRight();
            }
            // Runs for all three branches; on the vehicle-selection branch openVehicleRight has
            // already called finish.
            finish();
        }
    }

    public void startAutoScan(String brandName) {
        // Matching is the same as in findRouteMenu, but the brand name alone is compared with the
        // English brand, with no country prefix. routeMenu stays null when nothing matches.
        List<RouteMenuTable> routeMenus = VinUtils.getRouteMenus();
        String iconName = brandName + ".png";
        RouteMenuTable routeMenu = null;
        if(routeMenus != null && routeMenus.size() > 0) {
            for (RouteMenuTable tmpMenu : routeMenus) {
                if(tmpMenu.getEnBrand().equalsIgnoreCase(brandName)||tmpMenu.getImgName().equalsIgnoreCase(iconName)) {
                    routeMenu = tmpMenu;
                    break;
                }
            }
        }

        // Replaces the countryBrandInfo field with a China entry for this brand, so any later use
        // of the field sees this entry and not the one from the launch extras.
        countryBrandInfo = new CountryBrandInfo();
        countryBrandInfo.setBrand(brandName);
        countryBrandInfo.setCountry("China");
        countryBrandInfo.setCnBrand(brandName);
        Vehicle vehicle = new VehicleMenu();
        vehicle.setPath(countryBrandInfo.getCountry() + File.separator + countryBrandInfo.getBrand());
        vehicle.setIcon(countryBrandInfo.getBrand() + ".png");
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        Map<Integer, String> mapLeader = new HashMap<>();
        // Rebuilds the shared static title entries with a single fixed entry, then copies them
        // into titleLeader as openVehicleRight does.
        FileLines.entries.clear();
        FileLines.entries = UiHelper.appendEntry(FileLines.entries, "OBD年检预检");
        mapLeader.putAll(FileLines.entries);
        titleLeader.setMapLeader(mapLeader);
        titleLeader.setTitleString(countryBrandInfo.getCountry());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Example: for "ANCHE" with diagnosisProgramPath "P/", scanPath is
        // "P/ANCHE/ANCHE/China/ANCHE/", while function_path and BaseDiagnosisProgramPath are both
        // "P/ANCHE/ANCHE/".
        String scanPath = StoragePaths.diagnosisProgramPath + brandName + File.separator + brandName + File.separator + "China" + File.separator + brandName + File.separator;
        intent.putExtra("Manual", false);
        intent.putExtra("activeName","自动扫描");
        bundle.putString("Path", scanPath);
        bundle.putParcelable("route_menu", routeMenu);
        bundle.putString("function_path", StoragePaths.diagnosisProgramPath + brandName + File.separator + brandName + File.separator);
        bundle.putString("BaseDiagnosisProgramPath", StoragePaths.diagnosisProgramPath + brandName + File.separator + brandName + File.separator);
        bundle.putSerializable("scanMenu", null);
        bundle.putSerializable("vehicle_menu", vehicle);
        // Some values go straight onto the intent and others into the bundle; putExtras merges the
        // bundle into the intent's extras. The second putExtras writes the same keys again.
        intent.putExtra("titleLeader", titleLeader);
        intent.putExtra("list_child_id", 0);//此处为第几个子子项
        bundle.putString("vehicle_num", vehicleNum);
        bundle.putString("group_num", "");
        bundle.putString("read_vin", "");
        bundle.putInt("scan_type", 3);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), ScanProgressActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // The transition must be set right after startActivity to apply to this launch; it slides
        // the new screen in from the right.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

}
