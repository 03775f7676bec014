/*
 * Shows live engine data on a set of dashboard gauges for a petrol or diesel vehicle, or replays a
 * saved session of that data. Intent extras pick the mode. In live mode, AutoScanManager activates
 * the ECU, the presenter then reads data streams into the shared dataStreamInfos list, and
 * updateView pushes those values to the gauges and, when recordId is set, saves a timestamped
 * snapshot of currentValues. In playback mode, a 100 ms timer picks the snapshot matching the
 * elapsed time, merges it into currentValues and redraws from there. Both modes share the
 * currentValues map, the stream-name-to-view map and one scheduler.
 */
package com.jallalor.mds.novel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.dialog2.ManualDialogFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.VinValidator;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.utils.time.DateFormatter;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.obdpresenter.OBDTSDataStreamAndDTCPresenter;
import com.jallalor.mds.sdk.obdproject.view.IOBDDataStreamAndDTCView;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scan.config.ScanTypeDefaultInfo;
import com.jallalor.mds.sdk.scan.manager.AutoScanManager;
import com.jallalor.mds.sdk.scan.manager.IAutoScanManagerCallback;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vin.bean.ObdTsRecordDetail;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.vin.db.ObdTsDbManager;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ReadVehicleDataInfoItem;
import com.jallalor.mds.view.ObdTsDataStreamView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * OBDTS读取动态数据的Activity
 */
