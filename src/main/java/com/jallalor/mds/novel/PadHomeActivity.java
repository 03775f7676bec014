/*
 * Runs the home screen, a grid of menu cards with a bottom bar, and the VIN-based intelligent
 * diagnosis flow that leads into a vehicle scan. A diagnosis result reaches
 * intelligentDiagnosisResult, which passes a chosen country and brand to onBrandSelected. That
 * method stores the brand, its folder paths and its cached vehicle data in fields, then either
 * shows a dialog, starts a vehicle data update, or reports that no VIN match exists. The download,
 * VIN database and check callbacks later reuse those stored fields to reach openVehicleMenu, which
 * launches ScanProgressActivity. Those callbacks therefore rely on onBrandSelected having run
 * first.
 */
package com.jallalor.mds.novel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.MdsFramDownLoadDlg;
import com.jallalor.mds.activity.ScanProgressActivity;
import com.jallalor.mds.activity.ScanRecordActivity;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog2.DialogHelper4;
import com.jallalor.mds.dialog2.DownloadVinProgramDialog;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface;
import com.jallalor.mds.sdk.SharedFileUtils.DialogHelper;
import com.jallalor.mds.sdk.download.DownloadTask2;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.httpbean.DownloadMenuBean;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scan.config.ScanTypeDefaultInfo;
import com.jallalor.mds.sdk.callback.DiagnoseResetHelper;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.vci.ScanBase;
import com.jallalor.mds.sdk.config.loader.PermissionChecker;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.vehicledata.MenuUpdatePresenter;
import com.jallalor.mds.sdk.vehicledata.VehicleDataLoader;
import com.jallalor.mds.sdk.view.BaseView;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.MatchVin.CountryBrandInfo;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.vinc.IntelligentDiagnosisCallback;
import com.jallalor.mds.sdk.vinc.VinDiagnosisPresenter;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.Vehicle;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.zcb.BrandSelectDialog;
import com.jallalor.mds.zcb.BrandSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Novel 主页面
 */
public class PadHomeActivity extends HomeActivity implements IntelligentDiagnosisCallback, BaseFragmentInterface, DataResultListener, DialogHelper, ScanBase.ScanCallback, BaseView {


    /**
     * Column count of the grid; getSpanSizeForItem returns 2 or 1, so a card takes a third or a
     * sixth of a row, e.g. six spans divided by span 2 gives three cards per row.
     */
    protected int spanCount = 6;
    /**
     * Folder of the selected brand, ending in a separator, set in onBrandSelected and read later
     * by cancelDownload and by each call to openVehicleMenu.
     */
    private String vehiclePath;
    /**
     * Null until a brand is selected; cancelDownload and downloadFinish check it before using it.
     */
    private CountryBrandInfo countryBrandInfo;
    /**
     * Cached vehicle data for the selected brand, kept so the later callbacks can pass its vehicle
     * number to openVehicleMenu.
     */
    private VehicleData vehicleData;

    /**
     * Holds the most recent program download dialog; each call to showDownloadDialog or
     * showVehicleDialog replaces it.
     */
    private VehicleProgramDownloadDialog downloadDialog;

    /**
     * Root folder of the Function programs, set together with vehiclePath in onBrandSelected.
     */
    private String functionPath;

    /**
     * Created at the end of initRecyclerView and used by updateBottomBar on every onResume.
     */
    protected MainMenuHolder bottomBar;
    /**
     * Both this and mapLeader are rebuilt on each call to openVehicleMenu and sent to the scan
     * screen as the title trail.
     */
    protected IntentTitleLeader titleLeader;
    protected Map<Integer, String> mapLeader;
    protected DownloadVinProgramDialog vinDbDialog;

    /**
     * Scans the route menu table and returns the first entry whose English brand equals
     * "Country/Brand" or whose image name equals "Brand.png", ignoring case. It returns null when
     * the table is null, empty or has no match, and openVehicleMenu then shows the no-VIN dialog.
     */
    private RouteMenuTable getVinDiagnoseMenu(CountryBrandInfo countryBrandInfo) {
        //获取android路由菜单表信息
        List<RouteMenuTable> routeMenuTables = VinUtils.getRouteMenus();
        // For example, country China and brand X give "China/X" on Android, where the separator is
        // "/".
        String brandCountry = countryBrandInfo.getCountry() + File.separator + countryBrandInfo.getBrand();
        String logoName = countryBrandInfo.getBrand() + ".png";
        if (routeMenuTables != null && routeMenuTables.size() > 0) {
            for (RouteMenuTable temp : routeMenuTables) {
                if (temp.getEnBrand().equalsIgnoreCase(brandCountry) || temp.getImgName().equalsIgnoreCase(logoName)) {
                    return temp;
                }
            }
        }

        return null;
    }

