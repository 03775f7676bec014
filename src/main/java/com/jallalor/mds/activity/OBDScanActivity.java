/*
 * Runs an automatic OBD system scan for a vehicle picked on an earlier screen, shows its progress,
 * and on success hands the activated system to ChooseFunctionActivity. initData reads the intent
 * extras, builds an AutoScanManager with this activity as its callback and starts the scan. The
 * manager then reports back through the callback methods: progress updates the loading dialog, ECU
 * activation opens the function screen and closes this one, and errors or a finished scan offer a
 * retry dialog that either restarts the scan or closes the screen. Several static fields are
 * written here for other code to read: FileLines.sharedLeaderMap, the ScanConfig fields,
 * HexConverter.activeEcu and AnalyseActivity.mAnalyseDialog.
 */
package com.jallalor.mds.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog2.DialogHelper4;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scan.config.ScanTypeDefaultInfo;
import com.jallalor.mds.sdk.scan.manager.AutoScanManager;
import com.jallalor.mds.sdk.scan.manager.IAutoScanManagerCallback;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.utils.UiHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * OBD扫描页面
 */

public class OBDScanActivity extends AnalyseActivity implements IAutoScanManagerCallback {

    /**
     * Created in initData and bound to the title leader; notiyQuitResult uses it to disable
     * quitting and, for one result code, to confirm the quit.
     */
    private AnalysePresenter scanSession;
    /**
     * Both this instance and leaderMap are replaced by the values read in readIntentExtras before
     * any other use.
     */
    private IntentTitleLeader titleLeader = new IntentTitleLeader();
    private Map<Integer, String> leaderMap = new HashMap<>();

    // 用于显示自动扫描进度
    private int progress;
    /**
     * Built once in initData; startScan needs it, whether it is called from initData or from the
     * retry dialog.
     */
    private AutoScanManager scanManager;

