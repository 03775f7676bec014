/*
 * Shows the child entries of one special vehicle menu as a three-column grid, then opens the
 * chosen entry in VehicleRightActivity or first offers a program download. Loading takes two
 * MenuLoader passes, and the isLoading flag tells them apart. The first pass reads the top-level
 * menu XML, keeps menus that have matching cached vehicle data, grants permissions and takes the
 * children of the first kept menu. The second pass reads the installed program directory and
 * copies versions onto those children. The download dialog's callbacks either reload the menu and
 * reopen the selection, or reopen it directly.
 */
package com.jallalor.mds.novel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.adapter.FuncListAdapter;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog.DialogHelper;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface;
import com.jallalor.mds.sdk.authordb.AuthorDbManager;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.vci.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.Vehicle;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.utils.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特殊车型页面,包含车系选择
 */
public class SpecialVehicleActivity extends AnalyseActivity implements MenuView, BaseFragmentInterface {

    /**
     * Set by downloadFinish so that, once the reload has completed, onMenusLoaded reopens the
     * entry at selectedIndex.
     */
    private boolean needReopen = false;
    protected String FunctionName;
    protected String baseDiagnosisProgramPath;
    protected IntentTitleLeader titleLeader;
    protected FuncListAdapter menuAdapter;
    protected Map<Integer, String> leaderMap;
    protected MenuLoader menuPresenter;
    protected String programDir;
    protected VehicleProgramDownloadDialog alertDialog;
    protected String relativePath;
    /**
     * The first menu kept by filterInstalledMenus; every grid entry is one of its children, so its
     * download state and version stand for all of them.
     */
    protected VehicleMenu currentMenu;
    /**
     * Backing list shared with menuAdapter, so the grid changes only after this list is refilled
     * and notifyDataSetChanged is called.
     */
    protected List<VehicleMenu> menuList = new ArrayList<VehicleMenu>();
    protected String menuXmlPath;
    /**
     * Path of currentMenu, also copied onto each child; relative to mDiagnosisProgramPath.
     */
    protected String menuPath = null;
    protected RecyclerView recyclerView;
    /**
     * Position of the last clicked entry; -1 means nothing was clicked yet, and the download
     * callbacks then do nothing.
     */
    protected int selectedIndex = -1;
    /**
     * True only while the second (version) load pass is pending; onMenusLoaded reads it to know
     * which pass delivered the menus.
     */
    protected boolean isLoading = false;
    /**
     * Children of currentMenu collected in the first pass and shown once the second pass ends.
     */
    protected List<VehicleMenu> childMenus = new ArrayList<VehicleMenu>();

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the title follows FunctionName after returning from another
        // screen.
        mTitleView.setTitleText(FunctionName, 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_special_vehicle);
        recyclerView = findViewById(R.id.rvSpecialVehicle);
    }

    @Override
    public void initData() {
        // Must run before initRecyclerView, because the adapter is built with menuXmlPath.
        readIntentExtras();
        initRecyclerView();

        if (mSharedFileUtils != null) {
            String vciSn = mSharedFileUtils.getScanDeviceSn();

            // With no scanned device serial stored, a default VCI is chosen: from the stored user
            // VCI JSON list when present, else from DefaultVciSelector.select. Its serial is saved
            // and also copied into AppConfig.orderNo.
            if (TextUtils.isEmpty(vciSn)) {
                String userVci = mSharedFileUtils.getUserVci();
                if (!TextUtils.isEmpty(userVci)) {
                    List<VciDevice> list = GsonUtils.jsonToArrayList(userVci, VciDevice.class);
                    VciDevice vciDevice = DefaultVciSelector.getDefaultDevice(list);
                    if (vciDevice != null) {
                        mSharedFileUtils.setScanDeviceSn(vciDevice.getVcisn());
                        AppConfig.orderNo = vciDevice.getVcisn();
                    }
                } else {
                    VciDevice vciDevice = DefaultVciSelector.select(mSharedFileUtils);
                    if (vciDevice != null) {
                        mSharedFileUtils.setScanDeviceSn(vciDevice.getVcisn());
                        AppConfig.orderNo = vciDevice.getVcisn();
                    }
                }
            } else {
                // A stored serial is reused as the order number without selecting again.
                AppConfig.orderNo = mSharedFileUtils.getScanDeviceSn();
            }
        }

        showLoading();
        // Resets the flag so that the first onMenusLoaded call is handled as the top-level pass.
        isLoading = false;
        // 获取一级菜单
        menuPresenter = new MenuLoader(this, this);
        // Passing false loads the top-level menu XML; results arrive in onMenusLoaded.
        menuPresenter.load(menuXmlPath, false);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(getActivity(), getString(R.string.wait_hint), false, false, null);
    }


    @Override
    public void onMenusLoaded(List<VehicleMenu> menus) {
        // A null result in the first pass ends loading with an empty grid. In the second pass it
        // becomes an empty list, so the children keep whatever versions they already had.
        if (menus == null) {
            if (!isLoading) {
                LoadingDialog.dismiss();
                return;
            }
            // The version pass found nothing, so the children are shown without versions.
            menus = new ArrayList<VehicleMenu>();
        }
        // Cleared on both passes; the list is refilled only at the end, when no pass is pending.
        menuList.clear();
        applyPermissions(menus);
        // First pass: filter, grant permissions, take the first kept menu's children, then maybe
        // start the second pass.
        if (!isLoading) {
            isLoading = true;
            childMenus.clear();
            //获取已下载目录
            List<VehicleMenu> vehicleMenus = filterInstalledMenus(menus);
            // When no menu matched cached vehicle data, loading stops and the grid stays empty.
            if (vehicleMenus.size() == 0 || vehicleMenus == null) {
                LoadingDialog.dismiss();
                return;
            }
            applyVciPermission(vehicleMenus);
            currentMenu = vehicleMenus.get(0);
            if (currentMenu != null) {
                if (currentMenu.getChilds() != null) {
                    menuPath = currentMenu.getPath();
                    childMenus.addAll(currentMenu.getChilds());
                    boolean havePermission = currentMenu.isHavePermission();
                    // Each child gets the parent's path, permission and download flag, because
                    // openMenu resolves the program directory and download state from the parent,
                    // not per child.
                    for (int i = 0; i < childMenus.size(); i++) {
                        childMenus.get(i).setPath(menuPath);
                        childMenus.get(i).setHavePermission(havePermission);
                        childMenus.get(i).setNewDownLoad(currentMenu.isNewDownLoad());
                    }
                }
            }
            String menuDir = String.valueOf(menuPath).replace("\\", "/");
            File file = new File(mDiagnosisProgramPath + File.separator + menuDir);
            // The version pass runs only if the program directory is installed. Otherwise
            // isLoading falls back to false and the children are shown at once.
            if (file.exists()) {
                String path = mDiagnosisProgramPath + File.separator + menuDir + File.separator;
                menuPresenter.load(path, true);
            } else {
                isLoading = false;
            }
        } else {
            isLoading = false;
            // Matches children by caption and copies the version of the first equal caption. For
            // example, a loaded entry "B" with version "2.1" sets child "B" to "2.1", and
            // unmatched children keep their old version.
            for (int i = 0; i < menus.size(); i++) {
                for (int j = 0; j < childMenus.size(); j++) {
                    if (childMenus.get(j).getCaption().equals(menus.get(i).getCaption())) {
                        childMenus.get(j).setVersion(menus.get(i).getVersion());
                        break;
                    }
                }
            }
        }
        if (!isLoading) {
            menuList.addAll(childMenus);
            menuAdapter.notifyDataSetChanged();
            LoadingDialog.dismiss();
            // After a finished download the previously selected entry is reopened with isVehicle
            // false, so no download dialog appears again.
            if (needReopen) {
                needReopen = false;
                openMenu(selectedIndex, false);
            }
        }
    }


    /**
     * 按套件授权标记菜单权限
     */
    protected void applyVciPermission(List<VehicleMenu> menus) {

        String defaultVciSn = "";
        VciDevice vciDevice = DefaultVciSelector.select(mSharedFileUtils);
        if (vciDevice != null) {
            defaultVciSn = vciDevice.getVcisn();
        } else {
            return;
        }
        List<String> filterList = AuthorDbManager.getInstance().queryVciSns(defaultVciSn);
        if (filterList.size() == 0) {
            return;
        }
        for (int i = 0; i < menus.size(); i++) {
            String carTypeNum = menus.get(i).getVehicleNum();
            for (int j = 0; j < filterList.size(); j++) {
                if (carTypeNum.equals(filterList.get(j))) {
                    menus.get(i).setHavePermission(true);
                    break;
                }
            }
        }
    }

    /**
     * 按车型数据筛选菜单，并读取本地版本和下载状态
     */
    protected List<VehicleMenu> filterInstalledMenus(List<VehicleMenu> menus) {
        List<VehicleMenu> vehicleMenuList = new ArrayList<VehicleMenu>();
        List<VehicleData> vehicles = VehicleDataCache.getInstance().getVehiclesByLabel(AppConfig.moduleLabel);
        if (vehicles == null) return vehicleMenuList;
        for (int i = 0; i < menus.size(); i++) {
            VehicleMenu menu = menus.get(i);
            String menuDir = menu.getPath().replace("\\", "/");
            File file = new File(mDiagnosisProgramPath + File.separator + menuDir + File.separator + "Car_Type_Num.txt");
            // Defaults to needing a download; a matching vehicle overrides it below.
            menu.setNewDownLoad(true);
            String currentVision = "";
            if (file.exists()) {
                List<String> contentList = FileLines.readLines(file);
                int versionIndex = 2;
                String content = contentList.get(0);
                String[] contentArr = content.split(",");
                currentVision = contentArr[versionIndex];
                menu.setVersion(currentVision);
            }
            for (VehicleData vehicle : vehicles) {
                if (menu.getCaptionStrTable().getStrChinese().equals(vehicle.getVehicleBrand())) {
                    menu.setFlag(String.valueOf(vehicle.getSmartormanual()));
                    menu.setIsupdate(vehicle.getIsUpdate());
                    //true 需要下载/更新 ,false 不需要下载/更新
                    boolean needUpdate = VersionUtils.needUpdate(currentVision, vehicle.getMaxver());
                    if (needUpdate) {
                        menu.setNewDownLoad(true);
                    } else {
                        menu.setNewDownLoad(false);
                    }
                    menu.setVehicleNum(vehicle.getVehiclenum());
                    vehicleMenuList.add(menu);
                    break;
                }
            }
        }
        return vehicleMenuList;
    }

    protected void initRecyclerView() {
        // Three columns, spaced by the x36 dimension.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.x36));
        recyclerView.addItemDecoration(spaceItemDecoration);
        menuAdapter = new FuncListAdapter(context, menuList, menuXmlPath, true);
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // checkClick with a 400 ms window returns 1 only for a click it accepts; any other
                // code is ignored as a repeated tap.
                int clickCode = ClickUtils.checkClick(getActivity(), 400);
                if (clickCode != 1) {
                    return;
                }
                selectedIndex = position;
                openMenu(position, true);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    /**
     * Packs the menu, paths, title leader and selection into extras and starts
     * VehicleRightActivity. The select_item argument carries selectedIndex, not the position
     * passed to openMenu.
     */
    private void startVehicleActivity(VehicleMenu menu, IntentTitleLeader titleLeader, String diagnosisProgramPath, String baseDiagnosisProgramPath, String startIndex, String FunctionName, int select_item, boolean isFunction) {
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("vehicle_menu", menu);
        b.putString("DiagnosisProgramPath", diagnosisProgramPath);
        b.putString("BaseDiagnosisProgramPath", baseDiagnosisProgramPath);
        b.putSerializable("titleLeader", titleLeader);
        b.putString("CountryName", FunctionName);
        b.putInt("select_item", select_item);
        b.putParcelable("routeMenu", null);
        b.putBoolean("function_type", isFunction);
        b.putInt("VEHICLE_IDENTIFY", 1001);
        i.putExtras(b);
        startActivity(i, VehicleRightActivity.class);
    }

    /**
     * 跳转底层车型页面
     *
     * @param isVehicle   true 为 文件夹点击操作 false 为 回调操作
     */
    protected void openMenu(int select_item, boolean isVehicle) {

        titleLeader = new IntentTitleLeader();
        leaderMap = new HashMap<Integer, String>();
        if (leaderMap == null) {
            leaderMap = new HashMap<Integer, String>();
        }
        // 清空,清空为了获取标题leader
        leaderMap.clear();
        // The shared static entry cache is reset and seeded with FunctionName, then copied, so the
        // leader starts from just the function name.
        FileLines.entryCache.clear();
        FileLines.entryCache = UiHelper.appendEntry(FileLines.entryCache, FunctionName);
        leaderMap.putAll(FileLines.entryCache);
        String version = menuAdapter.getDatas().get(select_item).getVersion();
        // Children without their own version fall back to the parent's version, and the entry is
        // appended as "caption==version".
        if (TextUtils.isEmpty(version)) {
            version = currentMenu.getVersion();
        }
        String str = menuAdapter.getDatas().get(select_item).getCaption() + "==" + version;
        leaderMap = UiHelper.appendEntry(leaderMap, str);
        titleLeader.setMapLeader(leaderMap);
        titleLeader.setTitleString(FunctionName);
        try {
            // Strips the StoragePaths.menuPath prefix. For example, with a prefix of "/m/" and a
            // menuXmlPath of "/m/x/menu.xml", the result is "x/menu.xml".
            relativePath = menuXmlPath.substring(StoragePaths.menuPath.length(), menuXmlPath.length());
            String str_pubTable_Country = menuAdapter.getDatas().get(select_item).getCaption();

            programDir = mDiagnosisProgramPath + File.separator + String.valueOf(menuPath).replace("\\", "/") + File.separator;
            // Published globally so later screens can find the program directory of this vehicle.
            AppConfig.vehicleProgramPath = programDir;
            File countryFile = new File(programDir + "Car_Type_Num.txt");


            AppEnvironment envir = AppEnvironment.getInstance();
            if (envir.isProgramReady(programDir)) {
                startVehicleActivity(menuAdapter.getDatas().get(select_item),
                        titleLeader, programDir, baseDiagnosisProgramPath, AppConfig.startIndex, FunctionName,
                        selectedIndex, true);
                return;
            } else if (countryFile.exists()) {
                // The update prompt appears only on a real click; callbacks go straight to the
                // vehicle screen with the installed program.
                if (currentMenu.isNewDownLoad() && isVehicle) {
                    String alertDialogPath = relativePath + menuPath;
                    String title = getString(R.string.str_alert_info_vehicle_notitle);
                    String OwnerByMessage = getString(R.string.str_alert_info_vehicle_noupdate);
                    showDownloadDialog(str_pubTable_Country, title, OwnerByMessage, alertDialogPath);
                    return;
                } else {
                    startVehicleActivity(menuAdapter.getDatas().get(select_item),
                            titleLeader, programDir, baseDiagnosisProgramPath, AppConfig.startIndex, FunctionName,
                            selectedIndex, true);
                    return;
                }
            } else if (isVehicle) {
                String alertDialogPath = relativePath + menuPath;
                String title = getString(R.string.str_alert_info_vehicle_notitle);
                String OwnerByMessage = getString(R.string.str_alert_info_vehicle_nodownload);
                showDownloadDialog(str_pubTable_Country, title, OwnerByMessage, alertDialogPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showDownloadDialog(final String str_pubTable_Country, final String tipOwnerByTitle, final String tipOwnerByMessage, String alertDialogPath) {
        // The dialog reports back through this activity's downloadFinish and cancelDownload, and
        // it cannot be dismissed by the back key.
        alertDialog = new VehicleProgramDownloadDialog(getActivity(), str_pubTable_Country, tipOwnerByTitle, tipOwnerByMessage, alertDialogPath);
        alertDialog.setListener(this);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void deleteFinish(int position) {

    }

    @Override
    public void downloadFinish(VehicleData vehicle) {
        if (selectedIndex != -1) {
            // Clears the download flag and reloads from the top-level XML; needReopen makes
            // onMenusLoaded reopen the selection afterwards.
            currentMenu.setNewDownLoad(false);
            needReopen = true;
            menuPresenter.load(menuXmlPath, false);
        }
    }

    @Override
    public void cancelDownload() {
        if (selectedIndex != -1) {
            // Retries with isVehicle false, so an installed program opens, and with nothing
            // installed no dialog is shown again.
            openMenu(selectedIndex, false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Dialogs are dismissed before the configuration change is handled by the superclass.
        DialogHelper.dismissAll();
        super.onConfigurationChanged(newConfig);
    }


    /**
     * 更新权限
     */
    protected void applyPermissions(List<VehicleMenu> menus) {
        String userPowerBis = mSharedFileUtils.getVciFunctionPowers();
        if (TextUtils.isEmpty(userPowerBis) || userPowerBis.equals("[]")||C90Application.getInstance().getLoginUser()==null) {
            for (int i = 0; i < menus.size(); i++) {
                menus.get(i).setHavePermission(true);
            }
        } else {
            List<String> bisList = GsonUtils.fromJson(userPowerBis, new TypeToken<List<String>>() {
            }.getType());
            for (int i = 0; i < menus.size(); i++) {
                Vehicle vehicleTbl = menus.get(i);
                for (int j = 0; j < bisList.size(); j++) {
                    if (vehicleTbl.getCaptionStrTable().getStrChinese().equals(bisList.get(j))) {
                        menus.get(i).setHavePermission(true);
                        break;
                    }
                }
            }
        }
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        FunctionName = bundle.getString("FunctionName");
        // One fixed function name is replaced by a localized title string.
        if (TextUtils.equals("安车检测", FunctionName)) {
            FunctionName = getString(R.string.str_obd_scan_menu_title);
        }
        menuXmlPath = bundle.getString("LoadMenuXmlPath");
        // Fills the inherited program root that every path in this class is built on.
        mDiagnosisProgramPath = bundle.getString("DiagnosisProgramPath");
        baseDiagnosisProgramPath = bundle.getString("BaseDiagnosisProgramPath");
    }

}
