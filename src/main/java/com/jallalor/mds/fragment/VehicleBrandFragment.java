/*
 * Shows a grid of vehicle brand menus, loaded from a menu XML, with a letter side bar, keyword
 * search and a step that either opens a brand's diagnosis program or offers to download it.
 * initView creates the lists and adapter, then calls lazyLoad, which reads the fragment arguments
 * and starts MenuLoader. The loader reports back through onMenusLoaded, which filters and
 * annotates the menus in buildMenuList, applies VCI permissions and rebuilds displayMenus in
 * refreshList. A click runs sortListViewOnItemClick, which either forwards the item to the host
 * activity through showVehicleInfo or opens VehicleProgramDownloadDialog, whose outcomes return
 * through cancelDownload, deleteFinish and downloadFinish. allMenus, displayMenus and
 * selectedIndex are shared by all these paths, and the chosen program directory is also written to
 * the static AppConfig.vehicleProgramPath.
 */
package com.jallalor.mds.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.callback.DiagnosisView;
import com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.authordb.AuthorDbManager;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.sort.ListUtils;
import com.jallalor.mds.sdk.sort.VehicleMenuComparator;
import com.jallalor.mds.sdk.vci.VciDeviceManager;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.bean.MatchVin.CountryBrandInfo;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.sort.WaveSideBar;
import com.jallalor.mds.adapter.VehicleMenuAdapter2;
import com.jallalor.mds.utils.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is both the MenuView given to MenuLoader and the listener passed to the download
 * dialog, so loader results and dialog outcomes both arrive as overrides on this class.
 */
@Deprecated
public class VehicleBrandFragment extends BaseFragment implements MenuView, BaseFragmentInterface, BaseRecyclerAdapter.ItemEventListener {

    //车系菜单字母排序
    protected RecyclerView recyclerView;
    /**
     * Created in initSideBar, which runs after lazyLoad inside initView.
     */
    protected WaveSideBar sideBar;

    //adapter
    protected VehicleMenuAdapter2 adapter;
    /**
     * The rows the adapter shows, including padding placeholders; after initView it is only
     * changed in place (clear, add, sort), and each change is followed by notifyDataSetChanged.
     */
    protected List<VehicleMenu> displayMenus;
    /**
     * Filtered, annotated menus from buildMenuList without placeholders; search results and
     * side-bar resets rebuild displayMenus from this list.
     */
    protected List<VehicleMenu> allMenus;
    protected MenuLoader presenter;
    public String country;
    /**
     * diagnosisPath has a trailing "All/" removed in lazyLoad, and each menu's getPath() plus a
     * separator is appended to it to get a program directory.
     */
    protected String diagnosisPath, loadMenuXmlPath, functionName;
    /**
     * loadMenuXmlPath without "All/" and without the StoragePaths.MENU_PATH prefix; basePath plus
     * a menu path is the path handed to the download dialog.
     */
    public String basePath;
    private boolean isInitialized;
    /**
     * Index into displayMenus of the item being opened or downloaded; -1 means none, and
     * cancelDownload then does nothing.
     */
    protected int selectedIndex = -1;
    private IntentTitleLeader titleLeader;
    private Map<Integer, String> infoMap;
    /**
     * Cleared in initView when no user is logged in, which makes onMenusLoaded grant every menu
     * permission.
     */
    private boolean needPermissionCheck = true;
    private VciDevice vciDevice;
    /**
     * Read from the arguments; refreshList auto-selects the brand named by the first entry of its
     * country/brand list.
     */
    private MatchPathInfo matchPathInfo = null;
    /**
     * Overwritten in initView with 1 or 3; it sets the grid column count and the group size
     * addEmptyItem pads to.
     */
    protected int spanCount = 6;
    VehicleProgramDownloadDialog loadingDialog;

