/*
 * Shows a dialog that downloads, pauses, resumes, cancels or deletes one vehicle diagnosis
 * program. The constructors build the views, then resolve the cached vehicle record for the given
 * path and show its description. The confirm button works as a state toggle driven by its own
 * label, which the downloader's progress callbacks keep changing. Unzip progress arrives
 * separately as sticky EventBus messages while the dialog is started. Outcomes are reported to the
 * listener set through setListener, which must be set before any button is used.
 */
package com.jallalor.mds.dialog2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface;
import com.jallalor.mds.sdk.cache.VehicleDataCache;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.core.util.FileSizeUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.path.DtcFileHelper;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.callback.StorageUtils;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.vehicledata.DownloadCallback;
import com.jallalor.mds.sdk.vehicledata.VehicleDownloader;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.SelectVehicleMenuCach;
import com.jallalor.mds.utils.UiHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 汽车车型下载对话框
 */

public class VehicleProgramDownloadDialog extends Dialog implements View.OnClickListener, ProgressListener, DownloadCallback {
    /**
     * 车型用户取消标志
     */
    public static boolean cancelled = false;

    /**
     * Static, so it is shared by every instance; each constructor resets it to false and only the
     * cancel button sets it to true.
     */
    private Context context;
    /**
     * 车系路径
     */
    private String diagnosisPath;
    /**
     * 友情提示信息
     */
    private String baseMessage;
    /**
     * 是否显示 只删除按钮
     */
    private boolean deleteVisible;
    /**
     * Receives delete, cancel and finish notifications; it is dereferenced without a null check in
     * each of those paths.
     */
    private BaseFragmentInterface listener;
    /**
     * Passed back unchanged to deleteFinish; it stays -1 unless the constructor that takes a
     * position is used.
     */
    private int position = -1;

    /**
     * Stays null when the cache has no entry for the path, which makes startDownloadTask ask the
     * server first; onVehicleData fills it in afterwards.
     */
    private VehicleData vehicleData = null;

    /**
     * 下载进度信息刷新时间
     */
    private long lastUpdateTime = 0;

    /**
     * When true, the constructor presses the confirm button itself as soon as the views are ready.
     */
    protected boolean autoConfirm = false;

    /**
     * 下载进度相关UI控件
     */
    private View downloadingStatusView;
    private TextView sizeText;
    private TextView infoText;
    private ProgressBar progressBar;
    private TextView messageView;
    private TextView titleView;
    private ScrollView scrollView;

    private Button cancelButton;
    private Button confirmButton;
    private Button deleteButton;
    private View divider;

    /**
     * Created in initViews with this dialog as both its progress listener and its result callback.
     */
    private VehicleDownloader downloader;
    /**
     * The diagnosis path with its storage prefixes removed, used to look the vehicle up when no
     * cached record exists.
     */
    private String relativePath;


    /**
     * Delegates with AppConfig.moduleLabel as the program name.
     */
    public VehicleProgramDownloadDialog(Context context, String title, String carSeriesName, String message, String diagnosisPath) {
        this(context, title, carSeriesName, message, diagnosisPath, AppConfig.moduleLabel);
    }

    public VehicleProgramDownloadDialog(Context context, String title, String carSeriesName, String message, String diagnosisPath, String progranName) {
        super(context, R.style.dialogStyle);
        setContentView(R.layout.download_vehicle_program_dialog_layout);
        initContentView(context);
        this.context = context;
        this.diagnosisPath = diagnosisPath;
        baseMessage = message;
        initViews();
        titleView.setText(title);

        cancelled = false;
    }


    /**
     * The automatic click goes through the same 400 ms click throttle and network check as a real
     * tap, so it may not start anything.
     */
    public VehicleProgramDownloadDialog(Context context, String title, String carSeriesName, String message, String diagnosisPath, String progranName, boolean autoDownload) {
        super(context, R.style.dialogStyle);
        initContentView(context);
        this.context = context;
        this.diagnosisPath = diagnosisPath;
        baseMessage = message;
        this.autoConfirm = autoDownload;
        initViews();
        titleView.setText(title);
        if (autoConfirm) {
            onClick(confirmButton);
        }
        cancelled = false;
    }

