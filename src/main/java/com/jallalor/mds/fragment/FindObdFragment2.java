/*
 * Records where the vehicle's OBD port stands (not found, found but broken, or found and usable)
 * in the shared AnCheSingleton flags, and every path ends by opening the check-records activity.
 * For a usable port with a connected, initialized VCI, it runs an automatic scan through
 * AutoScanManager, using the route menu and VIN from the fragment arguments. The manager reports
 * back through this fragment's callbacks, which update a progress dialog and set the
 * afterConnection and communicationSucceeded flags. A scan with activated entries formats and
 * saves the first one before records open. A success-stories query reports back here too, and its
 * failure offers a retry dialog.
 */
package com.jallalor.mds.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.ScanProgressActivity;
import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.dialog.AnCheCheckRecordsActivity;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.nmobd.CheckRecord;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.anche.bean.CheckListDataBean;
import com.jallalor.mds.sdk.obdproject.anche.presenter.QuerySuccessStoriesPresenter;
import com.jallalor.mds.sdk.obdproject.anche.view.IQuerySuccessStoriesView;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.manager.AutoScanManager;
import com.jallalor.mds.sdk.scan.manager.IAutoScanManagerCallback;
import com.jallalor.mds.sdk.scan.presenter.FormatOBdScanVehicleDataPresenter;
import com.jallalor.mds.sdk.scan.presenter.FormatObdScanResultDataPresenter;
import com.jallalor.mds.sdk.scan.presenter.IFormatOBdScanResultDateCallback;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.widget.LoadingDialog;

public class FindObdFragment2 extends ScanBaseFragment implements IQuerySuccessStoriesView, IAutoScanManagerCallback, IFormatOBdScanResultDateCallback {

