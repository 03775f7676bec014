/*
 * Asks the user whether the vehicle's malfunction indicator lamp is lit, then either runs an
 * automatic OBD scan over a connected Bluetooth device, opens the OBD-finding screen, or goes
 * straight to the check-records activity. The arguments bundle supplies the route menu, VIN and
 * base diagnosis program path, and initView builds an AutoScanManager that reports back to this
 * fragment. The error, pause, match-choice and scan-dialog callbacks clear the connection flags
 * and open the records. A scanFinish with at least one activate info first formats and saves the
 * data, then opens the records from FormatOBdScanResultFinish. Shared state lives in the
 * AnCheSingleton and AnCheReportData singletons.
 */
package com.jallalor.mds.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.ScanProgressActivity;
import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.dialog.AnCheCheckRecordsActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.obdpopupwindow.CheckRecordsPopupWindow;
import com.jallalor.mds.obdpopupwindow.HelpPopupWindow;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.nmobd.CheckRecord;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Implements two callbacks: AutoScanManager reports scan events through IAutoScanManagerCallback,
 * and the format presenter signals through IFormatOBdScanResultDateCallback that saved results are
 * ready.
 */
public class AnCheIndicatorFragment extends ScanBaseFragment implements IAutoScanManagerCallback, IFormatOBdScanResultDateCallback {
    private LinearLayout checkRecordsLayout, useHelpLayout;
    private AutoScanManager autoScanManager;
    private AnCheSingleton anCheSingleton;
    private LinearLayout informationLayout;
    private RouteMenuTable routeMenu;
    private String vin;
    /**
     * Last computed scan percentage, from 0 to 100; it keeps its value between scanProgress calls,
     * so a call with progressMax of 0 shows the previous figure.
     */
    private int progress;
    private String diagnosisProgramPath;
    private CheckRecordsPopupWindow checkRecordsPopupWindow;
    private HelpPopupWindow helpPopupWindow;

    /**
     * Needs getArguments() to be non-null; a missing "routeMenu" or "vin" key leaves that field
     * null, which startScan later reports as an invalid path.
     */
    private void initDate() {
        routeMenu = (RouteMenuTable) getArguments().get("routeMenu");
        String countryPath = (String) getArguments().get("CountryName");
        vin = getArguments().getString("vin");
        diagnosisProgramPath = (String) getArguments().get("BaseDiagnosisProgramPath");
    }

    /**
     * The views are bound before initDate runs, and the scan manager is created last with this
     * fragment as its callback target; handleFaultLampOn, which initView may call, only needs
     * anCheSingleton and informationLayout at that point.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_anche_indicator_layout, container, false);
        initView(view);
        initDate();
        DiagnoseLogManager diagnoseLogManager = C90Application.getInstance().getFeedbackService().getDiagnoseLogManager();
        autoScanManager = new AutoScanManager(getHostActivity(), "IMS_HJG_PHONE", diagnoseLogManager, sharedFileUtils, this, true);
        return view;
    }

    /**
     * Registers this fragment with a ScanProgressActivity host; onPause clears the registration
     * and onResume sets it again.
     */
    @Override
    protected void initData() {
        if (getHostActivity() != null && getHostActivity() instanceof ScanProgressActivity) {
            ((ScanProgressActivity) getHostActivity()).setCurrentFragment(this);
        }
    }

    /**
     * Always consumes the back press after goBack, so the host does not run its own default
     * handling.
     */
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    /**
     * Each call shows the loading dialog again with new text, which is how scanProgress updates
     * the percentage on screen.
     */
    public void showProgressDialog(String des) {
        LoadingDialog.show(getHostActivity(), des, false, false, null, R.layout.progress_custom);
    }