public class OBDTSDataStreamActivity extends BaseActivity implements ObdTsDataStreamView.DataStreamCallback,
        IAutoScanManagerCallback, IOBDDataStreamAndDTCView {

    private static final String tag = OBDTSDataStreamActivity.class.getSimpleName();
    /**
     * Handed to the manual path dialog as its "route_menu" argument.
     */
    protected RouteMenuTable routeMenuTable;
    /**
     * Kept in a field so the dialog's own path listener can dismiss it before scanning resumes.
     */
    protected ManualDialogFragment manualDialog;
    /**
     * Created only in startAutoScan, so it stays null in playback mode; onBackPressed checks for
     * that, and onResume skips it when isRecordMode is set.
     */
    private OBDTSDataStreamAndDTCPresenter presenter;
    private AutoScanManager autoScanManager;
    private List<ReadVehicleDataInfoItem> readVehicleItems = new ArrayList<>();    //数据流结构体
    /**
     * This same list is handed to the presenter's constructor; updateView reads values from it by
     * position through streamIndexByName.
     */
    private ArrayList<DataStreamInfo> dataStreamInfos = new ArrayList<>();           //读取到的数据流
    private String diagnosisPath;
    // 车辆是否激活
    private boolean obdActivated = false;

    //动态数据显示控件
    private ObdTsDataStreamView throttleView;
    private ObdTsDataStreamView intakePressureView;
    private ObdTsDataStreamView airFlowView;
    private ObdTsDataStreamView coolantTemperatureView;
    private ObdTsDataStreamView engineSpeedView;
    private ObdTsDataStreamView oilTemperatureView;
    private ObdTsDataStreamView batteryVoltageView;
    private ObdTsDataStreamView acceleratorPedalView;
    private ObdTsDataStreamView oxygenView;
    private ObdTsDataStreamView egrView;
    private ObdTsDataStreamView fuelTemperatureView;
    /**
     * Labelled and mapped as the rail pressure gauge, with a 0 to 300000 range.
     */
    private ObdTsDataStreamView twoDashLayoutView;
    private ObdTsDataStreamView atmosphericPressureView;
    private ObdTsDataStreamView fuelMeteringView;
    private ObdTsDataStreamView dpfDifferentialPressureView;
    private ObdTsDataStreamView ureaLevelView;


    /**
     * English name of the stream whose detail screen is open; updateView forwards that stream's
     * values over EventBus. onResume resets it to "", which stops the forwarding.
     */
    private String currentStreamNameEn;
    /**
     * Keyed by English stream name; Front_oxygen and Rear_oxygen both point to the one dual-needle
     * oxygen view.
     */
    private Map<String, ObdTsDataStreamView> viewByStreamName;
    private Map<String, String> itemIdToName;
    /**
     * Latest raw value string per stream name. It is saved as JSON in each record detail and
     * refilled from that JSON during playback.
     */
    private Map<String, String> currentValues;
    /**
     * A stream name can own several item ids; updateView uses the first of them that yields a
     * number.
     */
    private Map<String, ArrayList<String>> streamNameToItemIds;
    /**
     * Maps each DataStreamInfo's StrID to its position in dataStreamInfos and is rebuilt at the
     * start of every updateView. The value getters look it up with an item id.
     */
    private Map<String, Integer> streamIndexByName;
    //判断是汽油还是柴油
    private int obdType = 0;
    /**
     * Set from the "is_record" extra; true means playback of a saved session instead of a live
     * scan.
     */
    private boolean isRecordMode = false;
    /**
     * Playback only: true while the replay runs. The first tap on the title's right view sets it,
     * and stopRecording clears it at the end.
     */
    private boolean recording = false;
    private boolean paused = false;
    /**
     * Read from the "recordId" extra with -1 as the default; any value above -1 makes live updates
     * save snapshots under this id.
     */
    private Long recordId;
    /**
     * Wall-clock time that counts as elapsed zero. Live mode sets it at the first saved snapshot.
     * Playback sets it on start and shifts it on resume so that now minus this value gives the
     * replay position.
     */
    private Long recordStartTime;
    private Long recordEndTime;
    /**
     * Span in ms between the first and last saved snapshot, set by loadRecordPlayback.
     */
    private Long totalRecordDuration;
    private List<ObdTsRecordDetail> recordDetails;
    /**
     * One-thread timer; null whenever stopped, which lets startRecordTimer create a fresh one.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Last replay position in ms, kept so that resuming after a pause continues from the same
     * point.
     */
    private Long streamStartTime;
    /**
     * Passed to autoScanByPathList by the manual dialog's callbacks.
     */
    private String vin;

    private void deleteRecord() {
        // Removes the session row for recordId; scanFinish runs this off the main thread.
        ObdTsDbManager.deleteRecord(recordId);
    }

    /**
     * 弹出手动选择版本对话框
     */
    private void showManualDialog(MatchPathInfo matchPathInfo) {

        // The dialog cannot be backed out of and has no cancel listener. Picking a path list
        // rescans with it, the default option rescans with an empty ActivatePathList, and
        // chooseMatchInfo and onCancel do nothing.
        if (getFragmentManager() == null) return;
        Bundle bundle = new Bundle();
        bundle.putParcelable("path_info", matchPathInfo);
        bundle.putBoolean("can_back", false);
        bundle.putParcelable("route_menu", routeMenuTable);
        manualDialog = new ManualDialogFragment();
        manualDialog.setCancelListener(null);
        manualDialog.setArguments(bundle);

        manualDialog.setPathListener(new ManualDialogFragment.ManualPathListener() {
            @Override
            public void onPathListSelected(ActivatePathList pathList) {
                manualDialog.dismiss();
                autoScanManager.autoScanByPathList(pathList, vin);
            }

            @Override
            public void chooseMatchInfo(MatchPathInfo matchPathInfo) {
            }

            @Override
            public void onDefaultAutoScan() {
                manualDialog.dismiss();
                ActivatePathList activatePathList = new ActivatePathList();
                autoScanManager.autoScanByPathList(activatePathList, vin);
            }

            @Override
            public void onCancel() {
            }
        });
        manualDialog.show(getSupportFragmentManager(), "manual_dialog");
    }

    private void showErrorDialog(String message) {
        // Non-cancellable alert whose only button closes the activity; used when activation fails
        // and when a saved session is too short to replay.
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(context);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.permission_msg_quit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void stopScheduler() {
        // shutdownNow interrupts the pending tick; clearing the field lets startRecordTimer build
        // a new executor later, since it returns early while one exists.
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer first, so no more ticks post title updates to an activity that is going
        // away.
        stopScheduler();
        super.onDestroy();
    }

    private void refreshElapsedTime() {
        // Live mode clock: shows the time since the first saved snapshot, e.g. 125000 ms shows
        // formatDuration(125). Nothing changes while recordStartTime is still null, which holds
        // when no snapshot has been saved.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recordStartTime != null) {
                    Long duration = System.currentTimeMillis() - recordStartTime;
                    mTitleView.getTitleTextView().setText(
                            DateFormatter.formatDuration((int) (duration / 1000)));
                }
            }
        });
    }

    private void stopRecording() {
        // Called from the timer thread when replay passes recordEndTime. The work is posted to the
        // UI thread, and clearing recording makes the next tap restart replay from the beginning.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recording = false;
                stopScheduler();
                mTitleView.getTitleTextView().setText("开始");
            }
        });
    }

    private void startAutoScan() {
        // The loading dialog shown here is closed by LoadingDialog.dismiss in the activation,
        // match, error and finish callbacks.
        showProgressDialog(getString(R.string.str_alert_active_ECU_ing));
        diagnosisPath = StoragePaths.diagnosisProgramPath + "DIAGNOSIS/OBDII/";
        DiagnoseLogManager diagnoseLogManager = C90Application.getInstance().getFeedbackService().getDiagnoseLogManager();
        autoScanManager = new AutoScanManager(getActivity(), "IMS_HJG_PHONE",
                diagnoseLogManager, mSharedFileUtils,
                this, true);
        autoScanManager.setIsShowTopography(false);
        // Sharing dataStreamInfos with the presenter is what lets updateView and the getters read
        // the values the presenter works with.
        presenter = new OBDTSDataStreamAndDTCPresenter(this, dataStreamInfos, "IMS_HJG_PHONE", mSharedFileUtils, this);
        autoScanManager.setReadDataStream(true);
        autoScanManager.setBaseDiagnosisProgramPath(diagnosisPath);
        autoScanManager.setManualBrand("OBDII");
        ScanTypeDefaultInfo scanTypeDefaultInfo = ScanTypeDefaultInfo.SCAN_DEFAULT_TYPE;
        // ScanConfig fields are static, so this sets the scan and function type for every user of
        // that class.
        ScanConfig.mCurrentDiagnose = scanTypeDefaultInfo.getDiagnoseType();
        ScanConfig.mCurrentFunction = scanTypeDefaultInfo.getFunctionType();

        // A non-empty scan protocol from AnCheSingleton takes precedence; otherwise its general
        // protocol is used.
        if (!TextUtils.isEmpty(AnCheSingleton.getInstance().getScanProtocol())) {
            autoScanManager.setScanProtocol(AnCheSingleton.getInstance().getScanProtocol());
        } else {
            autoScanManager.setScanProtocol(AnCheSingleton.getInstance().getProtocol());
        }
        autoScanManager.setOBDFastTest(AnCheSingleton.getInstance().isOBDFastTest());
        String vin = "00000000000000000";
        autoScanManager.scanByNoAttentionToVin("China", "OBDII", vin);
    }

    private void startRecordTimer() {
        // Returns early if a timer is already running, so activation and the replay tap never
        // start a second one.
        if (scheduler != null) return;
        scheduler = new ScheduledThreadPoolExecutor(1);
        // Ticks every 100 ms from time zero. In playback, when not paused, it stops at
        // recordEndTime or seeks to now minus recordStartTime, e.g. start 10000 and now 13500
        // seeks to 3500 ms. In live mode it only refreshes the clock.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (isRecordMode) {
                    if (!paused) {
                        Long now = System.currentTimeMillis();
                        if (now > recordEndTime) {
                            stopRecording();
                            return;
                        }
                        Long seekTime = now - recordStartTime;
                        seekRecord(seekTime);
                    }
                } else {
                    refreshElapsedTime();
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    private void seekRecord(final Long elapsed) {
        // Runs on the timer thread. The position is stored so that onClick can compute resume
        // times from it after a pause.
        streamStartTime = elapsed;
        ObdTsRecordDetail detail = recordDetails.get(0);
        // Snapshot ids are the millisecond timestamps set in updateView, so the first id plus the
        // elapsed time gives the moment to show.
        Long timeNow = detail.getId() + elapsed;
        // Keeps the last snapshot whose id is not after timeNow, starting from the first one.
        // Example: ids 1000, 1200, 1500 with elapsed 300 give timeNow 1300, so the snapshot at
        // 1200 is chosen.
        for (ObdTsRecordDetail d : recordDetails) {
            if (timeNow < d.getId()) {
                break;
            }
            detail = d;
        }
        String value = detail.getValue();
        try {
            @SuppressWarnings("unchecked")
            Map map = GsonUtils.fromJson(value, Map.class);
            for (String k : (Set<String>) map.keySet()) {
                ((Map) currentValues).put(k, map.get(k));
            }
            // The gauges and the "elapsed/total" title are drawn on the UI thread; currentValues
            // itself was written on the timer thread above.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateDashboardFromValues();
                    mTitleView.getTitleTextView().setText(
                            DateFormatter.formatDuration((int) (elapsed / 1000)) + "/"
                                    + DateFormatter.formatDuration((int) (totalRecordDuration / 1000)));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OBDQuitSystemSuccess(String data, int processId) {
        LogUtils.log(tag, "OBDQuitSystemSuccess");
    }

    @Override
    public void autoScanActivateOBDEcu(UiShowData uiShowData) {
        LoadingDialog.dismiss();
        LogUtils.log(tag, "autoScanActivateOBDEcu");
        obdActivated = true;
        // 设置模块类型为直接读取数据流
        presenter.setReadDataOnly(true);
        // 记录激活后信息
        AnCheSingleton.getInstance().setUiShowData(uiShowData);
        // 直接读取数据流
        presenter.directReadDataStream(uiShowData);

        startRecordTimer();
        // The right view gets no click listener here, so the record toggle in onClick only
        // responds in playback.
        mTitleView.setRightView(0, getResources().getDrawable(R.drawable.data_stream_record), "00:00", null);

    }

    @Override
    public void chooseMatchInfo(MatchPathInfo matchPathInfo) {
        LoadingDialog.dismiss();
        if (matchPathInfo != null && matchPathInfo.getSelectInfoList() != null) {
            //先将空值都删掉一次
            matchPathInfo.getSelectInfoList().removeAll(Collections.singleton(""));
            matchPathInfo.getSelectInfoList().removeAll(Collections.singleton(null));
            if (matchPathInfo.getSelectInfoList().size() > 0) {
                if (!VinValidator.isValid(matchPathInfo.getVin())) {
                    matchPathInfo.setVin("");
                }
                showManualDialog(matchPathInfo);
            }
        } else if (matchPathInfo != null && matchPathInfo.getCountryAndBrandInfoList() != null &&
                matchPathInfo.getCountryAndBrandInfoList().size() > 0) {
            showManualDialog(matchPathInfo);
        }
    }

    @Override
    public void initData() {
        // Only playback needs stored data loaded here; live mode starts its scan from initView.
        if (isRecordMode) {
            loadRecordPlayback();
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_obdts_datastream);
        // bindViews reads the intent extras and finds the gauges, which configureViews then labels
        // and puts into the lookup maps.
        bindViews();
        configureViews();
        if (!isRecordMode) {
            startAutoScan();
        }
        LogUtils.log("AAA", "initView");
    }

    @Override
    public void isHaveDataStream(boolean b) {
        if (b) {
            readVehicleItems = FunctionList.getObdtsReadVehicleInfoItemList();
            List<String> strings = new ArrayList<>();
            for (ReadVehicleDataInfoItem item : readVehicleItems) {
                String name = item.getName();
                String id = item.getItemId();
                strings.add(id);
                itemIdToName.put(id, name);
                if (streamNameToItemIds.containsKey(name)) {
                    streamNameToItemIds.get(name).add(id);
                } else {
                    ArrayList<String> tempList = new ArrayList<>();
                    tempList.add(id);
                    streamNameToItemIds.put(name, tempList);
                }
            }
            presenter.setFilterNodeIdList(strings);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks the presenter to quit. Before activation the screen closes at once; after
        // activation a loading dialog stays up for 5 seconds before finish, and super is never
        // called.
        if (presenter != null)
            presenter.onClickQuit();
        if (!obdActivated) {
            finish();
        } else {
            LoadingDialog.show(getActivity(), "正在退出系统...", false, false, null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismiss();
                    finish();
                }
            }, 5000);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The first tap starts replay from zero. Later taps while recording toggle pause, and
        // resuming shifts start and end by the stored position. Example: paused at 4000 of 20000
        // ms and resumed at time T gives start T-4000 and end T+16000.
        if (view.getId() == R.id.ttlRightView) {
            if (recording) {
                paused = !paused;
                if (!paused) {
                    recordStartTime = System.currentTimeMillis() - streamStartTime;
                    recordEndTime = System.currentTimeMillis() + totalRecordDuration - streamStartTime;
                    mTitleView.getRightImageView().setImageDrawable(
                            getResources().getDrawable(R.drawable.data_stream_recording));
                } else {
                    mTitleView.getRightImageView().setImageDrawable(
                            getResources().getDrawable(R.drawable.data_stream_record));
                }
            } else {
                recording = true;
                recordStartTime = System.currentTimeMillis();
                recordEndTime = recordStartTime + totalRecordDuration;
                startRecordTimer();
                mTitleView.getRightImageView().setImageDrawable(
                        getResources().getDrawable(R.drawable.data_stream_recording));
            }
        }
    }

    @Override
    @Subscribe(priority = 1000, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        super.onEvent(msg);
        if (msg.what == 2) {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the detail screen stops the EventBus forwarding to it.
        currentStreamNameEn = "";
        // presenter is null in playback, hence the guard.
        if (!isRecordMode) presenter.mStrIdList.clear();
        if (obdType == 0) {
            mTitleView.setTitle("汽油车", 0);
        } else {
            mTitleView.setTitle("柴油车", 0);
        }
        LogUtils.log("AAA", "onResume");
    }

    @Override
    public void scanErrorMessage(String errorMsg) {
        LogUtils.log(tag, "scanErrorMessage");
        LoadingDialog.dismiss();
        ToastUtils.showToast(this, errorMsg);
    }

    @Override
    public void scanFinish(ScanResult scanResult) {
        LoadingDialog.dismiss();
        LogUtils.log(tag, "scanFinish");
        ExecutorService deleteExecutor = Executors.newSingleThreadExecutor();
        deleteExecutor.execute(() -> deleteRecord());
        deleteExecutor.shutdown();
        showErrorDialog("激活失败！");

    }

    @Override
    public void scanOnPause(ScanResult scanResult) {
        LogUtils.log(tag, "scanOnPause");
    }

    @Override
    public void scanProgress(String taskName, ScanResult scanResult, int errCode, int progress) {
        // 扫描中的回调过程
        LogUtils.log(tag, "scanProgress");

    }

    @Override
    public void showDtcInfo(List<Dtc> list) {
        LogUtils.log(tag, "showDtcInfo");
    }

    @Override
    public void showOBDDataStreamListMsg(UiShowData uiShowData) {
        LogUtils.log(tag, "showOBDDataStreamListMsg");
    }

    @Override
    public void showScanDialog(UiShowData uiShowData, int type) {
        LogUtils.log(tag, "showScanDialog");
    }

    @Override
    public void showVehcleInfo(List<Object> list) {
        LogUtils.log(tag, "showVehcleInfo");
    }

    @Override
    public void updateTextView(int id, int index) {
        LogUtils.log(tag, "updateTextView");
    }


    @Override
    public void updateView() {
        Integer index = 0;
        for (DataStreamInfo info : dataStreamInfos) {
            streamIndexByName.put(info.getStrID(), index++);
        }

        for (String k : streamNameToItemIds.keySet()) {
            for (String id : streamNameToItemIds.get(k)) {
                String text = getStreamValueWithUnit(id);
                Float value = getStreamFloatValue(id);
                if (value != null) {
                    if (viewByStreamName.containsKey(k)) {
                        ObdTsDataStreamView view = viewByStreamName.get(k);
                        if (view.getView_Style() == 3) {
                            //氧传感器
                            if (TextUtils.equals("Front_oxygen", k)) {
                                view.setStrName(k);
                                view.setDashBoardValue(value);
                                view.setUnit(text);
                            } else if (TextUtils.equals("Rear_oxygen", k)) {
                                view.setDashBoardValue2(value);
                                view.setUnit2(text);
                            }
                        } else {
                            view.setUnit(text);
                            view.setStrName(k);
                            view.setDashBoardValue(value);
                        }
                    }
                    // Stores the raw value without its unit so the saved snapshots can be parsed
                    // back to floats during playback.
                    String sv = getStreamValue(id);
                    currentValues.put(k, sv);
                    if (TextUtils.equals(k, currentStreamNameEn)) {
                        Map<String, String> map = new HashMap<>();
                        // Example: value "850" with unit "RPM" sends value "850.0" and unit
                        // "850RPM", because the unit field carries the value text as well.
                        map.put("value", value + "");
                        map.put("unit", text);
                        Message message = new Message();
                        message.what = 10002;
                        message.obj = GsonUtils.toJsonStr(map);
                        EventBus.getDefault().post(message);
                    }
                    //当前是氧传感器，且是后氧传感器的name， 通知联动
                    if (TextUtils.equals("Front_oxygen", currentStreamNameEn) && TextUtils.equals("Rear_oxygen", k)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("value", value + "");
                        map.put("unit", text);
                        Message message = new Message();
                        message.what = 10003;
                        message.obj = GsonUtils.toJsonStr(map);
                        EventBus.getDefault().post(message);
                    }
                    // Stops at the first item id that produced a number, so the other ids under
                    // that name are not read.
                    break;
                }
            }
        }

        // Live sessions with a record id save one snapshot per update, keyed by the current time;
        // the first save also starts the live clock.
        if (recordId > -1 && !isRecordMode) {
            long timeNow = System.currentTimeMillis();
            ObdTsRecordDetail detail = new ObdTsRecordDetail();
            detail.setRecordId(recordId);
            detail.setId(timeNow);
            detail.setValue(GsonUtils.toJsonStr(currentValues));
            ObdTsDbManager.saveRecordDetail(detail);
            LogUtils.log(tag, "timeNow:" + timeNow);
            if (recordStartTime == null) {
                recordStartTime = timeNow;
            }
        }

    }

    public String getStreamValueWithUnit(String itemId) {
        // Returns "" if the id was never indexed or its index is beyond the current list. Value
        // and unit are joined without a space.
        if (streamIndexByName.containsKey(itemId)) {
            Integer index = streamIndexByName.get(itemId);
            if (index < dataStreamInfos.size()) {
                DataStreamInfo info = dataStreamInfos.get(index);
                return info.getStrValue() + info.getStrUnit();
            }
        }
        return "";
    }

    public String getStreamValue(String itemId) {
        // Same lookup as getStreamValueWithUnit, but returns the bare value string.
        if (streamIndexByName.containsKey(itemId)) {
            Integer index = streamIndexByName.get(itemId);
            if (index < dataStreamInfos.size()) {
                DataStreamInfo info = dataStreamInfos.get(index);
                return info.getStrValue();
            }
        }
        return "";
    }

    public void bindViews() {
        //判断是汽油还是柴油
        Intent intent = getIntent();
        // These extras decide fuel type, whether updates are saved and whether the screen replays
        // instead of scanning.
        obdType = intent.getExtras().getInt("obd_type", 0);
        recordId = intent.getExtras().getLong("recordId", -1);
        isRecordMode = intent.getExtras().getBoolean("is_record", false);
        //创建动态数据流控件
        throttleView = (ObdTsDataStreamView) findViewById(R.id.obdts_tps_view);
        intakePressureView = (ObdTsDataStreamView) findViewById(R.id.obdts_maps_view);
        airFlowView = (ObdTsDataStreamView) findViewById(R.id.obdts_afps_view);
        coolantTemperatureView = (ObdTsDataStreamView) findViewById(R.id.obdts_cts_view);
        engineSpeedView = (ObdTsDataStreamView) findViewById(R.id.obdts_EngineSpeed_view);
        oilTemperatureView = (ObdTsDataStreamView) findViewById(R.id.obdts_ots_view);
        batteryVoltageView = (ObdTsDataStreamView) findViewById(R.id.obdts_bv_view);
        acceleratorPedalView = (ObdTsDataStreamView) findViewById(R.id.obdts_ap_view);
        oxygenView = (ObdTsDataStreamView) findViewById(R.id.obdts_os_view);
        egrView = (ObdTsDataStreamView) findViewById(R.id.obdts_egr_view);

        //仅柴油车有的几个
        fuelTemperatureView = (ObdTsDataStreamView) findViewById(R.id.obdts_fts_view);
        twoDashLayoutView = (ObdTsDataStreamView) findViewById(R.id.obdts_crps_view);
        atmosphericPressureView = (ObdTsDataStreamView) findViewById(R.id.obdts_bps_view);
        fuelMeteringView = (ObdTsDataStreamView) findViewById(R.id.obdts_fms_view);
        dpfDifferentialPressureView = (ObdTsDataStreamView) findViewById(R.id.obdts_dnfs_view);

        ureaLevelView = (ObdTsDataStreamView) findViewById(R.id.obdts_uls_view);

        // The diesel-only gauges are made visible only for obdType 1.
        if (obdType == 1) {
            fuelTemperatureView.setVisibility(View.VISIBLE);
            twoDashLayoutView.setVisibility(View.VISIBLE);
            atmosphericPressureView.setVisibility(View.VISIBLE);
            fuelMeteringView.setVisibility(View.VISIBLE);
            dpfDifferentialPressureView.setVisibility(View.VISIBLE);
            ureaLevelView.setVisibility(View.VISIBLE);
        }
        throttleView.setCallBack(this);
        intakePressureView.setCallBack(this);
        airFlowView.setCallBack(this);
        coolantTemperatureView.setCallBack(this);
        engineSpeedView.setCallBack(this);
        oilTemperatureView.setCallBack(this);
        batteryVoltageView.setCallBack(this);
        acceleratorPedalView.setCallBack(this);
        oxygenView.setCallBack(this);
        egrView.setCallBack(this);
        fuelTemperatureView.setCallBack(this);
        twoDashLayoutView.setCallBack(this);
        atmosphericPressureView.setCallBack(this);
        fuelMeteringView.setCallBack(this);
        dpfDifferentialPressureView.setCallBack(this);
        ureaLevelView.setCallBack(this);

        // Style 1 is a single gauge; the oxygen view uses style 3, which updateView and
        // updateDashboardFromValues check to drive its second needle.
        throttleView.initLayout(1);
        intakePressureView.initLayout(1);
        airFlowView.initLayout(1);
        coolantTemperatureView.initLayout(1);
        engineSpeedView.initLayout(1);
        oilTemperatureView.initLayout(1);
        batteryVoltageView.initLayout(1);
        acceleratorPedalView.initLayout(1);
        oxygenView.initLayout(3);
        egrView.initLayout(1);
        fuelTemperatureView.initLayout(1);
        twoDashLayoutView.initLayout(1);
        atmosphericPressureView.initLayout(1);
        fuelMeteringView.initLayout(1);
        dpfDifferentialPressureView.initLayout(1);
        ureaLevelView.initLayout(1);

    }

    public void loadRecordPlayback() {
        // Makes the right view a replay button by passing this as its listener.
        mTitleView.setRightView(0, getResources().getDrawable(R.drawable.data_stream_record), "回放", this);
        recordDetails = ObdTsDbManager.getRecordDetail(recordId);
        // Replay needs more than two snapshots. The duration is the last id minus the first, e.g.
        // 61000 - 1000 = 60000 ms; otherwise an error dialog closes the screen.
        if (recordDetails.size() > 2) {
            ObdTsRecordDetail detail = recordDetails.get(recordDetails.size() - 1);
            ObdTsRecordDetail detail1 = recordDetails.get(0);
            totalRecordDuration = detail.getId() - detail1.getId();
            recording = false;
        } else {
            showErrorDialog("该条检测记录读取数据过少，无法支持回放");
        }

    }

    public void configureViews() {
        // Each gauge gets a Chinese label, the English key that viewByStreamName and updateView
        // use, an icon file and a unit.
        throttleView.setDataStreamData("节气门位置传感器", "Throttle", "JQMWZCGQ.png", "%");
        intakePressureView.setDataStreamData("进气压力传感器", "Intake_pressure", "JQYLCGQ.png", "kPa");
        airFlowView.setDataStreamData("空气流量传感器", "Air_flow", "KQLLYACGQ.png", "g/s");
        coolantTemperatureView.setDataStreamData("冷却液温度传感器", "Coolant_temperature", "LQYWDCGQ.png", "℃");
        engineSpeedView.setDataStreamData("发动机转速", "Engine_speed", "Eng_Speed.png", "RPM");
        oilTemperatureView.setDataStreamData("机油温度传感器", "Oil_temperature", "JYWDCGQ.png", "℃");
        batteryVoltageView.setDataStreamData("蓄电池电压", "Battery_voltage", "XDCDY.png", "V");
        acceleratorPedalView.setDataStreamData("油门踏板", "Accelerator_Pedal", "YBTB.png", "%");
        oxygenView.setDisplayInfo("氧传感器", "YCGQ.png", "V", "前氧", "后氧");
        egrView.setDataStreamData("EGR阀门位置反馈传感器", "EGR_valve", "ERG.jpg", "%");
        //下面几个没有图片，直接传空值
        fuelTemperatureView.setDataStreamData("燃油温度传感器", "", "", "℃");
        twoDashLayoutView.setDataStreamData("共轨压力传感器", "Rail_pressure", "", "kpa");
        atmosphericPressureView.setDataStreamData("大气压力传感器", "Atmospheric_pressure", "", "kpa");
        fuelMeteringView.setDataStreamData("燃油计量传感器", "Fuel_metering", "", "%");
        dpfDifferentialPressureView.setDataStreamData("DPF压差传感器", "DPF_differential_pressure", "", "kpa");
        ureaLevelView.setDataStreamData("尿素液位置传感器", "Urea_level", "", "%");

        // The upper bound comes first, as the DPF gauge's 350, -350 shows; rail pressure spans 0
        // to 300000.
        throttleView.setRange(100, 0);
        intakePressureView.setRange(100, 0);
        airFlowView.setRange(30, 0);
        coolantTemperatureView.setRange(100, 0);
        engineSpeedView.setRange(6000, 0);
        oilTemperatureView.setRange(100, 0);
        batteryVoltageView.setRange(36, 0);
        //氧传感器范围0~2
        oxygenView.setRange(2, 0);
        egrView.setRange(100, 0);
        fuelTemperatureView.setRange(100, 0);
        twoDashLayoutView.setRange(30 * 10000, 0);
        atmosphericPressureView.setRange(300, 0);
        fuelMeteringView.setRange(100, 0);
        dpfDifferentialPressureView.setRange(350, -350);
        ureaLevelView.setRange(100, 0);
        acceleratorPedalView.setRange(100, 0);

        // Engine images are loaded from the menu storage path, with the diesel image used for
        // obdType 1.
        String imgBasePath = StoragePaths.menuPath + "DIAGNOSIS/OBDII";
        ImageView engineView = (ImageView) findViewById(R.id.iv_engine_center);
        if (obdType == 1) {
            Glide.with(this).load(imgBasePath + File.separator + "CYFDJ.png").into(engineView);
        } else {
            Glide.with(this).load(imgBasePath + File.separator + "FDJ.png").into(engineView);
        }
        // The maps are created here, so configureViews must run before isHaveDataStream or
        // updateView touches them.
        viewByStreamName = new HashMap<>();
        streamNameToItemIds = new HashMap<>();
        itemIdToName = new HashMap<>();
        currentValues = new HashMap<>();
        streamNameToItemIds = new HashMap<>();
        streamIndexByName = new HashMap<>();
        viewByStreamName.put("Throttle", throttleView);
        viewByStreamName.put("Intake_pressure", intakePressureView);
        viewByStreamName.put("Air_flow", airFlowView);
        viewByStreamName.put("Coolant_temperature", coolantTemperatureView);
        viewByStreamName.put("Engine_speed", engineSpeedView);
        viewByStreamName.put("Oil_temperature", oilTemperatureView);
        viewByStreamName.put("Battery_voltage", batteryVoltageView);
        viewByStreamName.put("Accelerator_Pedal", acceleratorPedalView);
        // Both oxygen keys share one view; the key decides which needle a value drives.
        viewByStreamName.put("Front_oxygen", oxygenView);
        viewByStreamName.put("Rear_oxygen", oxygenView);
        viewByStreamName.put("EGR_valve", egrView);
        viewByStreamName.put("Rail_pressure", twoDashLayoutView);
        viewByStreamName.put("Atmospheric_pressure", atmosphericPressureView);
        viewByStreamName.put("DPF_differential_pressure", dpfDifferentialPressureView);
        viewByStreamName.put("Urea_level", ureaLevelView);
        viewByStreamName.put("Fuel_metering", fuelMeteringView);
        viewByStreamName.put("Fuel_temperature", fuelTemperatureView);
        //所有数据流的当前值初始为空
        for (String k : viewByStreamName.keySet()) {
            currentValues.put(k, null);
        }
    }

    /**
     * 根据数据流ID获取仪表盘数字
     */
    public Float getStreamFloatValue(String itemId) {
        if (streamIndexByName.containsKey(itemId)) {
            Integer index = streamIndexByName.get(itemId);
            if (index < dataStreamInfos.size()) {
                DataStreamInfo info = dataStreamInfos.get(index);
                try {
                    return Float.parseFloat(info.getStrValue());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public void onValuesChanged(String name, String iconName, int Style, String nameEn, int maxValue, int minValue, String unit) {
        // Called when a gauge is tapped; ignored in playback. It opens the detail screen with the
        // gauge's settings and remembers its English name so updateView forwards that stream's
        // values.
        if (isRecordMode) return;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        //数据流名称
        bundle.putString("data_stream_name", name);
        //数据流样式
        bundle.putInt("view_style", Style);
        //数据流英文名称
        bundle.putString("data_stream_name_en", nameEn);
        //图标名称
        bundle.putString("icon_name", iconName);
        //数据流最大值
        bundle.putInt("max_value", maxValue);
        //数据流最小值
        bundle.putInt("min_value", minValue);
        //数据流单位
        bundle.putString("data_unit", unit);
        intent.putExtras(bundle);
        currentStreamNameEn = nameEn;
        intent.setClass(this, OBDTSDataDetailActivity.class);
        startActivity(intent);
        // A second later updateView runs on the main thread, which sends the opened stream's
        // current value to the detail screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        }, 1000);
    }

    public void showProgressDialog(String msg) {
        // Uses the custom progress layout; the scan callbacks close it with LoadingDialog.dismiss.
        LoadingDialog.show(getActivity(), msg, false, false, null, R.layout.progress_custom);
    }

    public void updateDashboardFromValues() {
        // Playback drawing from currentValues. Empty or null entries are skipped, and parse
        // failures are caught per key so the other gauges still update. Unit text is the value, a
        // space and the unit the view reports.
        for (String k : currentValues.keySet()) {
            String value = currentValues.get(k);
            if (!TextUtils.isEmpty(value)) {
                try {
                    Float floatValue = Float.parseFloat(value);
                    if (viewByStreamName.containsKey(k)) {
                        ObdTsDataStreamView view = viewByStreamName.get(k);
                        String unit = view.getUnit();
                        if (view.getView_Style() == 3) {
                            //氧传感器
                            if (TextUtils.equals("Front_oxygen", k)) {
                                view.setStrName(k);
                                view.setDashBoardValue(floatValue);
                                view.setUnit(value + " " + unit);
                            } else if (TextUtils.equals("Rear_oxygen", k)) {
                                view.setDashBoardValue2(floatValue);
                                view.setUnit2(value + " " + unit);
                            }
                        } else {
                            view.setUnit(value + " " + unit);
                            view.setStrName(k);
                            view.setDashBoardValue(floatValue);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