    private AnCheSingleton anCheSingleton;
    private Button btCantFindOBD;
    private Button btOBDBroke;
    private Button btOBDFind;
    private String baseDiagnosisProgramPath;
    private RouteMenuTable routeMenu;
    private String vin;
    private AutoScanManager autoScanManager;
    private int progressPercent;
    private QuerySuccessStoriesPresenter querySuccessStoriesPresenter;
    private String serverAddress;
    private String serverPort;
    /**
     * Holds the retry dialog, so showRetryDialog can tell whether one is already on screen and
     * avoid stacking a second.
     */
    private DialogHelper5 dialog = null;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_anche_find_obd_layout, container, false);
        // The order matters: initView(View) assigns anCheSingleton, and initDate calls it right
        // away, so swapping these two calls would dereference null.
        initView(view);
        initDate();
        return view;
    }

    private void initView(View view) {
        anCheSingleton = AnCheSingleton.getInstance();
        ImageView ivFindOBD = (ImageView) view.findViewById(R.id.ivFindOBD);
        btCantFindOBD = (Button) view.findViewById(R.id.btCantFindOBD);
        btOBDBroke = (Button) view.findViewById(R.id.btOBDBroke);
        btOBDFind = (Button) view.findViewById(R.id.btOBDFind);
        btCantFindOBD.setOnClickListener(this);
        btOBDBroke.setOnClickListener(this);
        btOBDFind.setOnClickListener(this);
    }

    /**
     * Left empty; the arguments are read by initDate while the view is created.
     */
    @Override
    protected void initData() {

    }

    private void initDate() {
        //诊断程序路径
        String diagnosisProgramPath = (String) getArguments().get("DiagnosisProgramPath");
        // getArguments() must be non-null here; a missing key yields null, and startScan checks
        // routeMenu and vin for that.
        baseDiagnosisProgramPath = (String) getArguments().get("BaseDiagnosisProgramPath");
        routeMenu = (RouteMenuTable) getArguments().get("routeMenu");
        String countryName = (String) getArguments().get("CountryName");
        vin = getArguments().getString("vin");
        querySuccessStoriesPresenter = new QuerySuccessStoriesPresenter(this);
        // Resets the shared success-stories flag to false each time this view is built.
        anCheSingleton.setHaveSuccessStories(false);
        DiagnoseLogManager diagnoseLogManager = C90Application.getInstance().getFeedbackService().getDiagnoseLogManager();
        // This fragment is passed as the callback, so scan events arrive at the
        // IAutoScanManagerCallback methods below.
        autoScanManager = new AutoScanManager(getActivity2(), "IMS_HJG_PHONE", diagnoseLogManager, sharedFileUtils, this, true);
    }


    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // No port found: the vehicle counts as having no OBD, with no communication and an
            // empty obdwz, and records open at once without a scan.
            case R.id.btCantFindOBD:
                anCheSingleton.setCommunicationSucceeded(false);
                anCheSingleton.setHaveOBD(false);
                anCheSingleton.setObdwz("");
                openCheckRecords();
                break;
            // Broken port: the OBD exists but its interface is marked corrupted, and no scan is
            // attempted.
            case R.id.btOBDBroke:
                anCheSingleton.setObdwz("");
                anCheSingleton.setCommunicationSucceeded(false);
                anCheSingleton.setOBDInterfaceCorruption(true);
                anCheSingleton.setHaveOBD(true);
                openCheckRecords();
                break;
            case R.id.btOBDFind:
                // A scan needs a connected Bluetooth VCI whose init has not failed; otherwise a
                // toast is shown and the screen stays as it is.
                if (BluetoothConnectManager.getInstance().isConnected2()) {
                    if (VciUpdater.getInstance().isInitFailed()) {
                        ToastUtils.showToast(getActivity2(), R.string.vci_init_failed);
                        return;
                    }
                    anCheSingleton.setOBDInterfaceCorruption(false);
                    anCheSingleton.setHaveOBD(true);
                    startScan();
                } else {
                    ToastUtils.showToast(getActivity2(), getString(R.string.an_che_str_alert_vci_not_connect), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    private void startScan() {
        // Both routeMenu and vin come from the arguments; if either is null the scan is skipped
        // and any loading dialog is dismissed.
        if (routeMenu != null && vin != null) {
            showProgress(getString(R.string.str_scan_scaning_waite));
            // Topology display and data-stream reading are turned off, and the route menu's
            // country and brand plus the VIN drive the scan.
            autoScanManager.setIsShowTopography(false);
            autoScanManager.setReadDataStream(false);
            autoScanManager.setBaseDiagnosisProgramPath(baseDiagnosisProgramPath);
            autoScanManager.setManualBrand(routeMenu.getEnBrand());
            autoScanManager.scanByNoAttentionToVin(routeMenu.getEnCountry(), routeMenu.getEnBrand(), vin);
        } else {
            ToastUtils.showToast(getContext(), "路径无效");
            LoadingDialog.dismissLoading();
        }
    }

    public void showProgress(String message) {
        LoadingDialog.showLoading(getActivity2(), message, false, false, null, R.layout.progress_custom);
    }

    @Override
    public void showScanDialog(UiShowData scanUiShowData, int stage) {
        LoadingDialog.dismissLoading();
        anCheSingleton.setAfterConnection(false);
        anCheSingleton.setCommunicationSucceeded(false);
        openCheckRecords();
    }

    @Override
    public void scanErrorMessage(String s) {
        LoadingDialog.dismissLoading();
        anCheSingleton.setAfterConnection(false);
        anCheSingleton.setCommunicationSucceeded(false);
        openCheckRecords();
    }

    @Override
    public void scanProgress(String previousItemName, ScanResult scanResult, int overFileCount, int totalFileCount) {
        // With totalFileCount zero, the previous percent is kept. Example: 3 of 8 files gives 300
        // / 8 = 37; 9 of 8 would give 112, clamped to 100.
        if (totalFileCount > 0) {
            progressPercent = overFileCount * 100 / totalFileCount;
            progressPercent = progressPercent <= 100 ? progressPercent : 100;
        }
        // Yields text such as "<item name>, <scan_progress text>37%"; showProgress is called again
        // for each update.
        String msg = previousItemName + ", " + getString(R.string.scan_progress) + progressPercent + "%";
        showProgress(msg);
    }

    @Override
    public void scanFinish(ScanResult scanResult) {
        LoadingDialog.dismissLoading();
        // Success needs a non-null, non-empty activate list, and only its first entry is formatted
        // and saved.
        if (scanResult != null && scanResult.getActivateInfoList() != null && scanResult.getActivateInfoList().size() > 0) {
            anCheSingleton.setAfterConnection(true);
            anCheSingleton.setCommunicationSucceeded(true);
            FormatOBdScanVehicleDataPresenter formatOBdScanVehicleDataPresenter = new FormatOBdScanVehicleDataPresenter();
            // This fragment is the format callback, so on success records open from
            // FormatOBdScanResultFinish rather than here.
            formatOBdScanVehicleDataPresenter.formatAndSaveScanDate(scanResult.getActivateInfoList().get(0), this);
        } else {
            anCheSingleton.setAfterConnection(false);
            anCheSingleton.setCommunicationSucceeded(false);
            openCheckRecords();
        }
    }

    @Override
    public void scanOnPause(ScanResult scanResult) {
        LoadingDialog.dismissLoading();
        anCheSingleton.setAfterConnection(false);
        anCheSingleton.setCommunicationSucceeded(false);
        openCheckRecords();
    }

    @Override
    public void autoScanActivateOBDEcu(UiShowData uiShowData) {
        // Activation only dismisses the loading dialog and shows a toast; no flags change and no
        // navigation happens.
        LoadingDialog.dismissLoading();
        ToastUtils.showToast(getContext(), "激活成功了", Toast.LENGTH_SHORT);
    }

    @Override
    public void chooseMatchInfo(MatchPathInfo matchPathInfo) {
        LoadingDialog.dismissLoading();
        anCheSingleton.setAfterConnection(false);
        anCheSingleton.setCommunicationSucceeded(false);
        openCheckRecords();
    }

    private void openCheckRecords() {
        // The record is built fresh on each call. Nothing opens if the fragment has no activity,
        // for instance when a callback arrives after it is detached.
        CheckRecord checkRecord = new FormatObdScanResultDataPresenter().initDate();
        if (getActivity2() != null) {
            Intent intent = new Intent(getActivity2(), AnCheCheckRecordsActivity.class);
            intent.putExtra("check_records", checkRecord);
            // The new activity is started on top, so this fragment stays in its host.
            intent.putExtra("invisible_wv_vin", true);
            getActivity2().startActivity(intent);
        }
    }

    /**
     * Always consumes the back press after goBack.
     */
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    @Override
    public void FormatOBdScanResultFinish(boolean b) {
        openCheckRecords();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fragment is registered as the ScanProgressActivity's current fragment only while it
        // is resumed, and cleared here on pause.
        if (getActivity2() != null && getActivity2() instanceof ScanProgressActivity) {
            ((ScanProgressActivity) getActivity2()).setCurrentFragment(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stored diagnosis data is cleared on every resume, including the return from the records
        // activity.
        FormatObdScanResultDataPresenter.clearDiagnosisData();
        if (getActivity2() != null && getActivity2() instanceof ScanProgressActivity) {
            ((ScanProgressActivity) getActivity2()).setCurrentFragment(this);
        }
    }

    /**
     * Both parameters are ignored; this only opens the records activity.
     */
    private void returnToRecords(Boolean FinishTrue, Boolean success) {
        openCheckRecords();
    }

    private void showRetryDialog(String message, String sure, String cance) {
        // A query failure while the retry dialog is showing is dropped here.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        DialogHelper5.ConfirmDialogBuilder dialogBuilder = new DialogHelper5.ConfirmDialogBuilder(getContext());
        dialogBuilder.setTitle(getString(R.string.str_alert_info_caption));
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                anCheSingleton.setAfterConnection(false);
                anCheSingleton.setCommunicationSucceeded(false);
                // Retrying needs the server address and port from shared settings; if either is
                // empty, a toast is shown and records open instead.
                serverAddress = sharedFileUtils.getAncheWaitCheckAddr();
                serverPort = sharedFileUtils.getAncheWaitCheckPort();
                if (TextUtils.isEmpty(serverAddress) || TextUtils.isEmpty(serverPort)) {
                    ToastUtils.showToast(getActivity2(), "待检车辆服务器地址或端口号为空，请到设置界面设置。", Toast.LENGTH_SHORT);
                    returnToRecords(false, false);
                } else {
                    // The query fields come from the current CheckListDataBean. Its result comes
                    // back through queryHaveSuccessStories, queryNoSuccessStories or
                    // querySuccessStoriesFailed.
                    CheckListDataBean checkListDataBean = OBDParametersList.getCheckListDataBean();
                    String wzxl = checkListDataBean.getJylsh();
                    String cphm = checkListDataBean.getCphm();
                    String hpzl = checkListDataBean.getHpzl();
                    String ryzl = checkListDataBean.getRyzl();
                    String ccrq = checkListDataBean.getCcrq();
                    String clsbdh = checkListDataBean.getClsbdh();
                    String cpxh = checkListDataBean.getCpxh();
                    String fdjxh = checkListDataBean.getFdjxh();
                    querySuccessStoriesPresenter.querySuccessStories(wzxl, cphm, hpzl, ryzl, ccrq, clsbdh, cpxh, fdjxh);
                }
                // Here `dialog` is the listener parameter, which shadows the field; the field
                // keeps its reference, and isShowing then reports false.
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(cance, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                anCheSingleton.setAfterConnection(false);
                anCheSingleton.setCommunicationSucceeded(false);
                returnToRecords(false, false);
                dialog.dismiss();
            }
        });
        dialog = dialogBuilder.create();
        dialog.setOwnerActivity(getActivity2());
        // The dialog cannot be cancelled or touched away, so the user must pick one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void queryHaveSuccessStories() {
        ToastUtils.showToast(getContext(), "有成功案例", Toast.LENGTH_SHORT);
        anCheSingleton.setHaveSuccessStories(true);
        returnToRecords(false, true);
    }

    @Override
    public void queryNoSuccessStories() {
        ToastUtils.showToast(getContext(), "无成功案例", Toast.LENGTH_SHORT);
        anCheSingleton.setHaveSuccessStories(false);
        returnToRecords(false, true);
    }

    @Override
    public void querySuccessStoriesFailed() {
        // On failure the user may retry, which repeats the query with the same vehicle fields.
        showRetryDialog("查询异常，是否重新查询检测结果？", "是", "否");
    }
}
