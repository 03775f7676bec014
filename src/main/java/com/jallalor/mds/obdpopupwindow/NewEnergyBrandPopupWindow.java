/*
 * Shows a popup for choosing a new-energy vehicle program and reports the choice to an
 * OnVehicleSelectListener when the window is dismissed. In select mode it first lists CarListBean
 * rows, which GetOrderCarListPresenter can fill. Otherwise, or once car info arrives through
 * onCarInfoLoaded, it builds a brand grid in two stages: loadNevObd2Path loads the NEVOBDII menus,
 * onVehicleListReady stores them in allMenus and calls loadAllPaths, and the NEV_OBD_Detection
 * menus that follow are appended and indexed in the letter side bar. A brand tap goes through
 * onItemSelected, which opens the installed program via openSelectedVehicle or first shows a
 * download dialog whose callbacks return here; deeper taps go through enterMenuLevel until an
 * entry with a group number closes the popup. menuList, allMenus, pathStack and levelDepth are the
 * shared state across these steps, and every dismissal runs notifySelection to build resultPath.
 */
package com.jallalor.mds.obdpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.ColumnInfo.InputWatcher;
import com.jallalor.mds.sdk.ColumnInfo.PasswordChangeView;
import com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.CarListBean;
import com.jallalor.mds.sdk.obdproject.jbtobd.presenter.GetOrderCarListPresenter;
import com.jallalor.mds.sdk.obdproject.jbtobd.view.IGetOrderCarListView;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.sort.ListUtils;
import com.jallalor.mds.sdk.sort.VehicleMenuComparator;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.sort.WaveSideBar;
import com.jallalor.mds.base.ObdPresenter;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The window is itself the callback target for the menu loader, the car-list presenter, the
 * download dialog and the input watcher, so every asynchronous result lands in a method of this
 * class and changes the same fields.
 */
