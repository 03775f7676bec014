/*
 * Runs a step-by-step vehicle function test. The user first picks a before- or after-rain phase.
 * The first press of the read button loads the diagnosis menu and activates the ECU through an
 * auto scan, and each later press copies one data-stream value into the current step. Control
 * flows initView → StartRead → prepareScanTask → onMenuLoaded → startAutoScan →
 * autoScanActivateOBDEcu, and the presenter and the data-stream adapter are given the same
 * dataStreams list. When the step index passes the last step, the results are packed as XML and
 * uploaded, and a failed upload offers a retry or a server change. Exiting while reading cancels
 * reading first and finishes only in OBDQuitSystemSuccess.
 */
package com.jallalor.mds.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.DFHSMainActivity;
import com.jallalor.mds.adapter.DataStreamAdapter3;
import com.jallalor.mds.adapter.StepAdapter;
import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.dialog.MenuDialog;
import com.jallalor.mds.dialog2.DialogHelper4;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.kbb.bind.MenuSelectDialog;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.callback.TimeUtils;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.obdproject.anche.AnCheGroupResult;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.view.IOBDDataStreamAndDTCView;
import com.jallalor.mds.sdk.obdproject.view.IOBDResultView;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.manager.AutoScanManager;
import com.jallalor.mds.sdk.scan.manager.IAutoScanManagerCallback;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.vehicledata.ReportUploader;
import com.jallalor.mds.sdk.vehicledata.ScanErrorPopup;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DfhsDataTestFragment extends BaseFragment2 implements MenuView, IAutoScanManagerCallback, IOBDDataStreamAndDTCView, IOBDResultView, ScanErrorPopup {

    /**
     * Program directory for the scan. initView sets it to the vehicle folder under the diagnosis
     * program path, or to the generic menu folder when that folder does not exist.
     */
    private String diagnosisPath;

    private RecyclerView dataStreamList;

    /**
     * Displays dataStreams and is refreshed through updateView on the UI thread.
     */
    private DataStreamAdapter3 dataStreamAdapter;
    private RecyclerView stepRecyclerView;
    private StepAdapter stepAdapter;
    private TextView titleView;
    private TextView tipView;
    private TextView nextButton;
    private TextView readButton;

    private DFHSMainActivity mainActivity;

    /**
     * The fifteen test steps added by buildStepList, kept in display order, which is also the
     * element order of the uploaded XML.
     */
    private ArrayList<StepAdapter.Step> steps = new ArrayList<>();
    /**
     * Index of the step on screen, from 0 to steps.size(). Reaching steps.size() means every step
     * is done, and any further press on either button uploads again. showCurrentStep may only run
     * while it is below steps.size().
     */
    private Integer currentStep = 0;

    private List<VehicleMenu> menus;
    private MenuLoader scanStarter;
    private AutoScanManager autoScanManager;

    private String vehicleInfo;
    private String vinCode;

    /**
     * Rain phase chosen in the startup dialog, 0 before rain and 1 after, sent as flagTpye in the
     * upload.
     */
    private Integer flagType = 0;

    /**
     * One list instance handed to both the adapter and the presenter, so clearing it here empties
     * it for both.
     */
    private ArrayList<DataStreamInfo> dataStreams = new ArrayList<>();

    /**
     * Controls data-stream reading; it is enabled after activation and cancelled on reset or exit.
     */
    private MenuSelectDialog presenter;

    private ReportUploader reportUploader;

    /**
     * Kept so that showCompareResult can refuse to open a second result dialog while one is still
     * showing.
     */
    protected Dialog confirmDialog = null;
    protected Dialog rainDialog = null;
    /**
     * True when AppEnvironment reports nothing at diagnosisPath; it is recomputed before each menu
     * load and passed to MenuLoader.
     */
    private boolean needsDownload = false;

    /**
     * Set on the first StartRead press and cleared only in OBDQuitSystemSuccess. It decides
     * whether StartRead begins a run or records a step, and whether exit must wait for reading to
     * be cancelled.
     */
    private boolean readStarted = false;
    /**
     * Set by exitFragment so that the following OBDQuitSystemSuccess finishes the diagnosis
     * instead of only clearing readStarted.
     */
    private boolean exitRequested = false;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_dfhs_test;
    }

    @Override
    public void onDataReset() {

    }

    /**
     * Configures the auto scan for the fixed brand and starts it for the group number of the first
     * menu entry. The outcome arrives in autoScanActivateOBDEcu or scanFinish.
     */
    private void startAutoScan(String readVinPath, String groupNum) {
        autoScanManager.setReadDataStream(true);
        autoScanManager.setBaseDiagnosisProgramPath(diagnosisPath);
        autoScanManager.setManualBrand("DONGFENG VASOL");
        // A non-empty scan protocol from AnCheSingleton takes priority; otherwise its general
        // protocol is used.
        if (!TextUtils.isEmpty(AnCheSingleton.getInstance().getScanProtocol())) {
            autoScanManager.setScanProtocol(AnCheSingleton.getInstance().getScanProtocol());
        } else {
            autoScanManager.setScanProtocol(AnCheSingleton.getInstance().getProtocol());
        }
        autoScanManager.setOBDFastTest(AnCheSingleton.getInstance().isOBDFastTest());    //设置fast模式
        autoScanManager.autoScanByGroupNum("CHINA", "DONGFENG VASOL", groupNum, diagnosisPath);
        // The dialog is not cancellable. It closes on activation success, on activation failure in
        // scanFinish, when menus load, in onResume, or on exit.
        LoadingDialog.show(getContext(), "正在激活系统，请稍候...", false, false, null);
    }


    /**
     * Loads the vehicle menu with a new MenuLoader for each run; the loader reports back through
     * onMenuLoaded, which starts activation.
     */
    private void prepareScanTask() {
        needsDownload = !AppEnvironment.getInstance().exists(diagnosisPath);
        CipherUtils.clearCache(diagnosisPath);
        scanStarter = new MenuLoader(getHostActivity(), this);
        scanStarter.load(diagnosisPath, needsDownload);
    }

    /**
     * Shows a non-cancellable result dialog whose only button exits the fragment, and returns at
     * once if such a dialog is already visible.
     */
    private void showCompareResult(String title, String result) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        DialogHelper4.AlertDialogBuilder dialogBuilder = new DialogHelper4.AlertDialogBuilder(getHostActivity());
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(result);
        dialogBuilder.setPositiveButton(getHostActivity().getString(R.string.confirm), (dialog, which) -> onConfirmExit(dialog, which));

        confirmDialog = dialogBuilder.create();
        confirmDialog.setOwnerActivity(getHostActivity());
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * Dismisses both the result dialog and any loading dialog before exiting, so neither is left
     * over the finished screen.
     */
    private void onConfirmExit(DialogInterface dialog, int id) {
        dialog.dismiss();
        LoadingDialog.dismiss();
        exitFragment();
    }

    /**
     * Reading has stopped, so readStarted is cleared. The diagnosis is finished and the back
     * button restored only when an exit was requested.
     */
    @Override
    public void OBDQuitSystemSuccess(String string, int errorCode) {
        readStarted = false;
        if (exitRequested) {
            LoadingDialog.dismiss();
            mainActivity.setHomeEnabled(false);
            mainActivity.setBackEnabled(true);
            finishDiagnosis();
        }
    }

    @Override
    public void autoScanActivateOBDEcu(UiShowData uiShowData) {
        LoadingDialog.dismiss();
        ToastUtils.show(getContext(), "激活成功了", Toast.LENGTH_SHORT);
        AnCheSingleton.getInstance().setUiShowData(uiShowData);
        presenter.setStartEnabled(true);
        presenter.updateUiShowData(AnCheSingleton.getInstance().getUiShowData());
    }

    /**
     * Returns the host activity, so callers of getActivity get the same activity the rest of the
     * fragment uses.
     */
    @Nullable
    @Override
    public Activity getActivity() {
        return super.getHostActivity();
    }

    /**
     * Wires the views and helpers, then shows step 0 and the rain dialog. The arguments bundle
     * must be present; missing keys fall back to empty strings.
     */
    public void initView(View view) {
        Bundle args = getArguments();
        vinCode = args.getString("vin", "");
        vehicleInfo = args.getString("VehicleInfo", "");

        readButton = view.findViewById(R.id.StartRead);
        readButton.setOnClickListener(this);
        view.findViewById(R.id.goBack).setOnClickListener(this);

        nextButton = view.findViewById(R.id.StartNext);
        nextButton.setOnClickListener(this);
        // Hidden until a run starts, because skipping a step only applies while reading.
        nextButton.setVisibility(View.INVISIBLE);

        titleView = view.findViewById(R.id.testTitle);
        tipView = view.findViewById(R.id.testTip);

        dataStreamList = view.findViewById(R.id.DataStreamRV);
        dataStreamAdapter = new DataStreamAdapter3(getContext(), dataStreams);
        dataStreamList.setLayoutManager(new LinearLayoutManager(getContext()));
        dataStreamList.addItemDecoration(new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL));
        dataStreamList.setAdapter(dataStreamAdapter);

        stepRecyclerView = view.findViewById(R.id.DataStepRV);
        stepAdapter = new StepAdapter(getContext(), steps);
        stepRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        stepRecyclerView.setAdapter(stepAdapter);

        AnCheSingleton.getInstance();
        diagnosisPath = StoragePaths.diagnosisProgramPath + "DONGFENG VASOL/DONGFENG VASOL/CHINA/DONGFENG VASOL/";
        File diagnosisDir = new File(diagnosisPath);
        if (!diagnosisDir.exists()) {
            // fall back to the generic menu directory
            diagnosisPath = StoragePaths.menuPath + File.separator + "menu" + File.separator;
        }

        // Also computed here; prepareScanTask computes it again right before loading.
        needsDownload = !AppEnvironment.getInstance().exists(diagnosisPath);

        DiagnoseLogManager logManager = C90Application.getInstance().getFeedbackService().getDiagnoseLogManager();
        // This fragment is passed as the callback for scan events.
        autoScanManager = new AutoScanManager(getHostActivity(), "IMS_HJG_PHONE", logManager, sharedFileUtils, this,true);
        autoScanManager.setIsShowTopography(false);

        presenter = new MenuSelectDialog(getContext(), dataStreams, "IMS_HJG_PHONE", sharedFileUtils,this);
        presenter.setCommands(new ArrayList<>(Arrays.asList("电取力指令")));

        reportUploader = new ReportUploader(this, getContext());

        // buildStepList must run before showCurrentStep, which reads steps.get(0).
        buildStepList();
        showCurrentStep();

        // The parent must be a DFHSMainActivity, or this cast throws ClassCastException.
        mainActivity = (DFHSMainActivity) getParentActivity();
        mainActivity.setHomeEnabled(false);
        mainActivity.setTitle("整车功能测试");
        // This dialog cannot be cancelled, so the user must pick a rain phase before using the
        // screen.
        showRainConfirmDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout, and initView then binds to the inflated view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                exitFragment();
                break;
            case R.id.StartRead:
                // First press: clears every step value and the data list, returns to step 0, shows
                // the skip button and starts the menu load.
                if (!readStarted) {
                    readStarted = true;
                    for (StepAdapter.Step step : steps) {
                        step.setValue("");
                        step.setState(0);
                    }
                    stepAdapter.notifyDataSetChanged();
                    dataStreams.clear();
                    dataStreamAdapter.notifyDataSetChanged();

                    currentStep = 0;
                    showCurrentStep();

                    nextButton.setVisibility(View.VISIBLE);
                    readButton.setText(getResources().getString(R.string.str_scan_next_step));

                    prepareScanTask();
                    mainActivity.setHomeEnabled(true);
                } else {
                    // Later presses record the current step. Once currentStep has reached
                    // steps.size(), another press only uploads again.
                    if (currentStep >= steps.size()) {
                        ToastUtils.showToast(getContext(), "检测完成");
                        uploadData();
                    } else {
                        StepAdapter.Step pstep = steps.get(currentStep);
                        // The recorded value is the first data stream whose caption equals the
                        // step's caption. For example, the three gear steps all read the "档位"
                        // stream, each at the moment of its own press.
                        pstep.setValue(getDataStreamValue(pstep.getCaption()));
                        stepAdapter.notifyDataSetChanged();
                        currentStep++;
                        if (currentStep < steps.size()) {
                            showCurrentStep();
                        } else {
                            // After the last step (index 14 becomes 15 with fifteen steps), the
                            // buttons return to their start state, reading is cancelled and the
                            // results are uploaded.
                            resetToStart();
                            uploadData();
                        }
                    }
                }
                break;
            // Skips the current step by storing an empty value, then advances exactly as StartRead
            // does.
            case R.id.StartNext:
                if (currentStep >= steps.size()) {
                    ToastUtils.showToast(getContext(), "检测完成");
                    uploadData();
                } else {
                    StepAdapter.Step step = steps.get(currentStep);
                    step.setValue("");
                    stepAdapter.notifyDataSetChanged();
                    currentStep++;
                    if (currentStep < steps.size()) {
                        showCurrentStep();
                    } else {
                        resetToStart();
                        uploadData();
                    }
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Dismisses any leftover loading dialog when the fragment returns to the foreground.
        LoadingDialog.dismiss();
    }

    @Override
    public void scanFinish(ScanResult result) {
        LogUtils.debug("DfhsDataTestFragment","scanFinish: ");
        // Only an empty or missing activation result is handled here; a successful activation is
        // handled in autoScanActivateOBDEcu.
        if (result == null || result.getActivateInfoList() == null || result.getActivateInfoList().size() == 0) {
            LoadingDialog.dismiss();
            ToastUtils.show(getContext(), "激活失败了", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showLoadFinish(List<AnCheGroupResult> groupResultList, ArrayList<DataStreamInfo> list, boolean isOBD) {

    }

    @Override
    public void scanOnPause(ScanResult result) {
        // A paused scan is reported to the user as an activation failure.
        ToastUtils.show(getContext(), "激活失败了", Toast.LENGTH_LONG);
    }

    @Override
    public void scanProgress(String progressTxt, ScanResult result, int progress, int max) {

    }

    @Override
    public void showDtcInfo(List<Dtc> list) {

    }

    /**
     * Posts the adapter refresh to the UI thread, so it works from any calling thread; exceptions,
     * such as having no host activity, are printed and ignored.
     */
    @Override
    public void updateView() {
        try {
            (getHostActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataStreamAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showOBDDataStreamListMsg(UiShowData uiShowData) {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void showVehcleInfo(List<Object> list) {

    }

    @Override
    public void updateTextView(int firstValue, int secondValue) {

    }

    @Override
    public void isHaveDataStream(boolean haveDataStream) {

    }

    @Override
    public void showNODtaSteam() {

    }

    @Override
    public void showScanDialog(UiShowData uiShowData, int type) {

    }

    @Override
    public void chooseMatchInfo(MatchPathInfo matchPathInfo) {

    }

    @Override
    public void scanErrorMessage(String s) {

    }

    /**
     * Offers a new server address. The positive button retries the upload, and uploadData reads
     * the upload URL from sharedFileUtils again, so the retry uses whatever address is stored at
     * that moment.
     */
    public void showChangeServerDialog() {
        MenuDialog.Builder builder = new MenuDialog.Builder(getContext(), sharedFileUtils);
        builder.setTitle("设置新地址");
        builder.setPositiveButton(getString(R.string.str_cbz_re_upload_report),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        uploadData();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(getHostActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows the title and tip of steps[currentStep]; it throws if currentStep equals steps.size().
     */
    public void showCurrentStep() {
        StepAdapter.Step step = steps.get(currentStep);
        titleView.setText(step.getTitle());
        tipView.setText(step.getTip());
    }



    /**
     * Closes the upload loading dialog and offers a retry; an empty message is replaced with a
     * fixed save-failed text.
     */
    @Override
    public void onUploadFailed(String msg) {
        LoadingDialog.dismiss();
        if (!TextUtils.isEmpty(msg)) {
            showUploadError("数据上传失败", msg);
        } else {
            showUploadError("数据上传失败", "整车功能测试数据保存失败！");
        }
    }

    /**
     * Non-cancellable choice of rain phase: the positive button 淋雨后 sets flagType to 1, and the
     * negative button 淋雨前 sets it to 0.
     */
    public void showRainConfirmDialog() {
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(getContext());
        builder.setTitle(getString(R.string.str_alert_info_caption));
        builder.setMessage("请确认淋雨前后测试");
        builder.setPositiveButton("淋雨后",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        flagType = 1;
                    }
                });
        builder.setNegativeButton("淋雨前",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        flagType = 0;
                    }
                });

        rainDialog = builder.create();
        rainDialog.setOwnerActivity(getHostActivity());
        rainDialog.setCancelable(false);
        rainDialog.show();
    }

    /**
     * Linear search by caption. The first match wins, and "" is returned when no stream matches,
     * for example before any data has arrived.
     */
    public String getDataStreamValue(String caption) {
        for (DataStreamInfo info : dataStreams) {
            if (info.getStrCaption().equals(caption)) {
                return info.getStrValue();
            }
        }
        return "";
    }

    /**
     * Builds a root element with one child per step, named by the step's tag and holding its
     * value, for example <gear_n>value</gear_n>. The whole XML text is then encoded as a JSON
     * string for zcobdData.
     */
    public void uploadData() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        stringBuilder.append("<root>");
        for (StepAdapter.Step step : steps) {
            stringBuilder.append(String.format("<%s>%s</%s>",
                    step.getTagName(), step.getValue(), step.getTagName()));
        }
        stringBuilder.append("</root>");
        String zcobdData = GsonUtils.toJsonStr(stringBuilder.toString());

        // This single timestamp serves as cylsh and as both the start and end time.
        long cylsh = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("cylsh", "" + cylsh);
        params.put("clobdData", vehicleInfo);
        params.put("zcobdData", zcobdData);
        params.put("startTime", TimeUtils.formatTime(cylsh));
        params.put("endTime", TimeUtils.formatTime(cylsh));
        params.put("vin", vinCode);
        params.put("fuelType", "");
        params.put("appVersion", "V2.7.1");

        params.put("flagTpye", flagType + "");
        // diagnosticVersion is sent only when a non-empty one is stored.
        String diagnosisVersion = sharedFileUtils.getDiagnosticVersion();
        if (!TextUtils.isEmpty(diagnosisVersion)) {
            params.put("diagnosticVersion", diagnosisVersion);
        }
        String uploadUrl = sharedFileUtils.getUploadUrl();
        reportUploader.upload(uploadUrl, params);

        // This loading dialog is closed in onUploadFailed or onCompareResult.
        LoadingDialog.show(getContext(), "正在上传数据", false, false, null);
    }

    /**
     * Restores the start label, hides the skip button and cancels reading; readStarted stays set
     * until OBDQuitSystemSuccess.
     */
    public void resetToStart() {
        readButton.setText(getResources().getString(R.string.an_che_str_start_step));
        nextButton.setVisibility(View.INVISIBLE);
        presenter.cancelReading();
    }

    /**
     * Fixed step order. Each entry gives a title, a tip, an upload tag, the data-stream caption to
     * read and an initial value, which StartRead clears when a run begins.
     */
    public void buildStepList() {
        addStep("DCDC继电器断开状态", "点击DCDC继电器关闭按钮", "shrrlysts_dk",
                "DCDC继电器状态", "断开");
        addStep("DCDC继电器闭合状态", "点击DCDC继电器闭合按钮", "shrrlysts_bh",
                "DCDC继电器状态", "闭合");
        addStep("制动踏板行程", "请踩刹车", "brkpdldgr",
                "制动踏板行程", "");
        addStep("加速踏板行程", "请踩油门", "actpdldgr",
                "加速踏板行程", "");
        addStep("档位N数据", "请勿踩踏加速踏板、保持制动状态，请空挡确认", "gear_n",
                "档位", "");
        addStep("档位D数据", "请勿踩踏加速踏板、保持制动状态，请点D挡确认", "gear_d",
                "档位", "");
        addStep("档位R数据", "请勿踩踏加速踏板、保持制动状态，请点R挡确认", "gear_r",
                "档位", "");
        addStep("松开手刹状态", "请松开手刹", "hndbrksts_sk",
                "手刹状态", "手刹没有拉起");
        addStep("拉起手刹状态", "请拉起手刹", "hndbrksts_lq",
                "手刹状态", "手刹拉起");
        addStep("HAVC继电器工作状态", "请点击空调打开按钮", "hvacrlysts_bh",
                "HAVC继电器状态", "工作");
        addStep("HAVC继电器未工作状态", "请点击空调关闭按钮", "hvacrlysts_dk",
                "HAVC继电器状态", "未工作");
        addStep("PTC继电器闭合状态", "请点击继电器闭合按钮", "ptcrlysts_bh",
                "PTC继电器状态", "闭合");
        addStep("PTC继电器断开状态", "请点击继电器关闭按钮", "ptcrlysts_dk",
                "PTC继电器状态", "断开");
        addStep("正极绝缘电阻", "请点击下一步", "pstislrst",
                "正极绝缘电阻", "");
        addStep("负极绝缘电阻", "请点击下一步保存", "ngtislrst",
                "负极绝缘电阻", "");
        stepAdapter.notifyDataSetChanged();
    }

    /**
     * While reading is active, finishing is left to OBDQuitSystemSuccess after the cancel;
     * otherwise the diagnosis finishes at once.
     */
    public void exitFragment() {
        exitRequested = true;
        if (readStarted) {
            presenter.cancelReading();
        } else {
            mainActivity.setHomeEnabled(false);
            mainActivity.setBackEnabled(true);
            finishDiagnosis();
        }
    }

    public void addStep(String title, String tip, String tagName, String caption, String value) {
        StepAdapter.Step step = new StepAdapter.Step(title, tip, tagName, caption, value);
        steps.add(step);
    }

    /**
     * Non-cancellable upload error with three paths: retry uploadData, dismiss, or open the server
     * address dialog.
     */
    public void showUploadError(String title, String result) {
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(getContext());
        builder.setTitle(title);
        builder.setMessage(result);
        builder.setPositiveButton(getString(R.string.str_cbz_re_upload_report),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        uploadData();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNeutralButton("更换服务器地址",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showChangeServerDialog();
                    }
                });
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(getHostActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Closes the upload loading dialog and shows the server message; confirming it exits the
     * fragment.
     */
    @Override
    public void onCompareResult(String msg) {
        LoadingDialog.dismiss();

        showCompareResult("比对结果", msg);
    }


    /**
     * A null list is ignored, and an empty list is reported as a parse failure; in both cases no
     * scan starts.
     */
    @Override
    public void onMenuLoaded(List<VehicleMenu> vehicleMenus) {
        if (vehicleMenus == null) {
            return;
        }
        if (vehicleMenus.size() == 0) {
            ToastUtils.showToast(getContext(), "解析失败");
            return;
        }
        LoadingDialog.dismiss();


        // With two or more top-level menus, the children of the second one are used; otherwise
        // those of the first.
        if (vehicleMenus.size() >= 2) {
            menus = vehicleMenus.get(1).getChilds();
        } else {
            menus = vehicleMenus.get(0).getChilds();
        }
        String groupNum;
        String readVinPath;
        // The chosen menu must have at least one child; the group number of that first child
        // drives activation.
        VehicleMenu vehicleMenu = menus.get(0);
        readVinPath = diagnosisPath + vehicleMenu.getReadVinPath();
        vehicleMenu.getCaption(false);
        groupNum = vehicleMenu.getGroupNum();
        startAutoScan(readVinPath, groupNum);
    }
}