    /**
     * Stores the selection in the shared fields first, so the asynchronous callbacks that follow
     * open the right brand, and then picks one of three outcomes.
     */
    private void onBrandSelected(CountryBrandInfo info) {
        countryBrandInfo = info;
        functionPath = StoragePaths.diagnosisProgramPath + "DIAGNOSIS/Function/";
        // For example, country China and brand X give the program root plus
        // "DIAGNOSIS/Function/China/X/".
        vehiclePath = functionPath + countryBrandInfo.getCountry() + File.separator + countryBrandInfo.getBrand() + File.separator;
        // Relative key into VehicleDataCache, and also the path handed to the download dialog.
        String brandCountry = "DIAGNOSIS/Function" + File.separator + info.getCountry() + File.separator + info.getBrand();
        // Publishes the selected brand folder through the shared AppConfig.vehicleProgramPath field.
        AppConfig.vehicleProgramPath = vehiclePath;
        vehicleData = VehicleDataCache.getInstance().getVehicleData(brandCountry);

        // No cached vehicle data for this brand means there is nothing to diagnose, so the user
        // sees the no-VIN dialog.
        if (vehicleData == null) {
            showNoVinDialog();
        } else {
            // The presence of Car_Type_Num.txt in the brand folder decides between checking for
            // updates and offering a download.
            File file1 = new File(vehiclePath + "Car_Type_Num.txt");
            //本地没有车型文件就进行下载
            if (file1.exists()) {
                // Expects the first line to hold at least three comma-separated fields and takes
                // the third, e.g. "a,b,c" yields "c", as the local version.
                String brandDate = FileLines.readLines(file1).get(0).split(",")[2];
                // The dialog is shown only when the local version matches the server maximum and
                // the lifecycle equals 1; any other case goes to the update request instead.
                if (vehicleData != null && VersionUtils.isVersionMatch(brandDate, vehicleData.getMaxver()) && vehicleData.getLifecycle() == 1) {
                    showVehicleDialog(info.getCnBrand(), getString(R.string.str_alert_info_vehicle_notitle), getString(R.string.str_alert_info_vehicle_noupdate), brandCountry, "汽车诊断");
                } else {   //没有则进行比较表增量更新
                    downloadVehicleData(info.getBrand());
                }
            } else {
                // With no local program file, the dialog uses the "no download" message.
                showVehicleDialog(info.getCnBrand(), getString(R.string.str_alert_info_vehicle_notitle), getString(R.string.str_alert_info_vehicle_nodownload), brandCountry, "汽车诊断");
            }
        }
    }


