/*
 * Runs a vehicle test screen that activates an ECU by automatic scan, shows a filtered live data
 * stream and uploads the readings. Pressing the start view first begins the scan; later presses
 * upload either speed or relay data, depending on the test type read from the arguments. Scan and
 * data-stream events come back through the callback interfaces. A successful activation stores the
 * UI data in the AnCheSingleton so onResume can reload it. The data list is shared by the menu
 * controller, the adapter and the value lookups, and leaving ends in quitSystem or finishPage.
 */
package com.jallalor.mds.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.DFHSMainActivity;
import com.jallalor.mds.activity.diagnosis.MDSListDlgNew;
import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.obdproject.anche.AnCheGroupResult;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSocket;
import com.jallalor.mds.sdk.obdproject.view.IOBDDataStreamAndDTCView;
import com.jallalor.mds.sdk.obdproject.view.IOBDResultView;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.manager.AutoScanManager;
import com.jallalor.mds.sdk.scan.manager.IAutoScanManagerCallback;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.ByteCodec;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.callback.DiagnoseResetHelper;
import com.jallalor.mds.sdk.vehicledata.DataStreamView;
import com.jallalor.mds.sdk.vehicledata.ReportUploader;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.kbb.bind.MenuSelectDialog;
import com.jallalor.mds.dialog2.DialogHelper4;
import com.jallalor.mds.adapter.DataStreamAdapter3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DfhsRpmTestFragment extends BaseFragment2 implements IAutoScanManagerCallback, IOBDDataStreamAndDTCView,
        IOBDResultView, DataStreamView {
    protected Dialog progressDialog = null;
    private String groupNum;
    private String vin;
    private String diagnosisProgramPath;
    private int progress;
    private DFHSMainActivity mainActivity;
    private EditText setMchEditText;
    private EditText rpmEditText;
    private AutoScanManager autoScanManager;
    private MenuSelectDialog dataStreamController;
    private RecyclerView dataStreamRecyclerView;
    private DataStreamAdapter3 dataStreamAdapter;
    /**
     * Shared list: the same instance is handed to the controller and the adapter and is read by
     * getDataStreamValue, so it must never be reassigned, only cleared or filled.
     */
    private ArrayList<DataStreamInfo> dataStreamList = new ArrayList<>();
    private TextView startReadView;
    private boolean isTestRunning = false;
    /**
     * Defaults to 101 (speed upload), and getStartArguments overrides it; 102 hides the setting
     * rows and uploads relay states instead.
     */
    private int testType = 101;
    private EditText testInputEditText;
    private TextView testResultView;
    /**
     * Holds the last concatenation built by saveRpmParams from the two speed inputs.
     */
    private String hexValue = "0000";//十六进制
    private ReportUploader dataUploadPresenter;

    @Nullable
    @Override
    public Activity getActivity() {
        // Routes every getActivity call, including those made by the base class, to getActivity2.
        return super.getActivity2();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }

    /**
     * Requires the arguments bundle to be set; with no bundle the first getString throws. Only the
     * group number, program path, VIN and test type are kept in fields.
     */
    private void getStartArguments() {
        Bundle arguments = getArguments();
        String activePath = arguments.getString("ActivePath");
        String menuXmlPath = arguments.getString("LoadMenuXmlPath");
        groupNum = arguments.getString("GroupNum");
        diagnosisProgramPath = arguments.getString("DiagnosisProgramPath");
        vin = arguments.getString("vin");
        String basePath = arguments.getString("BaseDiagnosisProgramPath");
        int type = arguments.getInt("TestType", 101);
        testType = type;
    }

    public void initView(View view) {
        // Must run first, because testType decides below which rows are hidden and which captions
        // are filtered.
        getStartArguments();
        view.findViewById(R.id.goBack).setOnClickListener(this);
        startReadView = (TextView) view.findViewById(R.id.StartRead);
        startReadView.setOnClickListener(this);
        setMchEditText = (EditText) view.findViewById(R.id.SetMchEditText);
        if (testType == 102) {
            view.findViewById(R.id.setMChNumber).setVisibility(View.GONE);
            view.findViewById(R.id.setRpmNumber).setVisibility(View.GONE);
        }
        view.findViewById(R.id.SetMch).setOnClickListener(this);
        testInputEditText = (EditText) view.findViewById(R.id.TestInputNumber);
        testResultView = (TextView) view.findViewById(R.id.TestResultNumber);
        rpmEditText = (EditText) view.findViewById(R.id.SetRpmEditText);
        DiagnoseLogManager logManager = C90Application.getInstance().getFeedbackService()
                .getDiagnoseLogManager();
        autoScanManager = new AutoScanManager(getActivity2(), "IMS_HJG_PHONE",
                logManager, sharedFileUtils, this, true);
        autoScanManager.setIsShowTopography(false);
        dataStreamController = new MenuSelectDialog(getContext(),
                dataStreamList, "IMS_HJG_PHONE", sharedFileUtils, this);
        dataStreamController.setDataStreamMode(true);
        dataStreamController.setTestType(testType);
        // The filter lists the captions the controller keeps; both lists include the motor speed
        // caption that updateView and both upload methods look up.
        if (testType == 102) {
            dataStreamController.setCaptionFilter(new ArrayList<>(Arrays.asList("上装继电器1状态", "上装继电器2状态", "驱动电机转速", "电取力指令")));
        } else {
            dataStreamController.setCaptionFilter(new ArrayList<>(Arrays.asList("上装专用装置允许最大转速", "上装专用装置请求转速", "驱动电机转速")));
        }
        dataStreamRecyclerView = (RecyclerView) view.findViewById(R.id.DataStreamRV);
        dataStreamAdapter = new DataStreamAdapter3(getContext(), dataStreamList);
        dataStreamRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dataStreamRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        dataStreamRecyclerView.setAdapter(dataStreamAdapter);
        dataUploadPresenter = new ReportUploader(this, getContext());
        // The cast assumes the fragment is hosted by DFHSMainActivity; the flag cleared here is
        // set again when a test starts and cleared on exit.
        mainActivity = (DFHSMainActivity) getAttachedActivity();
        mainActivity.setTestInProgress(false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dfhs_rpm_test;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.goBack:
                exitTest();
                break;

            case R.id.SetMch:
                // Settings need an active ECU session, so they are refused until the start view
                // has been pressed. The current inputs are re-encoded before they are sent.
                if (!isTestRunning) {
                    ToastUtils.showShort(getContext(), "请先开始测试流程");
                    return;
                } else {
                    saveRpmParams();
                    dataStreamController.sendSettings();
                }
                break;
            case R.id.StartRead:
                // isTestRunning is set before activation succeeds; scanFinish and scanOnPause
                // reset it if activation fails, so the next press starts a scan again rather than
                // uploading.
                if (!isTestRunning) {
                    mainActivity.setTestInProgress(true);
                    isTestRunning = true;
                    //开始读取系统数据流
                    startAutoScan();
                    startReadView.setText(getResources().getString(R.string.maintain_case_brand_used_adapter_finish));
                } else {
                    //上传测试数据
                    if (testType == 101) {
                        sendRpmData();
                    } else {
                        sendSolenoidData();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any loading dialog left open, for example when returning from the MDSListDlgNew
        // activity.
        LoadingDialog.hideProgress();

        // Rebuilds the stream from the stored UI data: the list is cleared first so the reload
        // does not append duplicates to the shared list.
        if (isTestRunning) {
            dataStreamList.clear();
            dataStreamController.setReload(true);
            dataStreamController.showDataStream(AnCheSingleton.getInstance().getUiShowData());
        }
    }

    private void startAutoScan() {
        //设置获取数据流类型
        autoScanManager.setReadDataStream(true);
        //设置车辆诊断程序路径
        autoScanManager.setBaseDiagnosisProgramPath(diagnosisProgramPath);
        //配置品牌
        autoScanManager.setManualBrand("DONGFENG VASOL");
        //配置协议
        if (!TextUtils.isEmpty(AnCheSingleton.getInstance().getScanProtocol())) {
            // A non-empty scan protocol takes precedence; otherwise the general protocol is used,
            // and an empty string counts as missing.
            autoScanManager.setScanProtocol(AnCheSingleton.getInstance().getScanProtocol());
        } else {
            autoScanManager.setScanProtocol(AnCheSingleton.getInstance().getProtocol());
        }
        //设置是否是OBD快速测试,true-是
        autoScanManager.setOBDFastTest(AnCheSingleton.getInstance().isOBDFastTest());
        autoScanManager.autoScanByGroupNum("CHINA", "DONGFENG VASOL", groupNum, diagnosisProgramPath);
        // The dialog opened here is closed by whichever callback ends the activation: success,
        // error, failed finish or match choice.
        LoadingDialog.showProgress(getContext(), "正在激活系统，请稍候...", false, false, null);
    }


    @Override
    public void showDtcInfo(List<Dtc> dtcList) {

    }

    @Override
    public void updateView() {
        try {
            // Callbacks may arrive off the main thread, so the adapter refresh and the text update
            // are posted to the UI thread.
            getActivity2().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataStreamAdapter.notifyDataSetChanged();
                    try {
                        String s = getDataStreamValue("驱动电机转速");
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        // Divides the motor speed by the input coefficient, for example 1500 / 2
                        // gives "750.00". An empty or non-numeric input throws a parse error that
                        // is caught below and leaves the result unchanged. A zero input gives an
                        // infinite float rather than an exception.
                        float resultValue = Float.parseFloat(s) / Float.parseFloat(testInputEditText.getText().toString());
                        testResultView.setText(String.format("%.2f", resultValue));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scanProgress(String s, ScanResult scanResult, int i, int i1) {
        // Skips a zero or negative total to avoid dividing by zero; for example 3 of 4 steps gives
        // 75, and values above the total are capped at 100.
        if (i1 > 0) {
            progress = i * 100 / i1;
            progress = progress > 100 ? 100 : progress;

        }
    }

    @Override
    public void scanErrorMessage(String s) {
        // Reports an abort for this plate number over the socket before telling the user, so the
        // remote side learns that the test stopped.
        AnCheSocket.getInstance().sendAbort(AnCheReportData.getInstance().getAbortInfo("AbortOBD", "1", OBDParametersList.getVehicleData().getPlateNum()));
        ToastUtils.show(getContext(), getString(R.string.bluetooth_disconnected), 0);
        LoadingDialog.hideProgress();
    }

    @Override
    public void scanFinish(ScanResult scanResult) {
        LogUtils.log("DfhsRpmTestFragment", "scanFinish: ");
        // Only an empty or missing activation list counts as failure here; a successful activation
        // is handled in autoScanActivateOBDEcu.
        if (scanResult == null || scanResult.getActivateInfoList() == null || scanResult.getActivateInfoList().size() == 0) {
            LoadingDialog.hideProgress();
            ToastUtils.show(getContext(), "激活失败了", 1);
            isTestRunning = false;
        }
    }

    @Override
    public void scanOnPause(ScanResult scanResult) {
        LogUtils.log("DfhsRpmTestFragment", "scanFinish: ");
        ToastUtils.show(getContext(), "激活失败了", 1);
        isTestRunning = false;
    }

    @Override
    public void chooseMatchInfo(MatchPathInfo matchPathInfo) {
        LoadingDialog.hideProgress();
        ToastUtils.show(getContext(), "连接出现异常!异常标志:" + matchPathInfo.getSelectType(), 0);
    }

    @Override
    public void autoScanActivateOBDEcu(UiShowData uiShowData) {
        LoadingDialog.hideProgress();
        ToastUtils.show(getContext(), "激活成功了", 0);
        // Encodes the current inputs right after activation, before the data stream is shown.
        saveRpmParams();
        //显示数据流
        AnCheSingleton.getInstance().setUiShowData(uiShowData);
        dataStreamController.showDataStream(AnCheSingleton.getInstance().getUiShowData());
    }

    @Override
    public void showOBDDataStreamListMsg(UiShowData uiShowData) {
        Intent intent = new Intent();
        intent.putExtra("UIShowData", uiShowData);
        intent.putExtra("ProgramPath", diagnosisProgramPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(getContext(), MDSListDlgNew.class);
        startActivity(intent);
    }

    @Override
    public void showScanDialog(UiShowData uiShowData, int i) {
        ToastUtils.show(getContext(), "连接出现异常!", 0);
    }

    @Override
    public void updateTextView(int i, int i1) {
        ToastUtils.showShort(getContext(), "设置成功");
    }

    @Override
    public void OBDQuitSystemSuccess(String s, int i) {
        LoadingDialog.hideProgress();
        finishPage();
    }

    /**
     * Returns the value of the first item whose caption matches exactly, or null when no such
     * caption is in the list, for example before activation.
     */
    public String getDataStreamValue(String title) {
        for (DataStreamInfo item : dataStreamList) {
            if (TextUtils.equals(item.getStrCaption(), title)) {
                return item.getStrValue();
            }
        }
        return null;
    }

    /**
     * 上传转速测试数据
     */
    public void sendRpmData() {
        String realRpm = getDataStreamValue("驱动电机转速");
        String setRpm = setMchEditText.getText().toString();
        String rpmXs = testInputEditText.getText().toString();
        // The current time in milliseconds serves as the cylsh value, so each upload gets a new
        // one. realRpm may be null and is stored as null in the map.
        long cylsh = System.currentTimeMillis();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("cylsh", cylsh + "");
        dataMap.put("vin", this.vin);
        dataMap.put("setrpm", setRpm);
        dataMap.put("realrpm", realRpm);
        dataMap.put("rpmxs", rpmXs);
        String serviceId = sharedFileUtils.getServiceId();
        dataUploadPresenter.uploadRpmData(serviceId, dataMap);
    }

    @Override
    public void onShowMessage(String message) {
        ToastUtils.showShort(getContext(), message);
    }

    /**
     * 上传继电器状态与转速数据
     */
    public void sendSolenoidData() {
        String rpm = getDataStreamValue("驱动电机转速");
        String sperlyasts = getDataStreamValue("上装继电器1状态");
        String sperlybsts = getDataStreamValue("上装继电器2状态");
        String rpmXs = testInputEditText.getText().toString();
        long cylsh = System.currentTimeMillis();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("cylsh", cylsh + "");
        dataMap.put("vin", this.vin);
        dataMap.put("sperlyasts", sperlyasts);
        dataMap.put("sperlybsts", sperlybsts);
        dataMap.put("rpm", rpm);
        dataMap.put("rpmxs", rpmXs);
        String serviceId = sharedFileUtils.getServiceId();
        dataUploadPresenter.uploadSolenoidData(serviceId, dataMap);
    }

    /**
     * Parses a decimal count, caps it at 8032 and multiplies by 8, so the product is at most 64256
     * and fits in two bytes. Bytes are copied from the last index down to index 2, so a four-byte
     * array gives two bytes, four hex digits, for example "100" encodes 800. Empty or non-numeric
     * input returns "0000".
     */
    public String toBitString(String count) {
        try {
            int hexLen = Integer.parseInt(count);
            hexLen = hexLen > 8032 ? 8032 : hexLen;
            byte[] hex = ByteCodec.intToBytes(hexLen * 8);
            String hexString = "";
            for (int i = hex.length - 1; i > 1; i--) {
                hexString += ByteCodec.byteToHex(hex[i]);
            }
            return hexString;
        } catch (Exception e) {
            return "0000";
        }
    }

    /**
     * 保存输入的转速参数
     */
    public void saveRpmParams() {
        String rpm = setMchEditText.getText().toString();
        String otherRpm = rpmEditText.getText().toString();
        // Appends the encoding of the second input to that of the first, so each input keeps a
        // fixed-width block when each encoding is four digits.
        hexValue = toBitString(rpm) + toBitString(otherRpm);
        DiagnoseResetHelper.saveParams(hexValue);
    }

    public void exitTest() {
        mainActivity.setTestInProgress(false);
        // A running session must quit its system first, and the page closes later in
        // OBDQuitSystemSuccess; without a session the page closes at once.
        if (isTestRunning) {
            dataStreamController.quitSystem();
        } else {
            finishPage();
        }
    }

    @Override
    public void onDataUploaded(String tipMessage) {
        // The tip message passed in is ignored and a fixed success text is shown; confirming the
        // dialog exits the test.
        showMessageDialog("提示", "数据上传成功");
    }

    /**
     * 显示提示消息
     */
    private void showMessageDialog(String title, String message) {
        DialogHelper4.AlertDialogBuilder builder = new DialogHelper4.AlertDialogBuilder(getActivity2());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getActivity2().getString(R.string.confirm),
                (dialog, which) -> onDialogConfirmed(dialog, which));
        progressDialog = builder.create();
        progressDialog.setOwnerActivity(getActivity2());
        // Not cancelable, so only the confirm button closes it, which makes each successful upload
        // end in exitTest.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void showLoadFinish(List<AnCheGroupResult> uiShowData, ArrayList<DataStreamInfo> dataStreamInfoList, boolean b) {
    }

    @Override
    public void isHaveDataStream(boolean b) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showNODtaSteam() {

    }

    @Override
    public void showVehcleInfo(List<Object> list) {

    }

    /**
     * 对话框确认被点击
     * @param dialog 对话框对象
     * @param witch 被点击的按钮
     */
    private void onDialogConfirmed(DialogInterface dialog, int witch) {
        // 关闭对话框
        dialog.dismiss();
        // Leaves the test after the user acknowledges the upload, quitting the system first if a
        // session is active.
        exitTest();
    }
}
