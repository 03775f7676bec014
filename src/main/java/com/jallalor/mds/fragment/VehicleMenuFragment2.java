/*
 * Loads a vehicle menu XML each time the fragment resumes and keeps only the entries whose brand
 * matches cached remote vehicle data. The result is laid out in a three-column grid, and a tap
 * either opens the diagnosis screen at once or first offers a program download. MenuLoader reports
 * back through onMenusLoaded, which fills the shared menus list, sizes the cells and builds the
 * adapter whose click listener calls openMenu. openMenu records the tapped position in
 * pendingIndex so that downloadFinish can run the same tap again. Start arguments are read in
 * initView, before onResume, because loading, filtering and opening all use loadMenuXmlPath,
 * diagnosisProgramPath and functionName.
 */
package com.jallalor.mds.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.dialog.DialogHelper;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.VehicleRightActivity;
import com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface;
import com.jallalor.mds.novel.VehicleMenuAdapter3;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;
import com.jallalor.mds.utils.UiHelper;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment registers itself in two roles: as the view passed to MenuLoader in onResume, and as
 * the listener of the download dialog in showConfirmDialog.
 */
public class VehicleMenuFragment2 extends BaseFragment implements View.OnClickListener, MenuView, BaseFragmentInterface {

    @ViewInject(R.id.rvSpecilFun)
    private RecyclerView recyclerView;
    /**
     * A new loader is created on every resume, so returning from the right-hand activity reloads
     * the menus and repeats the version checks.
     */
    private MenuLoader vehicleLoader;
    /**
     * Relative folder of the selected menu, appended to both diagnosisProgramPath and
     * loadMenuXmlPath when building program and menu paths.
     */
    private String currentPath = null;
    /**
     * Size of menus after the last successful load, compared with the tapped position before
     * openMenu runs.
     */
    private int itemCount;
    private List<VehicleMenu> menus = new ArrayList<>();   //适配器列表
    private VehicleMenuAdapter3 adapter;
    /**
     * Both cell sizes stay 0 until the first delayed measurement in onMenusLoaded, and that 0 is
     * what triggers the measurement.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * -1 means no tap yet, and downloadFinish then does nothing; otherwise it holds the adapter
     * position of the last menu that reached the cache and version checks.
     */
    private int pendingIndex = -1;
    private String loadMenuXmlPath;//车型列表菜单xml路径
    private String diagnosisProgramPath;//系统程序
    private String functionName;
    private IntentTitleLeader titleLeader;
    private String menuName;
    /**
     * Rebuilt on each tap from the shared FileLines.entries plus the tapped caption and version,
     * then handed to titleLeader.
     */
    private Map<Integer, String> paramMap;
    private String baseDiagnosisPath;  //基础诊断程序
    /**
     * In special-vehicle mode this is first set to the first filtered menu. openMenu overwrites it
     * with the tapped item in both modes.
     */
    private VehicleMenu selectedMenu;
    VehicleProgramDownloadDialog confirmDialog;
    private boolean isSpecialVehicle = false;
    /**
     * loadMenuXmlPath with its leading StoragePaths.menuPath part removed; it is joined to
     * currentPath to form the program path passed to the download dialog.
     */
    private String rootPath;                   //对应车型的实际路径

    /**
     * 设置加载对话框
     */
    @Override
    public void showLoading() {
        // Every return path of onMenusLoaded dismisses this dialog.
        LoadingDialog.show(getContext(), "", false, false, null);
    }

    private void getStartArguments() {
        // Runs once per view creation; a string key missing from the bundle leaves its field null.
        Bundle bundle = getArguments();
        loadMenuXmlPath = bundle.getString("LoadMenuXmlPath");
        diagnosisProgramPath = bundle.getString("DiagnosisProgramPath");
        baseDiagnosisPath = bundle.getString("BaseDiagnosisProgramPath");
        menuName = bundle.getString("menuName");
        isSpecialVehicle = bundle.getBoolean("is_special_vehicle", false);        //默认为乘用车类型
        functionName = bundle.getString("FunctionName");
    }


