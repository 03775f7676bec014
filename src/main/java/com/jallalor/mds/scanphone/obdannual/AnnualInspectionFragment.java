/*
 * Lets the user pick a fuel type from a two-column grid, start an OBD annual-inspection scan, and
 * then see the result as a check record. onCreateView loads the program path and the fuel list,
 * builds the grid, and registers this fragment as the AutoScanManager callback. A start click
 * clears the shared AnCheReportData and AnCheSingleton state, finds the annual route menu, stores
 * the chosen fuel on the singleton and passes the route on. Progress callbacks update a loading
 * dialog. Each finishing callback ends in showReportPage, which formats the collected data into a
 * CheckRecord and opens AnCheCheckRecordsActivity. The failure paths first mark the singleton as
 * not connected and not communicating.
 */
package com.jallalor.mds.scanphone.obdannual;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.dialog.AnCheCheckRecordsActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.obdpopupwindow.CheckRecordsPopupWindow;
import com.jallalor.mds.obdpopupwindow.HelpPopupWindow;
import com.jallalor.mds.scanphone.adapter.FuelTypeAdapter;
import com.jallalor.mds.sdk.LogUtils;
import com.jallalor.mds.sdk.callback.FastClickGuard;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.model.GetObdFuelTypeInfo;
import com.jallalor.mds.sdk.nmobd.CheckRecord;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.FuelTypeInfo;
import com.jallalor.mds.sdk.scan.bean.PassportInfo;
import com.jallalor.mds.sdk.scan.bean.ReportInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.manager.AutoScanManager;
import com.jallalor.mds.sdk.scan.manager.IAutoScanManagerCallback;
import com.jallalor.mds.sdk.scan.presenter.FormatOBdScanVehicleDataPresenter;
import com.jallalor.mds.sdk.scan.presenter.FormatObdScanResultDataPresenter;
import com.jallalor.mds.sdk.scan.presenter.IFormatOBdScanResultDateCallback;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * OBD年检扫描页面：选择燃油类型并启动扫描
 */
