/*
 * Shows an upgrade popup that gathers an app update, VCI firmware and vehicle data downloads into
 * one list, and drives their downloads and installs. initData posts a delayed handler message that
 * starts loading. Presenter results then arrive on the callback methods here; most of them add
 * rows to allVehicles, set one of the hasAppUpdate, hasVciItems and hasLocalGroups flags and issue
 * the next request. Rows are told apart by brand text and matched to downloads by vehiclenum,
 * which onProgress uses to route progress. onDestroy drops pending work, releases the receiver and
 * stores whether any update remained.
 */
package com.jallalor.mds.obdpopupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.activity.MdsFramDownLoadDlg;
import com.jallalor.mds.adapter.VehicleListAdapter;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.apkupdate.presenter.ApkUpdatePresenter;
import com.jallalor.mds.sdk.apkupdate.view.ApkUpdateView;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.AppUtils;
import com.jallalor.mds.sdk.common.helper.DialogLayoutHelper;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.authordb.AuthorDbManager;
import com.jallalor.mds.sdk.download.DownloadTask2;
import com.jallalor.mds.sdk.download.vci.VciDownloadItem;
import com.jallalor.mds.sdk.download.vci.VciDownloadManager;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.httpbean.DownloadMenuBean;
import com.jallalor.mds.sdk.httpbean.DownloadVehicleData;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.nmobd.CheckRecord;
import com.jallalor.mds.sdk.nmobd.CheckRecordManager;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.record.helper.presenter.VehicleGroupLoader;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.sort.ListUtils;
import com.jallalor.mds.sdk.sort.SortLetterComparator;
import com.jallalor.mds.sdk.callback.StorageUtils;
import com.jallalor.mds.sdk.device.service.LocalVehicleLoader;
import com.jallalor.mds.sdk.vehicledata.AppUpdatePresenter;
import com.jallalor.mds.sdk.vehicledata.UpdatePresenter;
import com.jallalor.mds.sdk.vehicledata.UpdatePresenterImpl;
import com.jallalor.mds.sdk.vehicledata.VehicleDataLoader;
import com.jallalor.mds.sdk.vehicledata.VehicleDataManager;
import com.jallalor.mds.sdk.vehicledata.VehicleDownloadHelper;
import com.jallalor.mds.sdk.vehicledata.VehicleListPresenter;
import com.jallalor.mds.sdk.view.BaseView;
import com.jallalor.mds.sdk.view.IndexSelectListener;
import com.jallalor.mds.sdk.view.UpgradeManagerView;
import com.jallalor.mds.sdk.view.VehicleDataResultCallback;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;
import com.jallalor.mds.sort.WaveSideBar;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the view for several presenters at once, so each callback below may arrive from a
 * different request while sharing the same row lists and flags.
 */
