/*
 * Home screen for a device whose menu tree holds a single vehicle group. On each resume it reads
 * the groups, requires exactly one, and derives the menu and diagnosis-program paths from it
 * before starting a MenuLoader. Results arrive in onMenuListLoaded in up to two passes. The first
 * pass filters the series menus against cached cloud vehicle data and permissions. The second
 * reads menus from the first matched series' program folder and merges their versions into that
 * series' children, which fill a grid. Tapping a child builds the title trail, then either opens
 * VehicleRightActivity or shows a download dialog; downloadFinish refreshes the versions and
 * reruns the tapped item.
 */
package com.jallalor.mds.novel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface;
import com.jallalor.mds.sdk.authordb.AuthorDbManager;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.vci.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.utils.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专机首页
 */
public class SpecialHomeActivity extends HomeActivity implements MenuView, BaseFragmentInterface {

    /**********************菜单***********************/
    private MainMenuHolder bottomBarPresenter;
    /**
     * Recreated by every startMenuLoad; onMenuListLoaded reuses the same instance for the second
     * load from the program folder.
     */
    private MenuLoader menuLoader;
    /**
     * Rebuilt by setupGrid whenever the grid is shown; handleMenuSelection reads the tapped item
     * from its data list.
     */
    private VehicleMenuAdapter2 menuAdapter;

    // 车型车系菜单集合
    private List<VehicleMenu> menuList = new ArrayList<>();
    /**
     * First menu returned by filterMenusByData on the first pass; its children become the grid
     * items.
     */
    private VehicleMenu currentMenu;
    /**
     * Display string of the single group, set in reloadVehicleGroups and used as the title and as
     * the first title-trail entry.
     */
    private String displayName;
    // 车型车系集合
    private List<VehicleMenu> childMenus = new ArrayList<>();
    /**
     * Two-pass flag for onMenuListLoaded: false means the next result is the series list, true
     * means it is the program-folder list that only refreshes versions.
     */
    private boolean menusLoaded = false;
    /**
     * Path of the current series, later of the tapped item; appended to mDiagnosisProgramPath to
     * locate its program folder.
     */
    private String selectedPath = null;
    // 选中的菜单的位置
    private int selectedIndex = -1;
    private VehicleGroup selectedGroup;
    /**
     * Menu folder of the group, menuPath + "<g>/<g>/China"; the first load reads from here.
     */
    private String chinaPath;
    /**
     * Program folder of the group with a trailing separator, passed on as
     * BaseDiagnosisProgramPath.
     */
    private String vehicleDirPath;
    /**
     * mDiagnosisProgramPath + selectedPath + separator for the tapped item; also copied into the
     * static AppConfig.vehicleProgramPath.
     */
    private String carTypeDirPath;
    /**
     * chinaPath with the StoragePaths.menuPath prefix removed, used to build the path handed to
     * the download dialog.
     */
    private String programRelativePath;
    private Map<Integer, String> leaderMap;    // 标题过程map
    /**
     * Replaced on every tap by reloadMenuItem and passed to VehicleRightActivity.
     */
    private IntentTitleLeader titleLeader;
    private VehicleProgramDownloadDialog alertDialog;
    /**
     * Grid column count; setupGrid recomputes it from the number of menus.
     */
    private int spanCount = 3;


    /**
     * 过滤系统权限
     */
    private void applyPermissions(List<VehicleMenu> menuList) {
        // 获取当前登录用户权限
        String dt = mSharedFileUtils.getPermissionJson();
        // 无用户登录权限(首次使用程序)允许查看所有车系车型
        if (TextUtils.isEmpty(dt) || dt.equals("[]") || C90Application.getInstance().getLoginUser() == null) {
            for (int i = 0; i < menuList.size(); i++) {
                menuList.get(i).setHavePermission(true);
            }
            return;
        }
        // Permissions are a JSON array of strings. Menus are only ever set permitted, never
        // cleared. The test compares AppConfig.moduleLabel (the group's Chinese caption from
        // reloadVehicleGroups) with each entry, independent of the menu, so either every menu is
        // marked or none is.
        List<String> rdtList = GsonUtils.fromJson(dt, new TypeToken<List<String>>() {
        }.getType());
        for (int i = 0; i < menuList.size(); i++) {
            for (int j = 0; j < rdtList.size(); j++) {
                if (AppConfig.moduleLabel.equals(rdtList.get(j))) {
                    menuList.get(i).setHavePermission(true);
                    break;
                }
            }
        }
    }