public class AnnualInspectionFragment extends BaseFragment implements BaseRecyclerAdapter.ItemEventListener,
        IAutoScanManagerCallback, IFormatOBdScanResultDateCallback, View.OnClickListener {

    /**
     * Read from the "passport_info" argument in initDate and forwarded into the scan bundle.
     */
    private PassportInfo mPassportInfo;
    /**
     * Set from "ds_report_info" and used only to decide whether the back-to-report entry is
     * visible.
     */
    private ReportInfo mReportInfo;
    /**
     * Created on the first help click and reused after that; dismissed in onDestroyView.
     */
    private HelpPopupWindow helpPopup;

    private FuelTypeAdapter mFuelTypeAdapter;
    /**
     * Backs the grid adapter. Each start click reads the entry at selectedFuelIndex, so the list
     * must hold at least one entry.
     */
    private List<FuelTypeInfo> mFuelTypeList;

    /**
     * Kept across scanProgress calls, so a call with total 0 repeats the last percentage, which is
     * 0 before any progress arrives.
     */
    private int progressPercent;//扫描进度百分比
    private AnCheSingleton anCheSingleton;

    /**
     * Defaults to 0, so the first fuel type is used if no grid item was tapped.
     */
    private int selectedFuelIndex = 0;
    /**
     * Built by initDiagnosisProgramPath in onCreateView, before any click can read it.
     */
    private String diagnosisProgramPath;//OBD年检诊断程序路径
    private LinearLayout btnBackToShowReport;

    /**
     * Called only from the branch of startScanWithRoute that builds a scan bundle, and checked for
     * null there.
     */
    public ScanStartListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        anCheSingleton = AnCheSingleton.getInstance();
        // Loads the fuel types for the "IMS_HJG_PHONE" key; this must run before the adapter is
        // created with this list.
        mFuelTypeList = new GetObdFuelTypeInfo().getFuelTypeInfoList("IMS_HJG_PHONE");
        if (getArguments() != null) {
            getArguments().getString("vin");
            mPassportInfo = getArguments().getParcelable("passport_info");
            getArguments().getInt("scan_type");
        }
    }

    private void resetReportData() {
        // Empties every report list so that data from an earlier scan does not reach the new check
        // record.
        AnCheReportData.getInstance().getDtcList().clear();
        AnCheReportData.getInstance().getEcuInfos().clear();
        AnCheReportData.getInstance().getIUPRInfos().clear();
        AnCheReportData.getInstance().getImReadyItems().clear();
        AnCheReportData.getInstance().getDataStreamInfos().clear();
        AnCheReportData.getInstance().getFreezeFrameInfos().clear();
        // Starts each scan marked as connected and communicating; the failure callbacks later set
        // both flags to false.
        AnCheSingleton.getInstance().setAfterConnection(true);
        AnCheSingleton.getInstance().setCommunicationSucceeded(true);
        AnCheSingleton.getInstance().clear();
        AnCheSingleton.getInstance().setOBDSystemFaultLampOn(false);
        OBDParametersList.readyStateClear();
    }

    /**
     * @param routeTable 路径信息
     */
    private void startScanWithRoute(RouteMenuTable routeTable) {
        if (routeTable != null) {
            // Both arguments are fixed literals that differ, so this test is false and control
            // takes the dispatchRoute branch.
            if (TextUtils.equals("IMS_HJG_PHONE", "IMS_SCAN_PHONE")) {
                AnCheSingleton.getInstance().setAfterConnection(true);
                Bundle bundle = new Bundle();
                bundle.putInt("scan_type", 7);
                bundle.putBoolean("is_emission_check", false);
                bundle.putBoolean("build_config_obd_app", true);
                bundle.putString("base_diagnosis_program_path", diagnosisProgramPath);
                bundle.putString("vin", mFuelTypeList.get(selectedFuelIndex).getVin());
                bundle.putParcelable("route_menu", routeTable);
                bundle.putParcelable("passport_info", mPassportInfo);
                if (listener != null) {
                    listener.onScanStart(bundle);
                }
            } else {
                // The VIN comes from the fuel entry at selectedFuelIndex, the same entry whose
                // type and name were just stored on the singleton.
                dispatchRoute(routeTable, mFuelTypeList.get(selectedFuelIndex).getVin());
            }
        } else {
            // A null route, meaning findAnnualRouteMenu found no match, shows a toast and closes
            // any loading dialog instead of starting a scan.
            ToastUtils.showShort(getContext(), "路径无效");
            LoadingDialog.dismiss();
        }
    }

    private void dispatchRoute(RouteMenuTable routeTable, String mVin) {
    }

    private void showReportPage() {
        // The record is formatted from the shared report data before the host check, so it is
        // built even when no activity is there to show it.
        CheckRecord vehicleFaultInfoBean = new FormatObdScanResultDataPresenter().formatResultDate();
        //Activity可能为空，需要判空
        if (getHostActivity() != null) {
            Intent reportIntent = new Intent(getHostActivity(), AnCheCheckRecordsActivity.class);
            reportIntent.putExtra("check_records", vehicleFaultInfoBean);
            reportIntent.putExtra("invisible_wv_vin", true);
            getHostActivity().startActivity(reportIntent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ds_obd_scan_layout_sp, container, false);
        // The path and the fuel list are loaded first because the adapter below is created with
        // mFuelTypeList.
        initDiagnosisProgramPath();
        initDate();
        RecyclerView mFuelTypeListRv = view.findViewById(R.id.fuel_type_list_rv);
        btnBackToShowReport = view.findViewById(R.id.btn_back_to_show_report);
        btnBackToShowReport.setOnClickListener(this);
        TextView startScanButton = view.findViewById(R.id.start_obd_scan_bt);
        TextView startScanOnlyButton = view.findViewById(R.id.start_obd_scan_only_bt);
        startScanButton.setOnClickListener(this);
        startScanOnlyButton.setOnClickListener(this);
        TextView btnDs = view.findViewById(R.id.start_ds_scan_bt);
        btnDs.setOnClickListener(this);
        TextView llUseHelp = view.findViewById(R.id.llUseHelp);
        llUseHelp.setOnClickListener(this);
        LinearLayout llCheckRecords = view.findViewById(R.id.llCheckRecords);
        llCheckRecords.setOnClickListener(this);

        mFuelTypeListRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The offsets are in pixels and apply to every item: 15 below and 30 to the right, giving
        // the two-column grid its gaps.
        mFuelTypeListRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = 15;//设置底部的间距
                outRect.right = 30;//设置右边的间距
            }
        });

        // The adapter shares mFuelTypeList with this fragment, so the checked flags set in
        // selectFuelType show up after notifyDataSetChanged.
        mFuelTypeAdapter = new FuelTypeAdapter(getContext(), mFuelTypeList, R.layout.item_obd_scan_button_list_sp);
        mFuelTypeAdapter.setItemEventListener(this);
        mFuelTypeListRv.setAdapter(mFuelTypeAdapter);

        DiagnoseLogManager mDiagnoseLogManager = C90Application.getInstance().getFeedbackService().getDiagnoseLogManager();
        // The manager is not kept in a field; it reports back through this fragment's
        // IAutoScanManagerCallback methods.
        new AutoScanManager(getHostActivity(), "IMS_HJG_PHONE", mDiagnoseLogManager, sharedFileUtils, this, true);

        // Both comparisons use fixed literals that differ from "IMS_HJG_PHONE", so the condition
        // is true and the first branch hides the scan-only button. Both branches hide the records
        // entry and the tips text.
        if (!(TextUtils.equals("IMS_HJG_PHONE", "IMS_SCAN") && TextUtils.equals("IMS_HJG_PHONE", "IMS_SCAN_PHONE"))) {
            startScanOnlyButton.setVisibility(View.GONE);

            llCheckRecords.setVisibility(View.GONE);//隐藏检测记录入口
            view.findViewById(R.id.tipsTextView).setVisibility(View.GONE);
        } else {
            llCheckRecords.setVisibility(View.GONE);
            view.findViewById(R.id.tipsTextView).setVisibility(View.GONE);
        }

        // When arguments are present, the scan-only button is hidden and the DS and full-scan
        // buttons are shown, overriding the visibility set above.
        if (getArguments() != null) {
            mReportInfo = getArguments().getParcelable("ds_report_info");
            getArguments().getInt("scan_type");
            getArguments().getString("ENTRANCE");

//          有报告信息时显示返回报告入口
            if (mReportInfo != null) {
                btnBackToShowReport.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the layout, unlike GONE.
                btnBackToShowReport.setVisibility(View.INVISIBLE);
            }
            startScanOnlyButton.setVisibility(View.GONE);
            btnDs.setVisibility(View.VISIBLE);
            startScanButton.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the popup from staying shown after the view it was anchored to is
        // gone.
        if (helpPopup != null) {
            helpPopup.dismiss();
        }

        //通过EventBus发送结束消息
        android.os.Message msg = new android.os.Message();
        // Subscribers to android.os.Message on the default EventBus receive this code when the
        // view is torn down.
        msg.what = 4194305;
        EventBus.getDefault().post(msg);
    }

    @Override
    public void onClick(View v) {

        // Only a result of 1 lets the click through; any other value drops it. The value 400L is
        // passed as the threshold.
        if (ClickUtils.isFastClick(v, 400L) != 1) {
            return;
        }
        switch (v.getId()) {

            case R.id.start_ds_scan_bt:
                dismiss();
                break;
            // There is no break, so the scan-only button falls through and runs the same steps as
            // the full-scan button.
            case R.id.start_obd_scan_only_bt: // 仅跑OBD

            case R.id.start_obd_scan_bt:
                // The reset runs before the fuel type and name are written to the singleton, so
                // its clear() call comes before those writes.
                resetReportData();
                //获取年检路径信息
                RouteMenuTable routeMenuTable = findAnnualRouteMenu();
                anCheSingleton.setObdType(mFuelTypeList.get(selectedFuelIndex).getFuelType());
                anCheSingleton.setFuel(mFuelTypeList.get(selectedFuelIndex).getName());
                startScanWithRoute(routeMenuTable);
                break;

            case R.id.llCheckRecords:
                //查看检测记录
                CheckRecordsPopupWindow checkRecordsPopupWindow = new CheckRecordsPopupWindow(getContext(), sharedFileUtils);
                checkRecordsPopupWindow.setHideSearch(true);
                if (!checkRecordsPopupWindow.isShowing()) {
                    checkRecordsPopupWindow.showAtLocation(v, Gravity.END, 0, 0);
                }
                break;

            case R.id.llUseHelp:
                //使用帮助
                if (helpPopup == null) {
                    helpPopup = new HelpPopupWindow(getContext());
                }
                if (!helpPopup.isShowing()) {
                    helpPopup.showAtLocation(v, Gravity.END, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Item taps are dropped while FastClickGuard reports blocked, so a burst of taps selects
        // only once.
        if (FastClickGuard.isBlocked()) {
            return;
        }
        selectFuelType(position);
    }

    @Override
    public void scanProgress(String diagnoseSystemName, ScanResult scanSystemResultBean, int completedCount, int total) {
        // This guards against division by zero. For example, 3 of 8 systems gives 100*3/8 = 37 by
        // integer division, and a count above the total is capped at 100.
        if (total > 0) {
            progressPercent = 100 * completedCount / total;
            if (progressPercent > 100) {
                progressPercent = 100;
            }
        }
        String message = diagnoseSystemName + ", " + getString(R.string.scan_progress) + progressPercent + "%";
        showProgressDialog(message);
    }

    public void showProgressDialog(String progress) {
        LoadingDialog.show(getHostActivity(), progress, false, false, null, R.layout.progress_custom);
    }

    @Override
    public void showScanDialog(LogUtils.UiShowData uiShowData, int dialogCode) {
        // Closes the progress dialog, marks the scan as failed on the singleton, and still opens
        // the report page.
        LoadingDialog.dismiss();
        anCheSingleton.setAfterConnection(false);
        anCheSingleton.setCommunicationSucceeded(false);
        showReportPage();
    }

    @Override
    public void scanFinish(ScanResult result) {
        LoadingDialog.dismiss();
        // A null result, a null activation list and an empty activation list are all treated as no
        // data.
        if (result == null || result.getActivateInfoList() == null || result.getActivateInfoList().size() <= 0) {
            //没有扫描到数据：直接进入检测记录页
            anCheSingleton.setAfterConnection(false);
            anCheSingleton.setCommunicationSucceeded(false);
            showReportPage();
        } else {
            //有扫描的数据，就进行保存
            new FormatOBdScanVehicleDataPresenter().formatAndSaveScanDate((ActivateInfo) result.getActivateInfoList().get(0), this);
        }
    }

    @Override
    public void scanErrorMessage(String content) {
        // An error message is not shown to the user; it ends the scan the same way as the no-data
        // case.
        LoadingDialog.dismiss();
        anCheSingleton.setAfterConnection(false);
        anCheSingleton.setCommunicationSucceeded(false);
        showReportPage();
    }

    @Override
    public void autoScanActivateOBDEcu(LogUtils.UiShowData uiShowData) {
        LoadingDialog.dismiss();
        // Only the loading dialog is closed and a toast is shown; the scan flow itself continues
        // through the other callbacks.
        ToastUtils.show(getContext(), "激活成功了", Toast.LENGTH_SHORT);
    }

    @Override
    public void FormatOBdScanResultFinish(boolean isSuccess) {
        // The report page opens whether or not formatting succeeded.
        showReportPage();
    }

    @Override
    public void chooseMatchInfo(MatchPathInfo matchPathInfo) {
        LoadingDialog.dismiss();

        // A match-choice request is not answered here; it is handled like a failed scan.
        anCheSingleton.setAfterConnection(false);
        anCheSingleton.setCommunicationSucceeded(false);
        showReportPage();
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(ScanStartListener listener) {
        this.listener = listener;
    }

    public interface ScanStartListener {
        void onScanStart(Bundle bundle);
    }

    /**
     * 初始化诊断程序路径
     */
    private void initDiagnosisProgramPath() {
        // The folder name is appended twice, each time followed by File.separator. On a system
        // using '/', the result is the base path plus
        // "OBD_Annual_Inspection/OBD_Annual_Inspection/".
        diagnosisProgramPath = MMKVUtils.INSTANCE.getDiagnosisProgramPath() + "OBD_Annual_Inspection" + File.separator + "OBD_Annual_Inspection" + File.separator;
    }

    private void selectFuelType(int position) {
        // A position outside mFuelTypeList makes the get call below throw, so the index must come
        // from the adapter's own rows.
        selectedFuelIndex = position;
        //清除之前的选择
        for (FuelTypeInfo fuelTypeInfo : mFuelTypeList) {
            // Every item is unchecked first so that only one stays checked; notifyDataSetChanged
            // then redraws the whole grid.
            fuelTypeInfo.setChecked(false);
        }
        //设置选中项
        mFuelTypeList.get(position).setChecked(true);
        //通知适配器数据发生了变化
        mFuelTypeAdapter.notifyDataSetChanged();
    }

    private RouteMenuTable findAnnualRouteMenu() {
        List<RouteMenuTable> routeMenus = VinUtils.getRouteMenus();
        if (routeMenus != null && routeMenus.size() > 0) {
            for (RouteMenuTable routeMenu : routeMenus) {
                // The first route whose getEnBrand value matches, ignoring case, is returned; any
                // later matches are ignored.
                if (routeMenu.getEnBrand().equalsIgnoreCase("OBD_Annual_Inspection")) {
                    return routeMenu;
                }
            }
        }

        // Reached when the list is null or empty or has no match; startScanWithRoute then shows
        // the invalid-route toast.
        return null;

    }
}
