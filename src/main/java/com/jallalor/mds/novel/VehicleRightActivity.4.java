package com.jallalor.mds.novel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.activity.ScanProgressActivity;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog.VehicleDialogHelper;
import com.jallalor.mds.dialog2.DownloadVinProgramDialog;
import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.bin.BinWriteManager;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.bluetooth.codec.AddressCodec;
import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.callback.callback.BaseCallback;
import com.jallalor.mds.sdk.callback.callback.VehicleDownloadCallback;
import com.jallalor.mds.sdk.connect.BaseFragmentInterface;
import com.jallalor.mds.sdk.connect.ConnectCallback;
import com.jallalor.mds.sdk.diagnose.DiagnoseContract;
import com.jallalor.mds.sdk.callback.DiagnoseResetHelper;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.scan.presenter.IReadVinInfoCallback;
import com.jallalor.mds.sdk.vcidevice.VciDeviceManager;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.VciDBManager;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.xml.model.AppDemoBin;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.tpms.phone.PhoneTirePressureActivity;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.popup.ViewPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VehicleRightActivity extends AnalyseActivity implements MenuView, DialogHelper, IVciConfigCallback, BaseCallback, VehicleDownloadCallback, ConnectCallback, DiagnoseContract.Listener, IReadVinInfoCallback, DataResultListener, BaseFragmentInterface, VciRegisterView, VehicleDialogHelper, ViewPopupWindow.DialogHelper, PermissionCallback {
    private IntentTitleLeader titleLeader;
    protected String dataPath;

    private String carType;
    private String autoMode = "0";
    private String activeName2 = "";
    private String activeName3;
    private String currentVin = "";
    protected Map<Integer, String> buttonLabels;
    protected RouteMenuTable routeMenuTable;
    private BluetoothConnectManager vciManager;
    private String basePath = "";
    private String activeName = null;
    protected ArrayList<VehicleMenu> displayMenus = new ArrayList<>();
    protected VehicleMenu activeMenu2;
    private List<AppDemoBin> appDemoBinList;
    protected boolean canLoad = false;
    private boolean forceRefresh = false;
    private boolean chooseCarType = false;
    private boolean finishOnConfirm = false;
    private boolean dynamicMenuLoaded = false;
    private boolean functionType = false;
    protected ArrayList<VehicleMenu> menuHistory = new ArrayList<>();
    protected List<Integer> menuIndexPath = new ArrayList<>();
    protected boolean isListMode = false;
    private VehicleMenu currentMenu;
    private VehicleMenu activeMenu;
    private DownloadVinProgramDialog deviceHelper;
    private Map<Integer, String> menuCodeMap;
    private String lastError = null;
    private DbResourcesManager captionLoader;
    private EditText searchEditText;
    protected RecyclerView menuRecycler;
    private boolean isDeviceChecked = false;
    private Handler handler = new UiHandler(this);


    /**
     * Returns true when the back press was handled inside the menu tree, and false when the caller
     * should leave the screen.
     */
    private boolean backMenu() {
        int scrollPos = 0;
        resetSearch();
        // menuIndexPath holds one child index per level opened below the top list, so its size is
        // the current depth.
        if (menuIndexPath.size() > 0) {
            menuCodeMap = DiagnoseResetHelper.copyRange(menuCodeMap);
            // A dynamically loaded list does not pop the path and always scrolls back to the top.
            if (dynamicMenuLoaded) {
                scrollPos = 0;
            } else {
                scrollPos = menuIndexPath.remove(menuIndexPath.size() - 1);
            }
            if (menuIndexPath.size() == 0) {
                // The path is already popped at this point, so a function-type screen leaves from
                // the first level instead of showing the top list.
                if (functionType)
                    return false;
                isListMode = true;
                displayMenus.clear();
                displayMenus.addAll(menuHistory);
            } else {
                if (canLoad) {
                    // Rebuilds the list by walking from the root entry through each saved index,
                    // one getMenuMap lookup per level.
                    if (dynamicMenuLoaded) {
                        VehicleMenu menu = menuHistory.get(menuIndexPath.get(0));
                        for (int i = 1; i < menuIndexPath.size(); i++) {
                            menu = captionLoader.getMenuMap(menu.getForward()).get(menuIndexPath.get(i));
                        }
                        List<VehicleMenu> menuList = captionLoader.getMenuMap(menu.getForward());
                        displayMenus.clear();
                        displayMenus.addAll(menuList);
                    } else {
                        // Goes up one level using the backward link of the first shown item; if
                        // that lookup is empty, the current list stays.
                        List<VehicleMenu> newMenus = captionLoader.getMenuList(displayMenus.get(0).getBackward());
                        if (null != newMenus && newMenus.size() > 0) {
                            displayMenus.clear();
                            displayMenus.addAll(newMenus);
                        }
                    }
                } else {
                    VehicleMenu menu = menuHistory.get(menuIndexPath.get(0));
                    for (int i = 1; i < menuIndexPath.size(); i++) {
                        // Indices outside the child list are skipped, so the walk stops at the
                        // deepest level that still matches.
                        if (menuIndexPath.get(i) < menu.getChilds().size()) {
                            menu = menu.getChilds().get(menuIndexPath.get(i));
                        }
                    }
                    displayMenus.clear();
                    displayMenus.addAll(menu.getChilds());
                }
            }
            menuRecycler.getAdapter().notifyDataSetChanged();
            menuRecycler.scrollToPosition(scrollPos);
            // Breadcrumb labels are trimmed only when the path was popped, so the two stay the
            // same length.
            if (!dynamicMenuLoaded) {
                buttonLabels = UiHelper.removeLastEntry(this.buttonLabels);
                applyLeaderMap(buttonLabels);
            }
            dynamicMenuLoaded = false;
            return true;
        } else {
            if (dynamicMenuLoaded) {
                dynamicMenuLoaded = false;
                isListMode = true;
                displayMenus.clear();
                displayMenus.addAll(menuHistory);
                menuRecycler.getAdapter().notifyDataSetChanged();
                return true;
            } else {
                // At the root with a static list, shared caches are cleared before the screen
                // closes.
                FileLines.cachedLines.clear();
                DiagnoseResetHelper.reset();

                return false;
            }
        }
    }

    private void resetSearch() {
        // Called before every list change, so a stale filter never applies to the new list.
        isDeviceChecked = true;
        lastError = "";
        searchEditText.setText("");
    }

    /**
     * 打开胎压诊断界面
     */
    private void openTirePressure(VehicleMenu menu) {
        // Adds this item to the breadcrumb before the child screen opens, so it receives the full
        // title path.
        this.buttonLabels = UiHelper.appendEntry(this.buttonLabels, menu.getCaption(canLoad));
        if (this.buttonLabels != null) {
            titleLeader.setMapLeader(this.buttonLabels);
            applyLeaderMap(buttonLabels);
        }
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        intent.setClass(getActivity(), PhoneTirePressureActivity.class);
        mBundle.putString("BasePath", dataPath);          //vci路径
        intent.putExtra("titleleader", titleLeader);
        mBundle.putParcelable("route_menu", routeMenuTable); //路由数据库
        mBundle.putString("path", menu.getPath());
        intent.putExtras(mBundle);
        startActivityForResult(intent, 1001);
    }

    private void showUpdateDialog(String packageName, String copyDir, DownloadVinDbData download) {
        deviceHelper = new DownloadVinProgramDialog(getActivity(), packageName, copyDir, download);
        deviceHelper.setCallback(this);
        deviceHelper.setCancelable(false);
        deviceHelper.show();
    }

    private void startScan() {
        File file = new File(VciDBManager.getVciDBPath(dataPath));  //VCI数据库路径
        // The route table is looked up once and then reused; the VCI database path is only passed
        // when that file exists.
        if (routeMenuTable == null) {
            if (file.exists()) {
                routeMenuTable = findRouteMenu(dataPath);
            } else {
                routeMenuTable = findRouteMenu(null);
            }
        }
        if (routeMenuTable == null) {
            showSelectVehicleHint();
        } else {
            // Requires activeMenu2 to be set by scanMenuItem, since its group number goes into the
            // bundle.
            readScanInfoFile();
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            // autoMode "1" starts the scan in manual mode; any other value starts it automatic.
            if (autoMode.equals("1")) {
                intent.putExtra("Manual", true);
            } else {
                intent.putExtra("Manual", false);
            }
            intent.putExtra("activeName", activeName);
            mBundle.putString("Path", dataPath);
            mBundle.putParcelable("route_menu", routeMenuTable);
            mBundle.putString("function_path", activeName3);
            mBundle.putSerializable("vehicle_menu", currentMenu);   //菜单数据
            intent.putExtra("titleLeader", titleLeader);
            mBundle.putString("vehicle_num", carType);
            mBundle.putString("group_num", activeMenu2.getGroupNum());
            mBundle.putString("read_vin", currentVin);              //当前读到的车辆VIN码
            // isScanGroup follows whether the VCI database file exists, the same check used for
            // the route table.
            if (file.exists()) {
                mBundle.putBoolean("isScanGroup", true);
            } else {
                mBundle.putBoolean("isScanGroup", false);
            }
            mBundle.putInt("scan_type", 0);
            intent.putExtras(mBundle);
            intent.setClass(getActivity(), ScanProgressActivity.class);
            startActivity(intent);
            if (finishOnConfirm) {
                finish();
            }
        }
    }

    private void connectSavedDevice() {
        VciDevice device = VciDeviceManager.DefaultVciSelector.select(mSharedFileUtils);
        if (device != null) {
            BluetoothConnectManager manager = vciManager;
            manager.setIdle(false);
            // The stored Bluetooth address is encoded before it is given to the connection
            // manager.
            manager.setDefaultAddr(AddressCodec.encode(device.getBluetoothadd()));
            manager.setVciName(device.getPairingpwd());
            manager.setCachedSn(device.getVcisn());
            manager.setVciSn(device.getVcisn());
            manager.startDiscovery();
        } else {
            showBindDeviceDialog();
        }
    }

    /**
     * app_demo_bin 写入
     */
    private void startAppDemoBin() {
        for (int i = 0; i < appDemoBinList.size(); i++) {
            for (int j = 1; j <= BinWriteManager.MAX_BIN_COUNT; j++) {
                // Only ids from 1 to MAX_BIN_COUNT match; for example id "3" is written when j
                // reaches 3, and entries outside that range stay in the list.
                if (appDemoBinList.get(i) != null && appDemoBinList.get(i).getId() != null && j == Integer.parseInt(appDemoBinList.get(i).getId())) {
                    BinWriteManager binWriteManager = BinWriteManager.getInstance();
                    String binPath = basePath + File.separator + appDemoBinList.get(i).getAppDemoBinPath() + File.separator + appDemoBinList.get(i).getAppDemoBinName();
                    int section = letterIndex(appDemoBinList.get(i) == null ? "" : appDemoBinList.get(i).getSection());
                    int writeMode = parseWriteMode(appDemoBinList.get(i).getType());
                    appDemoBinList.remove(i);
                    binWriteManager.download(vciManager.getConnection(), binPath, writeMode, section, handler);
                    // Returning right after remove keeps the loop from reading indices that have
                    // just shifted.
                    return;
                }
            }
        }
    }


    private void scanMenuItem(VehicleMenu menu) {
        // These fields are set before the early returns below, so they change even when no scan
        // starts.
        activeName = menu.getCaption(canLoad);
        activeMenu2 = menu;
        chooseCarType = true;
        // An "auto" key points the base path at the SCAN folder; other keys use the data folder
        // with a trailing separator.
        if (menu.getVw_key().equals("auto")) {
            basePath = dataPath + File.separator + "SCAN";
        } else {
            basePath = dataPath + File.separator;
        }
        if (UiHelper.isFeatureEnabled(context)) {
            return;
        }
        if (!scanSession.isIdle()) {
            return;
        }

        activeMenu = menu;
        if (!TextUtils.isEmpty(menu.getShowComment())) {
            if (NetWorkUtils.isNetworkAvailable(getActivity()) == 0) {
                // An active note of "-1" or empty means no note dialog, so the device connects
                // directly.
                if (!TextUtils.isEmpty(menu.getActiveNote()) && !menu.getActiveNote().equals("-1")) {
                    showActiveNoteDialog(menu);
                    return;
                }
                connectDevice();
            } else {
                ShowCommentActivity.launch(getActivity(), titleLeader, basePath, activeName2, menu.getCaption(canLoad));
            }
        } else {
            if (!TextUtils.isEmpty(menu.getActiveNote()) && !menu.getActiveNote().equals("-1")) {
                showActiveNoteDialog(menu);
                return;
            }
            connectDevice();
        }
    }

    private String readCarTypeNum() {
        File fileCar = new File(dataPath + File.separator + "Car_Type_Num.txt");
        File fileCarDebug = new File(dataPath + File.separator + "Car_Type_Num_Debug.txt");
        String s = null;
        // Reads the second comma-separated field of the first line; the debug file, when present,
        // overrides the normal one.
        if (fileCar.exists()) {
            s = FileLines.readLines(fileCar).get(0).split(",")[1];
        }
        if (fileCarDebug.exists()) {
            s = FileLines.readLines(fileCarDebug).get(0).split(",")[1];
        }

        return s;
    }

    private boolean hasChildMenus(VehicleMenu menu) {
        return menu.getChilds() != null && menu.getChilds().size() > 0;
    }

    @Override
    public void cancelDownload() {
        finish();
    }

    /**
     * 下载车型数据完成，重置列表数据
     */

    @Override
    public void downloadFinish(VehicleData data) {
        showWaitDialog();
        // Reloads captions after a download; canLoad then selects which menu source backMenu
        // walks.
        canLoad = captionLoader.loadCaption(dataPath, forceRefresh);
        loadMenuData();
    }

    @Override
    public void downloadVINCancel() {
        reloadMenu();
    }

}