    /**
     * Redraws every card after reloadVehicleGroups has replaced the group data in onResume.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示车型列表数据错误提示框
     */
    private void showDbErrorDialog() {
        // getActivity may be null, and no dialog is built in that case.
        if (getActivity() != null) {
            DialogHelper4.AlertDialogBuilder builder = new DialogHelper4.AlertDialogBuilder(getActivity());
            builder.setTitle(getString(R.string.str_alert_info_caption));
            builder.setMessage(getString(R.string.str_scan_action_path_db_error_hint));
            builder.setPositiveButton(getString(R.string.ds_again_scan), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Debounces the button with a 400 ms interval; only a return of 1 lets the
                    // dismissal go ahead.
                    if (ClickUtils.checkClickInterval(dialog, 400) != 1) {
                        return;
                    }
                    dialog.dismiss();
                }
            });
            // Stored in the static AnalyseActivity.mAnalyseDialog, replacing any earlier
            // reference; because it cannot be cancelled, only its button closes it.
            AnalyseActivity.mAnalyseDialog = builder.create();
            AnalyseActivity.mAnalyseDialog.setOwnerActivity(getActivity());
            AnalyseActivity.mAnalyseDialog.setCancelable(false);
            AnalyseActivity.mAnalyseDialog.show();

        }
    }

    private void loadMenuData() {
        // Passes this activity to the loader as its listener, and requests the menu from the
        // configured client URL.
        VehicleDataLoader loader = new VehicleDataLoader(this);
        loader.loadMenu(AppConfig.clientServletNewUrl, "018024");
    }

    /**
     * Deletes Scan_Info.txt from the given folder; the name is appended directly, so the path must
     * end in a separator.
     */
    private void deleteScanInfo(String action_path) {
        File scanInfoPath = new File(action_path + "Scan_Info.txt");
        if (scanInfoPath.exists()) {
            FileUtils.deleteFile(scanInfoPath);
        }
    }

    private void showVinUpdateDialog(String brand, String title, DownloadVinDbData info) {
        // Registers this activity as the callback; its downloadVINFinish and downloadVINCancel
        // handlers both continue to openVehicleMenu.
        vinDbDialog = new DownloadVinProgramDialog(getActivity(), brand, title, info);
        vinDbDialog.setCallback(this);
        vinDbDialog.setCancelable(false);
        vinDbDialog.show();
    }

    private void downloadVehicleData(String brandEn) {
        // The loading dialog stays up until a later step dismisses it, such as updateInfoList,
        // showNoVinDialog, showDownloadDialog or a failed permission check.
        LoadingDialog.showLoadingDialog(getActivity(), getString(R.string.str_scan_vin_update), false, false, null);

        // The presenter takes a list, so the single brand is wrapped in a one-element list.
        List<String> brands = new ArrayList<>();
        brands.add(brandEn);
        MenuUpdatePresenter.getInstance().updateVehicleData(brands, this);
    }

    private void updateBottomBar() {
        // The data-save and repair-info buttons appear only once their groups are loaded; this
        // method also closes any loading dialog left open.
        bottomBar.setRepairInfoVisible(menuGroup != null);
        bottomBar.setDataSaveVisible(vehicleGroup != null);
        bottomBar.setServiceVisible(true);
        LoadingDialog.dismissLoadingDialog();
    }

    private void startDownloadActivity(DownloadTask2 task, int masterversion, int secondversion) {
        // These extra keys are what MdsFramDownLoadDlg reads; SINGLE_TOP keeps a second copy off
        // the top of the stack.
        Intent intent = new Intent();
        intent.putExtra("Zipname", task.getZipname());
        intent.putExtra("DownloadUrl", task.getDownloadUrl());
        intent.putExtra("targetpath", task.getTargetpath());
        intent.putExtra("masterVersion", masterversion);
        intent.putExtra("secondVersion", secondversion);
        intent.setClass(getActivity(), MdsFramDownLoadDlg.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * vin码匹配，更新车型之后，才能进入菜单之中
     *
     * @param vehiclePath
     * @param functionPath
     * @param countryBrandInfo
     * @param vehicleData
     */
    private void openVehicleMenu(String vehiclePath, String functionPath, CountryBrandInfo countryBrandInfo, VehicleData vehicleData) {
        // Without a route entry there is no menu to open, so the user gets the no-VIN dialog.
        RouteMenuTable routeMenuTable = getVinDiagnoseMenu(countryBrandInfo);

        if (routeMenuTable == null) {
            showNoVinDialog();
        } else {
            //如果没有获取到权限信息，直接return
            boolean hasPermission = new PermissionChecker(this).hasPermission(vehicleData.getVehiclenum(), BluetoothConnectManager.getInstance().getVciSn());
            if (!hasPermission) {
                LoadingDialog.dismissLoadingDialog();
                return;
            }

            // Clears scan results from an earlier run of this brand before starting a new scan.
            deleteScanInfo(vehiclePath);
            Vehicle vehicleMenu = new VehicleMenu();
            vehicleMenu.setPath(countryBrandInfo.getCountry() + File.separator + countryBrandInfo.getBrand());
            vehicleMenu.setIcon(countryBrandInfo.getBrand() + ".png");
            titleLeader = new IntentTitleLeader();
            mapLeader = new HashMap<>();
            // FileLines.entries is static and shared, so it is cleared first; otherwise title
            // entries from an earlier menu would stay in the trail.
            FileLines.entries.clear();
            // The rebuilt map is stored back into FileLines.entries and also copied into
            // mapLeader, which is sent with the intent.
            Map<Integer, String> entriesTemp = FileLines.entries = UiHelper.appendEntry(FileLines.entries, routeMenuTable.getCnBrand());
            mapLeader.putAll(entriesTemp);
            titleLeader.setMapLeader(mapLeader);
            titleLeader.setTitleString(routeMenuTable.getCnBrand());
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            // Marks this as an automatic (non-manual) entry, with scan type 0, an empty group
            // number and child id 0.
            intent.putExtra("Manual", false);
            intent.putExtra("activeName", "智能识别");
            mBundle.putString("Path", vehiclePath);
            mBundle.putParcelable("route_menu", routeMenuTable);
            mBundle.putString("function_path", functionPath);
            mBundle.putSerializable("vehicle_menu", vehicleMenu);
            intent.putExtra("titleLeader", titleLeader);
            intent.putExtra("list_child_id", 0);
            mBundle.putString("vehicle_num", vehicleData.getVehiclenum());
            mBundle.putString("group_num", "");
            mBundle.putInt("scan_type", 0);
            intent.putExtras(mBundle);
            intent.setClass(getActivity(), ScanProgressActivity.class);
            startActivity(intent);
        }

    }


    /**
     * 取消车型文件下载之后，才可执行后续操作
     */
    @Override
    public void cancelDownload() {
        // Restarts the update only when the local program file exists and a brand is known; in any
        // other case cancelling does nothing further.
        File file1 = new File(vehiclePath + "Car_Type_Num.txt");
        if (file1.exists()) {
            if (countryBrandInfo != null) {
                downloadVehicleData(countryBrandInfo.getBrand());
            }
        }
    }

    @Override
    public void downloadFinish(VehicleData vehicleData) {
        // An OBDII download goes back to openZnzdMenu. Any other brand starts the data update,
        // using the stored brand and falling back to the downloaded data's English brand name.
        if (vehicleData.getVehicleBrand().equals("OBDII")) {
            openZnzdMenu();
        } else {
            if (countryBrandInfo != null) {
                downloadVehicleData(countryBrandInfo.getBrand());
            } else {
                downloadVehicleData(vehicleData.getVehicleBrandEn());
            }
        }
    }

    @Override
    public void downloadMenuResult(int mDownloadResult, DownloadMenuBean mDMBean) {

        // Result 0 reruns onResume to reload the groups, 2 does nothing, and any other value
        // downloads the new menu; case 2 still matches even though default comes before it.
        switch (mDownloadResult) {
            case 0:
                onResume();
                break;
            default:    // 执行menu更新方法
                int masterversion = mDMBean.getMasterversion();
                int secondversion = mDMBean.getSecondversion();
                // The version is joined with "&#"; for example master 3 and second 5 give "3&#5".
                String menuVersion = masterversion + "&#" + secondversion;
                String url = mDMBean.getUrl();
                DownloadTask2 downloadTask = new DownloadTask2();
                downloadTask.setDownloadUrl(mDMBean.getUrl());
                downloadTask.setTargetpath(StoragePaths.menuPath);
                downloadTask.setMenuVersion(menuVersion);
                // Uses the text after the last "/" as the file name, e.g. ".../menu/m.zip" gives
                // "m.zip"; a URL with no slash gives the whole URL, since -1 + 1 is 0.
                downloadTask.setZipname(url.substring(url.lastIndexOf("/") + 1, url.length()));
                startDownloadActivity(downloadTask, masterversion, secondversion);
                break;
            case 2:
                break;
        }

    }


    @Override
    public void downloadVINCancel() {
        // Even after the VIN database update is cancelled, the menu still opens with the local
        // data.
        openVehicleMenu(vehiclePath, functionPath, countryBrandInfo, vehicleData);
    }

    /**
     * vin码本地数据库更新完成之后，开始进入下一步
     */
    @Override
    public void downloadVINFinish(DownloadVinDbData infoList) {
        openVehicleMenu(vehiclePath, functionPath, countryBrandInfo, vehicleData);
    }

    @Override
    public void initData() {
        super.initData();
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before initRecyclerView, which looks up views from it.
        setContentView(R.layout.activity_home);
        initRecyclerView();
    }

    @Override
    public void intelligentBrandFromVinDbError() {
        showDbErrorDialog();
    }

    @Override
    public void intelligentDiagnosisResult(final MatchPathInfo matchPathInfo, ActivateInfo info) {
        // Closes the loading dialog before any outcome, because each branch shows its own dialog
        // or starts a new step.
        LoadingDialog.dismissLoadingDialog();

        //多个品牌信息，则显示对话框让用户选择
        if (matchPathInfo.getCountryAndBrandInfoList() != null && matchPathInfo.getCountryAndBrandInfoList().size() > 1) {
            BrandSelectDialog dialog = new BrandSelectDialog(getActivity(), matchPathInfo.getCountryAndBrandInfoList(), new BrandSelectListener() {
                @Override
                public void onSelected(CountryBrandInfo data) {
                    if (data != null) {
                        onBrandSelected(data);
                    } else {
                        DiagnoseResetHelper.resetDiagnose(null);
                    }
                }
            });
            dialog.show();
        }
        // 只有一个品牌信息
        else if (matchPathInfo.getCountryAndBrandInfoList() != null && matchPathInfo.getCountryAndBrandInfoList().size() == 1) {
            onBrandSelected(matchPathInfo.getCountryAndBrandInfoList().get(0));
        } else {
            // A null or empty brand list means no match.
            showNoVinDialog();
        }
    }

    @Override
    public void intelligentDiagnosisInputVinNotMatch() {

    }

    @Override
    public void intelligentDiagnosisVinNotFind() {
        // Shows the same no-VIN message as showNoVinDialog, but through the wait dialog from the
        // superclass.
        showWaitDialogDialog(this, getString(R.string.str_intelligent_no_vin));
    }

    @Override
    public void intelligentDiagnosisVinNotMatch(ActivateInfo info) {
        showWaitDialogDialog(this, getString(R.string.str_intelligent_no_vin));
    }

    @Override
    public void onCheckError(Progress progress) {
        // A failed check and a finished check both proceed to open the menu with the stored brand
        // state.
        openVehicleMenu(vehiclePath, functionPath, countryBrandInfo, vehicleData);
    }

    @Override
    public void onCheckFinish() {
        openVehicleMenu(vehiclePath, functionPath, countryBrandInfo, vehicleData);

    }


    @Override
    public void onClick(View view) {
        // The superclass handles its own views first, and the ids below are the bottom-bar
        // buttons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.viewDataSave:
                onGroupClicked(vehicleGroup);
                break;
            case R.id.viewRepairInfo:
                onGroupClicked(menuGroup);
                break;
            case R.id.viewUpgrade:
                openUpgradeManager();
                break;
            case R.id.viewService:
                openServiceActivity();
                break;
            case R.id.viewMine:
                // Both the mine and report buttons require a logged-in user; without one the login
                // screen opens.
                if (C90Application.getInstance().getLoginUser() != null) {
                    gotoMineActivity();
                } else {
                    gotoLoginActivity();
                }
                break;
            case R.id.viewReport:
                if (C90Application.getInstance().getLoginUser() != null) {
                    // Execution falls through into default, which only breaks.
                    startActivity(ScanRecordActivity.class);
                } else {
                    gotoLoginActivity();
                }
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        // Reloads and redraws the groups each time the screen returns, so cards and bottom-bar
        // visibility follow changes made elsewhere.
        super.onResume();
        reloadVehicleGroups();
        refreshAdapter();
        updateBottomBar();
    }

    @Override
    public void deleteFinish(int deletetype) {

    }

    @Override
    public void showUnAuthorsDialog() {
        // Offers cancel and re-login for a vehicle the VCI is not authorized for.
        showConfirmDialog(context.getString(R.string.str_vehicle_not_author_for_vci), "", context.getString(R.string.cancle), context.getString(R.string.re_login));
    }

    @Override
    public void updateInfoList(List<DownloadVinDbData> infoList) {
        // Only the first entry is offered for update; a null or empty list means nothing new, so
        // the menu opens directly.
        LoadingDialog.dismissLoadingDialog();
        if (infoList != null && infoList.size() != 0) {
            showVinUpdateDialog(infoList.get(0).getBrandName(), getString(R.string.str_scan_vin_have_update), infoList.get(0));
        } else {
            openVehicleMenu(vehiclePath, functionPath, countryBrandInfo, vehicleData);
        }
    }

    /**
     * With six or fewer cards each card takes 2 spans, three per row. With more than six, the
     * listed types and cards with the IMS_HJG_PHONE single-vehicle function keep 2 spans and the
     * rest take 1, so six such cards fit in a row.
     */
    protected int getSpanSizeForItem(int position) {
        int layoutSpanSize = 2;
        if (adapter.getItemCount() > 6) {
            String cardId = adapter.getItem(position).getType();
            if (cardId.equals("ZNZD") || cardId.equals("DIAGNOSIS") || cardId.equals("DieselVehicle") || cardId.equals("NewEnergy") || adapter.getItem(position).isSingleVehicleFunction("IMS_HJG_PHONE")) {
                layoutSpanSize = 2;
            } else {
                layoutSpanSize = 1;
            }
        }
        return layoutSpanSize;
    }

    public void showNoVinDialog() {
        LoadingDialog.dismissLoadingDialog();

        // Sets the global AppConfig.useSmallScreen flag before the dialog is built.
        AppConfig.useSmallScreen = true;
        DialogHelper4.AlertDialogBuilder builder = new DialogHelper4.AlertDialogBuilder(getActivity());
        builder.setTitle("提示");
        builder.setMessage(getString(R.string.str_intelligent_no_vin));
        builder.setPositiveButton(getString(R.string.bn_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AnalyseActivity.mAnalyseDialog = builder.create();
        AnalyseActivity.mAnalyseDialog.setOwnerActivity(getActivity());
        AnalyseActivity.mAnalyseDialog.setCancelable(false);
        AnalyseActivity.mAnalyseDialog.show();
    }


    @Override
    protected void openZnzdMenu() {

        // The OBDII program lives at a fixed path, whatever brand has been selected.
        String menuPath2 = StoragePaths.diagnosisProgramPath + "DIAGNOSIS/OBDII/China/OBDII/";
        File file1 = new File(menuPath2 + "Car_Type_Num.txt");

        if (file1.exists()) {

            //先设置默认扫描类型
            ScanConfig.mScanType = 0;
            ScanTypeDefaultInfo info = ScanTypeDefaultInfo.SCAN_DEFAULT_TYPE;
            ScanConfig.mCurrentDiagnose = info.getDiagnoseType();
            ScanConfig.mCurrentFunction = info.getFunctionType();

            DiagnoseLogManager feedbackLog = C90Application.getInstance().getFeedbackService().getDiagnoseLogManager();
            // Diagnosis needs a connected VCI; without one only a short toast appears.
            if (BluetoothConnectManager.getInstance().isConnected2()) {
                new VinDiagnosisPresenter(this, mSharedFileUtils, this, feedbackLog, "IMS_HJG_PHONE").startDiagnosis();
            } else {
                ToastUtils.showToast(this, getString(R.string.str_tire_connect_vci_hint), Toast.LENGTH_SHORT);
            }
        } else {
            // Offers to download the OBDII program; downloadFinish reopens this method when the
            // finished data's brand is OBDII.
            showDownloadDialog("OBDII", getString(R.string.str_alert_info_vehicle_nodownload), "DIAGNOSIS/OBDII/China/OBDII");
        }
    }

    protected void initRecyclerView() {
        // Builds the grid, its spacing and its click handling, then loads menu data and creates
        // the bottom bar last.
        recyclerView = (RecyclerView) findViewById(R.id.rvHomeList);
        adapter = new HomeMenuAdapter(this, vehicleGroups);
        final GridLayoutManager setting = new GridLayoutManager(getApplicationContext(), spanCount);
        // Each card's width comes from getSpanSizeForItem, which reads the adapter at the moment
        // of layout.
        setting.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getSpanSizeForItem(position);
            }
        });
        recyclerView.setLayoutManager(setting);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 5 pixels on every side, so neighbouring cards sit 10 pixels apart.
                outRect.left = 5;
                outRect.right = 5;
                outRect.top = 5;
                outRect.bottom = 5;

            }
        });
        recyclerView.setAdapter(adapter);

        adapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Ignores taps that come within 400 ms of the previous one, so a double tap does
                // not open a group twice.
                if (ClickUtils.checkClickInterval(getActivity(), 400) != 1) {
                    return;
                }

                onGroupClicked(adapter.getItem(position));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        // Runs the no-argument initView before the menu request goes out.
        initView();
        loadMenuData();

        bottomBar = new MainMenuHolder(this, findViewById(R.id.homeBottomBar), this);
    }

    public void showDownloadDialog(String vehicleBrandEn, String vehicleBrand, String path) {
        // Closes the loading dialog first; the dialog gets an empty title and a fixed menu type of
        // OBDII.
        LoadingDialog.dismissLoadingDialog();
        downloadDialog = new VehicleProgramDownloadDialog(getActivity(), vehicleBrandEn, "", vehicleBrand, path, "OBDII");
        downloadDialog.setListener(this);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

    public void showVehicleDialog(String vehicleBrandEn, String title, String vehicleBrand, String path, String menuType) {
        // Unlike showDownloadDialog, this does not close the loading dialog and takes its title
        // and menu type from the caller.
        downloadDialog = new VehicleProgramDownloadDialog(getActivity(), vehicleBrandEn, title, vehicleBrand, path, menuType);
        downloadDialog.setListener(this);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }


    protected void openServiceActivity() {
        // Opens ServiceActivity with no extras.
        Intent intent = new Intent();
        intent.setClass(this, ServiceActivity.class);
        startActivity(intent);
    }
}