    private void initView(View view) {
        // Cached here because the click and radio handlers below use the field rather than calling
        // getInstance each time.
        anCheSingleton = AnCheSingleton.getInstance();
        TextView describe = (TextView) view.findViewById(R.id.tvDescribe);
        Button start_eng = view.findViewById(R.id.btStartEng);
        informationLayout = view.findViewById(R.id.llInformation);
        RadioButton yes = view.findViewById(R.id.btFaultLampOn);
        Button no = view.findViewById(R.id.btFaultLampOff);
        RadioGroup radioGroup = view.findViewById(R.id.rgChooseFaultLamp);
        useHelpLayout = view.findViewById(R.id.llUseHelp);
        useHelpLayout.setOnClickListener(this);
        checkRecordsLayout = view.findViewById(R.id.llCheckRecords);
        checkRecordsLayout.setOnClickListener(this);
        checkRecordsLayout.setVisibility(View.GONE);
        view.findViewById(R.id.bottom_help_bt).setVisibility(View.VISIBLE);
        start_eng.setOnClickListener(this);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        radioGroup.setOnClickListener(this);
        // The img src attributes carry drawable resource ids written as decimal text, which is why
        // the ImageGetter turns them back into ints with Integer.parseInt.
        if (AnCheSingleton.getInstance().isEmissionCheck()) {
            describe.setText(Html.fromHtml("请先启动发动机，并检查车辆仪表盘“故障指示器”<img src='" + R.drawable.indicator_white + "'>或<img src='" + R.drawable.indicator_yellow + "'>，状态为：", new Html.ImageGetter() {

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    //根据id从资源文件中获取图片对象
                    Drawable d = getResources().getDrawable(id, null);
                    // A Drawable with empty bounds draws nothing, so the intrinsic size is set
                    // before the image is placed inline in the text.
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    return d;
                }
            }, null));
        } else {
            describe.setText(Html.fromHtml(
                    "请将车辆“点火开关”置“ON档”，并检查车辆仪表盘“故障指示器” <img src='" + R.drawable.indicator_white + "'> " +
                            "或 <img src='" + R.drawable.indicator_yellow + "'> ，状态为：", new Html.ImageGetter() {

                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public Drawable getDrawable(String source) {
                            int id = Integer.parseInt(source);
                            //根据id从资源文件中获取图片对象
                            Drawable d = getResources().getDrawable(id, null);
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                            return d;
                        }
                    }, null));
        }
        // Only the lamp-on choice is handled here; lamp-off is a plain Button that is handled in
        // onClick.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.btFaultLampOn) {
                    handleFaultLampOn();
                }
            }
        });
        // Outside an emission check, the lamp-on answer is preselected and handled at once, so
        // informationLayout is shown without any user input.
        if (!AnCheSingleton.getInstance().isEmissionCheck()) {
            yes.setChecked(true);
            handleFaultLampOn();
        }
        if (TextUtils.equals("IMS_HJG_PHONE", "IMS_D100")) {
            view.findViewById(R.id.bottom_help_bt).setVisibility(View.GONE);
        }
    }

    /**
     * Empties the six report lists, resets the singleton, turns off the OBD-system lamp flag and
     * clears the OBD ready states. The two connection flags are set to true before clear() is
     * called.
     */
    private void resetDiagnosisData() {
        AnCheReportData.getInstance().getDtcList().clear();
        AnCheReportData.getInstance().getEcuInfos().clear();
        AnCheReportData.getInstance().getIUPRInfos().clear();
        AnCheReportData.getInstance().getImReadyItems().clear();
        AnCheReportData.getInstance().getDataStreamInfos().clear();
        AnCheReportData.getInstance().getFreezeFrameInfos().clear();
        AnCheSingleton.getInstance().setAfterConnection(true);
        AnCheSingleton.getInstance().setCommunicationSucceeded(true);
        AnCheSingleton.getInstance().clear();
        AnCheSingleton.getInstance().setOBDSystemFaultLampOn(false);
        OBDParametersList.readyStateClear();
    }

    /**
     * Records that the lamp is on and resets the report data. In an emission check it posts
     * message 109 on EventBus and opens the records at once; otherwise it only reveals
     * informationLayout.
     */
    private void handleFaultLampOn() {
        anCheSingleton.setFaultLampOn(true);
        resetDiagnosisData();
        if (AnCheSingleton.getInstance().isEmissionCheck()){
            Message message = new Message();
            message.what = 109;
            EventBus.getDefault().post(message);
            onCheckFinished();
        } else {
            informationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts message 105 on EventBus and opens FindObdFragment2 with this fragment's own arguments,
     * so the next screen gets the same route menu, VIN and program path.
     */
    private void openFindObd() {
        anCheSingleton.setFaultLampOn(true);
        Message message = new Message();
        message.what = 105;
        EventBus.getDefault().post(message);
        FindObdFragment2 findObdFragment = createFragment(FindObdFragment2.class, getArguments());
        showFragmentWithFlag(findObdFragment, true);
    }

    /**
     * Takes a CheckRecord from the presenter's initDate and hands it to the records activity. If
     * the fragment is detached, nothing is launched.
     */
    private void launchCheckRecords() {
        FormatObdScanResultDataPresenter formatObdScanResultData = new FormatObdScanResultDataPresenter();
        CheckRecord checkRecord = formatObdScanResultData.initDate();
        if (getHostActivity() != null) {
            Intent intent = new Intent(getHostActivity(), AnCheCheckRecordsActivity.class);
            intent.putExtra("check_records", checkRecord);
            intent.putExtra("invisible_wv_vin", true);
            getHostActivity().startActivity(intent);
        }
    }

    /**
     * Both routeMenu and vin are required. If either is missing, the user sees an invalid-path
     * toast and any loading dialog is dismissed instead of a scan starting.
     */
    private void startScan() {
        if (routeMenu != null && vin != null) {
            showProgressDialog(getString(R.string.str_scan_scaning_waite));
            autoScanManager.setIsShowTopography(false);//OBD不看三维图
            autoScanManager.setReadDataStream(false);//扫码不下载数据流
            autoScanManager.setBaseDiagnosisProgramPath(diagnosisProgramPath);
            autoScanManager.setManualBrand(routeMenu.getEnBrand());
            // Scans using the country and brand from the route menu with the given VIN; results
            // come back through the callback methods below.
            autoScanManager.scanByNoAttentionToVin(routeMenu.getEnCountry(), routeMenu.getEnBrand(), vin);
        } else {
            ToastUtils.showToast(getContext(), "路径无效");
            LoadingDialog.dismiss();
        }

    }

    @Override
    public void scanProgress(String progressName, ScanResult scanResult, int progressCur, int progressMax) {
        // The guard skips division when progressMax is 0. For example, 3 of 8 gives 300 / 8 = 37
        // with integer division, and a current value above the maximum is clamped to 100.
        if (progressMax > 0) {
            progress = progressCur * 100 / progressMax;
            progress = progress <= 100 ? progress : 100;
        }
        showProgressDialog(progressName + ", " + getString(R.string.scan_progress) + progress + "%");
    }

    /**
     * The scan stops here without results: the connection flags are cleared and the user goes to
     * the records screen.
     */
    @Override
    public void showScanDialog(UiShowData uiShowData, int progressCur) {
        LoadingDialog.dismiss();
        anCheSingleton.setAfterConnection(false);
        anCheSingleton.setCommunicationSucceeded(false);
        launchCheckRecords();
    }

    @Override
    public void scanErrorMessage(String errorMessage) {
        LoadingDialog.dismiss();
        anCheSingleton.setAfterConnection(false);
        anCheSingleton.setCommunicationSucceeded(false);
        launchCheckRecords();
    }

    /**
     * Unlike the other callbacks, a successful activation only closes the dialog and shows a
     * toast; no flags change and no screen opens.
     */
    @Override
    public void autoScanActivateOBDEcu(UiShowData uiShowData) {
        LoadingDialog.dismiss();
        ToastUtils.showToast(getContext(), "激活成功了", Toast.LENGTH_SHORT);
    }

    @Override
    public void scanOnPause(ScanResult scanResult) {
        LoadingDialog.dismiss();
        anCheSingleton.setAfterConnection(false);
        anCheSingleton.setCommunicationSucceeded(false);
        launchCheckRecords();
    }

    @Override
    public void chooseMatchInfo(MatchPathInfo matchPathInfo) {
        LoadingDialog.dismiss();
        anCheSingleton.setAfterConnection(false);
        anCheSingleton.setCommunicationSucceeded(false);
        launchCheckRecords();
    }

    /**
     * Only the first activate info is formatted. The FormatOBdScanResultFinish callback then opens
     * the records.
     */
    @Override
    public void scanFinish(ScanResult scanResult) {
        LoadingDialog.dismiss();
        if (scanResult != null && scanResult.getActivateInfoList() != null && scanResult.getActivateInfoList().size() > 0) {
            anCheSingleton.setAfterConnection(true);
            anCheSingleton.setCommunicationSucceeded(true);
            int diagnosisProgramPathSize = diagnosisProgramPath.length();
            // Keeps the part of the active diagnosis directory that follows the base path. For a
            // base of "/a/b" (4 characters) and an active directory of "/a/b/CN/X", this gives
            // "/CN/X". The active directory must be at least as long as the base path, and
            // diagnosisProgramPath must be non-null.
            String separator = FileUtils.getDiagnosisDir(AppConfig.activePath).substring(diagnosisProgramPathSize);
            anCheSingleton.setCountryAndActivatePath(separator);
            FormatOBdScanVehicleDataPresenter formatOBdScanVehicleData = new FormatOBdScanVehicleDataPresenter();
            formatOBdScanVehicleData.formatAndSaveScanDate(scanResult.getActivateInfoList().get(0), this);
        } else {
            // An empty or null scan result counts as a failed connection, the same as
            // scanErrorMessage.
            anCheSingleton.setAfterConnection(false);
            anCheSingleton.setCommunicationSucceeded(false);
            launchCheckRecords();
        }
    }

    private void onCheckFinished() {
        launchCheckRecords();
    }

    /**
     * Continues after formatAndSaveScanDate finishes; the isBluetoothScan value does not change
     * what happens.
     */
    @Override
    public void FormatOBdScanResultFinish(boolean isBluetoothScan) {
        launchCheckRecords();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getHostActivity() != null && getHostActivity() instanceof ScanProgressActivity) {
            ((ScanProgressActivity) getHostActivity()).setCurrentFragment(null);
        }
    }

    /**
     * Clears the presenter's diagnosis data each time the fragment returns to the foreground, for
     * example after the records activity is closed, and then registers with the host again.
     */
    @Override
    public void onResume() {
        super.onResume();
        FormatObdScanResultDataPresenter.clearDiagnosisData();
        if (getHostActivity() != null && getHostActivity() instanceof ScanProgressActivity) {
            ((ScanProgressActivity) getHostActivity()).setCurrentFragment(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The report data is reset before the connection check. A connected device starts the
            // scan directly, and without a connection the user is sent to find the OBD port first.
            case R.id.btStartEng: {
                resetDiagnosisData();
                if (BluetoothConnectManager.getInstance().isConnected2()) {
                    // A failed VCI initialisation stops the flow with a toast; the data reset
                    // above has already happened.
                    if (VciUpdater.getInstance().isInitFailed()) {
                        ToastUtils.showToast(getHostActivity(), R.string.vci_init_failed);
                        return;
                    }
                    anCheSingleton.setOBDInterfaceCorruption(false);
                    anCheSingleton.setHaveOBD(true);
                    startScan();
                } else {
                    openFindObd();
                }
                break;
            }
            // With the lamp reported off, an emission check still needs the OBD connection step;
            // other checks go straight to the records.
            case R.id.btFaultLampOff:
                //先清理诊断数据
                anCheSingleton.setFaultLampOn(false);
                resetDiagnosisData();
                if (AnCheSingleton.getInstance().isEmissionCheck()){
                    openFindObd();
                } else {
                    launchCheckRecords();
                }
                break;
            // A new popup is built on every click, so the isShowing check runs on a fresh
            // instance; the search box is hidden.
            case R.id.llCheckRecords:
                checkRecordsPopupWindow = new CheckRecordsPopupWindow(getContext(), sharedFileUtils);
                checkRecordsPopupWindow.setHideSearch(true);
                if (!checkRecordsPopupWindow.isShowing()) {
                    checkRecordsPopupWindow.showAtLocation(v, Gravity.END, 0, 0);
                }
                break;
            // The help popup is likewise created again on each click and anchored to the end of
            // the clicked view.
            case R.id.llUseHelp:
                helpPopupWindow = new HelpPopupWindow(getContext());
                if (!helpPopupWindow.isShowing()) {
                    helpPopupWindow.showAtLocation(v, Gravity.END, 0, 0);
                }
                break;
        }
    }
}
