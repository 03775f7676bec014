/*
 * Lets the user pick a fuel type from a grid and start an OBD emission inspection scan, then shows
 * check records built from the shared report data. initView first chooses the brand and path names
 * from ScanConfig.mScanType, builds the program path, reads the arguments and wires the buttons
 * and the fuel-type adapter. A scan clears the AnCheReportData and AnCheSingleton singletons,
 * looks up the route menu by brand and opens the next fragment. AutoScanManager reports back
 * through the IAutoScanManagerCallback methods. A success is reformatted before the records open;
 * any failure path marks the connection as failed first.
 */
package com.jallalor.mds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.dialog.AnCheCheckRecordsActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.obdpopupwindow.CheckRecordsPopupWindow;
import com.jallalor.mds.obdpopupwindow.HelpPopupWindow;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.model.GetObdFuelTypeInfo;
import com.jallalor.mds.sdk.nmobd.CheckRecord;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.FuelTypeInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.bean.PassportInfo;
import com.jallalor.mds.view.ScanProgressFragment;
import com.jallalor.mds.sdk.scan.bean.ReportInfo;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scan.manager.AutoScanManager;
import com.jallalor.mds.sdk.scan.manager.IAutoScanManagerCallback;
import com.jallalor.mds.sdk.scan.presenter.FormatOBdScanVehicleDataPresenter;
import com.jallalor.mds.sdk.scan.presenter.FormatObdScanResultDataPresenter;
import com.jallalor.mds.sdk.scan.presenter.IFormatOBdScanResultDateCallback;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.callback.FastClickGuard;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.scanphone.adapter.FuelTypeAdapter;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ObdScanFragment extends ScanBaseFragment
        implements BaseRecyclerAdapter.ItemEventListener,
        IAutoScanManagerCallback,
        IFormatOBdScanResultDateCallback {
    /**
     * Adapter over fuelTypeInfoList; selectFuelType changes the checked flags and then refreshes
     * it.
     */
    private FuelTypeAdapter fuelTypeAdapter;
    /**
     * Loaded in initData and read by index with selectedIndex, so every scan start needs a
     * non-empty list.
     */
    private List<FuelTypeInfo> fuelTypeInfoList;
    /**
     * Position of the chosen fuel type, starting at the first entry. It feeds the VIN, fuel type
     * and name passed on when a scan starts.
     */
    private int selectedIndex = 0;

    /**
     * Matched case-insensitively against each route menu's English brand in findRouteMenu.
     * initView overwrites it to match the scan type.
     */
    public String vehicleBrand = "OBD_Annual_Inspection";
    /**
     * Base program folder plus prefix and suffix, built once in initView and handed to the next
     * fragment.
     */
    private String diagnosisProgramPath;
    private AnCheSingleton anCheSingleton;
    /**
     * Last computed percentage. It is kept between progress callbacks, so a call with no positive
     * maximum shows the previous value.
     */
    private int scanProgress;
    /**
     * Together with pathPrefix, this forms the last two folders of diagnosisProgramPath.
     */
    private String pathSuffix = "OBD_Annual_Inspection";
    private String pathPrefix = "OBD_Annual_Inspection";
    /**
     * Read from the arguments and only passed back out when returning to the report.
     */
    private int scanType;
    private HelpPopupWindow helpPopup;
    private LinearLayout backToReportButton;
    private String vinCode;
    private PassportInfo passportInfo;
    /**
     * Non-null only when the arguments carry a report. In that case the back-to-report button is
     * shown and this report is reopened in display-only mode.
     */
    private ReportInfo reportInfo;

    @Override
    protected void initData() {
        // Cached so the scan callbacks can update connection and fuel state on the same shared
        // instance.
        anCheSingleton = AnCheSingleton.getInstance();
        OBDParametersList.jbtInit();
        fuelTypeInfoList = new GetObdFuelTypeInfo().getFuelTypeInfoList("IMS_HJG_PHONE");
        // Without arguments, vinCode, passportInfo and scanType keep their defaults (null, null
        // and 0).
        if (getArguments() != null) {
            vinCode = getArguments().getString("vin");
            passportInfo = getArguments().getParcelable("passport_info");
            scanType = getArguments().getInt("scan_type");
        }
    }

    /**
     * 选中的车型
     */
    private void selectFuelType(int index) {
        // The index must lie inside fuelTypeInfoList. Every flag is cleared first so that exactly
        // one entry ends up checked.
        selectedIndex = index;
        for (FuelTypeInfo fuelTypeInfo : fuelTypeInfoList) {
            fuelTypeInfo.setChecked(false);
        }
        fuelTypeInfoList.get(index).setChecked(true);
        fuelTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 启动安车
     */
    private void startDiagnosisActivity(RouteMenuTable routeMenuTable, String vin) {
        // The path, the selected index, the route menu and the VIN travel in the bundle to
        // AnCheIndicatorFragment.
        Bundle bundle = new Bundle();
        bundle.putString("BaseDiagnosisProgramPath", diagnosisProgramPath);
        bundle.putInt("select_item", selectedIndex);
        bundle.putParcelable("routeMenu", routeMenuTable);
        bundle.putString("vin", vin);
        showFragmentWithFlag(createFragment(AnCheIndicatorFragment.class, bundle),true);
    }

    /**
     * 扫描前清空报告
     */
    private void resetReportData() {
        // Each list in the report singleton is emptied so that results from an earlier scan cannot
        // leak into the new report.
        AnCheReportData.getInstance().getDtcList().clear();
        AnCheReportData.getInstance().getEcuInfos().clear();
        AnCheReportData.getInstance().getIUPRInfos().clear();
        AnCheReportData.getInstance().getImReadyItems().clear();
        AnCheReportData.getInstance().getDataStreamInfos().clear();
        AnCheReportData.getInstance().getFreezeFrameInfos().clear();
        // Connection and communication start out as succeeded. The failure callbacks set both to
        // false before showing records.
        AnCheSingleton.getInstance().setAfterConnection(true);
        AnCheSingleton.getInstance().setCommunicationSucceeded(true);
        AnCheSingleton.getInstance().clear();
        AnCheSingleton.getInstance().setOBDSystemFaultLampOn(false);
        OBDParametersList.readyStateClear();
    }

    /**
     * 查找路径
     */
    private RouteMenuTable findRouteMenu() {
        // Returns the first table whose English brand equals vehicleBrand, ignoring case. It
        // returns null when the list is null or empty, or when nothing matches.
        List<RouteMenuTable> RouteMenuTables = VinUtils.getRouteMenus();
        if (RouteMenuTables != null && RouteMenuTables.size() > 0) {
            for (RouteMenuTable table : RouteMenuTables) {
                if (table.getEnBrand().equalsIgnoreCase(vehicleBrand)) {
                    return table;
                }
            }
        }
        return null;
    }

    private void showCheckRecords() {
        // Formats the current shared scan result into a CheckRecord. The record opens only while a
        // host activity is attached.
        CheckRecord checkRecord = new FormatObdScanResultDataPresenter().formatResultDate();
        if (getHostActivity() != null) {
            Intent intent = new Intent(getHostActivity(), AnCheCheckRecordsActivity.class);
            intent.putExtra("check_records", checkRecord);
            // Asks the records screen to keep its VIN view hidden.
            intent.putExtra("invisible_wv_vin", true);
            getHostActivity().startActivity(intent);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_ds_obd_scan_layout, container, false);
        // Scan type 2 selects the ANCHE brand and folders; every other value uses
        // OBD_Annual_Inspection. This must run before buildDiagnosisProgramPath, which reads the
        // prefix and suffix.
        if (ScanConfig.mScanType == 2) {
            pathSuffix = "ANCHE";
            pathPrefix = "ANCHE";
            vehicleBrand = "ANCHE";
        } else {
            pathSuffix = "OBD_Annual_Inspection";
            pathPrefix = "OBD_Annual_Inspection";
            vehicleBrand = "OBD_Annual_Inspection";
        }

        // With scan type 2 the path becomes the base path followed by ANCHE/ANCHE/.
        buildDiagnosisProgramPath();
        // Runs before the adapter is created, because the adapter needs fuelTypeInfoList.
        initData();
        RecyclerView typeList = view.findViewById(R.id.fuel_type_list_rv);

        backToReportButton = view.findViewById(R.id.btn_back_to_show_report);
        backToReportButton.setOnClickListener(this);

        TextView scanButton = view.findViewById(R.id.start_obd_scan_bt);
        TextView scanBtn = view.findViewById(R.id.start_obd_scan_only_bt);

        scanButton.setOnClickListener(this);
        scanBtn.setOnClickListener(this);

        TextView dsScanBt = view.findViewById(R.id.start_ds_scan_bt);
        dsScanBt.setOnClickListener(this);

        TextView llUseHelp = view.findViewById(R.id.llUseHelp);
        llUseHelp.setOnClickListener(this);

        LinearLayout llCheckRecords = view.findViewById(R.id.llCheckRecords);
        llCheckRecords.setOnClickListener(this);

        // Four fuel types per grid row, spaced by the x20 dimension.
        typeList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        typeList.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.x20)));
        fuelTypeAdapter = new FuelTypeAdapter(getContext(), fuelTypeInfoList, R.layout.item_obd_scan_button_list);
        fuelTypeAdapter.setItemEventListener(this);
        typeList.setAdapter(fuelTypeAdapter);
        DiagnoseLogManager diagnoseLogManager = C90Application.getInstance().getFeedbackService().getDiagnoseLogManager();
        // Registers this fragment as the scan callback. The manager instance itself is not kept.
        new AutoScanManager(getHostActivity(), "IMS_HJG_PHONE",
                diagnoseLogManager, sharedFileUtils,
                this,
                true).setIsShowTopography(false);


        // The two literals differ, so this branch runs: the scan-only button, the DS button, the
        // records entry and the tip text are hidden.
        if (!TextUtils.equals("IMS_HJG_PHONE", "IMS_SCAN")) {
            dsScanBt.setVisibility(View.GONE);
            scanBtn.setVisibility(View.GONE);
            llCheckRecords.setVisibility(View.GONE);
            view.findViewById(R.id.tipsTextView).setVisibility(View.GONE);
        } else {
            llCheckRecords.setVisibility(View.GONE);
            view.findViewById(R.id.tipsTextView).setVisibility(View.GONE);
        }

        // When arguments are present, the DS button and the main scan button become visible again,
        // overriding the hiding done above.
        if (getArguments() != null) {
            reportInfo = getArguments().getParcelable("ds_report_info");
            getArguments().getInt("scan_type");
            getArguments().getString("ENTRANCE");
            if (reportInfo != null) {
                backToReportButton.setVisibility(View.VISIBLE);

            } else {
                backToReportButton.setVisibility(View.INVISIBLE);
            }
            scanBtn.setVisibility(View.GONE);
            dsScanBt.setVisibility(View.VISIBLE);
            scanButton.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * 启动扫描
     */
    private void startScan(RouteMenuTable routeMenuTable) {
        // A null route means no brand match. A toast is shown and any open loading dialog is
        // dismissed instead.
        if (routeMenuTable != null) {
            // The literals differ, so control goes to startDiagnosisActivity with the selected
            // fuel type's VIN.
            if (TextUtils.equals("IMS_HJG_PHONE", "IMS_SCAN")) {
                AnCheSingleton.getInstance().setAfterConnection(true);
                Bundle bundle = new Bundle();
                bundle.putInt("scan_type", 7);
                bundle.putBoolean("is_emission_check", false);
                bundle.putBoolean("build_config_obd_app", true);
                bundle.putString("base_diagnosis_program_path", diagnosisProgramPath);
                bundle.putString("vin", fuelTypeInfoList.get(selectedIndex).getVin());
                bundle.putParcelable("route_menu", routeMenuTable);
                bundle.putParcelable("passport_info", passportInfo);
                showFragmentWithFlag(createFragment(ScanProgressFragment.class, bundle),true);
            } else {
                startDiagnosisActivity(routeMenuTable, fuelTypeInfoList.get(selectedIndex).getVin());
            }
        } else {
            ToastUtils.showToast(getContext(), "\u8def\u5f84\u65e0\u6548");
            LoadingDialog.dismiss();
        }
    }

    /**
     * DS 扫描：按所选燃油类型对应的路径，以 scanType 打开扫描页
     */
    private void startDsScan(int scanType) {
        // Unlike startScan, this passes findRouteMenu's result as is, even when it is null.
        Bundle bundle = new Bundle();
        bundle.putInt("scan_type", scanType);
        bundle.putString("vin", fuelTypeInfoList.get(selectedIndex).getVin());
        bundle.putParcelable("route_menu", findRouteMenu());
        bundle.putParcelable("passport_info", passportInfo);
        showFragmentWithFlag(createFragment(ScanProgressFragment.class, bundle), true);
    }

    @Override
    protected void resetViews() {
        // Restores the shared title bar for this screen: title, logo, divider and exit icon
        // visible, back button and login hidden.
        setMainTitleVisibility(View.VISIBLE);
        setLeftBackVisibility(View.GONE);
        setLogoVisibility(View.VISIBLE);
        setSpaceLineVisibility(View.VISIBLE);
        setExitIconVisibility(View.VISIBLE);
        setTtzLoginVisibility(View.GONE);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps that arrive too quickly after the previous one are dropped before the selection
        // changes.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        selectFuelType(position);
    }

    @Override
    public void onClick(View v) {
        // Clicks go ahead only when the check on this view with 400 ms returns 1.
        if (ClickUtils.checkClick(v, 400L) != 1) {
            return;
        }

        switch (v.getId()) {
            case R.id.start_obd_scan_bt:
            case R.id.start_obd_scan_only_bt:
                // Shared report state is cleared, and the fuel type and name are stored, before
                // the route lookup result is acted on.
                resetReportData();
                RouteMenuTable routeMenuTable = findRouteMenu();
                anCheSingleton.setObdType(fuelTypeInfoList.get(selectedIndex).getFuelType());
                anCheSingleton.setFuel(fuelTypeInfoList.get(selectedIndex).getName());
                startScan(routeMenuTable);
                break;

            case R.id.llUseHelp:
                // Created once and reused, so repeated taps do not stack help windows.
                if(helpPopup == null){
                    helpPopup = new HelpPopupWindow(getContext());
                }
                if (!helpPopup.isShowing()) {
                    helpPopup.showAtLocation(v, Gravity.END, 0, 0);
                }
                break;
            case R.id.start_ds_scan_bt:
                // Scan type 7 is the same value startScan would pass to the scan fragment.
                startDsScan(7);
                break;

            case R.id.llCheckRecords:
                // A new records popup is built on each tap, with its search field hidden.
                CheckRecordsPopupWindow checkRecordsPopupWindow = new CheckRecordsPopupWindow(getContext(), sharedFileUtils);
                checkRecordsPopupWindow.setHideSearch(true);
                if(!checkRecordsPopupWindow.isShowing()) {
                    checkRecordsPopupWindow.showAtLocation(v, Gravity.END, 0, 0);
                }
                break;

            case R.id.btn_back_to_show_report:
                // Reopens the stored report as display-only, along with the VIN, scan type and
                // passport data from the arguments.
                Bundle bundle = new Bundle();
                bundle.putParcelable("ds_report_info", reportInfo);
                bundle.putBoolean("ds_report_only_show", true);
                bundle.putString("vin", vinCode);
                bundle.putInt("scan_type", scanType);
                bundle.putParcelable("passport_info", passportInfo);
                // Opened with false as the flag, while scan screens are opened with true.
                showFragmentWithFlag(createFragment(ReportFragment.class, bundle), false);
                break;

            default:
                break;
        }

    }

    public void showProgressDialog(String progress) {
        // Reuses a single non-cancelable loading dialog whose text is replaced on each progress
        // update.
        LoadingDialog.show(getHostActivity(), progress, false, false, null, R.layout.progress_custom);
    }


    private void buildDiagnosisProgramPath() {
        diagnosisProgramPath = MMKVUtils.INSTANCE.getDiagnosisProgramPath() + pathPrefix + File.separator + pathSuffix + File.separator;
    }

    @Override
    public void scanProgress(String msg, ScanResult scanResult, int activateItemIndex, int maxIndex) {
        if (maxIndex > 0) {
            // Integer percentage of finished items. For example, item 3 of 8 gives 300 / 8 = 37,
            // and any result over 100 is capped at 100.
            scanProgress = activateItemIndex * 100 / maxIndex;
            scanProgress = scanProgress <= 100 ? scanProgress : 100;
        }

        showProgressDialog(msg + ", " + getString(R.string.scan_progress) + scanProgress + "%");
    }

    @Override
    public void scanFinish(ScanResult scanResult) {
        LoadingDialog.dismiss();
        // Only the first activation entry is formatted and saved. FormatOBdScanResultFinish then
        // opens the records.
        if (scanResult != null && scanResult.getActivateInfoList() != null && scanResult.getActivateInfoList().size() > 0) {
            ActivateInfo activateInfo = scanResult.getActivateInfoList().get(0);
            //重新组装格式
            new FormatOBdScanVehicleDataPresenter().formatAndSaveScanDate(activateInfo,this);
        }else{
            // With no activation results, the scan counts as a failed connection, and the records
            // show that state.
            anCheSingleton.setAfterConnection(false);
            anCheSingleton.setCommunicationSucceeded(false);
            showCheckRecords();
        }
    }

    @Override
    public void scanErrorMessage(String error) {
        // Errors, dialogs, match choices and pauses all follow this same path: dismiss loading,
        // mark connection and communication failed, show records.
        LoadingDialog.dismiss();
        anCheSingleton.setAfterConnection(false);
        anCheSingleton.setCommunicationSucceeded(false);
        showCheckRecords();
    }

    @Override
    public void showScanDialog(UiShowData uiShowData, int i) {
        LoadingDialog.dismiss();
        anCheSingleton.setAfterConnection(false);
        anCheSingleton.setCommunicationSucceeded(false);
        showCheckRecords();
    }

    @Override
    public void autoScanActivateOBDEcu(UiShowData uiShowData) {
        LoadingDialog.dismiss();
        // Only dismisses loading and shows a short toast; the shared state is not changed.
        ToastUtils.showToastWithDuration(getContext(), "\u6fc0\u6d3b\u6210\u529f\u4e86", Toast.LENGTH_SHORT);
    }

    @Override
    public void chooseMatchInfo(MatchPathInfo matchPathInfo) {
        LoadingDialog.dismiss();
        anCheSingleton.setAfterConnection(false);
        anCheSingleton.setCommunicationSucceeded(false);
        showCheckRecords();
    }

    @Override
    public void scanOnPause(ScanResult scanResult) {
        LoadingDialog.dismiss();
        anCheSingleton.setAfterConnection(false);
        anCheSingleton.setCommunicationSucceeded(false);
        showCheckRecords();
    }

    @Override
    public void FormatOBdScanResultFinish(boolean isWriteResult) {
        // Opens the records whatever the write result is.
        showCheckRecords();
    }

    @Override
    public void timingDlgDismiss(DiagnosisRequest req) {
        super.timingDlgDismiss(req);
        // After the base handling, the report data is cleared and the scan state reset, so the
        // next scan starts empty.
        resetReportData();
        resetScanState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The help popup is dismissed so it does not outlive the view it is anchored to.
        if (helpPopup != null) {
            helpPopup.dismiss();
        }
        // Posts a Message with a fixed what code on the default bus when this view is destroyed.
        Message message = new Message();
        message.what = 4194305;
        EventBus.getDefault().post(message);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1000, sticky = true)
    public void onEvent(Message msg) {
        // Handles only what code 2, and only while this fragment is visible. Because the
        // subscription is sticky with high priority, it also receives the last such message posted
        // before registration.
        if (msg.what == 2 && isVisible()) {
            cn.leo.messenger.u6116u8fb3u85a1u715cu68a0u7dd2u8d62.愖辳薡煜梠緒赢("close_report", new Bundle());
            // A failed cancellation is caught and printed, so the dialog cleanup, report reset and
            // disconnect dialog still run.
            try {
                EventBus.getDefault().cancelEventDelivery(msg);
            } catch (EventBusException e) {
                e.printStackTrace();
            }
            cleanupDialogs();
            resetReportData();
            showDisconnectDialog();
        }
    }

}