    /**
     * Kept so that showRetryDialog can tell whether a retry dialog is already on screen.
     */
    private DialogHelper5 alertDialog = null;
    /**
     * These three fields are filled from intent extras: routeMenu gives country and brand,
     * vehicleMenu gives the VIN, and programPath is passed to the scanner and to the next screen.
     */
    private VehicleMenu vehicleMenu;
    private RouteMenuTable routeMenu;
    private String programPath;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_obd_scan);
    }

    @Override
    public void initData() {
        readIntentExtras();
        scanSession = AnalysePresenter.create();
        scanSession.bindTitleLeader(titleLeader);

        /**
         * 诊断日志管理
         */
        DiagnoseLogManager logManager = C90Application
                .getInstance()
                .getFeedbackService()
                .getDiagnoseLogManager();
        // Passing this registers the activity to receive every scan callback below.
        scanManager = new AutoScanManager(
                getActivity(),
                "IMS_HJG_PHONE",
                logManager,
                mSharedFileUtils,
                this,
                false);
        // Comes last because it uses scanManager.
        startScan();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Blocking notice whose only button closes the whole screen; it is stored in the shared static
     * AnalyseActivity.mAnalyseDialog rather than in a field of this class.
     */
    private void showHintDialog(String title, String content) {
        DialogHelper4.AlertDialogBuilder builder = new DialogHelper4.AlertDialogBuilder(getActivity());
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(getActivity().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                        dialog.dismiss();
                    }
                });

        AnalyseActivity.mAnalyseDialog = builder.create();
        AnalyseActivity.mAnalyseDialog.setOwnerActivity(getActivity());
        AnalyseActivity.mAnalyseDialog.setCancelable(false);
        AnalyseActivity.mAnalyseDialog.show();
    }

    /**
     * Requires the extras Bundle and a titleLeader entry to be present; if either is missing, a
     * NullPointerException is thrown here during initData.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        vehicleMenu = (VehicleMenu) bundle.getSerializable("scanMenu");
        routeMenu = bundle.getParcelable("routeMenu");
        programPath = bundle.getString("BaseDiagnosisProgramPath");
        titleLeader = (IntentTitleLeader) bundle.getSerializable("titleLeader");
        leaderMap = titleLeader.getMapLeader();
        // Makes the intent's leader map available to other code through a static field.
        FileLines.sharedLeaderMap = leaderMap;
    }

    @Override
    public void onEvent(Message msg) {
    }

    //--------------------------------------------------------------------------

    private void showRetryDialog(String msg, String textPostive, String textNegative) {
        //防止弹出重影
        if (alertDialog != null && alertDialog.isShowing()) return;
        // Positive restarts the scan on this same screen, while negative closes the screen; the
        // dialog cannot be cancelled, so the user has to choose one.
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(getActivity());
        builder.setTitle(getString(R.string.str_alert_info_caption));
        builder.setMessage(msg);
        builder.setPositiveButton(textPostive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // startScan sets progress back to 0, so progress reports are shown again after
                // scanFinish had locked it at 100.
                startScan();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(textNegative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                dialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.setOwnerActivity(getActivity());
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    @Override
    public void showDialogMsg(UiShowData yingjiSession, int selectedDialog) {
        showStepMsgDlg(yingjiSession, selectedDialog);
    }

    @Override
    public void notiyQuitResult(int result) {
        // Quitting is disabled whatever the result, but only result 16 confirms the quit and
        // dismisses the app state manager.
        scanSession.setQuitEnabled(false);
        LoadingDialog.dismiss();
        if (result == 16) {
            scanSession.confirmQuit();
            AppStateManager.getInstance().dismiss();
        }
    }

    @Override
    public void updateTitleView() {
        super.updateTitleView();
        try {
            // Exceptions are caught and printed, so a failure to split the title cannot crash the
            // screen.
            UiHelper.showSplitEntries(titleLeader.getMapLeader(), context, mTitleView.getEllipTitleView(), mTitleView.getSubTitleView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showScanDialog(UiShowData analyseSession, int selectedDialog) {
        LoadingDialog.dismiss();
    }

    @Override
    public void autoScanActivateOBDEcu(UiShowData analyseSession) {
        LoadingDialog.dismiss();
        // Stores the active ECU value in a static field before this screen is closed.
        HexConverter.activeEcu = AttributeParser.getValue("active_ecu");

        // Carries the activated system's caption, quit function, path and title leader, plus the
        // program path, to the function screen.
        Intent chooseFunctionIntent = new Intent();
        chooseFunctionIntent.putExtra("activeName", analyseSession.getActivateFunctionPath().getCaption());
        chooseFunctionIntent.putExtra("QuitFuntion", analyseSession.getQuitFunction());
        chooseFunctionIntent.putExtra("SystemPath", analyseSession.getActivePath());
        chooseFunctionIntent.putExtra("titleleader", analyseSession.getTitleLeader());
        chooseFunctionIntent.putExtra("isScan", false);
        chooseFunctionIntent.putExtra("ProgramPath", programPath);
        chooseFunctionIntent.setClass(context, ChooseFunctionActivity.class);
        startActivity(chooseFunctionIntent);
        // Finishing means Back will not return to the scan; the slide transition is set after the
        // new activity has been started.
        OBDScanActivity.this.finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void chooseMatchInfo(MatchPathInfo data) {
        LoadingDialog.dismiss();
    }

    @Override
    public void scanProgress(String prefix, ScanResult scanResult, int current, int total) {
        // Once scanFinish has set 100, any later progress report is ignored until startScan resets
        // the value.
        if (progress == 100) {
            return;
        }
        if (total > 0) {
            // Uses integer division, so current 3 and total 8 gives 300/8 = 37. The result is
            // capped at 100 in case current exceeds total. If total is 0 or less, the previous
            // value is shown again, which also avoids dividing by zero.
            progress = (current * 100) / total;
            progress = progress > 100 ? progress = 100 : progress;
        }
        showProgress(prefix + ", " + getString(R.string.scan_progress) + progress + "%");
    }

    @Override
    public void scanErrorMessage(String message) {
        LoadingDialog.dismiss();
        // Both a scan error and a finished scan that did not lead to activation offer the same
        // retry choice.
        showRetryDialog("扫描失败，是否重试？", "是", "否");
    }

    @Override
    public void scanFinish(ScanResult scanResult) {
        // Set before the loading dialog is dismissed, so that late progress callbacks cannot show
        // it again.
        progress = 100;
        LoadingDialog.dismiss();
        showRetryDialog("扫描激活失败，是否重试？", "是", "否");
    }

    @Override
    public void scanOnPause(ScanResult scanResult) {
        LoadingDialog.dismiss();
        // A paused scan is not retried here; confirming the hint closes the screen.
        showHintDialog("提示", "蓝牙连接已断开，请连接后重试。");
    }

    private void startScan() {
        progress = 0;
        showProgress("正在扫描系统，请稍后...");
        // These settings go into static ScanConfig fields, so they apply to every reader of that
        // class and not only to this scan.
        ScanConfig.mScanType = 2;
        ScanTypeDefaultInfo scanTypeDefaultInfo = ScanTypeDefaultInfo.SCAN_OBD_TYPE;
        ScanConfig.mCurrentDiagnose = scanTypeDefaultInfo.getDiagnoseType();
        ScanConfig.mCurrentFunction = scanTypeDefaultInfo.getFunctionType();
        scanManager.setReadDataStream(true);
        scanManager.setBaseDiagnosisProgramPath(programPath);
        scanManager.setManualBrand(routeMenu.getEnBrand());
        scanManager.setScanProtocol("");
        scanManager.setWhetherScan13400(true);
        // Scans using the country and brand from the route menu and the VIN from the vehicle menu.
        scanManager.scanByNoAttentionToVin(routeMenu.getEnCountry(), routeMenu.getEnBrand(), vehicleMenu.getScanVin());
    }

    public void showProgress(String msg) {
        // Used by both startScan and scanProgress; each call shows the given text in the OBD scan
        // layout.
        LoadingDialog.show(getActivity(), msg, false, false, null, R.layout.progress_custom_obd_scan);
    }
}