public class NewEnergyBrandPopupWindow extends PopupWindow implements View.OnClickListener, MenuView,
        ObdPresenter, IGetOrderCarListView , BaseFragmentInterface, PasswordChangeView {

    private Context context;
    /**
     * Entries the grid shows. The adapter is constructed with this same list object, and every
     * update below clears and refills it in place and then calls notifyDataSetChanged.
     */
    private List<VehicleMenu> menuList = new ArrayList<>();
    /**
     * Unfiltered brand entries: the NEVOBDII menus first, then the NEV_OBD_Detection menus.
     * Filtering and the side bar rebuild menuList from this list.
     */
    private List<VehicleMenu> allMenus = new ArrayList<>();
    private com.jallalor.mds.sdk.cache.DbResourcesManager vehicleRepository;


    protected String basePath;
    protected boolean isDetectionMode = false;
    private VehicleMenu selectedMenu;

    /**
     * Zero while the brand grid is shown. openSelectedVehicle and enterMenuLevel raise it, and
     * goBack lowers it. Item clicks and the back button branch on it.
     */
    private int levelDepth = 0;
    /**
     * One path per level entered, with "" when the entry had no path. notifySelection joins these
     * into resultPath.
     */
    private List<String> pathStack = new ArrayList<>();
    private String brandName,modelName;
    private String selectedGroupNum;

    /**
     * True routes the constructor to the car list and lets a known brand and model close the popup
     * without user input; false goes straight to the brand grid.
     */
    private boolean isSelectMode = true;
    private String carModelInfo;

    private GetOrderCarListPresenter presenter;
    private CarListBean carInfo;


    /**
     * Span of the grid and the row size that padGroupToColumns fills each letter group up to.
     */
    private int columnCount = 4;

    /**
     * True while the NEVOBDII stage of the menu load is pending. onVehicleListReady and
     * onVehicleMenuLoaded use it to tell the two stages apart.
     */
    private boolean isNewEnergyObd2 = false;
    /**
     * Position waiting on the download dialog; -1 means cancelDownload has nothing to open.
     */
    private int selectedIndex;
    /**
     * Program directory chosen in onItemSelected and then checked by openSelectedVehicle.
     */
    private String currentDir;
    private EditText plateNumberInput;

    private TextView plateNumberView;
    private View backLevelView;
    private View contentView;
    private WaveSideBar sideBar;
    private com.jallalor.mds.sdk.vehicledata.MenuLoader fileLoader;
    private RecyclerView recyclerView;

    private NewEnergyBrandAdapter menuAdapter;
    private com.jallalor.mds.sdk.common.helper.AppPreferences sharedFileUtils;

    // 接口回调
    private OnVehicleSelectListener listener;

    /**
     * In select mode with a known brand and model, onVehicleMenuLoaded sets this directly;
     * otherwise notifySelection builds it from pathStack.
     */
    private String resultPath;

    /**
     * Called once per dismissal. Any of these values that was never assigned during the session
     * arrives as null.
     */
    public interface OnVehicleSelectListener {
        void onVehicleSelected(VehicleMenu selectedMenu, String brandName,
                               String modelName, String resultPath, String selectedGroupNum);

    }

    /**
     * context must be an Activity, because setBackgroundAlpha and getActivity cast it.
     */
    public NewEnergyBrandPopupWindow(Context context, String modelInfo, boolean IsSelectMode,
                                     List<CarListBean> carListBeans, com.jallalor.mds.sdk.common.helper.AppPreferences sharedFileUtils,
                                     OnVehicleSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        carModelInfo = modelInfo;
        isSelectMode = IsSelectMode;
        // carListData is declared further down, but field initializers run before the constructor
        // body, so the list already exists here.
        if(carListBeans!=null && carListBeans.size()>0){
            carListData.addAll(carListBeans);
        }

        this.sharedFileUtils = sharedFileUtils;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_new_energy_car_brand_popupwindow, null);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        sideBar = contentView.findViewById(R.id.waveSideBar);

        // 设置弹出窗口
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimationFade);
        setBackgroundDrawable(
                new BitmapDrawable(context.getResources(),
                        ""));
        // Dims the host activity while the popup is open; notifySelection restores alpha to 1.
        setBackgroundAlpha(0.5f, context);
        // 关闭时回传选择结果
        setOnDismissListener(() -> {
            //获得结果路径
            notifySelection();
        });
        initViews();
        if (isSelectMode) {
            if (sharedFileUtils.isNewenergyObdHttpMode()) {
                // The presenter reports back through getOrderCarListSuccess on this view, which
                // refreshes the list adapter created just below.
                presenter = new GetOrderCarListPresenter(this);
                presenter.getOrderCarList(1,10,"");
            }
            setupListAdapter();
        } else {
            // Makes sure OBDParametersList holds a CarListBean, building one that carries
            // modelInfo as its plate number. Later code reads carInfo.getCarModel() without a null
            // check.
            if (OBDParametersList.getCarListBean() == null) {
                carInfo = new CarListBean();
                carInfo.setPlateNum(carModelInfo);
                carInfo.setVin("");
                carInfo.setMade("");
                carInfo.setCylsh("");
                carInfo.setCarType("");
                carInfo.setVehicleType("");
                carInfo.setEngType("");
                carInfo.setDate("");
                carInfo.setFuelType("C");
                OBDParametersList.setCarListBean(carInfo);
            } else {
                carInfo = OBDParametersList.getCarListBean();
            }
            // The grid adapter is created right after the load starts, so the load callbacks
            // always find an adapter to refresh.
            loadNevObd2Path();
            setupGridAdapter();
        }

    }

    /**
     * 进入菜单层级处理
     * @param position
     */
    private void enterMenuLevel(int position) {
        sideBar.setVisibility(View.GONE);
        menuAdapter.setSimpleMode(false);
        // An entry with a group number is a leaf: its path is pushed, the group number recorded
        // and the popup dismissed, which hands the result to the listener. Any other entry's
        // forward key fetches its children, and those replace menuList one level deeper.
        if (!TextUtils.isEmpty(menuList.get(position).getGroupNum())) {
            selectedMenu = menuList.get(position);
            if (selectedMenu.getPath() != null) {
                pathStack.add(selectedMenu.getPath());
            } else {
                pathStack.add("");
            }
            selectedGroupNum = selectedMenu.getGroupNum();
            dismiss();
        } else {
            List<VehicleMenu> list = vehicleRepository
                    .getChildMenus(menuList.get(position).getForward());
            if (list != null && list.size() > 0) {
                levelDepth++;
                if (menuList.get(position).getPath() != null) {
                    pathStack.add(menuList.get(position).getPath());
                } else {
                    pathStack.add("");
                }
                menuList.clear();
                menuList.addAll(list);

                menuAdapter.notifyDataSetChanged();
            } else {
                // When there are no children, levelDepth, pathStack and menuList stay as they
                // were.
                ToastUtils.show(context, "资源格式不符合要求！");
            }
        }
    }

    private CarListAdapter carListAdapter;

    /**
     * Vertical list of cars. The letter side bar only indexes the brand grid, so it is hidden
     * here.
     */
    private void setupListAdapter() {
        carListAdapter = new CarListAdapter(context,carListData,this);
        recyclerView
                .setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setAdapter(carListAdapter);

        sideBar.setVisibility(View.GONE);


    }
    private List<CarListBean> carListData = new ArrayList<>();

    /**
     * Second stage of the grid load. isNewEnergyObd2 is already false when onVehicleListReady
     * calls this, so the result takes the non-NEVOBDII branch there.
     */
    private void loadAllPaths() {
        // 新能源厂OBD检测
        basePath = com.jallalor.mds.sdk.common.StoragePaths.menuPath + "NewEnergy/NEV_OBD_Detection/All"
                + File.separator;
        fileLoader = new com.jallalor.mds.sdk.vehicledata.MenuLoader(context, this);
        fileLoader.load(basePath, false);
    }

    /*新能源OBDII*/
    private void loadNevObd2Path(){
        // The flag is set before loading so that the resulting callback is treated as the first
        // stage.
        isNewEnergyObd2 = true;
        basePath = com.jallalor.mds.sdk.common.StoragePaths.menuPath + "NewEnergy/NEVOBDII/All" + File.separator;
        fileLoader = new com.jallalor.mds.sdk.vehicledata.MenuLoader(context, this);
        fileLoader.load(basePath, false);
    }

    // 用空项把每个字母分组补齐到整行
    private void padGroupToColumns() {
        // Returns early when menuList already holds more entries than allMenus, as after an
        // earlier padding of the full list, so rows are not padded twice.
        if (menuList == null || menuList.size() == 0 || allMenus.size() < menuList.size()) {
            return;
        }
        ArrayList<String> allGroups = new ArrayList<>();
        for (VehicleMenu menu : menuList) {
            allGroups.add(menu.getSortLetter());
        }
        HashMap<String, Integer> map = new HashMap<>();
        for (String group : allGroups) {
            map.put(group, Collections.frequency(allGroups, group));
        }

        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            // With columnCount 4, a letter group of 6 entries gives 6 % 4 = 2, so 4 - 2 = 2 empty
            // entries are added and the group fills exactly two rows. A group of 8 gives 0 and
            // gets none.
            int compensate = map.get(key) % columnCount;
            if (compensate > 0) {
                for (int i = 0; i < columnCount - compensate; i++) {
                    VehicleMenu menu = new VehicleMenu();
                    menu.setSortLetter(key);
                    // Empty entries carry the group's letter so the comparator sort in
                    // onSideBarSelect can place them within that group.
                    menu.setEmpty(true);
                    menuList.add(menu);
                }
            }
        }
    }

    private void initViews() {
        backLevelView = contentView.findViewById(R.id.llBackLevel);
        plateNumberInput = (EditText) contentView.findViewById(R.id.etPlateNumber);
        plateNumberView = (TextView) contentView.findViewById(R.id.tvPlateNumber);
        contentView.findViewById(R.id.btBackLevel).setOnClickListener(this);
        backLevelView.setVisibility(View.GONE);
        // Without a model string the user can type a filter; otherwise the given text is shown
        // read-only.
        if (TextUtils.isEmpty(carModelInfo)) {
            plateNumberInput.setVisibility(View.VISIBLE);
            plateNumberView.setVisibility(View.GONE);
        } else {
            plateNumberView.setVisibility(View.VISIBLE);
            plateNumberView.setText(carModelInfo);
        }
        // Shared repository that supplies child menus, parent menus, new-energy menus and resource
        // checks.
        vehicleRepository = com.jallalor.mds.sdk.cache.DbResourcesManager.getInstance();

        sideBar.setOnSelectIndexItemListener(NewEnergyBrandPopupWindow.this::onSideBarSelect);

        List<EditText> views = new ArrayList<>();
        views.add(plateNumberInput);
        // The watcher calls back into onTextChanged on this window.
        InputWatcher watcher = new InputWatcher(this, views, null);
        plateNumberInput.addTextChangedListener(watcher);

    }

    /**
     * 退回到上一层
     */
    private void goBack() {
        // From the brand grid there is nothing to go back to, so only a toast appears.
        if (levelDepth == 0) {
            ToastUtils.show(context, "已经最顶层菜单！");
        } else if (levelDepth > 1) {
            // The parent level is found through the first shown entry's backward key. An empty
            // result leaves the depth and the stack unchanged.
            List<VehicleMenu> list = vehicleRepository.getParentMenus(menuList.get(0).getBackward());
            if (list != null && list.size() > 0) {
                levelDepth--;
                pathStack.remove(pathStack.size() - 1);
                menuList.clear();
                menuList.addAll(list);
                menuAdapter.setDefault(true);
                recyclerView.scrollToPosition(0);
                menuAdapter.notifyDataSetChanged();
            }
        } else {
            // Leaving level 1 reloads both menu stages from scratch; onVehicleListReady then
            // clears pathStack and allMenus and resets levelDepth to 0.
            loadNevObd2Path();
        }
    }


    private void setupGridAdapter() {
        // Called from both the constructor and onMenusLoaded. The early return keeps a
        // single adapter and stops a second item decoration from being added.
        if (menuAdapter != null)
            return;

        // The adapter receives menuList itself, so in-place changes to that list are what the grid
        // displays.
        menuAdapter = new NewEnergyBrandAdapter(context, menuList, basePath);
        recyclerView
                .setLayoutManager(new GridLayoutManager(context, columnCount));
        recyclerView
                .addItemDecoration(new SpaceItemDecoration(context.getResources()
                        .getDimensionPixelOffset(R.dimen.x3)));
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.setSimpleMode(true);
        sideBar.setVisibility(View.VISIBLE);

        menuAdapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {

            @Override
            public void onItemClick(View v, int position) {
                // Clearing the input fires the text watcher; the flag makes that one onTextChanged
                // call return without filtering.
                suppressTextWatch = true;
                plateNumberInput.setText("");
                // Brand entries need the program check in onItemSelected; deeper levels only walk
                // the menu tree.
                if (levelDepth == 0) {
                    onItemSelected(position);
                } else {
                    enterMenuLevel(position);
                }

            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }
        });
    }


    private void onVehicleListReady(List<VehicleMenu> list) {
        // First stage: the NEVOBDII entries start a fresh allMenus, and the detection load is
        // chained.
        if (isNewEnergyObd2) {
            pathStack.clear();
            menuList.clear();
            allMenus.clear();
            allMenus.addAll(filterVehicles(list, true));
            isNewEnergyObd2 = false;
            loadAllPaths();
        } else {
            LoadingDialog.dismiss();
            menuAdapter.setSimpleMode(true);
            sideBar.setVisibility(View.VISIBLE);
            levelDepth = 0;
            // Second stage: detection entries are appended after the NEVOBDII ones and levelDepth
            // goes back to 0.
            allMenus.addAll(filterVehicles(list, false));
            if (TextUtils.isEmpty(carInfo.getCarModel())) {
                buildIndexBar();
            } else {
                try {
                    // Only the first comma field is used, cut before the character 牌 when present.
                    // For "XYZ牌ABC,DEF" the index is 3, so model is "XYZ", and brands whose
                    // caption contains "XYZ" are kept.
                    String[] carInfoArray = carInfo.getCarModel().split(",");
                    menuList.clear();
                    int index = carInfoArray[0].indexOf("牌");
                    String model = "";
                    if (index >= 0) {
                        model = carInfoArray[0].substring(0, index);
                    } else {
                        model = carInfoArray[0];
                    }
                    for (VehicleMenu menu : allMenus) {
                        if (menu.getCaption().contains(model)) {
                            menuList.add(menu);
                        }
                    }
                    if (menuList.size() == 0) {
                        buildIndexBar();
                    } else if (menuList.size() == 1) {
                        suppressTextWatch = true;
                        plateNumberInput.setText(model);
                        sideBar.setVisibility(View.GONE);
                        menuAdapter.setDefault(true);
                        recyclerView.scrollToPosition(0);
                        menuAdapter.notifyDataSetChanged();
                        onItemSelected(0);
                        return;
                    } else {
                        suppressTextWatch = true;
                        plateNumberInput.setText(model);
                        sideBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any failure while parsing the car model falls back to the full,
                    // letter-indexed grid.
                    buildIndexBar();
                }
            }

            menuAdapter.setDefault(true);
            recyclerView.scrollToPosition(0);
            menuAdapter.notifyDataSetChanged();
        }

    }

    private void openSelectedVehicle(int position) {
        // 检查车型是否支持
        CipherUtils.clearDir(currentDir);
        // The result of the path check decides the update argument passed to checkResource, whose
        // result sets isDetectionMode.
        boolean update = !AppEnvironment.getInstance().checkPath(currentDir);
        isDetectionMode = vehicleRepository.checkResource(currentDir, update);
        if (!isDetectionMode) {
            ToastUtils.show(context, "资源格式不支持！");
        } else {
            // levelDepth only rises when the repository returns menus, so a failed check leaves
            // the grid at level 0.
            List<VehicleMenu> list = vehicleRepository.getMenus(com.jallalor.mds.sdk.cache.DbResourcesManager.TYPE_NEW_ENERGY);
            if (list != null && list.size() > 0) {
                levelDepth++;
                //获取车系名和车型名
                String strPath = menuList.get(position).getPath();
                if (strPath != null) {
                    // The path is split at its first "/": "China/NEVOBDII" gives brandName "China"
                    // and modelName "NEVOBDII". A path without "/" leaves both unchanged.
                    if (strPath.indexOf("/") >= 0) {
                        brandName = strPath.substring(0, strPath.indexOf("/"));
                        modelName = strPath.substring(strPath.indexOf("/") + 1);
                    }
                    pathStack.add(strPath);
                } else {
                    pathStack.add("");
                }
                menuList.clear();
                try {
                    if (TextUtils.isEmpty(carInfo.getCarModel())) {
                        menuList.addAll(list);
                    } else {
                        String[] carInfodetail = carInfo.getCarModel().split(",");
                        for (VehicleMenu menu : list) {
                            // The second comma field of the car model filters the submenus. No
                            // match, a one-field model or an exception falls back to the full
                            // list.
                            if (carInfodetail.length > 1 && menu.getCaption(isDetectionMode).contains(carInfodetail[1])) {
                                menuList.add(menu);
                            }
                        }
                        if (menuList.size() == 0) {
                            menuList.addAll(list);
                        } else {
                            suppressTextWatch = true;
                            // The matched text is echoed into the input with the watcher
                            // suppressed, so the grid is not refiltered.
                            plateNumberInput.setText(carInfodetail[1]);
                        }
                    }
                } catch (Exception e) {
                    menuList.addAll(list);
                }
                menuAdapter.setCaptionMode(isDetectionMode);
                menuAdapter.setDefault(true);
                menuAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
                backLevelView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showUpdateDialog(String title, String content, String currentPath) {
        VehicleProgramDownloadDialog vehicleProgramDownloadDialog = new VehicleProgramDownloadDialog(getActivity(),
                title, "", content,
                currentPath, "");
        // The window is the dialog's listener, so cancelDownload, downloadFinish and deleteFinish
        // come back here. With setCancelable(false), the back key does not close the dialog.
        vehicleProgramDownloadDialog.setListener(NewEnergyBrandPopupWindow.this);
        vehicleProgramDownloadDialog.setCancelable(false);
        vehicleProgramDownloadDialog.show();
    }

    private void onItemSelected(final int position) {
        // Entries without a path, such as the empty padding entries, ignore taps.
        if (TextUtils.isEmpty(menuList.get(position).getPath()))
            return;

        sideBar.setVisibility(View.GONE);

        menuAdapter.setSimpleMode(false);

        String currentPath = "";

        // Only the exact path "China/NEVOBDII" maps to the NEVOBDII program tree; every other path
        // maps to NEV_OBD_Detection.
        if (menuList.get(position).getPath().equals("China/NEVOBDII")) {
            currentDir = com.jallalor.mds.sdk.common.StoragePaths.diagnosisProgramPath + "NewEnergy/NEVOBDII/" + menuList.get(position).getPath()
                    + File.separator;
            currentPath = "NewEnergy/NEVOBDII" + "/" + menuList.get(position).getPath();
        } else {
            currentDir = com.jallalor.mds.sdk.common.StoragePaths.diagnosisProgramPath + "NewEnergy/NEV_OBD_Detection/" + menuList.get(position).getPath()
                    + File.separator;
            currentPath = "NewEnergy/NEV_OBD_Detection" + "/" + menuList.get(position).getPath();
        }

        final File file = new File(currentDir + "Car_Type_Num.txt");
        if (file.exists()) {
            selectedIndex = position;
            final List<String> readLines = FileLines.readLines(file);
            // The version is the third comma field of the file's first line, so that line needs at
            // least three fields or the index throws.
            String version = readLines.get(0).split(",")[2];
            // 检测最新版本
            if (menuList.get(position).isNewDownLoad()) {
                selectedIndex = position;
                showUpdateDialog(menuList.get(position).getDisplayStr(), context.getString(R.string.str_alert_info_vehicle_noupdate), currentPath);
            } else {
                // -1 tells cancelDownload there is nothing pending, because the program is opened
                // directly.
                selectedIndex = -1;
                openSelectedVehicle(position);
            }
        } else {
            // With no Car_Type_Num.txt the program is treated as not installed and the download
            // dialog is offered.
            selectedIndex = position;
            showUpdateDialog(menuList.get(position).getDisplayStr(), context.getString(R.string.str_alert_info_vehicle_noupdate), currentPath);

        }


    }

    private void  buildIndexBar(){
        // tempMenuList is the same object as menuList, so the sorted brands are appended straight
        // into the shown list.
        List<VehicleMenu> tempMenuList = menuList;
        ListUtils.sortMenus(allMenus);
        tempMenuList.addAll(allMenus);
        // Keeps each sort letter once, in first-seen order of the sorted list, to build the side
        // bar index.
        ArrayList<String> letters = new ArrayList<>();//筛选掉重复字母
        for (VehicleMenu menu : tempMenuList) {
            if(!letters.contains(menu.getSortLetter())){
                letters.add(menu.getSortLetter());
            }

        }
        String[] indexArray = ListUtils.toStringArray(letters);
        sideBar.setIndexItems(indexArray);
        backLevelView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btBackLevel:
                goBack();
                break;

            default:
                break;
        }

    }

    private void notifySelection() {
        setBackgroundAlpha(1f, context);
        // Paths are joined with no separator added: "A/B" followed by "C" gives "A/BC". An empty
        // stack gives "".
        if (!isSelectMode) {
            resultPath = "";
            if (pathStack != null) {
                for (String sPath : pathStack) {
                    resultPath += sPath;
                }
            }
        } else {
            // When the car already carries a brand and model, resultPath keeps the value set in
            // onMenusLoaded.
            if (carInfo == null || TextUtils.isEmpty(carInfo.getVehicleBrand()) || TextUtils.isEmpty(carInfo.getVehicleModel())) {
                resultPath = "";
                if (pathStack != null) {
                    for (String sPath : pathStack) {
                        resultPath += sPath;
                    }
                }
            }
        }
        // Runs on every dismissal, so the listener is also called when the user closes the popup
        // without choosing.
        listener.onVehicleSelected(selectedMenu, brandName, modelName, resultPath, selectedGroupNum);
    }

    @Override
    public void cancelDownload() {
        // Cancelling still opens the stored position with whatever program files are present.
        if(selectedIndex != -1) {
            openSelectedVehicle(selectedIndex);
        }
    }

    @Override
    public void deleteFinish(int position) {
        // Marks the entry as needing a download: version cleared, and life cycle 1, the same value
        // filterVehicles assigns when life_cycle.txt is absent.
        menuList.get(position).setVersion(null);
        menuList.get(position).setNewDownLoad(true);
        menuList.get(position).setLifeCycle(1);
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void downloadFinish(VehicleData vehicleData) {
        // Records the downloaded version and life cycle on the pending entry, then opens it.
        menuList.get(selectedIndex).setVersion(vehicleData.getMaxver());
        menuList.get(selectedIndex).setNewDownLoad(false);
        menuList.get(selectedIndex).setLifeCycle(vehicleData.getLifecycle());
        menuAdapter.setSimpleMode(false);
        openSelectedVehicle(selectedIndex);
    }

    @Override
    public Activity getActivity() {
        // Throws ClassCastException when the window was built with a non-Activity context.
        return (Activity) context;
    }

    @Override
    public void getOrderCarListSuccess(List<CarListBean> data) {
        // Replaces the list contents in place. An empty or null result leaves the list empty and
        // shows a toast.
        carListData.clear();
        if(data !=null && data.size()!=0){
            carListData.addAll(data);
            carListAdapter.notifyDataSetChanged();
        }else{
            carListAdapter.notifyDataSetChanged();
            ToastUtils.show(context,"无车型数据！",Toast.LENGTH_SHORT);

        }
    }

    @Override
    public com.jallalor.mds.sdk.common.helper.AppPreferences getSharedFileUtils() {
        return sharedFileUtils;
    }

    @Override
    public void loginAgain() {
    }

    /**
     * One-shot flag set before programmatic setText calls; the next onTextChanged clears it and
     * skips filtering.
     */
    private boolean suppressTextWatch = false;

    /**
     * 按索引字母定位车型
     */
    protected void onSideBarSelect(String key,boolean showAll){
        // showAll restores the full brand list; otherwise the list is padded, sorted by letter and
        // scrolled to the chosen letter's section.
        if(showAll){
            menuList.clear();
            menuList.addAll(allMenus);
            menuAdapter.setDefault(true);
            menuAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        }else{
            padGroupToColumns();
            menuAdapter.setDefault(false);
            Collections.sort(menuList,new VehicleMenuComparator());
            menuAdapter.notifyDataSetChanged();
            // Only the first character of key is used, and -1 means no section was found, so there
            // is no scroll.
            int position = menuAdapter.getPositionForSection(key.charAt(0));//滚动到选择的字母位置
            if (position != -1) {
                recyclerView.scrollToPosition(position);
            }
        }
    }
    @Override
    public void onTextChanged(boolean hasFocus, boolean changed) {

        // A suppressed call resets the flag, so only one text change is skipped.
        if(suppressTextWatch){
            suppressTextWatch = false;
            return ;
        }
        // Filtering happens only when a modelInfo was passed in and the brand grid is shown. An
        // empty input restores the full list and the side bar.
        if (!TextUtils.isEmpty(carModelInfo) && levelDepth == 0) {
            String inputText = plateNumberInput.getText().toString();
            if (TextUtils.isEmpty(inputText)) {
                // 恢复到原来的状态
                menuList.clear();
                menuList.addAll(allMenus);

                menuAdapter.setDefault(true);
                menuAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
                sideBar.setVisibility(View.VISIBLE);
            } else {
                // 查找对应输入的车型
                menuList.clear();
                for (VehicleMenu menu : allMenus) {
                    // Case-sensitive substring match on the caption against allMenus, so each
                    // keystroke filters the full list again instead of the previous result.
                    if (menu.getCaption().contains(inputText)) {
                        menuList.add(menu);
                    }
                }
                sideBar.setVisibility(View.GONE);
            }
            menuAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha, Context c) {
        // Window alpha and FLAG_DIM_BEHIND apply to the whole activity window behind the popup.
        Activity activity = (Activity) c;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void showLoading() {
        // Dismissed again in onVehicleListReady's second stage and in onVehicleMenuLoaded in
        // select mode.
        LoadingDialog.show(context, R.string.wait_hint, false, false, null);
    }

    @Override
    public void onCarInfoLoaded(CarListBean carListBean) {
        // Publishing the car to OBDParametersList makes it the shared current car; the two-stage
        // grid load then starts.
        carInfo = carListBean;
        OBDParametersList.setCarListBean(carListBean);
        loadNevObd2Path();
    }

    @Override
    public void onVehicleMenuLoaded(List<VehicleMenu> vehicleMenus) {
        // In select mode an empty brand or model means the user must browse the grid; a known pair
        // is resolved from the loaded menus without user input.
        if (isSelectMode) {
            LoadingDialog.dismiss();
            if (TextUtils.isEmpty(carInfo.getVehicleBrand())
                    || TextUtils.isEmpty(carInfo.getVehicleModel())) {
                // Swaps the recycler from the car list to the grid on the first call; later calls
                // return early inside setupGridAdapter.
                setupGridAdapter();
                onVehicleListReady(vehicleMenus);
            } else {
                // During the first stage the result is stored through onVehicleListReady, which
                // chains the second load. Only the second-stage list passed in is searched for the
                // brand.
                if (!isNewEnergyObd2) {
                    selectedMenu = null;
                    for (int i = 0; i < vehicleMenus.size(); i++) {
                        if (TextUtils.isEmpty(carInfo.getVehicleBrand())) {
                            continue;
                        }
                        // The first menu whose path contains the brand text wins. A path with no
                        // "/" leaves modelName null.
                        if (vehicleMenus.get(i).getPath().contains(carInfo.getVehicleBrand())) {
                            selectedMenu = vehicleMenus.get(i);
                            break;
                        }
                    }
                    if (selectedMenu != null) {
                        // tree[1] is read only when the matched path contains a "/".
                        String[] tree = selectedMenu.getPath().split("/");
                        brandName = tree[0];
                        modelName = tree.length > 1 ? tree[1] : null;
                        selectedGroupNum = carInfo.getVehicleModel();
                        resultPath = selectedMenu.getPath();
                        dismiss();
                    } else {
                        // Without a match the popup closes anyway, and notifySelection reports
                        // whatever fields are set.
                        dismiss();
                    }
                } else {
                    // The first-stage result is stored in allMenus and the detection load is
                    // started.
                    onVehicleListReady(vehicleMenus);
                }
            }
        } else {
            onVehicleListReady(vehicleMenus);
        }
    }
    protected List<VehicleMenu> filterVehicles(List<VehicleMenu> list, boolean isNewEnergyObd2) {
        List<VehicleData> vehicleDataList = com.jallalor.mds.sdk.cache.VehicleDataCache.getInstance().getVehicleDataList();
        List<VehicleMenu> tempList = new ArrayList<>();
        // A null input gives an empty list, so callers always get a non-null result.
        if (list == null) {
            return tempList;
        }
        String currentPath = null;
        if (isNewEnergyObd2) {
            currentPath = com.jallalor.mds.sdk.common.StoragePaths.diagnosisProgramPath + "NewEnergy/NEVOBDII/";
        } else {
            currentPath = com.jallalor.mds.sdk.common.StoragePaths.diagnosisProgramPath + "NewEnergy/NEV_OBD_Detection/";
        }
        for (int i = 0; i < list.size(); i++) {
            VehicleMenu vehicleMenu = list.get(i);
            // Backslashes are turned into "/" before the path is used to build file locations.
            String path = list.get(i).getPath().replace("\\", "/");
            File lifeCycleFile = new File(currentPath + File.separator + path + File.separator + "life_cycle.txt");
            // Life cycle is 0 when life_cycle.txt exists in the program folder and 1 otherwise.
            if (lifeCycleFile.exists()) {
                vehicleMenu.setLifeCycle(0);
            } else {
                vehicleMenu.setLifeCycle(1);
            }
            File carTypeFile = new File(currentPath + File.separator + path + File.separator + "Car_Type_Num.txt");
            String ver = "";

            // Entries start out as needing a download; a matching VehicleData entry below can
            // clear this through the version comparison.
            vehicleMenu.setNewDownLoad(true);
            if (carTypeFile.exists()) {
                final List<String> readLines = FileLines.readLines(carTypeFile);
                // Same rule as in onItemSelected: the first line needs a third comma field, which
                // becomes the installed version.
                ver = readLines.get(0).split(",")[2];
                vehicleMenu.setVersion(ver);
            }
            if (vehicleDataList != null) {
                for (int j = 0; j < vehicleDataList.size(); j++) {
                    VehicleData v = vehicleDataList.get(j);
                    // With cached vehicle data, only menus whose Chinese caption equals some
                    // cached brand are kept, and each takes that record's flags and the result of
                    // comparing its version to the cached max version. Unmatched menus are
                    // dropped.
                    if (vehicleMenu.getCaptionStrTable().getStrChinese().equals(v.getVehicleBrand())) {
                        vehicleMenu.setFlag(String.valueOf(v.getSmartormanual()));
                        vehicleMenu.setIsupdate(v.getIsUpdate());
                        vehicleMenu.setVehicleNum(v.getVehiclenum());
                        if (VersionUtils.needUpdate(ver, v.getMaxver())) {
                            vehicleMenu.setNewDownLoad(true);
                        } else {
                            vehicleMenu.setNewDownLoad(false);
                        }
                        tempList.add(vehicleMenu);
                        break;
                    }
                }
            } else {
                // Without cached data every menu is kept and stays flagged as needing a download.
                tempList.add(vehicleMenu);
            }

        }
        return tempList;
    }
}