    /**
     * 开始加载车型车系数据
     */
    private void startMenuLoad() {
        // Forces the next onMenusLoaded to run as the first pass.
        menusLoaded = false;
        // chinaPath must already be set by reloadVehicleGroups, which onResume calls first.
        menuLoader = new MenuLoader(this, this);
        menuLoader.loadMenus(chinaPath, false);
    }

    /**
     * 启动车辆诊断界面
     *
     * @param titleLeader 标题过程信息
     * @param carTypeDir  车型目录
     */
    private void startVehicleActivity(VehicleMenu item, IntentTitleLeader titleLeader, String carTypeDir, String vehicleDir, String brandImgPath, String displayPath, int index, boolean isAllButton) {
        // Finds the route entry whose English brand equals the item's path or whose image name
        // equals its icon, ignoring case; the first match wins and null is sent when nothing
        // matches or the table is empty.
        List<RouteMenuTable> routeMenuTables = VinUtils.getRouteMenus();
        String enBrand = item.getPath();
        String imgName = item.getIcon();
        RouteMenuTable routeMenuTable = null;
        if (routeMenuTables != null && routeMenuTables.size() > 0) {
            for (RouteMenuTable table : routeMenuTables) {
                if (table.getEnBrand().equalsIgnoreCase(enBrand) || table.getImgName().equalsIgnoreCase(imgName)) {
                    routeMenuTable = table;
                    break;
                }
            }
        }
        // function_type is true when handleMenuSelection opens a downloaded, current item and
        // false for the manual-diagnosis route.
        Intent intent = new Intent();
        final Bundle bd = new Bundle();
        bd.putSerializable("vehicle_menu", item);
        bd.putString("DiagnosisProgramPath", carTypeDir);
        bd.putString("BaseDiagnosisProgramPath", vehicleDir);
        bd.putSerializable("titleLeader", titleLeader);
        bd.putString("CountryName", displayPath);
        bd.putInt("select_item", index);
        bd.putParcelable("routeMenu", routeMenuTable);
        bd.putBoolean("function_type", isAllButton);
        bd.putInt("VEHICLE_IDENTIFY", 1001);
        intent.putExtras(bd);
        startActivity(intent, VehicleRightActivity.class);
    }

