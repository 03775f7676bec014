/*
 * Lists the child entries of the first downloaded vehicle brand from the menu XML in a two-column
 * grid and starts a fast OBD test on the chosen entry. On creation it reads three paths from the
 * arguments and asks MenuLoader for the menus. onMenusLoaded filters them against the cached
 * vehicle list, fills the grid and selects entry 0. A selection records the OBD type in
 * AnCheSingleton, and setupVehicle checks the program files on disk, either revealing the function
 * layout or showing a download dialog. The test button checks the keep-alive window, binds a
 * RouteMenuTable and, if Bluetooth is connected, opens ObdDataStreamFragment with the selected
 * state.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.common.ToastHelper;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.obdpopupwindow.ValidityPopupWindow;
import com.jallalor.mds.adapter.VehicleMenuAdapter4;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.xml.model.Vehicle;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FastTestObdFragment extends BaseFragment2 implements MenuView, BaseFragmentInterface, ToastHelper, View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Per-position checked flags shared with the adapter; onMenusLoaded sets only position 0 to
     * true, and the TreeMap keeps positions in ascending order.
     */
    private Map<Integer, Boolean> checkedStates;
    private VehicleMenuAdapter4 menuAdapter;
    private MenuLoader presenter;
    private LinearLayout selectFunctionLayout;
    private String loadMenuXmlPath;
    private String diagnosisProgramPath;
    private String baseDiagnosisProgramPath;
    /**
     * loadMenuXmlPath with the StoragePaths.menuPath prefix removed, later joined with
     * selectedPath to form the path passed to download dialogs.
     */
    private String vehicleRootPath;
    /**
     * The adapter's backing list; onMenusLoaded clears and refills this same instance so
     * notifyDataSetChanged shows the new entries.
     */
    private List<VehicleMenu> menuList = new ArrayList<>();
    /**
     * Path of the first filtered brand with backslashes turned into slashes; null until menus
     * load, and setupVehicle appends it to diagnosisProgramPath.
     */
    private String selectedPath = null;
    private TextView infoTextView;
    /**
     * First filtered brand menu, whose version and update flag setupVehicle compares with the
     * local Car_Type_Num.txt.
     */
    private VehicleMenu selectedMenu;
    /**
     * Stays -1 until setupVehicle runs; downloadFinish re-runs setup only once it is set, and
     * bindRouteMenu uses it to index the adapter data.
     */
    private int selectedIndex = -1;
    private Button obdTestButton;
    private AnCheSingleton anCheSingleton;
    VehicleProgramDownloadDialog alertDialog;

    /**
     * Set by bindRouteMenu before each test; while null, startDiagnosis refuses to start.
     */
    private RouteMenuTable routeMenu = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fast_test_obd_layout;
    }

    /**
     * Program directory of the selection, diagnosisProgramPath + selectedPath + separator, passed
     * on to ObdDataStreamFragment.
     */
    private String savePath;
    private LinearLayout selectLayout;

    /**
     * Must run before initRecyclerView, because the adapter receives the checkedStates map created
     * here.
     */
    private void initView(View view) {
        anCheSingleton = AnCheSingleton.getInstance();
        recyclerView = view.findViewById(R.id.rvOBDButton);
        TextView tvText1 = view.findViewById(R.id.tvText1);
        infoTextView = view.findViewById(R.id.tvText2);
        obdTestButton = view.findViewById(R.id.btOBDTest);
        selectFunctionLayout = view.findViewById(R.id.llSelectFunction);
        selectLayout = view.findViewById(R.id.llSelect);
        selectLayout.setOnClickListener(this);
        obdTestButton.setOnClickListener(this);
        checkedStates = new TreeMap<Integer, Boolean>();
    }

    /**
     * Must precede initPresenter, which hands loadMenuXmlPath to the loader.
     */
    private void initDate() {
        loadMenuXmlPath = (String) getArguments().get("LoadMenuXmlPath");
        diagnosisProgramPath = (String) getArguments().get("DiagnosisProgramPath");
        baseDiagnosisProgramPath = (String) getArguments().get("BaseDiagnosisProgramPath");
    }

    private void setupVehicle(int position) {
        try {
            boolean vehicleDataProgramExists;
            vehicleRootPath = loadMenuXmlPath.substring(StoragePaths.menuPath.length());
            VehicleMenu vehicleMenu = menuAdapter.getDatas().get(position);
            String vehicleType = vehicleMenu.getCaption();
            savePath = diagnosisProgramPath + selectedPath + File.separator;
            // Published globally before any check, so it changes even when a dialog follows.
            AppConfig.vehicleProgramPath = savePath;
            File menuXmlFile = new File(savePath + "Menu.xml");
            File menuInfoFile = new File(savePath + "StrTable.txt");
            selectedIndex = position;
            File carTypeFile = new File(savePath + "Car_Type_Num.txt");
            vehicleDataProgramExists = AppEnvironment.getInstance().hasVehicleData(savePath);
            if (vehicleDataProgramExists) {
                selectFunctionLayout.setVisibility(View.VISIBLE);
                infoTextView.setText("当前是" + vehicleType + ",请选择下一步要检测的项目：");
                highlightCaption(vehicleType.length());
            } else {
                if (!carTypeFile.exists()) {
                    String path = vehicleRootPath + selectedPath;
                    showAlertDialog(vehicleType, getString(R.string.str_alert_info_vehicle_notitle),
                            getString(R.string.str_alert_info_vehicle_nodownload), path);
                    return;
                } else {
                    if (carTypeFile.exists()) {
                        List<String> verLines = FileLines.readLines(carTypeFile);
                        String[] verStrs = verLines.get(0).split(",");
                        String ver = verStrs[2];
                        if (VersionUtils.isVersionAtLeast(ver, "V1.3.0.0")) {
                            if (VersionUtils.isVersionEqual(ver, VersionUtils.getMenuVersion(selectedMenu))
                                    && selectedMenu.getIsupdate() == 2) {
                                String path = vehicleRootPath + selectedPath;
                                showAlertDialog(vehicleType, getString(R.string.str_alert_info_vehicle_notitle),
                                        getString(R.string.str_alert_info_vehicle_noupdate), path);
                                return;
                            } else {
                                selectFunctionLayout.setVisibility(View.VISIBLE);
                                infoTextView.setText("当前是" + vehicleType + ",请选择下一步要检测的项目：");
                                highlightCaption(vehicleType.length());
                            }
                        } else {
                            String path = vehicleRootPath + selectedPath;
                            showAlertDialog(vehicleType, getString(R.string.str_alert_info_vehicle_notitle),
                                    "该车型诊断程序有更新，请联网下载，否则无法正常使用！", path);
                            return;
                        }
                    } else {
                        String path = vehicleRootPath + selectedPath;
                        showAlertDialog(vehicleType, getString(R.string.str_alert_info_vehicle_notitle),
                                getString(R.string.str_alert_info_vehicle_nodownload), path);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Needs both a Bluetooth link (isConnected2) and a bound routeMenu; the bundle marks the run
     * as a fast test, not an emission check.
     */
    private void startDiagnosis() {
        if (BluetoothConnectManager.getInstance().isConnected2()) {
            if (routeMenu != null) {
                Bundle bundle = new Bundle();
                bundle.putString("DiagnosisProgramPath", savePath);
                bundle.putString("BaseDiagnosisProgramPath", baseDiagnosisProgramPath);
                bundle.putInt("select_item", selectedIndex);
                bundle.putParcelable("routeMenu", routeMenu);
                bundle.putBoolean("is_emission_check", false);
                bundle.putBoolean("is_fast_test", true);
                startFragment(navigateTo(ObdDataStreamFragment.class, bundle), false);
            } else {
                ToastUtils.showToast(getContext(),
                        "诊断基础库为空，请下载诊断基础库！", Toast.LENGTH_SHORT);
                Message msg = new Message();
                msg.what = 110;
                // Posted on the default EventBus for whichever subscriber handles what 110.
                EventBus.getDefault().post(msg);
            }

        } else {
            ToastUtils.showToast(getHostActivity(), getString(R.string.an_che_str_alert_vci_not_connect),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * Positions 0 and 1 set the petrol and diesel type labels; any other position keeps the
     * previous type.
     */
    private void onVehicleTypeChosen(int position) {
        anCheSingleton.setHaveOBD(true);
        if (position == 0) {
            anCheSingleton.setObdType("汽油车型");
        } else if (position == 1) {
            anCheSingleton.setObdType("柴油车型");
        }
        setupVehicle(position);
    }


    /**
     * Builds a new list holding each menu whose Chinese caption equals the brand of a cached
     * vehicle for AppConfig.moduleLabel, taking the first matching vehicle; with no cache it
     * returns an empty list. Menus that are dropped are still mutated.
     */
    private List<VehicleMenu> filterMenus(List<VehicleMenu> menus) {
        List<VehicleMenu> filteredMenus = new ArrayList<>();
        List<VehicleData> downloadedVehicles = VehicleDataCache.getInstance().getVehicleList(AppConfig.moduleLabel);
        if (downloadedVehicles == null) {
            return filteredMenus;
        }
        for (int i = 0; i < menus.size(); i++) {
            final VehicleMenu menu = menus.get(i);
            String menuPath = menu.getPath().replace("\\", "/");
            File versionFile = new File(diagnosisProgramPath + File.separator
                    + menuPath + File.separator + "Car_Type_Num.txt");
            String version = "";
            // Default for every menu; a kept menu is overwritten by the version comparison below.
            menu.setNewDownLoad(true);
            if (versionFile.exists()) {
                List<String> fileLines = FileLines.readLines(versionFile);
                // Same third-field version as in setupVehicle. A malformed file leaves the
                // version empty.
                String[] parts = fileLines.isEmpty() ? new String[0] : fileLines.get(0).split(",");
                if (parts.length > 2) {
                    version = parts[2];
                    menu.setVersion(version);
                }
            }

            String captionInfo = "vehicleMenu.getCaptionStrTable().getStrChinese():" + menu.getCaptionStrTable().getStrChinese();

            for (VehicleData vehicle : downloadedVehicles) {
                if (!menu.getCaptionStrTable().getStrChinese().equals(vehicle.getVehicleBrand())) {
                    continue;
                }
                menu.setFlag(String.valueOf(vehicle.getSmartormanual()));
                menu.setIsupdate(vehicle.getIsUpdate());
                if (VersionUtils.isVersionEqual(version, vehicle.getMaxver())) {
                    menu.setNewDownLoad(true);
                } else {
                    menu.setNewDownLoad(false);
                }
                menu.setVehicleNum(vehicle.getVehiclenum());
                filteredMenus.add(menu);
                break;
            }
        }
        return filteredMenus;
    }

    /**
     * The loading dialog opened here is dismissed on every path of onMenusLoaded, which receives
     * the loader's result.
     */
    private void initPresenter() {
        showLoading();
        presenter = new MenuLoader(getContext(), this);
        presenter.loadMenus(loadMenuXmlPath, false);
    }

    private void initRecyclerView() {
        // Two columns, spaced by the x20 dimension; the adapter gets this fragment as listener
        // plus the shared checkedStates.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        int spacingInPixels = getResources().getDimensionPixelOffset(R.dimen.x20);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        menuAdapter = new VehicleMenuAdapter4(getContext(), menuList, this, checkedStates, sharedFileUtils);
        recyclerView.setAdapter(menuAdapter);
    }


    /**
     * 绑定routeMenu
     */
    private void bindRouteMenu() {
        // Relies on setupVehicle having set selectedIndex; at -1 the lookup throws.
        Vehicle vehicleMenu = menuAdapter.getDatas().get(selectedIndex);
        List<RouteMenuTable> routeMenus = VinUtils.getRouteMenus();
        String enBrand = vehicleMenu.getPath();
        String imgName = vehicleMenu.getIcon();
        // Cleared first so a match from an earlier run cannot survive; the first table whose
        // English brand matches the path, or whose image name matches the icon, ignoring case,
        // wins.
        routeMenu = null;
        if (routeMenus != null && routeMenus.size() > 0) {
            for (RouteMenuTable routeMenuTable : routeMenus) {
                if (routeMenuTable.getEnBrand().equalsIgnoreCase(enBrand) ||
                        routeMenuTable.getImgName().equalsIgnoreCase(imgName)) {
                    routeMenu = routeMenuTable;
                    break;
                }
            }
        }
        String vehicleType = vehicleMenu.getCaption();
    }

    /**
     * Colours the caption that follows the three-character prefix written by setupVehicle: a
     * four-character caption colours offsets 3 to 6, the end 7 being exclusive.
     */
    private void highlightCaption(int length) {
        SpannableStringBuilder highlightedContent = new SpannableStringBuilder(infoTextView.getText().toString());
        highlightedContent.setSpan(new ForegroundColorSpan(getContext().getResources().
                        getColor(R.color.an_che_text_color)), 3, 3 + length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoTextView.setText(highlightedContent);
    }

    /**
     * After a download, re-runs setupVehicle for the last selection so the new files can reveal
     * the function layout.
     */
    @Override
    public void downloadFinish(VehicleData vehicleData) {
        if (selectedIndex != -1) {
            setupVehicle(selectedIndex);
        }
    }

    @Override
    public void cancelDownload() {

    }

    @Override
    public void deleteFinish(int pos) {

    }

    @Override
    public void onClick(View v) {
        // Debounces clicks with a 400 ms window and proceeds only when the check returns 1.
        int checkClick = ClickUtils.checkClick(getHostActivity(), 400L);
        if (checkClick != 1) {
            return;
        }
        if (v.getId() == R.id.btOBDTest) {
            long currentTime = System.currentTimeMillis();
            long lastAliveTime = sharedFileUtils.getLastKeepAliveTime();
            // A stored time of 0 means none was recorded, so the current time is stamped.
            // Otherwise a clock set back, or more than 2400 whole hours (100 days) since the last
            // stamp, shows the validity popup; integer division means 2400 hours and 59 minutes
            // still passes.
            if (lastAliveTime != 0) {
                if (currentTime < lastAliveTime || (currentTime - lastAliveTime) / 1000 / 3600 > 24 * 100) {
                    ValidityPopupWindow menuPopup = new ValidityPopupWindow(getHostActivity(), sharedFileUtils);
                    menuPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                    return;
                } else {
                    sharedFileUtils.keepConnectionAlive(currentTime);
                }
            } else {
                sharedFileUtils.keepConnectionAlive(currentTime);
            }
            // The start time is recorded even if startDiagnosis then only shows a toast.
            String startTime = AnCheReportData.getInstance().saveTime();
            AnCheReportData.getInstance().setStartTime(startTime);
            // Must precede startDiagnosis, which reads the routeMenu bound here.
            bindRouteMenu();
            startDiagnosis();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views and checkedStates first, then arguments, then the loader, then the
        // adapter that uses them.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        this.initView(rootView);
        initDate();
        initPresenter();
        initRecyclerView();
        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each call replaces alertDialog with a new non-cancelable dialog that has this fragment as
     * its listener.
     */
    public void showAlertDialog(String vehicleType, String num, String hint, String path) {
        alertDialog = new VehicleProgramDownloadDialog(getHostActivity(), vehicleType, num, hint, path);
        alertDialog.setListener(this);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void showWaitDialog() {
        LoadingDialog.show(getHostActivity(), getString(R.string.wait_hint), false, false, null);
    }

    @Override
    public void onVehicleSelected(int position) {
        onVehicleTypeChosen(position);
    }

    @Override
    public void onMenusLoaded(List<VehicleMenu> menus) {
        if (menus == null) {
            LoadingDialog.dismiss();
            return;
        }
        menuList.clear();
        List<VehicleMenu> storedMenus = filterMenus(menus);
        // Nothing is shown when no cached brand matched.
        if (storedMenus.size() == 0 || storedMenus == null) {
            LoadingDialog.dismiss();
            return;
        }
        selectedMenu = storedMenus.get(0);
        selectedPath = selectedMenu.getPath().replace("\\", "/");
        List<VehicleMenu> vehicleMenuChilds = storedMenus.get(0).getChilds();
        if(vehicleMenuChilds!=null){
            for (int i = 0; i < vehicleMenuChilds.size(); i++) {
                vehicleMenuChilds.get(i).setPath(selectedPath);
            }
        }
        if (vehicleMenuChilds != null) {
            menuList.addAll(vehicleMenuChilds);
            for (int i = 0; i < menuList.size(); i++) {
                if (i == 0) {
                    checkedStates.put(i, true);
                } else {
                    checkedStates.put(i, false);
                }
            }
        }
        menuAdapter.notifyDataSetChanged();
        LoadingDialog.dismiss();
        // Runs after the adapter is notified, because setupVehicle reads the entry from
        // menuAdapter.getDatas().
        onVehicleTypeChosen(0);
    }
}