    @Override
    public void onMenusLoaded(List<VehicleMenu> menuList) {
        // An empty loader result, or a list the filter empties, only closes the loading dialog, so
        // the grid keeps whatever menus and adapter it already had.
        if (menuList.size() == 0) {
            LoadingDialog.dismiss();
            return;
        }
        List<VehicleMenu> list = filterMenus(menuList);
        if (list.size() == 0) {
            LoadingDialog.dismiss();
            return;
        }
        // In special-vehicle mode only the first filtered menu is used. Its children are listed,
        // and each takes the parent's path and version so that the program paths resolve to the
        // parent's folder.
        if (isSpecialVehicle) {
            selectedMenu = list.get(0);
            currentPath = selectedMenu.getPath();
            List<VehicleMenu> childs = selectedMenu.getChilds();
            if (childs != null) {
                for (int i = 0; i < childs.size(); i++) {
                    VehicleMenu childitem = childs.get(i);
                    childitem.setPath(currentPath);
                    childitem.setVersion(selectedMenu.getVersion());
                }
            }
            menus.clear();
            if (childs == null) {
                childs = new ArrayList<>();
            }
            menus.addAll(childs);
        } else {
            menus.clear();
            menus.addAll(list);
        }
        // Counted after the list is replaced, so in special mode this is the number of children,
        // not of top-level menus.
        itemCount = menus.size();
        // On the first load the RecyclerView may not be measured yet, so sizing waits 300 ms. Each
        // cell is a quarter of the height and a third of the width: 1200 by 900 pixels gives 300
        // by 300 cells. Later loads reuse these sizes.
        if (itemHeight == 0) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int height = recyclerView.getMeasuredHeight();
                    itemHeight = height / 4;
                    itemWidth = recyclerView.getMeasuredWidth() / 3;
                    initAdapter();
                }
            }, 300L);
        } else {
            initAdapter();
        }
        // Runs at once, so on the first load the dialog closes before the delayed adapter is
        // built.
        LoadingDialog.dismiss();
    }

    /**
     * Builds the title breadcrumb for the tapped menu and publishes its program folder. It then
     * opens the right-hand screen when the program is cached, or when a local copy exists and no
     * forced update applies; otherwise it shows the download dialog.
     */
    private void openMenu(final int position) {

        titleLeader = new IntentTitleLeader();
        paramMap = new HashMap<>();
        paramMap.clear();
        // FileLines.entries is static and shared, so it is cleared and restarted with functionName
        // alone. This keeps breadcrumbs from earlier taps out of the title.
        FileLines.entries.clear();
        Map<Integer, String> entries = FileLines.entries = UiHelper.appendEntry(FileLines.entries, functionName);
        paramMap.putAll(entries);

        if (!isSpecialVehicle) {
            selectedMenu = (VehicleMenu) adapter.getDatas().get(position);
        }
        // The version shown comes from the tapped menu, in both modes.
        paramMap = UiHelper.appendEntry(paramMap, ((VehicleMenu) adapter.getDatas().get(position)).getCaption() + "==" + ((VehicleMenu) adapter.getDatas().get(position)).getVersion());

        titleLeader.setMapLeader(paramMap);
        titleLeader.setTitleString(functionName);
        // Any exception here, such as a version file with fewer than three fields, is printed and
        // the tap then has no visible effect.
        try {
            //跳到右侧界面
            rootPath = loadMenuXmlPath.substring(StoragePaths.menuPath.length(), loadMenuXmlPath.length());
            String caption = ((VehicleMenu) adapter.getDatas().get(position)).getCaption();
            selectedMenu = (VehicleMenu) adapter.getDatas().get(position);
            currentPath = selectedMenu.getPath();

            // The program folder for the tapped menu ends with a separator. It is also published
            // through AppConfig.vehicleProgramPath, and the cache check and version file both rely on it.
            String accessToken = diagnosisProgramPath + currentPath + File.separator;
            AppConfig.vehicleProgramPath = accessToken;
            AppConfig.startIndex = "";
            // Stored before the checks, so a download started from the dialog can call openMenu
            // again for the same position.
            pendingIndex = position;
            File potser = new File(accessToken + "Car_Type_Num.txt");
            // Three cases follow: the folder is already cached, a local program with a version
            // file exists, or nothing is local yet and a download is offered.
            if (AppEnvironment.getInstance().isCached(accessToken)) {
                //有缓存
                startRightActivity(selectedMenu, caption, position);
            } else if (potser.exists()) {
                //未缓存，本地程序已存在
                //读取本地版本号
                List<String> localList = FileLines.readLines(potser);
                // The local version is the third comma-separated field on the first line of
                // Car_Type_Num.txt.
                String ver = localList.get(0).split(",")[2];
                String remoteVer = VersionUtils.resolveVersion(selectedMenu, functionName);
                // The dialog appears only when isNewerVersion is true for the local and resolved
                // remote versions and the menu's isupdate value is exactly 2; every other case
                // opens the menu directly.
                if (!VersionUtils.isNewerVersion(ver, remoteVer) || selectedMenu.getIsupdate() != 2) {
                    startRightActivity(selectedMenu, caption, position);
                } else {
                    String program = rootPath + currentPath;
                    showConfirmDialog(caption, getString(R.string.str_alert_info_vehicle_notitle), getString(R.string.str_alert_info_vehicle_noupdate), program);
                }
            } else {
                String program = rootPath + currentPath;

                showConfirmDialog(caption, getString(R.string.str_alert_info_vehicle_notitle), getString(R.string.str_alert_info_vehicle_nodownload), program);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        // A new adapter wraps the shared menus list on every load, using the measured cell sizes.
        adapter = new VehicleMenuAdapter3(getActivity_2(), menus, loadMenuXmlPath, itemWidth, itemHeight,  true);
        recyclerView.setAdapter(adapter);
        adapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View v, int pos) {
                if (itemCount >= pos) {
                    openMenu(pos);
                }
            }

            @Override
            public boolean onItemLongClick(View v, int pos) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }


    /**
     * 过滤无效的车型菜单
     */
    private List<VehicleMenu> filterMenus(List<VehicleMenu> menuList) {
        // Falls back to every cached vehicle when none are recorded for this function name.
        List<VehicleData> vehicleList = VehicleDataCache.getInstance().getVehiclesByFunction(functionName);
        if (vehicleList == null || vehicleList.size() == 0) {
            vehicleList = VehicleDataCache.getInstance().getAllVehicles();
        }
        List<VehicleMenu> array = new ArrayList<>();
        for (int i = 0; i < menuList.size(); i++) {
            VehicleMenu menu = menuList.get(i);
            // Backslashes in menu paths become forward slashes so the path can be joined into a
            // file path.
            String diagnosisPath = menu.getPath().replace("\\", "/");
            File localFile = new File(diagnosisProgramPath + File.separator + diagnosisPath + File.separator + "Car_Type_Num.txt");
            String localVersion = "";
            menu.setNewDownLoad(true);
            if (localFile.exists()) {
                List<String> localList = FileLines.readLines(localFile);
                // This reads the same third-field version as openMenu. A malformed file leaves
                // the version empty.
                String[] fields = localList.isEmpty() ? new String[0] : localList.get(0).split(",");
                if (fields.length > 2) {
                    localVersion = fields[2];
                    menu.setVersion(localVersion);
                }


            }
            // A menu is kept only if its Chinese or display caption equals a remote brand. The
            // first match sets its flag, update value and download mark, and menus with no match
            // are dropped. The input order is kept.
            for (final VehicleData remoteVehicle : vehicleList) {
                if (menu.getCaptionStrTable().getStrChinese().equals(remoteVehicle.getVehicleBrand()) || menu.getCaptionStrTable().getStrCnDisplay().equals(remoteVehicle.getVehicleBrand())) {
                    menu.setFlag(String.valueOf(remoteVehicle.getSmartormanual()));
                    menu.setIsupdate(remoteVehicle.getIsUpdate());
                    // With no local file the local version stays empty, and the comparison with
                    // the remote maximum version decides the mark.
                    if (VersionUtils.isNewerVersion(localVersion, remoteVehicle.getMaxver())) {
                        menu.setNewDownLoad(true);
                    } else {
                        menu.setNewDownLoad(false);
                    }
                    array.add(menu);
                    break;
                }
            }
        }
        return array;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_phone_main, container, false);
        // Arguments are read here so they are set before onResume starts the menu load.
        initArguments();
        initRecyclerView(view);
        return view;
    }

    /**
     * 初始化参数
     */
    private void initArguments() {
        getStartArguments();
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {

    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvSpecilFun);
        // Three columns, matching the width divided by 3 in onMenusLoaded.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(manager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(0);
        recyclerView.addItemDecoration(decoration);
    }


    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void startRightActivity(VehicleMenu selectedMenu, String caption, int position) {
        // Picks the first route entry whose English brand matches the menu path or whose image
        // name matches its icon, ignoring case. When none matches, null is placed in the bundle.
        List<RouteMenuTable> routeMenus = VinUtils.getRouteMenus();
        String brand = selectedMenu.getPath();
        String icon = selectedMenu.getIcon();
        RouteMenuTable routeMenuTable = null;
        if (routeMenus != null && routeMenus.size() > 0) {
            for (RouteMenuTable table : routeMenus) {
                if (table.getEnBrand().equalsIgnoreCase(brand) || table.getImgName().equalsIgnoreCase(icon)) {
                    routeMenuTable = table;
                    break;
                }
            }
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Both paths are extended by the selected folder and end with a separator, the same form
        // used for AppConfig.vehicleProgramPath.
        bundle.putString("DiagnosisProgramPath", diagnosisProgramPath + currentPath + File.separator);
        bundle.putString("LoadMenuXmlPath", loadMenuXmlPath + currentPath + File.separator);
        bundle.putString("BaseDiagnosisProgramPath", baseDiagnosisPath);
        bundle.putSerializable("titleLeader", titleLeader);
        bundle.putString("FunctionName", caption);
        bundle.putSerializable("vehicle_menu", selectedMenu);
        bundle.putString("GroupName", menuName);
        bundle.putString("BrandName", selectedMenu.getPath());
        bundle.putParcelable("routeMenu", routeMenuTable);
        bundle.putInt("select_item", position);
        bundle.putBoolean("function_type", isSpecialVehicle);
        intent.setClass(getActivity_2(), VehicleRightActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Open dialogs are closed before the configuration change is passed on.
        DialogHelper.dismissAll();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        vehicleLoader = new MenuLoader(getContext(), this);
        vehicleLoader.loadMenus(loadMenuXmlPath, false);
    }


    /**
     * 显示确认弹窗
     */
    public void showConfirmDialog(String content, String title, String updateContent, String programPath) {
        // The dialog reports back to this fragment and cannot be closed with back or an outside
        // touch.
        confirmDialog = new VehicleProgramDownloadDialog(getActivity_2(), content, title, updateContent, programPath, functionName);
        confirmDialog.setListener(this);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    @Override
    public void downloadFinish(VehicleData vehicleData) {
        // Runs the last tap again, so the cache and version checks are repeated against the
        // downloaded program.
        if (pendingIndex != -1) {
            openMenu(pendingIndex);
        }
    }

    @Override
    public void deleteFinish(int position) {

    }

    @Override
    public void cancelDownload() {

    }
}