    /**
     * initialize show diagnosis icons gridview
     */
    private void setupGrid() {

        // Up to five menus get one column each, more get three, and an empty list gets two: 4
        // menus give 4 columns, 7 give 3.
        if (menuList.size() > 5) {
            spanCount = 3;
        } else if (menuList.size() == 0) {
            spanCount = 2;
        } else {
            spanCount = menuList.size();
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        // Three columns select special_home_adapter_item2; this holds for exactly three menus as
        // well as six or more, and every other count uses special_home_adapter_item.
        if (spanCount == 3) {
            menuAdapter = new VehicleMenuAdapter2(context, menuList, chinaPath, R.layout.special_home_adapter_item2);
        } else {
            menuAdapter = new VehicleMenuAdapter2(context, menuList, chinaPath, R.layout.special_home_adapter_item);
        }
        menuAdapter.setBasePath(chinaPath);
        recyclerView.setAdapter(menuAdapter);

        // 添加菜单点击事件
        menuAdapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Goes on only when ClickUtils.getClickCount returns 1 for the 400 ms window,
                // screening out repeated taps.
                if (ClickUtils.getClickCount(getActivity(), 400L) != 1) {
                    return;
                }
                // Kept so downloadFinish can rerun the same item after a download.
                selectedIndex = position;
                reloadMenuItem(position);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Long clicks are not consumed.
                return false;
            }
        });
    }

    /**
     * 进入车系下的选车型车系界面
     */
    private void handleMenuSelection(final int pos) {
        // The trail entry is "caption==version" for the tapped item, appended to the map
        // reloadMenuItem just seeded with the group name; caption A with version 2.1 gives
        // "A==2.1".
        String mapLeader = menuAdapter.getDatas().get(pos).getVersion();
        leaderMap = UiHelper.appendEntry(leaderMap, menuAdapter.getDatas().get(pos).getCaption() + "==" + mapLeader);
        titleLeader.setMapLeader(leaderMap);
        titleLeader.setTitleString(displayName);
        try {
            // 相对路径[非全路径]例如   VW/China
            programRelativePath = chinaPath.substring(StoragePaths.menuPath.length(), chinaPath.length());
            String modelDisplayPath = menuAdapter.getDatas().get(pos).getCaption();
            selectedPath = menuAdapter.getDatas().get(pos).getPath();
            carTypeDirPath = this.mDiagnosisProgramPath + selectedPath + File.separator;
            AppConfig.vehicleProgramPath = carTypeDirPath;
            // 程序检测到车型代码:[Car_Type_Num.txt] 例如:D05/E01_MY2018_Typ1/Car_Type_Num.txt"
            File carTypeNum = new File(carTypeDirPath + "Car_Type_Num.txt");
            // 是否为手册诊断[一键检测或手动输入车型可进入]
            if (AppEnvironment.getInstance().isManualDiagnosis(carTypeDirPath)) {
                // Manual-diagnosis folders open directly, skipping the Car_Type_Num.txt and
                // version checks.
                startVehicleActivity(menuAdapter.getDatas().get(pos), titleLeader, carTypeDirPath,
                        vehicleDirPath, AppConfig.brandImgPath, displayName, selectedIndex, false);
                return;
            }
            // 检测到:Car_Type_Num.txt目录
            if (carTypeNum.exists()) {
                // 列表最高版本是否与本地版本一致
                if (menuAdapter.getDatas().get(pos).isNewDownLoad()) {
                    // newDownLoad still true means filterMenusByData found no local version or
                    // isNewer flagged it, so the dialog offers the update with path
                    // <g>/<g>/China/<selectedPath>.
                    String relativePath = programRelativePath + File.separator + selectedPath;
                    showAlertDialog(modelDisplayPath, getString(R.string.str_alert_info_vehicle_notitle), getString(R.string.str_alert_info_vehicle_noupdate), relativePath);
                } else {
                    // 一致可进入车辆信息界面
                    startVehicleActivity(menuAdapter.getDatas().get(pos), titleLeader, carTypeDirPath,
                            vehicleDirPath, AppConfig.brandImgPath, displayName, pos, true);
                }
            } else {
                // 检测不到:Car_Type_Num.txt目录
                String relativePath = programRelativePath + File.separator + selectedPath;
                // Without Car_Type_Num.txt the program counts as not downloaded, and the same
                // dialog opens with the not-downloaded message.
                showAlertDialog(modelDisplayPath, getString(R.string.str_alert_info_vehicle_notitle), getString(R.string.str_alert_info_vehicle_nodownload), relativePath);
            }
        } catch (Exception e) {
            // Any exception only prints a stack trace: nothing opens and no dialog is shown.
            e.printStackTrace();
        }
    }


    /**
     * 过滤VIN码权限
     */
    private void applyVinPermissions(List<VehicleMenu> menuList) {
        // 获取当前DefaultVCI
        VciDevice selectedVci = DefaultVciSelector.select(mSharedFileUtils);
        // Without a default VCI no menu gains permission here.
        if (selectedVci == null) {
            return;
        }
        // 查询VCI是否被授权[VCI是否有VIN码权限]
        List<String> vinList = AuthorDbManager.getInstance().queryVciSns(selectedVci.getVcisn());
        // No authorised entries for this serial leaves every flag as it was.
        if (vinList.size() == 0) {
            return;
        }
        // vehicleNum is set by filterMenusByData, so this must run on that method's result; menus
        // whose number is in the VCI's list become permitted, others keep their flag.
        for (int i = 0; i < menuList.size(); i++) {
            String dt = menuList.get(i).getVehicleNum();
            for (int j = 0; j < vinList.size(); j++) {
                if (dt.equals(vinList.get(j))) {
                    menuList.get(i).setHavePermission(true);
                    break;
                }
            }
        }
    }

    /**
     * 刷新主界面下方按钮
     */
    private void updateBottomBar() {
        // Menu and vehicle buttons follow whether HomeActivity's menuGroup and vehicleGroup are
        // loaded; the model button is always disabled here.
        boolean isSettingsOk = menuGroup != null;
        bottomBarPresenter.setMenuEnabled(isSettingsOk);
        boolean flag = vehicleGroup != null;
        bottomBarPresenter.setVehicleEnabled(flag);
        boolean stage2 = false;
        bottomBarPresenter.setModelEnabled(stage2);
    }

    // 捕获CanMessage界面
    private void openCanMessage() {
        // With no Bluetooth connection, a toast asks for the default VCI and discovery starts
        // instead of opening the CAN capture screen.
        boolean isFree = BluetoothConnectManager.getInstance().isConnected();
        if (!isFree) {
            ToastUtils.show(this, getResources().getString(R.string.str_alert_search_default_vci));
            BluetoothConnectManager.getInstance().startDiscovery();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), CanMessageRecordActivity.class);
        startActivity(intent);
    }

    /**
     * 按本地车系数据筛选菜单, 并设置版本号与下载状态
     *
     * @return 与车系数据匹配的菜单
     */
    private List<VehicleMenu> filterMenusByData(List<VehicleMenu> vehicleMenus) {
        // Returns, in menu order, only the menus whose Chinese caption matches a cached
        // VehicleData brand; unmatched menus are dropped. A null cache yields an empty list, which
        // makes onMenuListLoaded stop before showing the grid.
        List<VehicleMenu> childs = new ArrayList<>();
        // 获取本地车系数据
        List<VehicleData> vehicleDatas = VehicleDataCache.getInstance().getVehicleDatas();
        if (vehicleDatas == null || vehicleDatas.size() == 0) {
            vehicleDatas = VehicleDataCache.getInstance().getVehicleDatas();
        }
        if (vehicleDatas == null) {
            return childs;
        }
        int childCount = vehicleMenus.size();
        for (int i = 0; i < childCount; i++) {
            VehicleMenu item = vehicleMenus.get(i);
            // Backslashes in the menu path are turned into '/' before the file path is built.
            String dir = item.getPath().replace("\\", "/");
            // 分别判断每个车系有无Car_Type_Num.txt
            File carTypeNumFile = new File(mDiagnosisProgramPath + dir + File.separator + "Car_Type_Num.txt");
            // Defaults to needing a download; only a matched entry with a local version that
            // isNewer does not flag can clear it.
            item.setNewDownLoad(true);
            // 本地版本号
            String curVersion = "";
            if (carTypeNumFile.exists()) {
                List<String> vehicleNumText = (List<String>) FileLines.readLines(carTypeNumFile);
                // The third comma-separated field of the first line is the local version:
                // "a,b,2.1" gives "2.1". An empty file or fewer than three fields leaves it empty.
                String[] temp = vehicleNumText.isEmpty() ? new String[0] : vehicleNumText.get(0).split(",");
                if (temp.length > 2) {
                    // 本地版本
                    curVersion = temp[2];
                    item.setVersion(curVersion);
                }
            }
            for (VehicleData vehicleData : vehicleDatas) {
                // 列表名称未匹配上云端 不满足条件
                if (!item.getCaptionStrTable().getStrChinese().equals(vehicleData.getVehicleBrand())) {
                    continue;
                }

                item.setFlag(String.valueOf(vehicleData.getSmartormanual()));
                item.setIsupdate(vehicleData.getIsUpdate()); // 是否显示升级标记
                // 本地无配置文件判断为新增列表 满足条件
                if (TextUtils.isEmpty(curVersion)) {
                    item.setVersion(vehicleData.getMaxver());
                    item.setNewDownLoad(true);
                } else {
                    // 需要版本号对比 找出最新版本列表
                    // 最新版本号 vehicleData 大于 curVersion 本地版本
                    if (VersionUtils.isNewer(curVersion, vehicleData.getMaxver())) {
                        // isNewer(local, maxver) true keeps the download flag; false clears it,
                        // letting handleMenuSelection open the item directly.
                        item.setNewDownLoad(true);
                    } else {
                        item.setNewDownLoad(false);
                    }
                }
                item.setVehicleNum(vehicleData.getVehiclenum());
                childs.add(item);
                break;
            }
        }
        return childs;
    }

    /**
     * 标题车型车系点击 重新刷新车系界面信息
     */
    private void reloadMenuItem(int jump) {
        // 更新标题信息
        titleLeader = new IntentTitleLeader();
        // A new title leader and map on each tap keep entries from an earlier tap out of the
        // trail.
        leaderMap = new HashMap<>();
        if (leaderMap == null) {
            leaderMap = new HashMap<>();
        }
        leaderMap.clear();
        // FileLines.titleMap is static and shared; it is cleared, reseeded with only the group
        // name and copied into leaderMap before handleMenuSelection appends the item entry.
        FileLines.titleMap.clear();
        FileLines.titleMap = UiHelper.appendEntry(FileLines.titleMap, displayName);
        leaderMap.putAll(FileLines.titleMap);
        handleMenuSelection(jump);
    }

    @Override
    public void downloadFinish(VehicleData data) {
        // 检测是否下载结束 结束后已下载的先不允许对应车型列表升级
        for (int i = 0; i < menuList.size(); i++) {
            // Matches the parent's Chinese caption against the downloaded brand, skipping null
            // parents or captions; matches take the new maxver and lose the download flag, so a
            // rerun goes straight in once Car_Type_Num.txt exists.
            if (menuList.get(i).getParent() != null && menuList.get(i).getParent().getCaptionStrTable() != null && menuList.get(i).getParent().getCaptionStrTable().getStrChinese().equals(data.getVehicleBrand())) {
                menuList.get(i).setVersion(data.getMaxver());
                menuList.get(i).setNewDownLoad(false);
            }
        }
        // 刷新菜单界面 [只刷新一种 避免重复刷新]
        int jump = selectedIndex;
        // -1 means nothing has been tapped yet; otherwise the tapped item goes through
        // handleMenuSelection again.
        if (jump != -1) {
            reloadMenuItem(jump);
        }
    }

    @Override
    public void cancelDownload() {

    }

    @Override
    public void deleteFinish(int position) {

    }


    /**************************************************************************************************/
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.special_activity_home);
        // 初始化菜单控件
        recyclerView = findViewById(R.id.rvHomeList);
        // Listeners are set only for these three views; onClick also has cases for viewRepairInfo
        // and viewCanMessage.
        findViewById(R.id.viewMine).setOnClickListener(this);
        findViewById(R.id.viewUpgrade).setOnClickListener(this);
        findViewById(R.id.viewDataSave).setOnClickListener(this);
        // updateBottomBar drives the enabled state of this bottom-bar holder.
        bottomBarPresenter = new MainMenuHolder(this, findViewById(R.id.homeBottomBar), this);

        // Calls HomeActivity's no-argument initView after recyclerView and the bottom bar exist.
        initView();

        // Added once here rather than in setupGrid, which runs on every displayed load; each
        // addItemDecoration call adds another decoration.
        int itemSpacing = getResources().getDimensionPixelOffset(R.dimen.x36);
        recyclerView.addItemDecoration(new SpaceItemDecoration(itemSpacing));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewMine:
                // Opens the profile when a user is logged in, otherwise the login screen.
                if (C90Application.getInstance().getLoginUser() != null) {
                    gotoMineActivity();
                } else {
                    gotoLoginActivity();
                }
                break;
            case R.id.viewUpgrade:
                openUpgradeManager();
                break;
            case R.id.viewRepairInfo:
                openRepairData();
                break;
            case R.id.viewDataSave:
                openDataSaveManager();
                break;
            case R.id.viewCanMessage:
                openCanMessage();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        // Order matters: reloadVehicleGroups sets chinaPath, mDiagnosisProgramPath and
        // AppConfig.moduleLabel, which the menu load and permission filter read.
        super.onResume();
        reloadVehicleGroups();
        updateBottomBar();
        startMenuLoad();
    }


    @Override
    protected void reloadVehicleGroups() {
        // 加载车系
        List<VehicleGroup> groupList = loadVehicleGroups(StoragePaths.menuPath);
        // 限制只有一个车系
        if (groupList != null && groupList.size() == 1) {
            // Only a single group is accepted; with zero or several a toast shows and the earlier
            // paths stay, so startMenuLoad still runs with them (chinaPath is null on the first
            // resume).
            selectedGroup = groupList.get(0);
            AppConfig.moduleLabel = selectedGroup.getCaptionStr().getStrChinese();
            displayName = selectedGroup.getDisplayStr();
            chinaPath = StoragePaths.menuPath + selectedGroup.getPath() + File.separator + selectedGroup.getPath() + "/China";
            // For group folder <g>: chinaPath is menuPath + "<g>/<g>/China" and vehicleDirPath is
            // diagnosisProgramPath + "<g>/<g>/".
            vehicleDirPath = StoragePaths.diagnosisProgramPath + selectedGroup.getPath() + File.separator + selectedGroup.getPath() + File.separator;
            // Program paths mirror the menu paths under StoragePaths.diagnosisProgramPath, ending in
            // the same "<group>/<group>/China" layout.
            mDiagnosisProgramPath = StoragePaths.diagnosisProgramPath + selectedGroup.getPath() + File.separator + selectedGroup.getPath() + "/China/";
            // Runs only after every path above is assigned.
            copyDiagnosisFiles();
        } else {
            ToastUtils.show(this, "专机菜单不符合要求");
        }
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(getActivity(), getString(R.string.wait_hint), false, false, null);
    }

    public void showAlertDialog(String title, String content, String caption, String path) {
        // The activity is registered as the dialog's listener, and a back press cannot cancel the
        // dialog.
        alertDialog = new VehicleProgramDownloadDialog(getActivity(), title, content, caption, path);
        alertDialog.setListener(this);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onMenuListLoaded(List<VehicleMenu> vehicleMenuList) {
        // Any result closes the loading dialog; a null list leaves menuList and the grid
        // unchanged.
        LoadingDialog.dismiss();
        if (vehicleMenuList == null) {
            return;
        }
        // Emptied on both passes and refilled only when the grid is rebuilt at the end.
        menuList.clear();
        // #0#过滤权限
        applyPermissions(vehicleMenuList);
        // 第一次加载车系, 再加载该车系下的车型
        if (!menusLoaded) {
            menusLoaded = true;
            childMenus.clear();
            // #1#过滤权限
            List<VehicleMenu> childMenuss = filterMenusByData(vehicleMenuList);
            // No cloud match: returns with menusLoaded still true and the grid not rebuilt; the
            // next startMenuLoad resets the flag.
            if (childMenuss == null || childMenuss.size() == 0) {
                LoadingDialog.dismiss();
                return;
            }
            // Runs after filterMenusByData because it matches on the vehicleNum that method
            // assigns.
            applyVinPermissions(childMenuss);
            // Only the first matched series is used; its children inherit its path, permission,
            // download flag and version.
            currentMenu = childMenuss.get(0);
            if (currentMenu != null && currentMenu.getChilds() != null) {
                selectedPath = currentMenu.getPath();
                childMenus.addAll(currentMenu.getChilds());
                boolean havePermission = currentMenu.isHavePermission();
                // 注入车系名称 车系权限 最新版本号
                for (int i = 0; i < childMenus.size(); i++) {
                    childMenus.get(i).setPath(selectedPath);
                    childMenus.get(i).setHavePermission(havePermission);
                    childMenus.get(i).setNewDownLoad(currentMenu.isNewDownLoad());
                    childMenus.get(i).setVersion(currentMenu.getVersion());
                }
            }
            // 车系目录不存在时直接显示当前列表
            if (!new File(mDiagnosisProgramPath + selectedPath).exists()) {
                // No local program folder: there is no second load, the flag drops and the
                // children are shown at once.
                menusLoaded = false;
            } else {
                String menuIniPath = mDiagnosisProgramPath + selectedPath + File.separator;
                // Second load from the series' program folder; menusLoaded stays true, so its
                // result takes the else branch below.
                menuLoader.loadMenus(menuIniPath, true);
            }
        } else {
            // Second pass: resets the flag so the grid is rebuilt, and copies each non-empty
            // version onto the first child with the same caption.
            menusLoaded = false;
            // 更新车系版本号
            for (int i = 0; i < vehicleMenuList.size(); i++) {
                for (int j = 0; j < childMenus.size(); j++) {
                    if (childMenus.get(j).getCaption().equals(vehicleMenuList.get(i).getCaption())) {
                        if (!TextUtils.isEmpty(vehicleMenuList.get(i).getVersion())) {
                            childMenus.get(j).setVersion(vehicleMenuList.get(i).getVersion());
                        }
                        break;
                    }
                }
            }
        }
        // Reached with menusLoaded false after the second pass or when the first pass skipped it;
        // while a second load is pending nothing is shown.
        if (!menusLoaded) {
            menuList.addAll(childMenus);
            setupGrid();
            LoadingDialog.dismiss();
        }
    }
}
