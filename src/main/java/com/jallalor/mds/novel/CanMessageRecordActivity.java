/*
 * Screen that reads a vehicle's VIN through the Bluetooth-connected VCI and then records transfer
 * traffic into rolling diagnostic log files. initView wires the views and installs a callback on
 * the shared DataTransferController, which assembles received frames into the VIN only while
 * vinState is 0. The refresh button sends one read command and gives the reply two seconds. The
 * record button checks the model and a 17-character VIN, opens a log via startDiagLog, puts the
 * controller into buffer mode and starts a once-per-second monitor that shows elapsed time and
 * size and rolls to a new file past 50 MB. The recording flag blocks refresh and upload, and
 * stopRecording is where the monitor is shut down.
 */
package com.jallalor.mds.novel;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.feedback.LogUploadOneKeyDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.common.helper.ByteCodec;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.utils.time.DateFormatter;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.view.DataTransferController;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CanMessageRecordActivity extends AnalyseActivity implements View.OnClickListener {
    /**
     * Used as the log tag when the controller reports a timeout.
     */
    private String tag = getClass().getSimpleName();
    private REditText modelEdit;
    private REditText vinEdit;
    private ImageView refreshImage;
    private ImageView startRecordImage;
    private TextView recordTimeText;
    private RTextView uploadButton;
    private TextView fileSizeText;

    /**
     * These three hex frames are handed to the controller as they stand: initFrame and configFrame
     * as its last and init commands in initView, recordCommand when recording starts.
     */
    private String initFrame = "80001E85010000060E0007A12001C2000305010702000007E8000007915C";
    private String configFrame = "900013000000010A07E03000000000000000C5";
    private String recordCommand = "80001680010000060E0007A12001C2000305010700";
    /**
     * Hex text gathered from VIN reply frames; while it is empty, onData takes the first-frame
     * branch, and it is still empty when the two-second refresh check shows its no-VIN toast.
     */
    private String vinBuffer = "";

    /**
     * Base for the elapsed-time display, while sessionStartTime goes into every log name so all
     * split files of one session share it.
     */
    private long startTime;
    /**
     * Starts at -1, a state in which onData ignores every frame.
     */
    private int vinState = -1;//0、识别vin 1、采集数据
    private ScheduledExecutorService scheduler;
    /**
     * Sum of the sizes of the split files already closed in this session, added to the current
     * file's size for the size display.
     */
    private long totalBytes = 0;
    /**
     * Index of the current log file, written into its name; it starts at 0 and the tenth rollover
     * stops recording, so a session holds at most ten files, numbered 0 to 9.
     */
    private int splitCount = 0;
    private long sessionStartTime = 0;
    /**
     * True from a successful start click until stopRecording runs.
     */
    private boolean recording = false;

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_can_message_record);
        modelEdit = findViewById(R.id.et_model);
        vinEdit = findViewById(R.id.et_vin);
        refreshImage = findViewById(R.id.iv_reflash);
        refreshImage.setOnClickListener(this);
        startRecordImage = findViewById(R.id.iv_start_record);
        startRecordImage.setOnClickListener(this);
        recordTimeText = findViewById(R.id.tv_record_time);
        uploadButton = findViewById(R.id.rtv_upload);
        uploadButton.setOnClickListener(this);
        fileSizeText = findViewById(R.id.textview_filesize);
        // The callback reads vinState and vinBuffer, which the click handlers reset before sending
        // the VIN read command.
        DataTransferController.getInstance().setCallback(new DataTransferController.DataTransferCallback() {
            @Override
            public void onData(String receivedData, boolean partialData) {
                // Partial frames are skipped, and nothing is collected once recording has set
                // vinState to 1.
                if (vinState == 0 && !partialData) {
                    // strip the frame header and collect the VIN bytes across frames
                    if (TextUtils.isEmpty(vinBuffer)) {
                        // For the first frame, spaces are removed and the first 14 hex characters
                        // (7 bytes) are dropped, leaving only payload.
                        String data1 = receivedData.replace(" ", "");
                        String data2 = data1.substring(14);
                        vinBuffer = data2;
                    } else {
                        // Continuation frames drop 6 hex characters (3 bytes) and are appended to
                        // the payload so far.
                        String data1 = receivedData.replace(" ", "");
                        String data2 = data1.substring(6);
                        vinBuffer = vinBuffer + data2;
                        // The field is rewritten after each continuation frame with the text
                        // decoded from every byte gathered so far, so the first frame alone never
                        // fills it.
                        String vin = ByteCodec.encode(vinBuffer);
                        vinEdit.setText(vin);
                    }
                }
            }

            @Override
            public void onTimeout() {
                // A timeout is only logged; the refresh flow relies on its own two-second check
                // instead.
                LogUtils.log(tag, "TransferFinish");
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.show(getActivity(), errorMessage);
            }
        });

        // Defaults for this screen: the controller starts stopped, with no initial delay and a
        // send delay of 1.
        DataTransferController.getInstance().setLastCommand(initFrame);
        DataTransferController.getInstance().setInitCommand(configFrame);
        DataTransferController.getInstance().setRunning(false);
        DataTransferController.getInstance().setInitialDelay(0);
        DataTransferController.getInstance().setSendDelay(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_reflash:
                // A VCI connection is required; if onResume could not bind the transfer device,
                // binding is tried again here.
                if (!BluetoothConnectManager.getInstance().isConnected2()) {
                    ToastUtils.show(this, getResources().getString(R.string.str_alert_search_default_vci));
                    return;
                }
                if (DataTransferController.getInstance().getTransferDevice() == null) {
                    boolean res = tryConnectVci();
                    if(!res){
                        ToastUtils.show(this, "蓝牙连接中，请稍后重试");
                        return;
                    }
                }
                // While the controller reports no timeout, the click returns without a toast.
                if (!DataTransferController.getInstance().isTimeout())
                    return;
                if(recording){
                    ToastUtils.show(this, "正在采集数据，请先结束采集");
                    return;
                }
                // The dialog is non-cancelable and is dismissed by the delayed check below.
                LoadingDialog.show(getActivity(), "正在加载数据，请稍等...", false, false, null);
                // State is reset before sending so the first reply goes through the first-frame
                // branch in onData.
                vinState = 0;
                vinBuffer = "";
                // The VIN read is sent once, unbuffered, with no initial delay.
                DataTransferController.getInstance().setBufferMode(false);
                DataTransferController.getInstance().setInitialDelay(0);
                DataTransferController.getInstance().setLoopCount(1);
                DataTransferController.getInstance().setCommand("E0000FAA07E00322F1900000000026");
                DataTransferController.getInstance().start();
                // Handler() binds to the main looper because onClick runs there; after 2000 ms the
                // dialog closes whether or not a reply arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                        if (TextUtils.isEmpty(vinBuffer))
                            ToastUtils.show(getActivity(), "未识别到VIN码");
                    }
                }, 2000);
                break;
            case R.id.iv_start_record:
                // The same button toggles between starting and stopping a recording.
                if (recording) {
                    stopRecording();
                } else {
                    if (TextUtils.isEmpty(modelEdit.getText().toString())) {
                        ToastUtils.show(this, "请输入车型");
                        return;
                    }
                    // The VIN must be exactly 17 characters, whether typed or filled by refresh.
                    if (vinEdit.getText().toString().length() != 17) {
                        ToastUtils.show(this, "请输入17位vin码");
                        return;
                    }
                    if (!BluetoothConnectManager.getInstance().isConnected2()) {
                        ToastUtils.show(this, getResources().getString(R.string.str_alert_search_default_vci));
                        return;
                    }
                    if (DataTransferController.getInstance().getTransferDevice() == null) {
                        boolean res = tryConnectVci();
                        if(!res){
                            ToastUtils.show(this, "蓝牙连接中，请稍后重试");
                            return;
                        }
                    }
                    if (!DataTransferController.getInstance().isTimeout())
                        return;
                    // splitCount and sessionStartTime must be set before startDiagLog, because the
                    // log name is built from them.
                    recording = true;
                    splitCount = 0;
                    totalBytes = 0;
                    startRecordImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop_record));
                    fileSizeText.setText("");
                    recordTimeText.setText("00:00:00");
                    sessionStartTime = System.currentTimeMillis();
                    startDiagLog("cfmoto", "0000", BluetoothConnectManager.getInstance().getVciSn(), "China", "cfmoto");
                    startTime = System.currentTimeMillis();
                    // The monitor's first tick runs at once, showing the new file's size and
                    // 00:00:00-based elapsed time.
                    startFileSizeMonitor();
                    // Setting vinState to 1 stops onData from collecting VIN bytes from the
                    // recording traffic.
                    vinState = 1;
                    // Buffer mode is switched on before recordCommand is sent.
                    DataTransferController.getInstance().setBufferMode(true);
                    DataTransferController.getInstance().sendText(recordCommand);
                }
                break;
            case R.id.rtv_upload:
                // Upload is blocked until the current recording is stopped.
                if(recording){
                    ToastUtils.show(this, "正在采集数据，请先结束采集");
                    return;
                }
                startActivity(LogUploadOneKeyDialog.class);
                break;
            // Both title-bar views act as back.
            case R.id.ttlLeftView:
            case R.id.tvCbPath:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mTitleView.setTitle(getResources().getString(R.string.left_menu_text_can_management), 0);
        // The result is ignored here; the clicks retry binding when no device is set.
        tryConnectVci();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Log encryption is switched on and the controller stopped; the recording flag and monitor
        // are left as they are.
        LogSaveUtils.getInstance().setEncrypted(true);
        DataTransferController.getInstance().stop(false);
    }

    @Override
    public void onDestroy() {
        // An active recording is stopped so the monitor thread does not outlive the screen.
        if (recording) {
            stopRecording();
        }
        super.onDestroy();
    }

    private void startFileSizeMonitor() {
        // Only one scheduler exists at a time; stopRecording clears it so the next start builds a
        // new one.
        if (scheduler != null) {
            return;
        }
        // One worker thread ticks every second, starting at once, and each tick posts its work to
        // the UI thread because it touches views and the counters.
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long size = FileUtils.getFileSize(LogSaveUtils.getInstance().getNameFileLog());
                        // The display string is built before the rollover check. For example, when
                        // the first file reaches 52 MB, the tick shows 52 MB, totalBytes becomes
                        // 52 MB, and a next tick with a 1 MB new file shows 53 MB.
                        String sizeStr = FileUtils.formatFileSize(totalBytes + size);
                        // 50*1024*1024 is 52,428,800 bytes.
                        if(size>50*1024*1024){
                            splitCount++;
                            if(splitCount>9){
                                ToastUtils.show(getActivity(), "单次采集已达到上限");
                                stopRecording();
                                return;
                            }
                            startDiagLog("cfmoto", "0000", BluetoothConnectManager.getInstance().getVciSn(), "China", "cfmoto");
                            totalBytes+=size;
                        }
                        fileSizeText.setText(sizeStr);
                        long currentTime = System.currentTimeMillis();
                        // Elapsed milliseconds are turned into whole seconds before formatting.
                        recordTimeText.setText(DateFormatter.formatDuration((int) ((currentTime - startTime) / 1000)));
                    }
                });
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Returns false without changing anything when there is no data transfer or no connection;
     * otherwise it binds that transfer to the controller, attaches the listener and resets it
     * before returning true.
     */
    public boolean tryConnectVci() {
        if (BluetoothConnectManager.getInstance().getDataTransfer() == null || !BluetoothConnectManager.getInstance().isConnected2()) {
            return false;
        }
        DataTransferController.getInstance().setTransferDevice(BluetoothConnectManager.getInstance().getDataTransfer());
        DataTransferController.getInstance().attachListener();
        DataTransferController.getInstance().reset();
        return true;
    }

    /**
     * vinState is left at 1, so a later refresh click sets it back to 0 before reading.
     */
    private void stopRecording() {
        recording = false;
        DataTransferController.getInstance().stop(false);
        scheduler.shutdownNow();
        scheduler = null;
        startRecordImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_start_record));
    }

    /**
     * Arguments map to the setters in order: account to the operation path, pwd to the vehicle id,
     * vehicleId to the country, and brand to both brand and vehicle.
     */
    private void startDiagLog(String account, String pwd, String vciSn, String vehicleId, String brand) {
        // The name is model_vin_sessionStartTime_splitCount, so the fourth file of a session ends
        // in _3.
        String info = modelEdit.getText().toString() + "_" + vinEdit.getText() + "_" + sessionStartTime + "_" + splitCount;
        LogSaveUtils.getInstance().setSystemName(info);
        LogSaveUtils.getInstance().setAppInfo("");
        LogSaveUtils.getInstance().setProgramInfo("");
        DiagnoseLogManager diagnoseLogManager = C90Application.getInstance().getFeedbackService().getDiagnoseLogManager();
        diagnoseLogManager.setIDiagLogOperaPath(account);
        diagnoseLogManager.setIVehicleId(pwd);
        diagnoseLogManager.setIVCISn(vciSn);
        diagnoseLogManager.setICountry(vehicleId);
        diagnoseLogManager.setIBrand(brand);
        diagnoseLogManager.setVehicle(brand);
        // Called after every field above has been set.
        diagnoseLogManager.setCFMotoDiagLogInfoFinish();
        // Each time this runs, including on a rollover, the new log starts with these same fixed
        // header lines.
        LogSaveUtils.getInstance().saveTranferDiagLog("date Mon Sep 1 01:00:00.000 am 2025\n");
        LogSaveUtils.getInstance().saveTranferDiagLog("base hex  timestamps absolute\n");
        LogSaveUtils.getInstance().saveTranferDiagLog("internal events logged\n");
        LogSaveUtils.getInstance().saveTranferDiagLog("// version 12.0.0\n");
        LogSaveUtils.getInstance().saveTranferDiagLog("// Measurement UUID: 61cf26c3-3316-4870-a826-d8ec076aa36c\n");
    }
}
