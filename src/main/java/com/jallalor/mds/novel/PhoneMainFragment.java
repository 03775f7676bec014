package com.jallalor.mds.novel;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.ScanProgressActivity;
import com.jallalor.mds.activity.WXPayEntryActivity;
import com.jallalor.mds.novel.VehicleMenuAdapter3;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;
import com.jallalor.mds.alipay.AliPayCallback;
import com.jallalor.mds.pay.AliPayHelper;
import com.jallalor.pay.core.PayEvent;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.dialog2.BaseDialog;
import com.jallalor.mds.dialog2.DialogHelper2;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.dialog2.DownloadVinProgramDialog;
import com.jallalor.mds.alert.MessageDialog;
import com.jallalor.mds.dialog2.VehicleProgramDownloadDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.BluetoothHelper;
import com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface;
import com.jallalor.mds.sdk.SharedFileUtils.DialogHelper;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.FilePathConfig;
import com.jallalor.mds.sdk.common.helper.ClickGuard;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.callback.DiagnoseResetHelper;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.httpbean.DeviceRestrictTypeBean;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;
import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.httpbean.WeChatAppPayRequestBean;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scan.config.ScanTypeDefaultInfo;
import com.jallalor.mds.sdk.scanactive.ScanActiveInfo;
import com.jallalor.mds.sdk.config.loader.PermissionChecker;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.vehicledata.MenuUpdatePresenter;
import com.jallalor.mds.sdk.vehiclemenu.DownloadVinCallback;
import com.jallalor.mds.sdk.vehiclemenu.OrderPlacer;
import com.jallalor.mds.sdk.vehiclemenu.OrderPlacerBase;
import com.jallalor.mds.sdk.vehiclemenu.OrderQueryService;
import com.jallalor.mds.sdk.vehiclemenu.PermissionCallback;
import com.jallalor.mds.sdk.vehiclemenu.VehicleDownloadCallback;
import com.jallalor.mds.sdk.vehiclemenu.VehicleMenuHelper;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.MatchVin.CountryBrandInfo;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.vinc.IntelligentDiagnosisCallback;
import com.jallalor.mds.sdk.vinc.VinDiagnosisPresenter;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.Vehicle;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.zcb.BrandSelectCallback;
import com.jallalor.mds.zcb.BrandSelectDialog;
import com.jallalor.pay.listener.PayDialogListener;
import com.jallalor.pay.popup.PayPopup;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneMainFragment extends BaseFragment implements MenuView,PermissionCallback, VehicleDownloadCallback, AliPayCallback, DownloadVinCallback, IntelligentDiagnosisCallback, BaseFragmentInterface, DataResultListener, DialogHelper, ScanActiveInfo.ScanCallback {

    /**
     * Holds the most recent alert built by showBrandFromVinDbError or showSelectDialog; each call
     * replaces the previous reference.
     */
    protected Dialog alertDialog = null;
    /**
     * Created in DownloadVINProgramDialog with this fragment as its callback, so downloadVINFinish
     * and downloadVINCancel both come back here and continue to gotoScanView.
     */
    protected DownloadVinProgramDialog downloadVinDialog;
    private RecyclerView recyclerView;
    //自定义类的适配器
    private VehicleMenuAdapter3 menuAdapter;
    //适配器中的菜单列表
    private List<VehicleMenu> menuList = new ArrayList<>();
    //补全前的数据长度（补全的空项不响应点击）
    private int originalCount = 0;
    /**
     * Passed as the second argument of menuLoader.loadMenus on every resume; nothing in this class
     * assigns it, so it is always false.
     */
    private boolean reloadMenu = false;
    //列宽
    private int columnWidth = 0;
    //行高
    private int itemHeight = 0;
    //支付弹窗
    private PayPopup payPopup;
    //支付获取订单号
    private String orderNumber = null;
    //功能菜单权限申请对象
    private VehicleMenuHelper vehicleMenuHelper;
    //功能菜单下单对象
    private OrderPlacerBase orderPlacer;
    //功能菜单查询订单状态对象
    private OrderQueryService orderQueryService;
    //功能菜单加载对象
    private MenuLoader menuLoader;
    //微信的支付对象
    private IWXAPI wxApi;
    //微信支付结果广播接收者
    private PayResultReceiver payReceiver;
    //需要设置的菜单可访问权限
    private List<String> imposeFunctions = null;
    /**
     * HTML text shown in the buy dialog's WebView; it is taken from the matching restriction entry
     * and cleared to null when no restriction applies.
     */
    private String restrictHint = null;
    /**
     * Read only by setUserVisibleHint; when true, becoming visible clears the restriction flags of
     * every real menu item.
     */
    private boolean resetPermissionOnShow = false;
    //选择菜单的下标
    private int selectedIndex = -1;
    /**
     * Base paths read from the arguments; openDiagnosis appends an item's path and a separator to
     * both to build the child menu and program paths.
     */
    private String loadMenuXmlPath;
    private String diagnosisProgramPath;
    private String functionName;

    //标题导航
    private IntentTitleLeader titleLeader;
    //标题导航数据
    private Map<Integer, String> leaderMap;

    /**
     * Chosen by DefaultVciSelector in loadRestrictions; its serial number is sent with pay-popup
     * orders, so the popup depends on loadRestrictions having found a device first.
     */
    private VciDevice vciDevice;
    /**
     * True when loadMenuXmlPath contains "MATCH"; in that mode every tap that reaches the final
     * branches first shows the warning dialog.
     */
    private boolean matchMode = false;
    private BaseDialog buyDialog = null;
    private DialogHelper5 confirmDialog = null;
    /**
     * brandInfo and vehicleData are stored by showScanProgress and read back by the update and
     * download callbacks when they call gotoScanView.
     */
    private CountryBrandInfo brandInfo;
    private VehicleData vehicleData;
    //功能目录路径
    private String functionPath;
    //车型目录路径，包含国家和品牌
    private String vehicleDir;

    /**
     * 是否使用新诊断界面
     */
    private static boolean useNewDiagnosis = true;
    private AliPayHelper aliPayHelper;
    /**
     * Synthetic AI Scan entry that onMenuLoaded inserts at index 0 for the gasoline-vehicle
     * function names.
     */
    private VehicleMenu aiScanMenu;
    private VehicleProgramDownloadDialog vehicleDownloadDialog;

    /**
     * 提示下载VIN库更新
     */
    private void DownloadVINProgramDialog(String brandName, String message, DownloadVinDbData updateInfo) {
        // The dialog cannot be cancelled, so the user must choose to download or skip; either way
        // the flow continues to gotoScanView through the callback.
        downloadVinDialog = new DownloadVinProgramDialog(getHostActivity(), brandName, message, updateInfo);
        downloadVinDialog.setCallback(this);
        downloadVinDialog.setCancelable(false);
        downloadVinDialog.show();
    }

    /**
     * 检查VIN库更新
     */
    private void checkVinDbUpdate(String brand) {
        // This loading dialog is dismissed in updateInfoList. The fragment is passed as the
        // listener, so the outcome of the check arrives on its callback methods.
        LoadingDialog.show(getHostActivity(), getString(R.string.str_scan_vin_update), false, false, null);
        // The check is made for a single brand; updateInfoList uses only the first entry of the
        // returned list.
        List<String> brandList = new ArrayList<>();
        brandList.add(brand);
        MenuUpdatePresenter.getInstance().checkUpdate(brandList, this);
    }

    private void getStartArguments() {
        // getArguments() returns null when no bundle was set, so the fragment must be created with
        // one; a missing key leaves its field null, and a null loadMenuXmlPath makes the contains
        // check in initFields throw.
        Bundle bundle = getArguments();
        loadMenuXmlPath = bundle.getString("LoadMenuXmlPath");
        diagnosisProgramPath = bundle.getString("DiagnosisProgramPath");
        functionName = bundle.getString("FunctionName");
    }

    /**
     * Scans the route menus and returns the first whose English brand equals "country/brand" or
     * whose image name equals "brand.png", ignoring case. For country "X" and brand "B1" on
     * Android it matches "X/B1" or "B1.png". Returns null when the list is null, empty or has no
     * match.
     */
    private RouteMenuTable getVehicleRouteMenu(CountryBrandInfo brand) {
        RouteMenuTable routeMenuTable = null;
        List<RouteMenuTable> routeMenuList = VinUtils.getRouteMenus();
        String brandPath = brand.getCountry() + File.separator + brand.getBrand();
        String brandIcon = brand.getBrand() + ".png";
        if (routeMenuList != null && routeMenuList.size() > 0) {
            for (RouteMenuTable table : routeMenuList) {
                if (table.getEnBrand().equalsIgnoreCase(brandPath) || table.getImgName().equalsIgnoreCase(brandIcon)) {
                    routeMenuTable = table;
                    break;
                }
            }
        }
        return routeMenuTable;
    }

    private void gotoScanView(String vehicleDir, String functionPath, CountryBrandInfo brand, VehicleData vci) {
        RouteMenuTable menuTable = getVehicleRouteMenu(brand);
        // Without a route menu the scan cannot be started, so the user sees the no-VIN prompt
        // instead.
        if (menuTable == null) {
            showSelectDialog();
            return;
        }
        PermissionChecker permissionChecker = new PermissionChecker(this);
        // The check uses the vehicle number from the cached data and the serial number of the
        // connected VCI; when it fails, only the loading dialog is closed and no message is shown
        // here.
        boolean hasPermission = permissionChecker.hasPermission(vci.getVehiclenum(), BluetoothHelper.BluetoothConnectManager.getInstance().getVciSn());
        if (!hasPermission) {
            LoadingDialog.dismiss();
            return;
        }

        // A leftover Scan_Info.txt from an earlier scan of this brand is deleted before the new
        // scan starts.
        removeScanInfo(vehicleDir);
        // The VehicleMenu carries only the brand path and icon and travels to the scan activity as
        // a Serializable extra.
        Vehicle vehicleMenu = new VehicleMenu();
        vehicleMenu.setPath(brand.getCountry() + File.separator + brand.getBrand());
        vehicleMenu.setIcon(brand.getBrand() + ".png");

        titleLeader = new IntentTitleLeader();
        leaderMap = new HashMap<Integer, String>();
        // FileLines.entries is shared static state; clearing it makes the navigation trail start
        // from the brand alone.
        FileLines.entries.clear();


        // The leader title uses the Chinese brand only when AppConfig.languageId equals the
        // simplified Chinese language id. The title string below always uses the Chinese brand.
        if (AppConfig.languageId == AppLanguage.CHINESE_SIMPLE.getLanguageId()){
            FileLines.entries = UiHelper.appendEntry(FileLines.entries, menuTable.getCnBrand());
        }
        else{
            FileLines.entries = UiHelper.appendEntry(FileLines.entries, menuTable.getEnBrand());
        }
        // The trail is copied into leaderMap before being stored in titleLeader.
        leaderMap.putAll(FileLines.entries);
        titleLeader.setMapLeader(leaderMap);

        titleLeader.setTitleString(menuTable.getCnBrand());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Some values go on the intent and others into the bundle; putExtras merges the bundle
        // into the same intent extras, so the activity reads all of them from one place.
        intent.putExtra("Manual", false);
        intent.putExtra("activeName", getResources().getString(R.string.str_intelligent_recognition));
        bundle.putString("Path", vehicleDir);
        bundle.putParcelable("route_menu", menuTable);
        bundle.putString("function_path", functionPath);
        bundle.putSerializable("vehicle_menu", vehicleMenu);
        intent.putExtra("titleLeader",titleLeader);
        intent.putExtra("list_child_id", 0);
        bundle.putString("vehicle_num", vci.getVehiclenum());
        bundle.putString("group_num", "");
        bundle.putInt("scan_type", 0);
        intent.putExtras(bundle);
        intent.setClass(getHostActivity(), ScanProgressActivity.class);
        startActivity(intent);
    }

    private void removeScanInfo(String vehicleDir) {
        // vehicleDir ends with a separator, so this names a file inside the brand directory;
        // nothing happens when the file is absent.
        File configFile = new File(vehicleDir + "Scan_Info.txt");
        if (configFile.exists()) {
            FileUtils.deleteFile(configFile);
        }
    }

    private void showBrandFromVinDbError() {
        // Guarded because the host activity can be gone when the presenter reports back.
        if (getHostActivity() != null) {
            MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(getHostActivity());
            builder.setTitle(getString(R.string.str_alert_info_caption));
            builder.setMessage(getString(R.string.str_scan_action_path_db_error_hint));
            builder.setPositiveButton(getString(R.string.ds_again_scan), (dialog, which) -> {
                // The dialog closes only when ClickUtils.checkClick, with a 400 ms window, returns
                // 1; any other result leaves it open.
                if (ClickUtils.checkClick(dialog, 400L) != 1) {
                    return;
                }
                dialog.dismiss();
            });
            alertDialog = builder.create();
            alertDialog.setOwnerActivity(getHostActivity());
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Builds the title trail from the caption plus the selected item's "caption==version" entry,
     * then starts one of the two diagnosis activities. BaseDiagnosisProgramPath receives the same
     * value as DiagnosisProgramPath.
     */
    private void showDiagnosisActivity(String captionStr, String loadMenuPath, String diagnosisPath, MatchPathInfo matchPathInfo) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("FunctionName", captionStr);
        bundle.putString("LoadMenuXmlPath", loadMenuPath);
        bundle.putString("DiagnosisProgramPath", diagnosisPath);
        bundle.putString("BaseDiagnosisProgramPath", diagnosisPath);
        bundle.putParcelable("match_path_info", matchPathInfo);
        titleLeader = new IntentTitleLeader();
        leaderMap = new HashMap<Integer, String>();
        if (leaderMap == null){
            leaderMap = new HashMap<>();
        }
        leaderMap.clear();
        // Clears the static trail so entries from an earlier navigation are not carried over.
        FileLines.entries.clear();
        FileLines.entries = UiHelper.appendEntry(FileLines.entries, captionStr);
        leaderMap.putAll(FileLines.entries);
        // Depends on selectedIndex being a valid adapter position; every caller reaches here after
        // onItemClick sets it. For caption "Engine" and version "V1.0" the entry is
        // "Engine==V1.0".
        leaderMap = UiHelper.appendEntry(leaderMap,menuAdapter.getDatas().get(selectedIndex).getCaption()+"=="+menuAdapter.getDatas().get(selectedIndex).getVersion());
        titleLeader.setMapLeader(leaderMap);
        titleLeader.setTitleString(captionStr);
        bundle.putSerializable("titleLeader", titleLeader);
        intent.putExtras(bundle);
        if (useNewDiagnosis) {
            startActivity(intent, DiagnosisBrandNewActivity.class);
        } else {
            startActivity(intent, DiagnosisActivity.class);
        }
    }

    /**
     * Derives the brand's paths and checks that its program is installed and current before the
     * VIN database check. With base path P, country "X" and brand "B1", vehicleDir becomes P +
     * "DIAGNOSIS/Function/X/B1/" and queryPath "DIAGNOSIS/Function/X/B1".
     */
    private void showScanProgress(CountryBrandInfo brand) {
        brandInfo = brand;
        functionPath = FilePathConfig.appBasePath + "DIAGNOSIS/Function/";
        vehicleDir = functionPath + brand.getCountry() + File.separator + brand.getBrand() + File.separator;
        String queryPath = "DIAGNOSIS/Function" + File.separator + brand.getCountry() + File.separator + brand.getBrand();

        // The global program path is set before any check, so it changes even when the method
        // returns early below.
        AppConfig.vehicleProgramPath = vehicleDir;
        vehicleData = VehicleDataCache.getInstance().loadVehicleData(queryPath);
        // Without cached vehicle data for this brand the scan cannot proceed, so the no-VIN prompt
        // is shown.
        if (vehicleData == null) {
            showSelectDialog();
            return;
        }

        // The presence of Car_Type_Num.txt is taken to mean the brand's program is installed; if
        // it is missing, a download prompt is shown and downloadFinish resumes the flow after the
        // download.
        final File file = new File(vehicleDir + "Car_Type_Num.txt");
        if (!file.exists()) {
            showDownloadVehicleQuestionDlg(brand.getCnBrand(), getString(R.string.str_alert_info_vehicle_notitle),
                    getString(R.string.str_alert_info_vehicle_nodownload), queryPath, "汽车诊断");

            return;
        }

        // Takes the third comma-separated field of the first line; for a line "a,b,V1.20" this
        // yields "V1.20". An empty file, or a line with fewer than three fields, throws here.
        String vciSn = FileLines.readLines(file).get(0).split(",")[2];
        // When isVersionNewer(local value, server max version) is true and the lifecycle equals 1,
        // an update prompt replaces the scan.
        if (vehicleData != null && VersionUtils.isVersionNewer(vciSn, vehicleData.getMaxver()) && vehicleData.getLifecycle() == 1) {
            showDownloadVehicleQuestionDlg(brand.getCnBrand(), getString(R.string.str_alert_info_vehicle_notitle),
                    getString(R.string.str_alert_info_vehicle_noupdate), queryPath, "汽车诊断");
            return;
        }

        // Reached only when the program is present and no update prompt applies.
        checkVinDbUpdate(brand.getBrand());
    }

    /**
     * Requires the OBDII program and a connected VCI. If the program is missing, the download
     * prompt's downloadFinish sees brand "OBDII" and calls this method again.
     */
    private void startIntelligentDiagnosis() {
        String obdPath = FilePathConfig.appBasePath + "DIAGNOSIS/OBDII/China/OBDII/";
        if (!new File(obdPath + "Car_Type_Num.txt").exists()) {
            showDownloadVehicleQuestionDlg("OBDII", getString(R.string.str_alert_info_vehicle_nodownload), "DIAGNOSIS/OBDII/China/OBDII");
            return;
        }
        // Resets the shared scan configuration to the default scan type before the presenter runs.
        ScanConfig.mScanType = 0;
        ScanTypeDefaultInfo defaultInfo = ScanTypeDefaultInfo.SCAN_DEFAULT_TYPE;

        ScanConfig.mCurrentDiagnose = defaultInfo.getDiagnoseType();
        ScanConfig.mCurrentFunction = defaultInfo.getFunctionType();

        DiagnoseLogManager manager = C90Application.getInstance().getFeedbackService().getDiagnoseLogManager();
        if (BluetoothHelper.BluetoothConnectManager.getInstance().isConnected2()) {
            // The fragment is passed as the callback, so the outcome arrives on the
            // intelligentDiagnosis methods below.
            VinDiagnosisPresenter presenter = new VinDiagnosisPresenter(getHostActivity(), mSharedFileUtils, this, manager, "IMS_HJG_PHONE");
            presenter.startDiagnosis();
        } else {
            ToastUtils.showToast(getHostActivity(), getString(R.string.str_tire_connect_vci_hint), 0);
        }
    }

    @Override
    public void intelligentDiagnosisVinNotFind() {
        showErrorDialog(getHostActivity(), getString(R.string.str_intelligent_no_vin));
    }

    @Override
    public void intelligentDiagnosisVinNotMatch(ActivateInfo activeInfo) {
        showErrorDialog(getHostActivity(), getString(R.string.str_intelligent_no_vin));
    }

    /**
     * Shows the alert only when the given activity is of the same class as the one ClickGuard
     * reports as current, so a late callback does not open dialogs over another screen.
     */
    private void showErrorDialog(Activity activity, String message) {
        String activityInfo = "activity:" + activity.getClass().toString();
        String currentActivityInfo = "getCurrentActivity:" + ClickGuard.getCurrentActivity().getClass().toString();
        //只在当前界面弹出提示
        if (!activity.getClass().equals(ClickGuard.getCurrentActivity().getClass())) {
            return;
        }
        DialogHelper2.AlertDialogBuilder builder = new DialogHelper2.AlertDialogBuilder(ClickGuard.getCurrentActivity());
        builder.setTitle(getString(R.string.str_alert_info_caption));
        builder.setMessage(message);
        builder.setTextGravity(Gravity.CENTER);
        builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
            dialog.dismiss();
        });
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(ClickGuard.getCurrentActivity());
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void intelligentDiagnosisResult(MatchPathInfo matchPathInfo, ActivateInfo activeInfo) {
        LoadingDialog.dismiss();
        // More than one candidate brand opens a picker; exactly one continues directly; a null or
        // empty list shows the no-VIN prompt.
        if (matchPathInfo.getCountryAndBrandInfoList() != null && matchPathInfo.getCountryAndBrandInfoList().size() > 1) {
            BrandSelectDialog dialog = new BrandSelectDialog(getHostActivity(), matchPathInfo.getCountryAndBrandInfoList(), new BrandSelectCallback() {
                @Override
                public void onBrandSelected(CountryBrandInfo brand) {
                    // Closing the picker without a choice gives a null brand, and the diagnose
                    // state is then reset instead of scanning.
                    if (brand != null) {
                        showScanProgress(brand);
                    } else {
                        DiagnoseResetHelper.resetDiagnose(null);
                    }
                }
            });
            dialog.show();
        } else if (matchPathInfo.getCountryAndBrandInfoList() != null && matchPathInfo.getCountryAndBrandInfoList().size() == 1) {
            showScanProgress(matchPathInfo.getCountryAndBrandInfoList().get(0));
        } else {
            showSelectDialog();
        }
    }

    @Override
    public void intelligentDiagnosisInputVinNotMatch() {

    }

    @Override
    public void onCheckFinish() {
        // The scan continues on both a finished and a failed check, so a failed update check does
        // not block scanning.
        gotoScanView(vehicleDir, functionPath, brandInfo, vehicleData);
    }

    @Override
    public void onCheckError(Progress progress) {
        gotoScanView(vehicleDir, functionPath, brandInfo, vehicleData);
    }

    @Override
    public void downloadFinish(VehicleData data) {
        if (data.getVehicleBrand().equals("OBDII")) {
            startIntelligentDiagnosis();
        } else {
            if (brandInfo != null) {
                checkVinDbUpdate(brandInfo.getBrand());
                return;
            }
            checkVinDbUpdate(data.getVehicleBrandEn());
        }
    }

    @Override
    public void cancelDownload() {
        File file = new File(vehicleDir + "Car_Type_Num.txt");
        boolean hasInstall = file.exists();
        if (hasInstall) {
            if (brandInfo != null) {
                checkVinDbUpdate(brandInfo.getBrand());
            }
        }
    }

    @Override
    public void updateInfoList(List<DownloadVinDbData> updateList) {
        LoadingDialog.dismiss();
        if (updateList != null && updateList.size() != 0) {
            DownloadVinDbData updateInfo = updateList.get(0);
            DownloadVINProgramDialog(updateInfo.getBrandName(), getString(R.string.str_scan_vin_have_update), updateInfo);
        } else {
            gotoScanView(vehicleDir, functionPath, brandInfo, vehicleData);
        }
    }

    @Override
    public void downloadVINFinish(DownloadVinDbData updateInfo) {
        gotoScanView(vehicleDir, functionPath, brandInfo, vehicleData);
    }

    @Override
    public void downloadVINCancel() {
        gotoScanView(vehicleDir, functionPath, brandInfo, vehicleData);
    }

    /**
     * Overload used for OBDII: it closes the loading dialog, uses an empty title and passes
     * "OBDII" as the category. Unlike the five-argument overload, it closes the loading dialog
     * first.
     */
    public void showDownloadVehicleQuestionDlg(String brand, String message, String brandPath) {
        LoadingDialog.dismiss();
        vehicleDownloadDialog = new VehicleProgramDownloadDialog(getHostActivity(), brand, "", message, brandPath, "OBDII");
        vehicleDownloadDialog.setListener(this);
        vehicleDownloadDialog.setCancelable(false);
        vehicleDownloadDialog.show();
    }

    public void showDownloadVehicleQuestionDlg(String brand, String title, String message, String brandPath, String category) {
        vehicleDownloadDialog = new VehicleProgramDownloadDialog(getHostActivity(), brand, title, message, brandPath, category);
        vehicleDownloadDialog.setListener(this);
        vehicleDownloadDialog.setCancelable(false);
        vehicleDownloadDialog.show();
    }

    /**
     * Shown when no vehicle or brand can be resolved from the VIN; it also closes any loading
     * dialog and switches the global screen mode to small.
     */
    public void showSelectDialog() {
        LoadingDialog.dismiss();
        AppConfig.useSmallScreen = true;
        MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(getHostActivity());
        builder.setTitle("提示");
        builder.setMessage(getString(R.string.str_intelligent_no_vin));
        builder.setPositiveButton(getString(R.string.bn_yes), (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog = builder.create();
        alertDialog.setOwnerActivity(getHostActivity());
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadMenus();
    }

    /**
     * 重新加载菜单并刷新功能限制
     */
    private void reloadMenus() {
        // loadRestrictions runs after loadMenus has been started, so if the loader reports
        // synchronously, applyPermissions uses the restrictions from the previous load.
        menuLoader.loadMenus(loadMenuXmlPath, reloadMenu);
        loadRestrictions();
    }

    private void initFields() {
        // Arguments must be read first, because the MATCH test below uses loadMenuXmlPath.
        getStartArguments();
        menuLoader = new MenuLoader(getContext(), this);
        vehicleMenuHelper = new VehicleMenuHelper(this);
        orderQueryService = new OrderQueryService(this);
        orderPlacer = new OrderPlacer(this);
        // Creates and registers the WeChat API with the payment entry activity's app id;
        // onOrderPlaced needs it for the installed-app check and to send the request.
        wxApi = WXAPIFactory.createWXAPI(getContext(), WXPayEntryActivity.APP_ID, true);
        wxApi.registerApp(WXPayEntryActivity.APP_ID);
        if (loadMenuXmlPath.contains("MATCH")) {
            matchMode = true;
        }
    }

    private void openDataTransfer() {
        Intent intent = new Intent(getHostActivity(), CanMessageRecordActivity.class);
        startActivity(intent);
    }

    private void openDiagnosis(int index) {
        //xml和程序都要带上对应的path
        String captionStr = menuList.get(index).getDisplayStr();
        String xmlLoadMenuPath = loadMenuXmlPath + menuList.get(index).getPath() + File.separator;
        String xxPath = diagnosisProgramPath + menuList.get(index).getPath() + File.separator;
        AppConfig.moduleLabel = menuList.get(index).getCaptionStrTable().getStrChinese();
        AppConfig.diagnosisType = menuList.get(index).getCaptionStrTable().getStrEnglish();
        AppConfig.useSmallScreen = false;
        showDiagnosisActivity(captionStr, xmlLoadMenuPath, xxPath, null);
    }

    /**
     * 初始化菜单适配器
     */
    private void initMenuAdapter() {
        //生成适配器
        menuAdapter = new VehicleMenuAdapter3(getHostActivity(), menuList, loadMenuXmlPath,columnWidth,itemHeight);
        //设置适配器
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // Blank padding cells sit at positions at or beyond originalCount and ignore taps.
                if (originalCount<=pos) return;
                selectedIndex = pos;
                // A true flag marks an item as restricted (set by applyPermissions), so the tap
                // opens the buy dialog with the restriction hint instead of the function.
                if (menuList.get(pos).isHavePermission()) {
                    showBuyDialog(getString(R.string.str_tip_buy_formal), null, restrictHint, getString(R.string.trial_version_msg_tip1));
                } else if ("智能识别".equals(menuList.get(pos).getCaptionStrTable().getStrChinese())
                        && ("汽油车型".equals(functionName) || "DIAGNOSIS".equals(functionName) || "Gasoline Vehicle".equals(functionName) || "Бензиновый автомобиль".equals(functionName))) {
                    ScanConfig.mScanType = 0;
                    ScanTypeDefaultInfo defaultInfo = ScanTypeDefaultInfo.SCAN_DEFAULT_TYPE;
                    ScanConfig.mCurrentDiagnose = defaultInfo.getDiagnoseType();
                    ScanConfig.mCurrentFunction = defaultInfo.getFunctionType();
                    startIntelligentDiagnosis();
                } else if ("CAN收发器".equals(menuList.get(pos).getCaptionStrTable().getStrChinese())) {
                    openDataTransfer();
                } else if (matchMode || "IMMO".equals(menuList.get(pos).getPath()) ||
                        "ODO".equals(menuList.get(pos).getPath())
                        || "VIN_Read_Write".equals(menuList.get(pos).getPath())
                        || "ACTEST".equals(menuList.get(pos).getPath())
                        || "OBCTEST".equals(menuList.get(pos).getPath())
                        || "DCDCTEST".equals(menuList.get(pos).getPath())) {
                    showWarningDialog(menuList.get(pos).getPath());
                } else {
                    openDiagnosis(pos);
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, int pos) {
                return false;
            }
        });
    }

    /**
     * For each imposed name, flags every menu whose Chinese caption equals it, so duplicate names
     * are harmless. It only sets flags to true; clearing is left to clearPermissions and
     * setUserVisibleHint. A null or empty list flags nothing.
     */
    private void applyPermissions(List<VehicleMenu> factoryFunctions) {
        //标记受管控的功能菜单
        if (imposeFunctions != null && imposeFunctions.size() != 0) {
            for (int h = 0; h < imposeFunctions.size(); h++) {
                //管控功能中字符串
                String ss = imposeFunctions.get(h);
                for (int fff = 0; fff < factoryFunctions.size(); fff++) {
                    VehicleMenu menu = factoryFunctions.get(fff);
                    if (ss.equals(factoryFunctions.get(fff).getCaptionStrTable().getStrChinese())) {
                        menu.setHavePermission(true);
                    }
                }
            }
        }
    }

    private void registerPayReceiver() {
        // Registers at most once, even across several WeChat payments; the receiver is registered
        // on the host activity and removed in onDestroy.
        if (payReceiver != null) {
            return;
        }
        payReceiver = new PayResultReceiver();
        IntentFilter payFilter = new IntentFilter();
        payFilter.addAction("com.jallalor.mds.fragment.RequestBroadcast");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(getHostActivity(), payReceiver, payFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterPayReceiver() {
        if (payReceiver != null) {
            getHostActivity().unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }

    private void loadRestrictions() {
        // Without a logged-in user the previous hint and imposed functions stay as they were.
        if (C90Application.getInstance().getLoginUser() == null)
            return;
        String restrict = mSharedFileUtils.getRestrictJson();
        if (TextUtils.isEmpty(restrict)
                || restrict.equals("[]")) {
            restrictHint = null;
            imposeFunctions = null;
        } else {
            vciDevice = DefaultVciSelector.selectDevice(mSharedFileUtils);
            // Without a selected device the previous restriction values are kept.
            if (vciDevice == null)
                return;
            Type listType = new TypeToken<List<DeviceRestrictTypeBean>>() {
            }.getType();
            List<DeviceRestrictTypeBean> deviceRestrictTypeBeans
                    = GsonUtils.fromJson(restrict, listType);
            // Only entries whose VCI serial matches the selected device count, and a later match
            // overwrites an earlier one. With imposeType 1 and surplusTime 0 the device is
            // restricted; with surplusTime 5 the values are cleared. When nothing matches, the
            // previous values remain.
            for (int i = 0; i < deviceRestrictTypeBeans.size(); i++) {
                if (deviceRestrictTypeBeans.get(i).getVcisn().equals(vciDevice.getVcisn())) {
                    if (deviceRestrictTypeBeans.get(i).getImposeType() > 0
                            && deviceRestrictTypeBeans.get(i).getSurplusTime() <= 0) {
                        //功能受限时的提示语句
                        restrictHint = deviceRestrictTypeBeans.get(i).getHint();
                        imposeFunctions = deviceRestrictTypeBeans.get(i).getImposeFunctions();
                    } else {
                        restrictHint = null;
                        imposeFunctions = null;
                    }

                }
            }
        }
    }

    /**
     * Pads the list in place so the grid has no partial rows. Up to count items are filled to
     * count: 5 becomes 12. Longer lists are filled to a multiple of 3: 14 gives 14 % 3 = 2, so one
     * blank is added to make 15. The same blank instance is appended each time; it has no caption
     * table, which is why the permission-clearing loops skip it.
     */
    private List<VehicleMenu> padMenuList(List<VehicleMenu> list, int count) {
        VehicleMenu nullMenu = new VehicleMenu();
        if (list.size() <= count) {
            originalCount = list.size();
            int lack = count - originalCount;
            for (int i = 0; i < lack; i++) {
                list.add(nullMenu);
            }
        } else if (list.size() > count) {
            originalCount = list.size();
            int shyu = list.size() % 3;
            if (shyu != 0) {
                int ying = 3 - shyu;
                for (int ii = 0; ii < ying; ii++) {
                    list.add(nullMenu);
                }
            }
        }

        return list;
    }

    /**
     * Shows the restriction hint as HTML in a WebView above a text message. The positive button
     * places a fixed order whose result returns through onOrderPlaced; the negative and close
     * buttons only dismiss the dialog.
     */
    private void showBuyDialog(String positive, String negative, String htmlContent,String strMessage) {
        View alertView = View.inflate(getHostActivity(), R.layout.alert_buy_listview, null);
        WebView webView = alertView.findViewById(R.id.webViewBuyInfo);
        TextView tvMessage = alertView.findViewById(R.id.tvMessage);
        tvMessage.setText(strMessage);
        webView.loadData(htmlContent, "text/html;charset=UTF-8", null);

        BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(getHostActivity());
        builder.setTitle(getHostActivity().getResources().getString(R.string.str_alert_info_caption));
        builder.setView(alertView);
        builder.setPositiveButton(positive, (dialog, which) -> {
            // The order is placed with fixed arguments and the stored access token.
            orderPlacer.placeOrder(AppConfig.apiV1BaseUrl,
                    mSharedFileUtils.getAccessToken(),
                    "5",
                    "0",
                    "0",
                    "0",
                    "5");
            dialog.dismiss();
        });
        builder.setNegativeButton(negative, ((dialog, which) -> {
            dialog.dismiss();
        }));
        builder.setCloseButton((dialog, which) -> {
            dialog.dismiss();
        });
        buyDialog = builder.create();
        buyDialog.setOwnerActivity(getHostActivity());
        buyDialog.setCancelable(false);
        buyDialog.setCanceledOnTouchOutside(false);
        buyDialog.show();
    }

    private void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.rvSpecilFun);
        //布局管理器
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        //设置竖直间距
        recyclerView.addItemDecoration(new SpaceItemDecoration(0));

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        String trial = "" + isVisibleToUser;
        if (isVisibleToUser) {
            // When the flag is set, every real item's restriction flag is cleared on becoming
            // visible; blanks are skipped because they have no caption table. menuAdapter must
            // already exist at this point.
            if (resetPermissionOnShow) {
                for (int i = 0; i < menuList.size(); i++) {
                    if (menuList.get(i).getCaptionStrTable() == null)
                        continue;
                    menuList.get(i).setHavePermission(false);
                }
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onOrderPlaced(PlaceOrderBean placeOrderBean) {
        // A payType of 0 goes through WeChat and 1 through Alipay; any other value starts no
        // payment, though the popup is still closed below.
        int payType = placeOrderBean.getData().getPayType();
        switch (payType) {
            case 0: {
                //微信支付
                registerPayReceiver();
                //从服务器返回的支付参数
                if (wxApi.isWXAppInstalled()) {
                    WeChatAppPayRequestBean bean = placeOrderBean.getData().getWechatAppPayRequest();
                    // Every request field is copied unchanged from the server's response,
                    // including the signature.
                    PayReq req = new PayReq();
                    req.appId = bean.getAppid();
                    req.partnerId = bean.getPartnerid();
                    req.prepayId = bean.getPrepayid();
                    req.packageValue = bean.getAppPackage();
                    req.nonceStr = bean.getNoncestr();
                    req.timeStamp = bean.getTimestamp();
                    req.sign = bean.getSign();
                    //开始支付
                    wxApi.sendReq(req);
                } else {
                    ToastUtils.showToast(getHostActivity(), getString(R.string.weixin_unexit), 0);
                }
                break;
            }
            case 1: {
                // The helper takes this fragment as its callback, so the Alipay result returns
                // through the AliPayCallback methods.
                aliPayHelper = new AliPayHelper(this);
                aliPayHelper.pay(placeOrderBean.getData().getAliAppPayRequest());
                break;
            }
        }

        // Closed in every case, including an unknown pay type or a missing WeChat app.
        if (payPopup != null) {
            payPopup.dismiss();
        }
    }

    /**
     * 显示warning提示框，确认后进入诊断
     */
    public void showWarningDialog(String FBR) {
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(getHostActivity());
        builder.setTitle(getResources().getString(R.string.str_warning_info_caption));
        builder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        double lWidth = 0.9;
        double lHeight = 0.8;
        if ("ACTEST".equals(FBR)) {
            builder.setMessage("为确保您安全测试新能源车电动压缩机，请详细阅读如下安全使用须知：\n" +
                    "1、此功能仅限于新能源车电动压缩机的普通维修检测；\n" +
                    "2、从车辆拆下电动压缩机测试时，必须参考电动压缩机标签上的工作电压范围设置适配的供电电压(高低压)；\n" +
                    "3、从车上直接测试电动压缩机时请检查车辆电动压缩机是否配有高压互锁功能，如有必须短接电动压缩机线束车身端互锁信号线，高压系统才能正常启动。\n" +
                    "请您严格遵守并确保以上安全测试条件都具备的情况下进行电动压缩机测试，对于未遵循测试条件和标准进行任何操作造成的风险本公司不承担任何法律责任。\n"+
                    "维修小知识:\n" +
                    "如何判断电动压缩机高压插头正负极端子(HV+、HV-)，将万用表调到二极管挡位，使用黑表笔和红表笔分别连接电动压缩机高压插头的两个端子(可互换红黑表笔位置)，当万用表显示管压降值为0.7-0.8V时，代表黑表笔连接的是HV+，红表笔连接的是HV-。");
            lWidth = 0.9;
            lHeight = 0.8;
        } else if ("OBCTEST".equals(FBR)) {
            builder.setMessage("为确保您安全测试新能源车OBC车载充电机，请详细阅读如下安全使用须知：\n" +
                    "1、此功能仅限于新能源车OBC车载充电机的普通维修检测；\n" +
                    "2、从车辆拆下OBC车载充电机测试时，必须参考OBC车载充电机标签上的工作电压范围设置适配的供电电压(高低压)；\n" +
                    "3、从车上直接测试OBC车载充电机时，请检查车辆OBC车载充电机是否配有高压互锁功能，如有必须短接OBC车载充电机线束车身端互锁信号线，高压系统才能正常启动。\n" +
                    "请您严格遵守并确保以上安全测试条件都具备的情况下进行OBC车载充电机测试，对于未遵循测试条件和标准进行任何操作造成的风险本公司不承担任何法律责任。");
            lWidth = 0.9;
            lHeight = 0.8;
        } else if ("DCDCTEST".equals(FBR)) {
            builder.setMessage("为确保您安全测试新能源车DCDC转换器，请详细阅读如下安全使用须知：\n" +
                    "1、此功能仅限于新能源车DCDC转换器的普通维修检测；\n" +
                    "2、从车辆拆下DCDC转换器测试时，必须参考DCDC转换器标签上的工作电压范围设置适配的供电电压(高低压)；\n" +
                    "3、从车上直接测试DCDC转换器时，请检查车辆DCDC转换器是否配有高压互锁功能，如有必须短接DCDC转换器线束车身端互锁信号线，高压系统才能正常启动。\n" +
                    "请您严格遵守并确保以上安全测试条件都具备的情况下进行DCDC转换器的测试，对于未遵循测试条件和标准进行任何操作造成的风险本公司不承担任何法律责任。");
            lWidth = 0.9;
            lHeight = 0.8;
        } else {
            builder.setMessage(getResources().getString(R.string.str_warning_info_msg));
            lWidth = 0.81;
            lHeight = 0.66;
        }
        builder.setCustomSize(lWidth, lHeight);

        builder.setPositiveButton(getResources().getString(R.string.str_warning_confirm), (dialog, which) -> {
            dialog.dismiss();
            openDiagnosis(selectedIndex);
        });

        builder.setNegativeButton(getResources().getString(R.string.str_warning_cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        confirmDialog = builder.create();
        confirmDialog.setOwnerActivity(getHostActivity());
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    public void showAuthDialog(String s, String strMessage, String s1, String s2) {
        // Uses the context field rather than the host activity for the builder. The positive and
        // negative buttons only close the dialog, while the neutral button calls setCancleApp
        // first.
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(context);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(s);
        builder.setPositiveButton(strMessage, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setNegativeButton(s1, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setNeutralButton(s2, (dialog, which) -> {
            setCancleApp();
            dialog.dismiss();
        });
        Dialog confirmDialog = builder.create();
        confirmDialog.setOwnerActivity(getHostActivity());
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * 关闭支付弹窗前的确认弹窗
     */
    public void showQuitDialog(String s, String strCancel, String strOK) {
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(getHostActivity());
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(s);
        builder.setPositiveButton(strCancel, (dialog, which) -> {
            payPopup.dismiss();
            dialog.dismiss();
        });
        builder.setNegativeButton(strOK, (dialog, which) -> {
            dialog.dismiss();
        });
        confirmDialog = builder.create();
        confirmDialog.setOwnerActivity(getHostActivity());
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    @Override
    public void onPaymentCheck() {
        orderQueryService.queryOrder(AppConfig.apiV1BaseUrl,
                mSharedFileUtils.getAccessToken(), orderNumber);
    }

    /**
     * 菜单加载完成后刷新列表
     */
    @Override
    public void onMenuLoaded(List<VehicleMenu> factoryFunctions) {
        // Rebuilds the list on every load: it clears the old items, flags restricted ones, inserts
        // AI Scan for the gasoline-vehicle names, pads the grid and creates a new adapter.
        menuList.clear();

        applyPermissions(factoryFunctions);
        //汽油车型下在首位加入智能识别按钮
        if ("汽油车型".equals(functionName) || "Gasoline Vehicle".equals(functionName) || "DIAGNOSIS".equals(functionName) || "Бензиновый автомобиль".equals(functionName)) {
            // Inserted after applyPermissions has run, so the AI Scan entry is never flagged as
            // restricted; its flag is also set to false explicitly.
            aiScanMenu = new VehicleMenu();
            StrTable strTables
                    = new StrTable();
            strTables.setId("Function");
            strTables.setStrChinese("智能识别");
            strTables.setStrEnglish("AI Scan");
            strTables.setStrEnDisplay("AI Scan");
            strTables.setStrCnDisplay("智能识别");
            strTables.setStrRussian("Умное распознавание");
            aiScanMenu.setCaptionStrTable(strTables);
            aiScanMenu.setIcon("ZNZD.png");
            aiScanMenu.setPath("ZNZD");
            aiScanMenu.setHavePermission(false);
            factoryFunctions.add(0, aiScanMenu);
        }

        //补全空项后加入列表
        List<VehicleMenu> padedfactoryFunctionList = padMenuList(factoryFunctions, 12);
        menuList.addAll(padedfactoryFunctionList);
        //行高为0时布局尚未测量完成，延迟初始化适配器
        if (itemHeight == 0) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemHeight = recyclerView.getMeasuredHeight() / 4;
                    //利用屏幕的宽计算列宽
                    columnWidth = recyclerView.getMeasuredWidth() / 3;
                    initMenuAdapter();
                }
            }, 450);
        }
        else{
            initMenuAdapter();
        }
        // Closes the loading dialog opened by showLoadingDialog.
        LoadingDialog.dismiss();
    }

    @Override
    public void clearPermissions() {
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).getCaptionStrTable() == null)
                continue;
            menuList.get(i).setHavePermission(false);
        }
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingDialog() {
        // The loading dialog appears only when this fragment is resumed, visible and not hidden,
        // so a fragment in the background does not open one.
        if (!isHidden() && isVisible() && isResumed())
            LoadingDialog.show(getHostActivity(), getString(R.string.wait_hint), false, false, null);
    }

    @Override
    public void deleteFinish(int position) {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup extra) {
        // Fields are set up before the RecyclerView, and both happen before onResume's reloadMenus
        // uses menuLoader.
        View view = inflater.inflate(R.layout.fragment_phone_main, extra, false);
        initFields();
        initRecyclerView(view);
        return view;
    }

    public int getLayoutId() {
        return R.layout.fragment_phone_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {

    }

    @Nullable
    @Override
    public Activity getActivity() {
        // Returns the base fragment's host activity in place of the framework's activity.
        return super.getHostActivity();
    }

    @Override
    public void setListener() {

    }

    @Override
    public Dialog getHttpRequestProgress() {
        // Shows the loading dialog and returns it so the caller can close it when its request
        // ends.
        return LoadingDialog.show(getHostActivity(), getString(R.string.str_alert_load_data), false, false, null);
    }

    @Override
    public void intelligentBrandFromVinDbError() {
        showBrandFromVinDbError();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that was registered lazily for WeChat payments.
        unregisterPayReceiver();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        event.consume();
        throw null;
    }

    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                action.equals("android.net.conn.CONNECTIVITY_CHANGE");
            }
            int payResult = intent.getIntExtra("Code", 10);
            if (payResult != BaseResp.ErrCode.ERR_USER_CANCEL && payResult != BaseResp.ErrCode.ERR_COMM) {
                if (payResult == BaseResp.ErrCode.ERR_OK) {
                    ToastUtils.showToast(getHostActivity(), getString(R.string.pay_success), 0);
                    orderQueryService.queryOrder(AppConfig.apiV1BaseUrl,
                            mSharedFileUtils.getAccessToken(),
                            orderNumber);
                }
            } else {
                ToastUtils.showToast(getHostActivity(), getString(R.string.pay_failue), 0);
            }
        }
    }

    /**
     * 显示支付的Popup
     */
    @Override
    public void showPayPopup(GetValueAddedInfoBean.DataBean bean) {
        // Stores the order number that later order queries use, then shows the popup. Options 1
        // and 2 place an order with "0" or "1" as the fifth argument and the selected VCI serial,
        // so vciDevice must be set; option 0 asks for confirmation before closing.
        String buyTitle = bean.getBuyTitle();
        orderNumber = bean.getOrderNumber();
        int priceValue = bean.getPrice();
        // The fragment's own attached root view, used only as the anchor for showAtLocation.
        View rootView = getView();
        PayDialogListener listener = new PayDialogListener() {
            @Override
            public void onOptionSelected(PopupWindow window, int option) {
                if (option == 1) {
                    vehicleMenuHelper.placeOrder(AppConfig.apiV1BaseUrl,
                            "018024",
                            mSharedFileUtils.getAccessToken(),
                            orderNumber,
                            "0",
                            vciDevice.getVcisn());
                } else if (option == 2) {
                    vehicleMenuHelper.placeOrder(AppConfig.apiV1BaseUrl,
                            "018024",
                            mSharedFileUtils.getAccessToken(),
                            orderNumber,
                            "1",
                            vciDevice.getVcisn());
                } else if (option == 0) {// 取消按钮
                    showQuitDialog(getString(R.string.trial_version_msg_quit), getString(R.string.confirm), getString(R.string.cancle));
                }
            }
        };

        payPopup = new PayPopup(getHostActivity(), buyTitle, priceValue, listener);
        // Anchored to the fragment's root view at the bottom centre of the screen.
        payPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showUnAuthorsDialog(){
        // Passes an empty label for the positive button; the re-login label goes on the neutral
        // button, which calls setCancleApp.
        showAuthDialog(context.getString(R.string.str_vehicle_not_author_for_vci),"",context.getString(R.string.cancle),context.getString(R.string.re_login));
    }
}