public class UpgradeManagerPopupActivity extends BaseActivity implements ApkUpdateView, UpgradeManagerView, IndexSelectListener,
        VehicleDataResultCallback, BaseView, ProgressListener, AdapterView.OnItemClickListener {
    private WaveSideBar sideBar;
    private Button actionButton;
    private Context mContext;
    private ListView updateListView;
    private FrameLayout updateContainer;
    private ImageView noUpdateIcon;
    private TextView noUpdateText;
    private RelativeLayout updateFinishLayout;
    private UpdatePresenter updatePresenter;
    /**
     * Created lazily on the first single-row click or batch step, so it stays null until a vehicle
     * download has been requested; cancelVehicleDownloads relies on that null to skip cancelling.
     */
    private VehicleDownloadHelper vehicleDownloadHelper;
    //菜单最大版本号
    private int masterVersion;
    //菜单二级版本号
    private int secondVersion;
    /**
     * Full set of rows from every source. The adapter never sees it directly; it is copied or
     * sorted into displayVehicles.
     */
    private List<DownloadVehicleData> allVehicles = new ArrayList<>();
    /**
     * The list instance handed to VehicleListAdapter, so it must be cleared and refilled in place
     * rather than replaced; click positions and clickedIndex index into it.
     */
    private List<DownloadVehicleData> displayVehicles = new ArrayList<>();
    private VehicleListAdapter vehicleAdapter;
    /**
     * Message codes for messageHandler: one step of the batch download chain, and the delayed
     * start of loading.
     */
    private static final int MESSAGE_DOWNLOAD_VEHICLE = 0;
    private static final int MESSAGE_LOAD_VEHICLELIST = 1;
    /**
     * Action button states. refreshDownloadStates may also store 0, which hides the button.
     */
    private static final int STATE_DOWNLOAD = 1;
    private static final int STATE_PAUSE = 2;
    private DownloadResultReceiver menuReceiver;
    private int loadState = STATE_DOWNLOAD;
    /**
     * Holds the VCI firmware row built in setupVciDownloadItem; updateVciProgress writes the
     * combined VCI progress into it.
     */
    private DownloadVehicleData appUpdateData;
    /**
     * Server version of the app, read in addAppUpdateItem and saved as the downloaded version once
     * the app download reaches status 5.
     */
    private String maxVersion;
    //apk升级下载
    private String downloadUrl;
    private String appUpdateBrand;
    /**
     * Last path segment of downloadUrl, used both as the save name of the app download and to look
     * the file up again before installing.
     */
    private String fileName;

    private List<VciDownloadItem> vciItems = new ArrayList<>();
    private VehicleDataManager menuCheckPresenter;
    private VehicleListPresenter vehicleListPresenter;
    private boolean hasAppUpdate = false;
    /**
     * Row last clicked. onProgress uses it to decide whether an unmatched progress belongs to the
     * VCI row.
     */
    private int clickedIndex;
    private boolean hasVciItems = false;//是否有VCI固件升级
    private boolean hasLocalGroups = false;//是否有本地菜单升级
    private TextView titleText;
    private ImageView imageView;
    private DialogHelper5 confirmDialog = null;
    private VehicleGroupLoader vehicleGroupLoader;
    /**
     * The app update download task. It is set only through addAppUpdateItem and
     * resumeOrStartDownload, and pauseDownload pauses it on destroy.
     */
    private DownloadTask downloadTask;

    /**
     * Drops the Bluetooth session: closes the socket only if connected, stops scanning, clears the
     * stored address and serial, and turns auto-connect off so no reconnect follows.
     */
    private void Logout() {
        BluetoothConnectManager connectManager = BluetoothConnectManager.getInstance();

        if (connectManager.isConnected2()) {
            connectManager.closeSocket();
        }
        connectManager.cancelScan();
        connectManager.setDefaultAddr("");
        connectManager.setCachedSn("");
        connectManager.setAutoConnectEnable(false);
    }

    //更新视图
    private void updateView() {
        // The finish layout is shown only when all three sources reported nothing; any one pending
        // update switches to the list container.
        if (!hasAppUpdate && !hasVciItems && !hasLocalGroups) {
            updateFinishLayout.setVisibility(View.VISIBLE);
            updateContainer.setVisibility(View.GONE);
            noUpdateText.setText(mContext.getString(R.string.update_prompt));
            noUpdateIcon.setVisibility(View.VISIBLE);
        } else {
            updateFinishLayout.setVisibility(View.GONE);
            updateContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Installs the saved APK from the MMKV download path. On Android O and later without install
     * permission it opens the settings screen and returns, so that call does not install; the user
     * has to trigger the install again.
     */
    private void installDownloadedFile(String filename) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !mContext.getPackageManager().canRequestPackageInstalls()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                openUnknownSourcesSettings();
            }
            return;
        }

        String path = MMKVUtils.INSTANCE.getDownloadPath() + File.separator + filename;
        File file = new File(path);

        if (file.exists()) {
            openApkInstaller(file);
        } else {
            ToastUtils.showToast(getActivity(), "找不到安装文件");
            mSharedFileUtils.setDownloadedVersion("");
            finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings() {
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);

        // Uses request code 10086 for the settings screen. No result handling for it appears in
        // this class.
        getActivity().startActivityForResult(intent, 10086);
    }

    private void openApkInstaller(File file) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        int sdkVersion = Build.VERSION.SDK_INT;
        // Below API 24 a plain file URI is used. From 24 on the APK is exposed through
        // FileProvider under the authority package name plus ".provider", and the installer is
        // granted read access to it.
        if (sdkVersion < 24) {
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            String packageName = mContext.getPackageName() + ".provider";
            Uri apkUri = FileProvider.getUriForFile(mContext.getApplicationContext(), packageName, file);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        // FLAG_ACTIVITY_NEW_TASK lets the installer start from mContext whatever kind of context
        // it is.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(installIntent);
    }

    /**
     * Asks before a menu download. The dialog cannot be cancelled or dismissed by touch, so one of
     * the two buttons must be chosen; both clear confirmDialog.
     */
    private void showUpdateDialog(final DownloadTask2 downloadTask2) {
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(mContext.getString(R.string.str_alert_info_menu_update));
        builder.setPositiveButton(mContext.getResources().getString(R.string.str_alert_info_confirm), (di, which) -> startMenuDownload(downloadTask2, di, which));
        builder.setNegativeButton(mContext.getResources().getString(R.string.str_alert_info_cacel), (di, which) -> onUpdateCancelled(di, which));
        confirmDialog = builder.create();
        confirmDialog.setOwnerActivity(getActivity());
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Passes the zip name, URL and target path to MdsFramDownLoadDlg, which does the download. Its
     * outcome comes back as the broadcast handled by DownloadResultReceiver.
     */
    private void startMenuDownload(DownloadTask2 downloadTask2, DialogInterface di, int which) {
        Intent intent = new Intent();
        intent.putExtra("Zipname", downloadTask2.getZipname());
        intent.putExtra("DownloadUrl", downloadTask2.getDownloadUrl());
        intent.putExtra("targetpath", downloadTask2.getTargetpath());
        intent.setClass(getActivity(), MdsFramDownLoadDlg.class);
        getActivity().startActivity(intent);
        di.dismiss();
        confirmDialog = null;
    }

    /**
     * Declining the menu download takes the same path as a failed load.
     */
    private void onUpdateCancelled(DialogInterface di, int which) {
        di.dismiss();
        confirmDialog = null;
        showLoadFailure();
    }

    /**
     * Checks only that a file with fileName exists in the download path; its size or content is
     * not compared.
     */
    private boolean isFileDownloaded() {
        String path = MMKVUtils.INSTANCE.getDownloadPath() + File.separator + fileName;
        File file = new File(path);

        if (file.exists()) {
            return true;
        }

        return false;
    }

    /**
     * Starts loading vehicles from AppConfig.apiV1BaseUrl with this activity as the callback; the
     * result is expected on getNetVehicleDataResult.
     */
    private void requestVehicleData() {
        LocalVehicleLoader vehicleLoader = new LocalVehicleLoader(this);
        vehicleLoader.loadVehicles(AppConfig.apiV1BaseUrl);
    }

    /**
     * Builds a fresh AppUpdatePresenter on this view for each failure report and calls
     * onLoadFailed on it.
     */
    private void showLoadFailure() {
        AppUpdatePresenter appUpdatePresenter = new AppUpdatePresenter(this);
        appUpdatePresenter.onLoadFailed();
    }

    /**
     * Clears the Bluetooth session first, then the stored user, VCI, function powers and guid,
     * closes the author database and removes the login user from the application.
     */
    @Override
    protected void clearLoginUserInfo() {

        Logout();
        C90Application application = C90Application.getInstance();
        mSharedFileUtils.setLoginUser("");
        mSharedFileUtils.setUserVci("");
        AuthorDbManager.getInstance().close();
        mSharedFileUtils.setVciFunctionPowers("");
        mSharedFileUtils.setGuid("");
        application.setLoginUser(null);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The window is sized to fractions 0.68 and 0.90 of the screen, and outside touches do not
        // close it.
        DialogLayoutHelper.setLayoutSize(this, context, 0.68, 0.90);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.layout_upgrade_popupwindow);
        mContext = context;
        findViewById(R.id.lLayout).setBackground(getResources().getDrawable(R.drawable.an_che_background_color_radius));
        findViewById(R.id.popupTitleView).setBackground(getResources().getDrawable(R.drawable.an_che_popup_title_bar_background));
        imageView = findViewById(R.id.ivImage);
        titleText = findViewById(R.id.tvTitle);
        updateListView = findViewById(R.id.updateListView);
        updateContainer = findViewById(R.id.flUpdateView);
        updateFinishLayout = findViewById(R.id.updateFinish);
        noUpdateIcon = findViewById(R.id.ivNoUpdate);
        noUpdateText = findViewById(R.id.tvNo);
        imageView.setBackground(getActivity().getResources().getDrawable(R.drawable.diagnosis_upgrade_press));
        titleText.setText(mContext.getString(R.string.str_obd_upgrade));
        // The action button and its listener exist only for this brand constant. Every caller of
        // updateActionButton is reachable only under the same check, since otherwise actionButton
        // stays null.
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBD_KSB")) {
            actionButton = findViewById(R.id.btSaveDate);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One button toggles the batch: in STATE_DOWNLOAD a tap starts the chain, in
                    // STATE_PAUSE it stops it, and in state 0 the button is hidden.
                    if (getLoadState() == STATE_DOWNLOAD) {
                        onActionButtonClick();
                    } else if (getLoadState() == STATE_PAUSE) {
                        stopAllDownloads();
                    }
                }
            });

        }

        // The adapter keeps a reference to displayVehicles, so the list contents are changed in
        // place, followed by notifyDataSetChanged.
        vehicleAdapter = new VehicleListAdapter(context, displayVehicles, mSharedFileUtils);
        updateListView.setAdapter(vehicleAdapter);
        updateListView.setOnItemClickListener(this);
        // The app row's brand text is a formatted string with the app name filled in; it is the
        // key that marks the app update row in every brand comparison below.
        appUpdateBrand = mContext.getString(R.string.str_load_apk_name);
        appUpdateBrand = String.format(appUpdateBrand, mContext.getString(R.string.app_name));
        sideBar = findViewById(R.id.waveSideBar);
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBD_KSB")) {
            sideBar.setVisibility(View.VISIBLE);
        } else {
            sideBar.setVisibility(View.GONE);
        }
        // A letter tap either resets and scrolls to the top or jumps to the section for that
        // letter.
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String s, boolean isFirst) {
                scrollToSection(s, isFirst);
            }
        });
    }

    @Override
    public void initData() {
        // The 100 ms delay defers loading to a later message instead of running it during setup.
        messageHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_VEHICLELIST, 100);
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MESSAGE_LOAD_VEHICLELIST:
                    loadVehicleList();
                    break;
                case MESSAGE_DOWNLOAD_VEHICLE:
                    // Batch chain step: arg1 is the next index. When it reaches the row count the
                    // chain has passed every row and the loading dialog is dismissed; with 3 rows,
                    // arg1 3 does no work and 3 >= 3 dismisses.
                    downloadVehicleAt(msg.arg1);
                    if (msg.arg1 >= displayVehicles.size()) {
                        LoadingDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Synchronized so the button handler and stopAllDownloads read and write the same state.
     */
    private synchronized int getLoadState() {
        return loadState;
    }

    /**
     * Synchronized like getLoadState, so both accessors use the same lock.
     */
    private synchronized void setLoadState(int state) {
        loadState = state;
    }

    /**
     * With no network the popup shows a message and reports failure. Otherwise it shows a loading
     * text, asks for app update info and, only when the check-record database file exists and
     * holds at least one record, loads local vehicle groups.
     */
    private void loadVehicleList() {
        showLoadProgress();
        //加载车辆列表前,检测网络
        int networkState = NetWorkUtils.isNetworkAvailable(mContext);
        if (networkState == 0) {
            ToastUtils.showToast(mContext, R.string.no_network, Toast.LENGTH_SHORT);
            // Both branches hide the list; updateView later switches it back once results arrive.
            updateFinishLayout.setVisibility(View.VISIBLE);
            updateContainer.setVisibility(View.GONE);
            noUpdateIcon.setVisibility(View.GONE);
            noUpdateText.setText("网络未连接，请连接网络后重试！");
            showLoadFailure();
        } else {
            updateFinishLayout.setVisibility(View.VISIBLE);
            updateContainer.setVisibility(View.GONE);
            noUpdateIcon.setVisibility(View.GONE);
            noUpdateText.setText("正在加载数据...");
            requestAppUpdateCheck();
            // The database file path is built by plain concatenation with
            // StoragePaths.downloadPath, so that path must end with a separator.
            File checkDB = new File(StoragePaths.downloadPath + "checkRecords.db");
            List<CheckRecord> records = CheckRecordManager.getInstance().queryAll();
            if (checkDB.exists() && records != null && records.size() != 0) {
                vehicleGroupLoader = new VehicleGroupLoader(mContext, "IMS_HJG_PHONE");
                vehicleGroupLoader.load();
            }

        }
    }

    private void requestAppUpdateCheck() {
        updatePresenter = new UpdatePresenterImpl(this);
        // Fixed client code "018024" is sent with every request in this class.
        updatePresenter.checkUpdate(AppConfig.clientServletNewUrl, "018024");
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onProgress(Progress progress) {
        boolean matched = false;
        for (DownloadVehicleData vehicleData : allVehicles) {
            if (vehicleData.getVehiclenum().equals(progress.tag)) {
                matched = true;
                if (appUpdateBrand.equals(vehicleData.getVehicleBrand())) {
                    // Status 5 on the app row stores maxVersion as downloaded, installs the file
                    // and clears hasAppUpdate.
                    if (progress.status == 5) {
                        mSharedFileUtils.setDownloadedVersion(maxVersion);
                        installDownloadedFile(fileName);
                        hasAppUpdate = false;
                    }
                    vehicleData.setProgress(progress);
                    vehicleAdapter.notifyDataSetChanged();
                } else {
                    vehicleData.setProgress(progress);
                    vehicleAdapter.notifyDataSetChanged();
                    // For a vehicle row, status 5 clears hasLocalGroups for the whole list, not
                    // per row.
                    if (progress.status == 5) {
                        hasLocalGroups = false;
                    }
                }
            }
        }
        // A tag that matches no row is treated as VCI progress, but only when the last clicked row
        // is the VCI row. The combined progress is read from vciItems and shown, and the incoming
        // progress is then merged into vciItems.
        if (!matched) {
            String uiBrand = displayVehicles.get(clickedIndex).getVehicleBrand();
            if (mContext.getString(R.string.tv_loadvci_name).equals(uiBrand)) {
                Progress vciProgress = VciDownloadManager.getProgress(vciItems, this);
                updateVciProgress(vciProgress);
                VciDownloadManager.updateProgress(progress, vciItems);
                if (progress.status == 5) {
                    hasVciItems = false;
                }
            }
        }
    }

    /**
     * Writes into appUpdateData, so it needs setupVciDownloadItem to have created that row first.
     */
    private void updateVciProgress(Progress vciProgress) {
        appUpdateData.setProgress(vciProgress);
        vehicleAdapter.notifyDataSetChanged();
    }

    /**
     * Only builds the task, tagged with the URL so onProgress can match it to the app row. Nothing
     * starts it here.
     */
    private void startDownload(String url) {
        DownloadTask.Builder builder = new DownloadTask.Builder();
        builder.setUrl(url).setTag(url).setSavePath(MMKVUtils.INSTANCE.getDownloadPath()).setFileName(fileName).setProgressListener(this);
        downloadTask = builder.build();
    }

    /**
     * Registers exactly one task under downloadUrl. A record marked finished whose file is gone is
     * dropped and replaced by a fresh task. Otherwise the manager's task is
     * reused, or a task is rebuilt from the stored progress. Nothing is started here;
     * handleAppUpdateClick starts it.
     */
    private void resumeOrStartDownload(final Progress p) {
        final OkHttpDownloadDB okHttpDB = OkHttpDownloadDB.getInstance();
        final OkHttpDownloadManager okHttpDownloadManager = OkHttpDownloadManager.getInstance();
        if (p != null) {
            File file = new File(p.filePath);
            if (p.status == 5 && !file.exists()) {
                okHttpDB.delete(downloadUrl);
                okHttpDownloadManager.removeDownloadTask(downloadUrl);
                startDownload(downloadUrl);
            } else {
                downloadTask = okHttpDownloadManager.getDownloadTask(downloadUrl);
                if (downloadTask == null) {
                    downloadTask = new DownloadTask(p, this);
                } else {
                    downloadTask.progress = p;
                    downloadTask.setProgressListener(this);
                }
            }
        } else {
            startDownload(downloadUrl);
        }
        // Whichever branch ran, the chosen task is stored under downloadUrl, so later lookups by
        // URL find this same task.
        okHttpDownloadManager.addDownloadTask(downloadUrl, downloadTask);
    }

    /**
     * Adds an app row only when the installed version name differs from the stored new version.
     * The save name is the last URL segment, so "a/b/c.apk" gives "c.apk". Any stored progress for
     * the URL is attached to the row and reused for the task.
     */
    private void addAppUpdateItem() {
        String myVersion = AppUtils.getVersionName(getActivity());

        maxVersion = mSharedFileUtils.getNewVersion();
        boolean isDifferent = VersionUtils.isVersionDifferent(myVersion, maxVersion);

        if (!isDifferent) return;
        downloadUrl = mSharedFileUtils.getUpdatePathUrl();
        String desc = mSharedFileUtils.getUpdateDetail();
        int apkSize = mSharedFileUtils.getApkFileSize();
        fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        Progress extraProgress = OkHttpDownloadDB.getInstance().get(downloadUrl);
        DownloadVehicleData updateData = new DownloadVehicleData();
        updateData.setVehicleBrand(appUpdateBrand);
        updateData.setMaxver(maxVersion);
        updateData.setDesc(desc);
        updateData.setFilesize(apkSize);
        updateData.setClientPath("");
        updateData.setProgress(extraProgress);
        updateData.setVehiclenum(downloadUrl);

        // Added to allVehicles only; it becomes visible once displayVehicles is refilled in
        // checkApkUpdateResult.
        allVehicles.add(updateData);
        resumeOrStartDownload(extraProgress);
        vehicleAdapter.notifyDataSetChanged();
    }

    @Override
    public void getNetVehicleDataResult(int resultCode, List<VehicleData> result) {

        // Codes 0 and 1 go on to request vehicle data from the server; 2 and 3 are reported as a
        // failed load; any other code is ignored.
        switch (resultCode) {
            case 0:
            case 1:
                vehicleListPresenter = new VehicleDataLoader(this);
                vehicleListPresenter.loadVehicleData(AppConfig.clientServletNewUrl, "018024");
                break;
            case 2:
            case 3:
                showLoadFailure();
                break;
            default:
                break;
        }

    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return mSharedFileUtils;
    }

    /**
     * Sends the stored vehicle data MD5 with the guid; the answer is expected on
     * downloadMenuResult.
     */
    private void checkMenuUpdate(String vehicleDataMd5) {
        menuCheckPresenter = new VehicleDataManager(this);
        menuCheckPresenter.updateVehicleData(vehicleDataMd5, "018024", mSharedFileUtils.getGuid());
    }

    @Override
    public Dialog getHttpRequestProgress() {
        return null;
    }

    /**
     * top true restores the full list order and scrolls to the first row. Otherwise the displayed
     * rows are sorted by letter and the list scrolls to the first row of the section for the
     * letter's first character, 30 px from the top over 50 ms; position -1 means no such section
     * and nothing scrolls.
     */
    protected void scrollToSection(String section, boolean top) {

        int position;

        if (top) {
            displayVehicles.clear();
            displayVehicles.addAll(allVehicles);
            vehicleAdapter.notifyDataSetChanged();
            updateListView.smoothScrollToPosition(0);
        } else {
            Collections.sort(displayVehicles, new SortLetterComparator());
            vehicleAdapter.notifyDataSetChanged();
            position = vehicleAdapter.getPositionForSection(section.charAt(0));
            if (position != -1) {
                updateListView.smoothScrollToPositionFromTop(position, 30, 50);
            }
        }
    }

    /**
     * Rebuilds each displayed row's progress from the live task, or from the stored record, which
     * is then registered as a task. It also points every task's listener at this activity and
     * derives the button state from the statuses.
     */
    private void refreshDownloadStates() {
        OkHttpDownloadManager manager = OkHttpDownloadManager.getInstance();
        boolean hasStartItem = false, hasPauseItem = false, hasDownloadingItem = false;

        for (int i = 0; i < displayVehicles.size(); i++) {
            DownloadTask downloadTask = manager.getDownloadTask(displayVehicles.get(i).getVehiclenum());

            if (downloadTask == null) {
                Progress progress = OkHttpDownloadDB.getInstance().get(displayVehicles.get(i).getVehiclenum());
                if (progress != null) {
                    downloadTask = new DownloadTask(progress, this);
                    manager.addDownloadTask(displayVehicles.get(i).getVehiclenum(), downloadTask);
                }
            }
            if (downloadTask != null) {
                displayVehicles.get(i).setProgress(downloadTask.progress);
                downloadTask.setProgressListener(this);

                // Status 0, or status 5 whose unzip path no longer exists, counts as still to
                // start, the same as a row with no task or record.
                if (downloadTask.progress.status == 0) {
                    hasStartItem = true;
                } else if (downloadTask.progress.status == 5) {
                    File file = new File(downloadTask.progress.unzipPath);
                    if (!file.exists()) {
                        hasStartItem = true;
                    }
                }

                // Statuses 6, 2 and 1 count as pausable; 3, 4 and 8 count as downloading. A row
                // can set both the start flag and one of these.
                if (downloadTask.progress.status == 6 || downloadTask.progress.status == 2 || downloadTask.progress.status == 1) {
                    hasPauseItem = true;
                }

                else if (downloadTask.progress.status == 3 || downloadTask.progress.status == 4 || downloadTask.progress.status == 8) {
                    hasDownloadingItem = true;
                }
            } else {
                hasStartItem = true;
            }
        }

        // Start or downloading rows win over pausable ones. Statuses 0 and 5 with the file in
        // place add no flag at all, so state 0 hides the button. Example: rows at status 2 and
        // status 5 with the file present set only hasPauseItem, which gives STATE_PAUSE.
        if (hasStartItem || hasDownloadingItem) {
            setLoadState(STATE_DOWNLOAD);
        } else if (hasPauseItem) {
            setLoadState(STATE_PAUSE);
        } else {
            setLoadState(0);
        }
        updateActionButton(getLoadState());
    }

    @Override
    public void downloadMenuResult(int resultCode, DownloadMenuBean downloadMenu) {
        String menuVersion;
        String downloadItemUrl;
        DownloadTask2 downloadTask2;

        // Code 2 reports failure only; code 0 reports failure and still requests vehicle data; any
        // other code compares the server menu versions with the stored ones.
        switch (resultCode) {
            case 2:
                showLoadFailure();
                break;
            case 0:
                showLoadFailure();
                requestVehicleData();
                break;
            default:
                // Kept in fields because DownloadResultReceiver stores them as the local versions
                // only after a successful menu download.
                masterVersion = downloadMenu.getMasterversion();
                secondVersion = downloadMenu.getSecondversion();
                int localMenuMasterVersion = mSharedFileUtils.getMenuMasterVersion();
                int localMenuSecondVersion = mSharedFileUtils.getMenuSecondVersion();

                // Equal master and second versions mean no menu update, which is reported on the
                // failure path.
                if (localMenuMasterVersion == masterVersion && localMenuSecondVersion == secondVersion) {
                    showLoadFailure();
                } else {
                    // Both numbers are joined with "&#"; master 3 and second 7 give "3&#7".
                    menuVersion = masterVersion + "&#" + secondVersion;
                    downloadItemUrl = downloadMenu.getUrl();

                    downloadTask2 = new DownloadTask2();
                    downloadTask2.setDownloadUrl(downloadMenu.getUrl());
                    downloadTask2.setTargetpath(StoragePaths.menuPath);
                    downloadTask2.setMenuVersion(menuVersion);
                    // Zip name is everything after the last "/" of the URL, the same rule as the
                    // APK file name.
                    String zipName = downloadItemUrl.substring(downloadItemUrl.lastIndexOf("/") + 1, downloadItemUrl.length());
                    downloadTask2.setZipname(zipName);
                    showUpdateDialog(downloadTask2);

                    // Vehicle data is requested while the dialog is still open, without waiting
                    // for the user's choice.
                    requestVehicleData();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns result code 90012 with an empty intent before closing.
        setResult(90012, new Intent());
        finish();
    }

    private void updateActionButton(int loadState) {
        if (loadState == STATE_DOWNLOAD) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.title_right_load_getall);
        } else if (loadState == STATE_PAUSE) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.title_right_load_pause);
        } else {
            actionButton.setVisibility(View.GONE);
            actionButton.setText("");
        }
    }

    /**
     * Walks rows from the end and cancels each vehicle download through the helper. App and VCI
     * rows are skipped because their downloads are handled elsewhere.
     */
    public void cancelVehicleDownloads() {
        if (vehicleDownloadHelper == null) {
            return;
        }
        for (int i = displayVehicles.size() - 1; i >= 0; i--) {
            VehicleData vehicleData = displayVehicles.get(i);
            if (appUpdateBrand.equals(vehicleData.getVehicleBrand()) || mContext.getString(R.string.tv_loadvci_name).equals(vehicleData.getVehicleBrand())) {
                continue;
            }
            vehicleDownloadHelper.cancelDownload(vehicleData);
        }
    }

    /**
     * Requires a network and more than 104857600 bytes (100 × 1024 × 1024) of free space before
     * starting the batch; otherwise it shows a toast and keeps the current state.
     */
    private void onActionButtonClick() {
        int networkState = NetWorkUtils.isNetworkAvailable(getActivity());
        if (networkState == 0) {
            ToastUtils.showToast(getActivity(), R.string.no_network, Toast.LENGTH_SHORT);
            return;
        }
        if (StorageUtils.getAvailableSize() <= 104857600L) {
            ToastUtils.showToast(mContext, "检测到系统剩余的存储空间不足100M，无法进行全部下载，请注意清理存储空间。");
            return;
        }
        // The state flips to STATE_PAUSE right after the chain starts, so the next tap goes to
        // stopAllDownloads and stops the batch.
        downloadVehicleAt(0);
        setLoadState(STATE_PAUSE);
        updateActionButton(getLoadState());
    }

    /**
     * This stops the batch: pending chain messages are dropped and vehicle
     * downloads are cancelled, then the button returns to its download label.
     */
    private synchronized void stopAllDownloads() {
        // Removing queued chain messages stops further rows from starting; downloads already begun
        // are cancelled by cancelVehicleDownloads.
        messageHandler.removeMessages(MESSAGE_DOWNLOAD_VEHICLE);
        cancelVehicleDownloads();
        setLoadState(STATE_DOWNLOAD);
        updateActionButton(getLoadState());
    }

    /**
     * One batch step. The message for the next index is queued before any check, so the chain
     * moves past the VCI and app rows it skips. An index at or past the row count does nothing. A
     * row with a task in the manager is resumed; one without is downloaded afresh.
     */
    private void downloadVehicleAt(final int index) {
        OkHttpDownloadManager manager = OkHttpDownloadManager.getInstance();

        if (index < displayVehicles.size()) {
            Message message = new Message();
            message.what = MESSAGE_DOWNLOAD_VEHICLE;
            message.arg1 = index + 1;
            messageHandler.sendMessageDelayed(message, 50);
            VehicleData vehicleData = displayVehicles.get(index);

            if (mContext.getString(R.string.tv_loadvci_name).equals(vehicleData.getVehicleBrand())) {
                return;
            }
            if (appUpdateBrand.equals(vehicleData.getVehicleBrand())) {
                return;
            }
            DownloadTask downloadTask = manager.getDownloadTask(vehicleData.getVehiclenum());

            if (vehicleDownloadHelper == null) {
                vehicleDownloadHelper = new VehicleDownloadHelper(getActivity(), this);
            }

            if (downloadTask == null) {
                vehicleDownloadHelper.downloadVehicleData(vehicleData, "018024", false, false, mSharedFileUtils.getGuid());
            } else {
                vehicleDownloadHelper.resumeDownload(vehicleData);
            }
        }
    }

    @Override
    public void LoadProgressDismiss() {
        LoadingDialog.dismiss();
    }

    /**
     * A login failure dismisses the loading dialog, clears the session and opens LoginActivity
     * with LOGIN_FROM 6. This popup is not finished here.
     */
    @Override
    public void loginAgain() {
        LoadingDialog.dismiss();
        clearLoginUserInfo();
        Intent login = new Intent(getActivity(), LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("LOGIN_FROM", 6);
        login.putExtras(bundle);
        getActivity().startActivity(login);
    }

    /**
     * Receives the result of the menu download started from the update dialog.
     */
    private class DownloadResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 10, which falls into the default case.
            int resultCode = intent.getIntExtra("resultCode", 10);
            switch (resultCode) {
                case MdsFramDownLoadDlg.RESULT_DOWNLOAD_OK:
                    mSharedFileUtils.setMenuMasterVersion(masterVersion);
                    mSharedFileUtils.setMenuSecondVersion(secondVersion);
                    break;
                case MdsFramDownLoadDlg.RESULT_DOWNLOAD_FAILED:
                    ToastUtils.showToast(getActivity(), mContext.getString(R.string.str_menu_download_failed), Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
            // Every result, success or not, ends on the failure report path.
            showLoadFailure();
        }
    }

    /**
     * Clearing the field after unregistering lets registerMenuReceiver register a new receiver
     * later.
     */
    private void unregisterMenuReceiver() {
        if (menuReceiver != null) {
            getActivity().unregisterReceiver(menuReceiver);
            menuReceiver = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A tap does nothing without a network. Otherwise the position is kept for onProgress and
        // the row type picks the action.
        int networkState = NetWorkUtils.isNetworkAvailable(getActivity());
        if (networkState == 0) {
            ToastUtils.showToast(getActivity(), R.string.no_network, Toast.LENGTH_SHORT);
            return;
        }

        clickedIndex = position;
        VehicleData vehicleData = displayVehicles.get(position);

        if (mContext.getString(R.string.tv_loadvci_name).equals(vehicleData.getVehicleBrand())) {
            // The VCI row starts a new VciDownloadManager download unless the combined progress is
            // already at status 5. The progress shown is the one read before the start.
            Progress progress = VciDownloadManager.getProgress(vciItems, this);
            if (progress == null || progress.status != 5) {
                VciDownloadManager vciDownloadManager = new VciDownloadManager();
                vciDownloadManager.startDownload(vciItems, this);
            }
            updateVciProgress(progress);
            return;
        }

        if (appUpdateBrand.equals(vehicleData.getVehicleBrand())) {
            handleAppUpdateClick();
            return;
        }

        if (vehicleDownloadHelper == null) {
            vehicleDownloadHelper = new VehicleDownloadHelper(getActivity(), this);
        }

        // Any other row is downloaded on its own through the helper, with the last argument true,
        // unlike the batch call.
        vehicleDownloadHelper.downloadVehicle(vehicleData, AppConfig.clientServletNewUrl, "018024", true);
    }

    /**
     * Uses downloadTask from resumeOrStartDownload, so the app row must have been added first.
     * Status 0 installs the saved file if present or starts the download; 5 installs; 4 restarts;
     * 2 pauses; every other status starts.
     */
    private void handleAppUpdateClick() {
        int status = downloadTask.progress.status;

        if (status == 0) {
            if (isFileDownloaded()) {
                installDownloadedFile(fileName);
                hasAppUpdate = false;
            } else {
                downloadTask.start();
            }

        } else if (status == 5) {
            installDownloadedFile(fileName);
            hasAppUpdate = false;

        } else if (status == 4) {
            downloadTask.restart();
        } else if (status == 2) {
            downloadTask.pause();
        } else {
            downloadTask.start();
        }
    }

    private void requestVciUpgrades() {
        ApkUpdatePresenter apkUpdatePresenter = new ApkUpdatePresenter(this);
        // Sends "0" as the last argument along with the service number from AppConfig; the answer
        // is expected through the VCI or app update callbacks.
        apkUpdatePresenter.checkApkUpdate(AppConfig.clientServletUrl, "018024", AppConfig.apkUpdateServiceNo, "0");
    }

    @Override
    public void checkApkUpdateResult(boolean result, CheckApkUpdateBean checkApkUpdateBean) {
        // The result alone decides hasAppUpdate, and a row is added only when it is true;
        // addAppUpdateItem may still add nothing if the versions match.
        hasAppUpdate = result;
        if (result) {
            addAppUpdateItem();
        }
        updateView();
        // With the brand constant the rows are sorted, the side bar letters rebuilt and the button
        // state refreshed; otherwise the displayed list is refilled from allVehicles in its
        // current order.
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBD_KSB")) {
            refreshSideBarIndex();
            refreshDownloadStates();
        } else {
            if (displayVehicles != null) {
                displayVehicles.clear();
                displayVehicles.addAll(allVehicles);
            }
        }
        vehicleAdapter.notifyDataSetChanged();
    }

    /** handle update result of vci firmware*/
    @Override
    public void onVciListResult(String errorInfo, String maxVer, List<VciDownloadItem> vciDownloadItem) {
        setupVciDownloadItem(maxVer, vciDownloadItem);
    }

    private void setupVciDownloadItem(String maxVer, List<VciDownloadItem> vciDownloadItem) {
        // An empty or null list clears the flag; either way the menu check follows, so loading
        // continues to the next step.
        if (vciDownloadItem == null || vciDownloadItem.size() == 0) {
            hasVciItems = false;
        } else {
            hasVciItems = true;
            vciItems.addAll(vciDownloadItem);
            long apkSize = 0;
            String desc = "";
            // Combines all items into one row: descriptions joined with trailing spaces and sizes
            // summed. Items "A" of 100 and "B" of 50 give desc "A B " and size 150.
            for (int i = 0; i < vciDownloadItem.size(); i++) {
                VciDownloadItem item = vciDownloadItem.get(i);
                desc += (item.getDescription() + " ");
                apkSize += item.getFileLength();

            }

            appUpdateData = new DownloadVehicleData();
            appUpdateData.setVehicleBrand(mContext.getString(R.string.tv_loadvci_name));
            appUpdateData.setMaxver(maxVer);
            appUpdateData.setDesc(desc);
            appUpdateData.setFilesize(apkSize);
            appUpdateData.setClientPath("");
            appUpdateData.setProgress(null);
            // Vehiclenum "vci" never matches a download tag, so VCI progress reaches onProgress
            // through its unmatched branch.
            appUpdateData.setVehiclenum("vci");

            allVehicles.add(appUpdateData);
            vehicleAdapter.notifyDataSetChanged();
        }

        checkMenuUpdate(mSharedFileUtils.getVehicleDataMd5());
    }

    @Override
    public void loadLocalVehicleGroupResult(boolean result, List<VehicleGroup> groups) {

        // Flattens all groups into vehicle rows. A stored progress whose file version differs from
        // the vehicle's max version is deleted along with its task, so that row starts with no
        // progress; a matching version keeps its progress.
        if (groups == null || groups.size() == 0) {
            hasLocalGroups = false;
        } else {

            hasLocalGroups = true;
            List<VehicleData> updateVehicles = new ArrayList<>();
            for (VehicleGroup group : groups) {
                if (group.getVehicleDatas().size() != 0) {
                    updateVehicles.addAll(group.getVehicleDatas());
                }
            }

            OkHttpDownloadDB okHttpDB = OkHttpDownloadDB.getInstance();
            OkHttpDownloadManager okHttpDownloadManager = OkHttpDownloadManager.getInstance();

            for (VehicleData vehicle : updateVehicles) {
                DownloadVehicleData data = new DownloadVehicleData(vehicle);
                Progress progress = okHttpDB.get(vehicle.getVehiclenum());

                if (progress != null) {
                    if (VersionUtils.isVersionDifferent(progress.fileVersion, vehicle.getMaxver())) {//版本号的比对
                        okHttpDB.delete(vehicle.getVehiclenum());
                        okHttpDownloadManager.removeDownloadTask(vehicle.getVehiclenum());
                    } else {
                        data.setProgress(progress);
                    }
                }
                allVehicles.add(data);
                vehicleAdapter.notifyDataSetChanged();
            }

        }

        // Runs whether or not groups were found, moving loading on to the VCI and app check.
        requestVciUpgrades();
        LoadingDialog.dismiss();
    }

    /**
     * Pauses the app download if a task exists, then cancels the vehicle downloads.
     */
    private void pauseDownload() {

        if (downloadTask != null) {
            downloadTask.pause();
        }
        cancelVehicleDownloads();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume but guarded, so it stays registered once; it is only
        // unregistered in onDestroy.
        registerMenuReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all handler messages stops the batch chain and a pending load after destroy.
        messageHandler.removeCallbacksAndMessages(null);
        unregisterMenuReceiver();
        pauseDownload();

        // The stored update flag is written only when a network is present; offline it keeps its
        // previous value.
        int networkState = NetWorkUtils.isNetworkAvailable(mContext);
        if (networkState != 0) {
            if (!hasAppUpdate && !hasVciItems && !hasLocalGroups) {
                mSharedFileUtils.setHaveUpdateFlag(false);
            } else {
                mSharedFileUtils.setHaveUpdateFlag(true);
            }
        }
        // A Message with what 118 is handed to the default EventBus as the last step of teardown.
        Message m = new Message();
        m.what = 118;
        EventBus.getDefault().聡藄泹墻濃坃陋饁(m);
    }

    /**
     * The receiver is registered once; a new one is built only after unregisterMenuReceiver has
     * cleared the field.
     */
    private void registerMenuReceiver() {
        // The null check makes repeated onResume calls keep a single registered receiver.
        if (menuReceiver != null) {
            return;
        }
        menuReceiver = new DownloadResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("an_che_menu_return");
        getActivity().registerReceiver(menuReceiver, filter);
    }

    /**
     * Sorts allVehicles by letter, copies them to the displayed list and builds side bar letters
     * in first-seen order without duplicates; letters A, A, B give ["A", "B"].
     */
    private void refreshSideBarIndex() {
        if (displayVehicles != null) {
            displayVehicles.clear();
        }
        ListUtils.sortByLetter(allVehicles);
        displayVehicles.addAll(allVehicles);

        ArrayList<String> indexItems = new ArrayList<>();
        for (VehicleData vehicleData : displayVehicles) {
            if (!indexItems.contains(vehicleData.getSortLetter())) {
                indexItems.add(vehicleData.getSortLetter());
            }
        }

        String[] letters = ListUtils.toArray(indexItems);
        sideBar.setIndexItems(letters);
    }

    /**
     * Casts mContext, which initView sets, so this needs initView to have run first and mContext
     * to be an Activity.
     */
    @Override
    public Activity getActivity() {
        return (Activity) mContext;
    }

    /**
     * Left empty, so the showLoadProgress call in loadVehicleList shows nothing;
     * LoadingDialog.dismiss is still called elsewhere.
     */
    @Override
    public void showLoadProgress() {}

}