    /**
     * 可控制是否显示删除按钮的构造方法
     */
    public VehicleProgramDownloadDialog(Context context, String title, boolean showCancle, String message, String diagnosisPath, String progranName, int position) {
        super(context, R.style.dialogStyle);
        initContentView(context);
        this.context = context;
        this.diagnosisPath = diagnosisPath;
        baseMessage = message;
        this.deleteVisible = showCancle;
        this.position = position;
        initViews();
        titleView.setText(title);

        cancelled = false;
    }

    /**
     * With a known record, the space check runs first: if free storage is below the record's file
     * size, the dialog closes and nothing is requested.
     */
    private void startDownloadTask() {
        String guid = AppPreferences.getInstance(getContext(), "shared_file").getGuid();
        if (null != vehicleData) {
            long size = StorageUtils.getAvailableSize();
            if (size < vehicleData.getFilesize()) {
                dismiss();
                ToastUtils.show(context, "检测到系统剩余的存储空间不足，无法下载，请注意清理存储空间。", Toast.LENGTH_SHORT);
                return;
            }

            String clientPath = StoragePaths.diagnosisProgramPath + vehicleData.getClientPath() + File.separator;

            File carTypeFile = new File(clientPath + "Car_Type_Num.txt");
            if (carTypeFile.exists()) {
                // Takes the third comma-separated field of the file's first line as the car model,
                // so "a,b,c" sends "c".
                String carModel = ((String) FileLines.readLines(carTypeFile).get(0)).split(",")[2];
                downloader.requestIncrementInfo(AppConfig.apiV2BaseUrl, "018024", vehicleData.getVehiclenum(), carModel, guid);
            } else {
                // Without that file the increment request is sent with an empty car model.
                downloader.requestIncrementInfo(AppConfig.apiV2BaseUrl, "018024", vehicleData.getVehiclenum(), "", guid);
            }
        } else {
            //重新加车型
            downloader.requestClientInfo(AppConfig.apiV2BaseUrl, "018024", relativePath, guid);
        }
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the thread that built
     * the dialog, which lets the delete worker thread close the dialog safely from the UI side.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            LoadingDialog.dismiss();
            dismiss();
            // Only the delete worker sends what 1; any other message just closes the loading
            // spinner and the dialog.
            if (msg.what == 1) {
                listener.deleteFinish(position);
            }
        }
    };

    /**
     * Refreshes vehicleData from the cache before picking the text, so the update notes are
     * appended only when a record exists.
     */
    private void showDescription() {
        loadVehicleData();
        downloadingStatusView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        if (vehicleData != null) {
            messageView.setText(baseMessage + "\n\n更新内容：\n" + vehicleData.getDesc());
        } else {
            messageView.setText(baseMessage);
        }
    }

    /**
     * Backslashes are turned into the platform separator, then the menu and program storage
     * prefixes are removed, so the remaining relative path is the cache key.
     */
    private void loadVehicleData() {
        String path = diagnosisPath.replace("\\", File.separator);
        if (path.startsWith(StoragePaths.menuPath)) {
            path = path.replace(StoragePaths.menuPath, "");
        }
        if (path.startsWith(StoragePaths.diagnosisProgramPath)) {
            path = path.replace(StoragePaths.diagnosisProgramPath, "");
        }
        relativePath = path;
        vehicleData = VehicleDataCache.getInstance().getVehicleData(path);
    }


    /**
     * Must run after setContentView, since every lookup here reads the inflated layout.
     */
    private void initViews() {

        downloadingStatusView = findViewById(R.id.rlDownloadingStatus);

        cancelButton = (Button) findViewById(R.id.btnDownloadCancel);
        confirmButton = findViewById(R.id.btnDownloadConfirm);
        deleteButton = findViewById(R.id.btDelete);
        sizeText = findViewById(R.id.lab_load_vehicle_tvLoadSize);
        infoText = findViewById(R.id.lab_load_vehicle_tvLoadInfo);
        progressBar = findViewById(R.id.progressBarLoadVehicle);
        messageView = (TextView) findViewById(R.id.lab_message);
        titleView = (TextView) findViewById(R.id.dialog_title);
        divider = findViewById(R.id.divider);
        scrollView = findViewById(R.id.scrollView1);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        deleteButton.setOnClickListener(this);

        if (deleteVisible) {
            deleteButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

        }
        downloader = new VehicleDownloader(context, this, this);
        showDescription();
    }

    private void initContentView(Context context) {
        setContentView(R.layout.download_vehicle_program_dialog_layout);
        // Sizes the dialog to fractions 0.81 and 0.58 of the screen.
        UiHelper.sizeDialogToScreen(this, context, 0.81d, 0.58d);
    }

    private void deleteDiagnosisProgram() {
        String data = diagnosisPath;
        data = data.replace("\\", File.separator);
        // The file or folder removed is the stored program root plus the normalized diagnosis
        // path.
        String path = MMKVUtils.INSTANCE.getDiagnosisProgramPath() + data;

        File diagnosisFile = new File(path);
        if (diagnosisFile.exists()) {
            try {
                FileUtils.deleteFile(diagnosisFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the confirm label to the pause text, so the next tap pauses rather than restarting.
     */
    private void resetLoadingState() {
        downloadingStatusView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.vehicle_alert_loading);
        infoText.setText("--/--");
        progressBar.setProgress(0);
        confirmButton.setText(R.string.str_download_pause);
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View view) {

        // Only proceeds when the throttle returns 1; taps within 400 ms of each other are ignored.
        if (ClickUtils.checkClick(view.getParent(), 400) != 1)
            return;

        switch (view.getId()) {
            case R.id.btDelete: {
                // The spinner is not cancelable; it is closed by the handler after the worker
                // thread finishes.
                LoadingDialog.show(context, context.getString(R.string.str_delecting_the_diagnostic_program), false, false, null);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        deleteDiagnosisProgram();
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            }
            break;
            case R.id.btnDownloadCancel: {
                cancelled = true;
                dismiss();
                if (downloader != null && vehicleData != null) {
                    downloader.cancelDownload(vehicleData);
                }
                // When the delete button is shown, cancelling only closes the dialog and the
                // listener is not told.
                if (!deleteVisible) {
                    listener.cancelDownload();
                }
            }
            break;
            case R.id.btnDownloadConfirm: {
                //检测网络
                if (NetWorkUtils.isNetworkAvailable(context) == 0) {
                    showNoNetwork();
                    return;
                }
                // Decision by label: the pause text pauses, the continue text resumes, and any
                // other label, such as the initial, retry or restart text, starts from scratch.
                if (TextUtils.equals(confirmButton.getText(), getContext().getResources().getString(R.string.str_download_pause))) {
                    if (downloader != null && vehicleData != null) {
                        downloader.cancelDownload(vehicleData);
                    }
                } else if (TextUtils.equals(confirmButton.getText(), getContext().getResources().getString(R.string.str_download_continue))) {
                    if (downloader != null && vehicleData != null) {
                        downloader.resumeDownload(vehicleData);
                    }
                } else {
                    resetLoadingState();
                    startDownloadTask();
                }
            }
            break;
        }
    }


    /**
     * 接收解压进度事件
     */
    @Subscribe(priority = 1000, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        String event = "onEvent: msg.what:" + msg.what;
        switch (msg.what) {
            //解压过程显示
            case 13001: {
                // Removes the sticky copy so the same message is not delivered again on the next
                // registration.
                EventBus.getDefault().removeStickyEvent(msg);
                String ss = msg.obj.toString();
                try {
                    // If parsing throws, the raw message text is kept.
                    ss = DtcFileHelper.parseDtcCode(ss).toUpperCase();
                } catch (Exception e) {

                }
                // Long names are cut to their first twelve characters in groups of four:
                // "ABCDEFGHIJKLMNOPQRSTU" becomes "ABCD/EFGH/IJKL.......". Shorter names are
                // padded with dots to 25 characters.
                if (ss.length() > 20) {
                    ss = ss.substring(0, 4) + "/" + ss.substring(4, 8) + "/" + ss.substring(8, 12) + ".......";
                } else {
                    while (ss.length() < 25) {
                        ss += ".";
                    }
                }
                long currentTime = System.currentTimeMillis();
                // Updates the text at most once every 500 ms; messages arriving in between are
                // dropped.
                if (currentTime - lastUpdateTime > 500) {
                    lastUpdateTime = currentTime;
                    messageView.setText(context.getString(R.string.str_download_file_unzip) + " " + ss);
                }

                break;
            }
        }
    }


    /**
     * 下载进度
     */
    @Override
    public void onProgress(Progress progress) {
        if (progressBar != null) {
            // A fraction of 0.456 gives 45, since the cast truncates.
            progressBar.setProgress((int) (progress.fraction * 100));
        }
        infoText.setText(FileSizeUtils.formatSize(progress.currentSize) + "/" + FileSizeUtils.formatSize(progress.totalSize));
        sizeText.setText(FileSizeUtils.formatSize(progress.speed) + "/S");
        // Each status also fixes the confirm label, which decides what the next tap on the confirm
        // button does.
        switch (progress.status) {
            // 等待中
            case 1: {
                messageView.setText(context.getString(R.string.str_download_waitting_msg));
                confirmButton.setText(R.string.str_download_pause);
            }
            break;
            // 下载中
            case 2: {
                messageView.setText(context.getString(R.string.vehicle_alert_loading));
                confirmButton.setText(R.string.str_download_pause);
            }
            break;
            // 已暂停
            case 3: {
                messageView.setText(context.getString(R.string.str_download_pause_msg));
                confirmButton.setText(R.string.str_download_continue);
            }
            break;
            // 下载失败
            case 4: {
                messageView.setText(context.getString(R.string.vehicle_alert_load_fail));
                confirmButton.setText(R.string.str_download_restart);
                // Re-enables the buttons that the unzip status disables, so the user can restart
                // or leave after a failure.
                confirmButton.setEnabled(true);
                cancelButton.setEnabled(true);
            }
            break;
            // 下载完成
            case 5: {
                messageView.setText(context.getString(R.string.vehicle_alert_finish));
                sizeText.setText("");
                // On completion the record takes the new version and lifecycle from the progress,
                // and the cached vehicle menu for this vehicle is cleared; the listener is told
                // even when the record is null.
                dismiss();
                if (vehicleData != null) {
                    vehicleData.setMaxver(progress.fileVersion);
                    vehicleData.setLifecycle(progress.lifeCycle);
                    SelectVehicleMenuCach.clearSelectVehicleMenuCach(vehicleData.getVehiclenum());
                }
                listener.downloadFinish(vehicleData);
            }
            break;
            // 解压中
            case 6: {
                messageView.setText(context.getString(R.string.str_download_unzipping_msg));
                // Both buttons stay disabled while unzipping, until a failure status turns them
                // back on.
                confirmButton.setEnabled(false);
                cancelButton.setEnabled(false);
            }
            break;
            // 解密中
            case 12: {
                messageView.setText(context.getString(R.string.str_download_file_decypt) + progress.decryptFileName);
            }
            break;
            // 网络异常
            case 8: {
                messageView.setText(R.string.str_download_net_error);
                // Leaves the pause label in place, so the next tap calls cancelDownload.
                confirmButton.setText(R.string.str_download_pause);
            }
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so unzip events are received only while the dialog
        // is started.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNoVehicle() {
        // Called when the server has no such vehicle; the dialog closes with a short toast.
        dismiss();
        ToastUtils.show(getContext(), getContext().getResources().getString(R.string.str_no_vehicle_on_server), Toast.LENGTH_SHORT);
    }

    @Override
    public void onVehicleData(VehicleData vehicleData) {
        // Stores the record from the server, which the pause and resume branches need before they
        // do anything.
        this.vehicleData = vehicleData;
    }

    public void showNoNetwork() {
        messageView.setText(context.getString(R.string.no_network));
        // The retry label matches neither pause nor continue, so the next tap resets the view and
        // starts a new download.
        confirmButton.setText(R.string.retry);
    }

    public void setListener(BaseFragmentInterface listener) {
        this.listener = listener;
    }
}