    /**
     * Calls setIndexItems with no arguments for the initial letters, then routes every selection
     * to sideBarOnTouchingLetterChanged.
     */
    private void initSideBar(View view){
        //实例化右侧索引
        sideBar = view.findViewById(R.id.sidrbar);

        //设置右侧触摸监听
        sideBar.setIndexItems();
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index, boolean isTouch) {
                sideBarOnTouchingLetterChanged(index, isTouch);
            }
        });
    }

    // 下载提示的dialog
    private void showDownloadDialog(String title, boolean update, String text, String path){
        // Removes any loading spinner first, so it cannot stay on screen behind the dialog.
        LoadingDialog.dismiss();
        // The update form also passes selectedIndex to the dialog; the other form passes an empty
        // string in that argument slot.
        if (update) {
            loadingDialog = new VehicleProgramDownloadDialog(getHostActivity(), title, update, text, path, functionName, selectedIndex);
        } else {
            loadingDialog = new VehicleProgramDownloadDialog(getHostActivity(), title, "", text, path, functionName);
        }
        loadingDialog.setListener(this);
        // The dialog cannot be dismissed by tapping outside it, so it closes only through its own
        // buttons.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Pads each letter group in displayMenus with empty placeholders until its size is a multiple
     * of spanCount, so after sorting with VehicleMenuComparator each letter starts on a new grid
     * row. For example, with spanCount 3 and four "B" items, 4 % 3 = 1, so two placeholders are
     * added and the group becomes six. Padding is skipped when allMenus is empty or when
     * displayMenus already holds more items than allMenus.
     */
    protected void addEmptyItem() {
        if (allMenus != null && allMenus.size() != 0 && allMenus.size() >= displayMenus.size()){
            List<String> letterLists = new ArrayList<>();
            for (VehicleMenu vehicleMenu: displayMenus) {
                letterLists.add(vehicleMenu.getSortLetter());
            }
            // 统计每个字母各出现的次数
            Map<String, Integer> map = new HashMap<>();
            for (String letter: letterLists) {
                // Counts each letter by scanning the whole list, so a repeated letter just puts
                // the same count again.
                int count = Collections.frequency(letterLists, letter);
                map.put(letter, count);
            }

            for (String latter: map.keySet() ) {
                int yuShu = map.get(latter)%spanCount;
                if (yuShu > 0) {
                    for (int i=0;i < (spanCount-yuShu);i++ ) {
                        VehicleMenu item = new VehicleMenu();
                        item.setSortLetter(latter);
                        // Empty items are ignored by onItemClick and onItemLongClick.
                        item.setEmpty(true);
                        displayMenus.add(item);
                    }
                }
            }
        }
    }

    /**
     * Runs when the download dialog is cancelled; if an installed item is still selected, it opens
     * that program anyway.
     */
    @Override
    public void cancelDownload() {
        if (selectedIndex != -1) {
            String diagnosisProgramPath = diagnosisPath + displayMenus.get(selectedIndex).getPath() + File.separator;
            File carTypeNum = new File(diagnosisProgramPath + "Car_Type_Num.txt");
            // Small-screen mode is cleared when the chosen program has no Car_Type_Num.txt.
            if (AppConfig.useSmallScreen && !carTypeNum.exists()) {
                AppConfig.useSmallScreen = false;
            }
            showVehicleInfo(selectedIndex, diagnosisProgramPath);
        }
    }


    //删除完成的回调方法
    @Override
    public void deleteFinish(int position){
        // After a delete, the item is marked as not installed: no version, download pending, and
        // life cycle 1, the same value buildMenuList uses when life_cycle.txt is missing.
        displayMenus.get(position).setVersion(null);
        displayMenus.get(position).setNewDownLoad(true);
        displayMenus.get(position).setLifeCycle(1);
        adapter.notifyDataSetChanged();
    }

    //下载成功的回调方法
    @Override
    public void downloadFinish(VehicleData vehicleData){
        // Finds the first item whose Chinese caption equals the downloaded brand, which is the
        // same key buildMenuList uses to join server data, and copies the server version and life
        // cycle onto it.
        int pos = -1;
        for (int i = 0; i < displayMenus.size(); i++) {
            if (displayMenus.get(i).getCaptionStrTable() != null && displayMenus.get(i).getCaptionStrTable().getStrChinese().equals(vehicleData.getVehicleBrand())) {
                pos = i;
                displayMenus.get(pos).setVersion(vehicleData.getMaxver());
                displayMenus.get(pos).setNewDownLoad(false);
                displayMenus.get(pos).setLifeCycle(vehicleData.getLifecycle());
                break;
            }
        }

        // The new program is opened only while the fragment is resumed; if no item matched, the
        // list is just redrawn.
        if (pos != -1 && isResumed()) {
            sortListViewOnItemClick(pos);
        }

        adapter.notifyDataSetChanged();
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the layout and hands it to the initView(View) overload, which also starts the
        // first load.
        View mView = inflater.inflate(R.layout.include_viewpager_new, container, false);
        // 初始化界面
        initView(mView);
        return mView;
    }

    @Override
    protected void lazyLoad() {
        // Nothing happens until initView has set isInitialized and the fragment is visible.
        if (!isInitialized || !isVisible) {
            return;
        }

        // Expects the arguments bundle and both path strings to be present; a missing one fails at
        // the contains calls below.
        Bundle bd = getArguments();
        loadMenuXmlPath = bd.getString("LoadMenuXmlPath");
        diagnosisPath = bd.getString("DiagnosisProgramPath");
        country = bd.getString("country");
        functionName = bd.getString("FunctionName");
        matchPathInfo = bd.getParcelable("match_path_info");
        //移除All级
        if (diagnosisPath.contains("All/")) {
            // Removes the last four characters, so "All/" is expected at the end: "/a/b/All/"
            // becomes "/a/b/".
            diagnosisPath = diagnosisPath.substring(0, diagnosisPath.length() - 4);
        }
        if (loadMenuXmlPath.contains("All/")) {
            basePath = loadMenuXmlPath.substring(0, loadMenuXmlPath.length() - 4);
        } else {
            basePath = loadMenuXmlPath;
        }
        String menuPath = StoragePaths.MENU_PATH;
        if (menuPath != null) {
            // Drops as many leading characters as MENU_PATH has, so loadMenuXmlPath must start
            // with it; for example, a MENU_PATH of "/m/" turns "/m/EU/" into "EU/".
            basePath = basePath.substring(menuPath.length());
        }

        displayMenus.clear();

        adapter.setRootPath(loadMenuXmlPath);
        // A new loader is created for each load; it takes this fragment as its view, and results
        // arrive in onMenusLoaded.
        presenter = new MenuLoader(getContext(), this);

        //加载数据
        loadMenuXml();
    }

    @Override
    public void initData(Bundle args) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Handles search messages (what == 11) on the main thread, only while this fragment and the
     * host window's decor view are visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg){
        int IsToSearch = getHostActivity().getWindow().getDecorView().getVisibility();
        if (msg.what == 11 && isVisible && IsToSearch == View.VISIBLE) {
            String keyWords = msg.obj.toString();
            displayMenus.clear();

            for (VehicleMenu item: allMenus) {
                // Matches the keyword as typed or case-insensitively against the caption and
                // display string; an empty keyword matches every item.
                if (item.getCaption().contains(keyWords) ||
                        item.getDisplayStr().contains(keyWords) ||
                        item.getCaption().toUpperCase().contains(keyWords.toUpperCase()) ||
                        item.getDisplayStr().toUpperCase().contains(keyWords.toUpperCase())) {
                    displayMenus.add(item);
                }
            }
            // Builds the side-bar letters from the filtered rows in first-seen order; the search
            // result is not padded or sorted here.
            List<String> stringList = new ArrayList<>();
            for (VehicleMenu menuItem: displayMenus) {
                if (!stringList.contains(menuItem.getSortLetter())) {
                    stringList.add(menuItem.getSortLetter());
                }
            }
            String[] strings = ListUtils.toStringArray(stringList);
            //设置新的右侧边栏
            sideBar.setIndexItems(strings);
            //刷新数据
            adapter.notifyDataSetChanged();
            return;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Proceeds only when ClickUtils.checkClick, given the item's parent and a 400 ms window,
        // returns 1.
        if (ClickUtils.checkClick(v.getParent(), 400L) != 1) {
            return;
        }
        if (displayMenus.get(position).isEmpty()) {
            return;
        } else {
            sortListViewOnItemClick(position);
        }
    }

    /**
     * Returns false in both branches, so the long press is never reported as consumed.
     */
    @Override
    public boolean onItemLongClick(View v, int position) {
        if (displayMenus.get(position).isEmpty()) {
            return false;
        } else {
            handleItemLongPress(position);
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * A touch on the side bar restores the full default list and scrolls to the top. Otherwise the
     * list is padded, sorted into letter groups, switched to sectioned mode and scrolled to the
     * first row of the chosen letter.
     */
    protected void sideBarOnTouchingLetterChanged(String str, boolean isTouch){
        if (isTouch){
            //恢复默认排序
            displayMenus.clear();
            // temp is the same list as allMenus, so resetOrder reorders allMenus itself.
            List<VehicleMenu> temp = allMenus;
            ListUtils.resetOrder(temp);
            displayMenus.addAll(temp);
            adapter.setDefault(true);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        } else {
            //显示指定下标菜单
            addEmptyItem();
            Collections.sort(displayMenus, new VehicleMenuComparator());
            adapter.setDefault(false);
            adapter.notifyDataSetChanged();
            // Only the first character of the index is used, so an empty index string throws
            // StringIndexOutOfBoundsException.
            char key = str.charAt(0);
            int position = adapter.getPositionForSection(key);
            // getPositionForSection returns -1 when no row has that letter, and the scroll is then
            // skipped.
            if (position != -1){
                recyclerView.scrollToPosition(position);
            }
        }
    }

    /**
     * Chooses between opening and downloading. An installed program opens at once. A program that
     * has Car_Type_Num.txt but is flagged by buildMenuList as needing a newer server version gets
     * the dialog with the no-update text, and otherwise opens. Without that file the selection is
     * cleared and the download dialog is shown. Any exception is printed and ends the click.
     */
    protected void sortListViewOnItemClick(int position) {
        try {
            if(displayMenus == null || displayMenus.size() == 0 || position < 0){
                return;
            }
            adapter.setSelection(position);
            adapter.notifyDataSetChanged();
            // Side effect: AppConfig.vehicleProgramPath holds the selected program directory.
            String diagnosisProgramPath = diagnosisPath
                    + displayMenus.get(position).getPath()
                    + File.separator;
            // The global path is set before the choice, so it points at this item even when only
            // the dialog appears.
            AppConfig.vehicleProgramPath = diagnosisProgramPath;
            File vehicleFile = new File(diagnosisProgramPath
                    + "Car_Type_Num.txt");
            // The index is kept for cancelDownload and for the dialog's callbacks; the branches
            // reset it to -1 when nothing is installed.
            selectedIndex = position;

            boolean isDownloaded = AppEnvironment.getInstance().isDownloaded(diagnosisProgramPath);
            if (isDownloaded) {
                showVehicleInfo(position, diagnosisProgramPath);
            } else if (vehicleFile.exists()) {
                List<?> list = FileLines.readLines(vehicleFile);
                // The version is the third comma-separated field of the first line; a line with
                // fewer fields throws here and the catch below ends the click.
                String vehicleVersion = ((String) list.get(0)).split(",")[2];
                if (displayMenus.get(position).isNewDownLoad()) {
                    String path = basePath + displayMenus.get(position).getPath();
                    showDownloadDialog(displayMenus.get(position).getDisplayStr(), false, getString(R.string.str_alert_info_vehicle_noupdate), path);
                } else {
                    showVehicleInfo(position, diagnosisProgramPath);
                }
            } else if (!vehicleFile.exists()) {
                selectedIndex = -1;
                String path = basePath + displayMenus.get(position).getPath();
                showDownloadDialog(displayMenus.get(position).getDisplayStr(), false, getString(R.string.str_alert_info_vehicle_nodownload), path);
            } else {
                selectedIndex = -1;
                String path = basePath + displayMenus.get(position).getPath();
                showDownloadDialog(displayMenus.get(position).getDisplayStr(), false, getString(R.string.str_alert_info_vehicle_nodownload), path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks each entry of allMenus whose vehicle number appears in the list AuthorDbManager
     * returns for the VCI's serial; other entries keep their flag unchanged.
     */
    protected void applyPermissions() {
        if (vciDevice == null) {
            return;
        }
        List<String> vcisnlist = AuthorDbManager.getInstance().queryVciSns(vciDevice.getVcisn());
        if (vcisnlist.size() == 0 || null == vciDevice) {
            return;
        }
        //遍历车型列表, 匹配该 vcisn 下的每一个 VEHICLENUM
        for (int i = 0; i < allMenus.size(); i++) {
            String vehicleNum = allMenus.get(i).getVehicleNum();
            for (int j = 0; j < vcisnlist.size(); j++) {
                // TextUtils.equals also tolerates a null vehicle number, which matches nothing
                // that is non-null.
                if (TextUtils.equals(vehicleNum, vcisnlist.get(j))) {
                    allMenus.get(i).setHavePermission(true);
                    break;
                }
            }
        }
    }

    protected void loadMenuXml() {
        presenter.loadMenus(loadMenuXmlPath, false);
    }

    /**
     * Returns a new list of the menus to show, each annotated from local files and from the cached
     * server list for the current module and diagnosis type; a null input gives an empty list.
     */
    protected List<VehicleMenu> buildMenuList(List<VehicleMenu> vehicleMenus) {
        List<VehicleData> vehicleDataList = VehicleDataCache.getInstance().getVehicleData(AppConfig.moduleLabel, AppConfig.diagnosisType);
        List<VehicleMenu> list = new ArrayList<>();
        if (vehicleMenus == null) {
            return list;
        }

        for (int i = 0; i < vehicleMenus.size(); i++) {
            VehicleMenu menu = vehicleMenus.get(i);
            // A menu is kept when the country is the literal "全部" or when its display attribute is
            // not "false".
            if (country.equals("全部") || !menu.getDisplay().equals("false")) {
                String path = menu.getPath().replace("\\", "/");
                // Life cycle 0 means life_cycle.txt exists; showVehicleInfo then adds the
                // test-version label to the title.
                File life_cycle_file = new File(diagnosisPath + File.separator + path + File.separator + "life_cycle.txt");
                if (life_cycle_file.exists()) { // 包含life_cycle_file文件
                    menu.setLifeCycle(0);
                } else {
                    menu.setLifeCycle(1);
                }
                File vehicleFile = new File(diagnosisPath + File.separator + path + File.separator + "Car_Type_Num.txt");
                // Defaults to needing a download; it is cleared below only when the server version
                // is no newer than the local one.
                menu.setNewDownLoad(true);
                String vehicleVersion = "";
                if (vehicleFile.exists()) {
                    List<?> list1 = FileLines.readLines(vehicleFile);
                    // The local version is the third comma-separated field of the first line of
                    // Car_Type_Num.txt. A malformed file leaves the version empty.
                    String[] fields = list1.isEmpty() ? new String[0] : ((String) list1.get(0)).split(",");
                    if (fields.length > 2) {
                        vehicleVersion = fields[2];
                        menu.setVersion(vehicleVersion);
                    }
                } else {
                    vehicleVersion = "";
                }
                // With no cached server data every remaining menu is kept with no server fields;
                // with data, a menu is kept only if its Chinese caption matches a server brand,
                // and the others are dropped.
                if (vehicleDataList == null) {
                    list.add(menu);
                } else {
                    for (int i1 = 0; i1 < vehicleDataList.size(); i1++) {
                        VehicleData vehicleData = vehicleDataList.get(i1);
                        if (menu.getCaptionStrTable().getStrChinese().equals(vehicleData.getVehicleBrand())) {
                            menu.setFlag(String.valueOf(vehicleData.getSmartormanual()));
                            menu.setIsupdate(vehicleData.getIsUpdate());
                            menu.setVehicleNum(vehicleData.getVehiclenum());
                            String serverVersion = vehicleData.getMaxver();
                            // 判断本地车要和服务器版本是否一致
                            if (VersionUtils.isNeedUpdate(vehicleVersion, serverVersion)) {
                                menu.setNewDownLoad(true);
                            } else {
                                menu.setNewDownLoad(false);
                            }
                            list.add(menu);
                            break;
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void showLoading() {
        // 显示进度条
        LoadingDialog.show(getHostActivity(), getString(R.string.wait_hint), false, false, null);
    }

    /**
     * 刷新菜单列表
     */
    public void refreshList() {
        // Rebuilds displayMenus from allMenus, refreshes the side-bar letters and then either
        // auto-opens the brand from the VIN match or drops the loading dialog and returns the
        // adapter to default mode.
        List<VehicleMenu> temp = new ArrayList<>();
        if(displayMenus != null){
            displayMenus.clear();
        }
        List<VehicleMenu> algae = allMenus;
        // algae is allMenus itself, so restoreOrder acts on the shared list, while resetOrder acts
        // only on the copy that is then appended.
        ListUtils.restoreOrder(algae);
        temp.addAll(algae);
        // top is displayMenus, so addAll fills the list the adapter shows.
        List<VehicleMenu> top = displayMenus;
        ListUtils.resetOrder(temp);
        top.addAll(temp);
        List<String> stringList = new ArrayList<>();
        for (VehicleMenu vehicleMenu: displayMenus) {
            if (!stringList.contains(vehicleMenu.getSortLetter())) {
                stringList.add(vehicleMenu.getSortLetter());
            }
        }
        String[] strings = ListUtils.toStringArray(stringList);
        //设置新的右侧边栏
        sideBar.setIndexItems(strings);
        boolean hasPath = false;
        int position = -1;
        // Auto-selection needs a non-empty country/brand list and small-screen mode; only the
        // first entry is used, compared with each item's English caption.
        if (matchPathInfo != null && matchPathInfo.getCountryAndBrandInfoList() != null && matchPathInfo.getCountryAndBrandInfoList().size()!=0 && AppConfig.useSmallScreen) {
            CountryBrandInfo countryAndBrandInfo = (CountryBrandInfo) matchPathInfo.getCountryAndBrandInfoList().get(0);
            int position4 = -1;
            for (VehicleMenu item: displayMenus) {
                position4++;
                if (item.getCaptionStrTable().getStrEnglish().equals(countryAndBrandInfo.getBrand())) {
                    hasPath = true;
                    position = position4;
                    break;
                }
            }
        }

        // On a match the click path runs; the loading dialog is dismissed here only when nothing
        // matched.
        if (position != -1 && hasPath) {
            sortListViewOnItemClick(position);
        } else if (!hasPath) {
            LoadingDialog.dismiss();
            if (adapter != null)
                adapter.setDefault(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Works like a click, except that an installed program with Car_Type_Num.txt gets the
     * redownload dialog in update mode, which also carries selectedIndex.
     */
    protected void handleItemLongPress(final int position) {
        if(displayMenus == null || displayMenus.size() == 0 || position < 0) {
            return;
        }

        adapter.setSelection(position);
        adapter.notifyDataSetChanged();
        String diagnosisProgramPath = diagnosisPath
                + displayMenus.get(position).getPath()
                + File.separator;
        AppConfig.vehicleProgramPath = diagnosisProgramPath;
        File vehicleFile = new File(diagnosisProgramPath
                + "Car_Type_Num.txt");
        selectedIndex = position;
        boolean isDownloaded = AppEnvironment.getInstance().isDownloaded(diagnosisProgramPath);
        if (isDownloaded) {
            showVehicleInfo(position, diagnosisProgramPath);
        } else if (vehicleFile.exists()) {
            String path = basePath + displayMenus.get(position).getPath();
            showDownloadDialog(displayMenus.get(position).getDisplayStr(), true, getString(R.string.str_alert_info_vehicle_redownload), path);
        } else {
            selectedIndex = -1;
            String path = basePath + displayMenus.get(position).getPath();
            showDownloadDialog(displayMenus.get(position).getDisplayStr(), false, getString(R.string.str_alert_info_vehicle_nodownload), path);
        }
    }

    /**
     * Puts the adapter in default mode before rebuilding the list.
     */
    protected void resetAdapter() {
        adapter.setDefault(true);
        refreshList();
    }

    /**
     * Languages other than simplified Chinese use the alternate row layout and no root path. On
     * the first pass from initView, loadMenuXmlPath has not been set yet; lazyLoad supplies it
     * later through setRootPath.
     */
    protected void initAdapter(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            adapter = new VehicleMenuAdapter2(context, displayMenus, null, R.layout.adapter_listview_choosebrand_new_os, true, true);
        } else {
            adapter = new VehicleMenuAdapter2(context, displayMenus, loadMenuXmlPath, R.layout.adapter_listview_choosebrand_new, false, true);
        }
        recyclerView.setAdapter(adapter);
        adapter.setItemEventListener(this);
    }

    /**
     * Deletes any Scan_Info.txt in the program directory, then builds the title map. The static
     * FileLines.entries is cleared and given the function title, that map is copied into infoMap,
     * and "caption==version" is appended, for example "X==1.2", with the test-version label when
     * the life cycle is 0. The host activity must implement DiagnosisView, or the cast throws
     * ClassCastException.
     */
    protected void showVehicleInfo(int position, String dirPath) {
        showLoading();
        File file = new File(dirPath + "Scan_Info.txt");
        if (file.exists()) {
            file.delete();
        }
        if (! (null != infoMap)) infoMap = new HashMap<>() ;
        infoMap.clear();
        FileLines.entries.clear();
        // For the function names "安车检测" and "ANCHE", the string resource title is used instead of
        // the raw name.
        if (TextUtils.equals("安车检测", functionName) || TextUtils.equals("ANCHE", functionName)) {
            FileLines.entries = UiHelper.appendEntry(FileLines.entries, getString(R.string.str_obd_check_scan_menu_title));
        } else {
            FileLines.entries = UiHelper.appendEntry(FileLines.entries, functionName);
        }
        infoMap.putAll(FileLines.entries);
        if (displayMenus.get(position).getLifeCycle() == 0) {
            infoMap = UiHelper.appendEntry(infoMap, displayMenus.get(position).getCaption() + "==" + displayMenus.get(position).getVersion() + getString(R.string.test_version));
        } else {
            infoMap = UiHelper.appendEntry(infoMap, displayMenus.get(position).getCaption() + "==" + displayMenus.get(position).getVersion());
        }
        titleLeader.setMapLeader(infoMap);
        titleLeader.setTitleString(country);
        DiagnosisView showOnclickVehicleInterface = (DiagnosisView) getActivity();
        showOnclickVehicleInterface.onVehicleMenuClick(displayMenus.get(position), titleLeader, dirPath);
    }

    /**
     * A null result only dismisses the loading dialog; buildMenuList then returns an empty list,
     * so the grid ends up empty.
     */
    @Override
    public void onMenusLoaded(List<VehicleMenu> menus) {
        if (menus == null) {
            LoadingDialog.dismiss();
        }
        allMenus.clear();
        allMenus.addAll(buildMenuList(menus));
        String mmiResultListJson = mSharedFileUtils.getPermissionJson();
        // An empty or "[]" permission JSON, or having no logged-in user, grants every menu
        // permission; otherwise applyPermissions matches against the selected VCI.
        if (TextUtils.isEmpty(mmiResultListJson) || mmiResultListJson.equals("[]") || !needPermissionCheck) {
            for (int i = 0; i < allMenus.size(); i++) {
                allMenus.get(i).setHavePermission(true);
                allMenus.get(i).setEmpty(false);
            }
        } else {
            applyPermissions();
        }
        //加载菜单
        resetAdapter();
    }

    /**************************************
     * 初始化界面
     **************************************/
    protected void initView(View rootView) {
        //Fragment嵌套Fragment 重复复用唯一view 前关闭父类中的该View
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused root view is detached from its old parent before it is returned again.
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Replaces the default of 6 before any padding or grid layout uses it.
        if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            spanCount = 1;
        } else {
            spanCount = 3;
        }

        // Set before lazyLoad so that lazyLoad's guard can pass.
        isInitialized = true;

        displayMenus = new ArrayList<>();
        allMenus = new ArrayList<>();
        titleLeader = new IntentTitleLeader();
        infoMap = new HashMap<>();
        titleLeader.setTitleString(country);

        // The VCI used for permission checks is chosen only for a logged-in user.
        if (C90Application.getInstance().getLoginUser() != null) {
            vciDevice = VciDeviceManager.DefaultVciSelector.selectVci(mSharedFileUtils);
        } else {
            needPermissionCheck = false;
        }

        //初始化适配器
        initAdapter(rootView);
        //加载数据
        lazyLoad();
        //初始化侧边栏
        initSideBar(rootView);

        recyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), spanCount));
        // Adds pixel padding around each cell; single-column layouts get larger right and vertical
        // gaps.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
                    outRect.left = 5;
                    outRect.right = 10;
                    outRect.top = 2;
                    outRect.bottom = 2;
                } else {
                    outRect.left = 5;
                    outRect.right = 5;
                    outRect.top = 0;
                    outRect.bottom = 0;
                }
            }
        });
    }

    /**
     * Returns true unconditionally.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
