/*
 * Shows a side popup that lists pending updates: the app's own APK, a combined VCI firmware entry
 * and vehicle data packages, each row starting, pausing or installing its download when tapped.
 * The constructor inflates the views, dims the host activity and starts a chain of server requests
 * whose results come back through the listener methods this class implements, each step appending
 * rows to downloadedVehicles. The adapter shows displayVehicles, which is rebuilt from that master
 * list. The flags hasUpgrade, hasVci and hasLocalGroup choose between the list and the "nothing to
 * update" panel, and on dismiss they decide the saved update flag. A broadcast receiver registered
 * in initView and unregistered on dismiss records the outcome of a menu download run in another
 * activity.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.activity.MdsFramDownLoadDlg;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.httpbean.DownloadMenuBean;
import com.jallalor.mds.sdk.httpbean.DownloadVehicleData;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.device.service.LocalVehicleLoader;
import com.jallalor.mds.sdk.callback.UrlHelper;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.AppUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.sort.ListUtils;
import com.jallalor.mds.sdk.sort.VehicleComparator;
import com.jallalor.mds.sdk.vehicledata.IUpdatePresenter;
import com.jallalor.mds.sdk.vehicledata.IVehicleDataLoader;
import com.jallalor.mds.sdk.vehicledata.UpdatePresenter;
import com.jallalor.mds.sdk.vehicledata.VehicleDataManager;
import com.jallalor.mds.sdk.vehicledata.VehicleDownloader;
import com.jallalor.mds.sdk.vehicledata.VehicleDataLoader;
import com.jallalor.mds.sdk.vehicledata.ViewPresenterHolder;
import com.jallalor.mds.obdpopupwindow.UpgradeResultListener;
import com.jallalor.mds.sdk.apkupdate.presenter.ApkUpdatePresenter;
import com.jallalor.mds.sdk.view.UpgradeManagerView;
import com.jallalor.mds.sdk.view.DialogHelper;
import com.jallalor.mds.sdk.view.IndexSelectListener;
import com.jallalor.mds.sdk.view.BaseView;
import com.jallalor.mds.sdk.download.DownloadTask2;
import com.jallalor.mds.sdk.download.vci.VciDownloadItem;
import com.jallalor.mds.sdk.download.vci.VciDownloadManager;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.ims.phone.client.ImsPhoneHelper;
import com.jallalor.mds.sdk.nmobd.CheckRecord;
import com.jallalor.mds.sdk.nmobd.CheckRecordManager;
import com.jallalor.mds.sdk.authordb.AuthorDbManager;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;
import com.jallalor.mds.sort.WaveSideBar;
import com.jallalor.mds.base.UpdateCallback;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.adapter.VehicleListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Acts as the callback target for every presenter, loader and downloader it creates, passing
 * itself in, so most of the control flow arrives through the overridden interface methods below
 * rather than direct calls.
 */
public class UpgradePopupWindow extends PopupWindow implements UpgradeResultListener, DialogHelper, IndexSelectListener, BaseView, UpgradeManagerView, ProgressListener, AdapterView.OnItemClickListener {

    private Context context;
    private TextView titleView;
    private DialogHelper5 upgradeDialog;
    private VehicleListAdapter listAdapter;
    private ListView listView;
    private WaveSideBar sideBar;
    private ImageView ivImage;
    /**
     * Master list of rows in insertion order: vehicle packages from loadLocalVehicleGroupResult,
     * the synthetic VCI row from addVciEntry and the APK row from checkUpgrade; displayVehicles is
     * only a rebuilt copy of it.
     */
    private List<DownloadVehicleData> downloadedVehicles = new ArrayList();
    private List<DownloadVehicleData> displayVehicles = new ArrayList();
    /**
     * Every VCI item reported so far, appended on each addVciEntry call; handed to
     * VciDownloadManager when the VCI row is tapped.
     */
    private List<VciDownloadItem> localVehicleList = new ArrayList();
    private VehicleDownloader vehicleDownloader;
    private String apkName;
    private AppPreferences sharedFileUtils;
    private String latestVersion;
    /**
     * Menu versions from the latest downloadMenuResult; they reach preferences only when
     * MenuReturnReceiver gets result code 1001.
     */
    private int masterVersion;
    private int secondVersion;
    private UpdateCallback callback;
    private MenuReturnReceiver menuReceiver;
    private FrameLayout updateContainer;
    private RelativeLayout updateFinishLayout;
    /**
     * Together with hasVci and hasLocalGroup, any true flag means the list view is shown and the
     * update flag is saved as true on dismiss.
     */
    private boolean hasUpgrade = false;
    private boolean hasVci = false;
    private boolean hasLocalGroup = false;
    private ImageView noUpdateImage;
    private TextView noUpdateText;
    private ImsPhoneHelper imsHelper;
    private IUpdatePresenter downloadHelper;
    private VehicleDataManager menuPresenter;
    private IVehicleDataLoader dataPresenter;
    private String fileName;
    /**
     * The APK update URL; it is the key in the download database and manager and also the APK
     * row's vehiclenum, which is how onProgress matches progress.tag back to that row.
     */
    private String downloadTag;
    /**
     * Task for the APK download only; handleDownloadAction reads its progress, so it must be set
     * by updateProgressView before the APK row can be tapped.
     */
    private DownloadTask downloadTask;
    private View popupView;
    /**
     * The single synthetic row that stands for all VCI items; its progress is replaced by
     * updateVciProgress.
     */
    private DownloadVehicleData vciData;
    /**
     * Index into displayVehicles of the last tapped row; onProgress reads it to decide whether a
     * progress event belongs to the VCI download.
     */
    private int selectedPosition;

    /**
     * initView must run before loadVehicleList because the network check touches the inflated
     * layouts and uses the stored context.
     */
    public UpgradePopupWindow(Context context, AppPreferences sharedFileUtils, UpdateCallback callback) {
        super(context);
        this.sharedFileUtils = sharedFileUtils;
        this.callback = callback;
        this.initView(context);
        this.loadVehicleList();
    }

    /**
     * Starts the first server request of the chain; the result comes back through one of the
     * implemented listener methods.
     */
    private void initCheckTask() {
        this.downloadHelper = new UpdatePresenter(this);
        this.downloadHelper.checkUpdate(AppConfig.clientServletNewUrl, "018024");
    }

    /**
     * Below API 24 the file is passed as a file URI; from API 24 it goes through FileProvider with
     * the authority packageName + ".provider", which must match the manifest's provider entry or
     * getUriForFile throws.
     */
    private void installApk(File file) {
        Intent install = new Intent("android.intent.action.VIEW");
        if (Build.VERSION.SDK_INT < 24) {
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            String authority = this.context.getPackageName() + ".provider";
            Uri apkUri = FileProvider.getUriForFile(this.context.getApplicationContext(), authority, file);
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the installer can read the content URI.
            install.addFlags(1);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }

        // Flag 268435456 is FLAG_ACTIVITY_NEW_TASK, added in both branches.
        install.addFlags(268435456);
        this.context.startActivity(install);
    }

    /**
     * Only builds the task; updateProgressView registers it with the manager and
     * handleDownloadAction starts it. The raw URL is kept as the tag so later lookups by
     * downloadTag still match, while the converted URL is what gets fetched.
     */
    private void startDownload(String url) {
        String downloadUrl = UrlHelper.toDownloadUrl(url);
        DownloadTask.Builder builder = new DownloadTask.Builder();
        builder.setUrl(downloadUrl).setTag(url).setSavePath(MMKVUtils.INSTANCE.getDownloadPath()).setFileName(this.fileName).setProgressListener(this);
        this.downloadTask = builder.build();
    }

    /**
     * The argument passed in by addVciEntry is the stored vehicle-data MD5 value, given to
     * updateVehicleData together with the saved GUID.
     */
    private void loadMenuData(String dirPath) {
        this.menuPresenter = new VehicleDataManager(this);
        this.menuPresenter.updateVehicleData(dirPath, "018024", this.sharedFileUtils.getGuid());
    }

    /**
     * Folds all VCI items into one row, whatever their count. For example, items described "A"
     * (100 bytes) and "B" (200 bytes) give the description "A B " and a size of 300. loadMenuData
     * runs in both branches, so the chain goes on even with no VCI items.
     */
    private void addVciEntry(String version, List<VciDownloadItem> vciItems) {
        if (vciItems != null && vciItems.size() != 0) {
            this.hasVci = true;
            this.localVehicleList.addAll(vciItems);
            long totalLength = 0L;
            String description = "";

            for (int i = 0; i < vciItems.size(); ++i) {
                description = description + ((VciDownloadItem) vciItems.get(i)).getDescription() + " ";
                totalLength += ((VciDownloadItem) vciItems.get(i)).getFileLength();
            }

            this.vciData = new DownloadVehicleData();
            this.vciData.setVehicleBrand(this.context.getString(R.string.tv_loadvci_name));
            this.vciData.setMaxver(version);
            this.vciData.setDesc(description);
            this.vciData.setFilesize(totalLength);
            this.vciData.setClientPath("");
            this.vciData.setProgress(null);
            // The vehiclenum "vci" never equals a download tag from the other rows, so onProgress
            // reaches this row only through the selectedPosition branch.
            this.vciData.setVehiclenum("vci");
            this.downloadedVehicles.add(this.vciData);
            this.listAdapter.notifyDataSetChanged();
        } else {
            this.hasVci = false;
        }

        this.loadMenuData(this.sharedFileUtils.getVehicleDataMd5());
    }

    /**
     * Closes the Bluetooth socket if connected, stops scanning and clears the remembered address,
     * cached serial and auto-connect, so no device link survives a logout.
     */
    private void resetDownloadState() {
        BluetoothConnectManager bleManager = BluetoothConnectManager.getInstance();
        boolean connected = bleManager.isConnected2();
        if (connected) {
            bleManager.closeSocket();
        }

        bleManager.cancelScan();
        bleManager.setDefaultAddr("");
        bleManager.setCachedSn("");
        bleManager.setAutoConnectEnable(false);
    }

    /**
     * Despite its name, this sends the APK update check; checkApkUpdateResult handles the answer.
     */
    private void loadLocalMenu() {
        ApkUpdatePresenter apkPresenter = new ApkUpdatePresenter(this);
        apkPresenter.checkApkUpdate(AppConfig.clientServletUrl, "018024", AppConfig.apkUpdateServiceNo, "0");
    }

    private void loadVehicleList() {
        this.requestNetworkData();
    }

    /**
     * Used only for the brand that shows the side bar. The sort letters are collected without
     * duplicates in list order, so rows lettered A, B, A, C give the index A, B, C.
     */
    private void refreshGroupedList() {
        if (this.displayVehicles != null) {
            this.displayVehicles.clear();
        }

        // ListUtils.prepare runs on the master list before the copy, so any letters it sets are
        // present when the index is built below.
        ListUtils.prepare(downloadedVehicles);
        this.displayVehicles.addAll(downloadedVehicles);
        ArrayList indexItems = new ArrayList();
        Iterator iterator = this.displayVehicles.iterator();

        // collect each sort letter once, in list order
        while (iterator.hasNext()) {
            VehicleData displayVehicle = (VehicleData) iterator.next();
            if (!indexItems.contains(displayVehicle.getSortLetter())) {
                indexItems.add(displayVehicle.getSortLetter());
            }
        }

        String[] indexList = ListUtils.toArray(indexItems);
        this.sideBar.setIndexItems(indexList);
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so the flow goes on only through
     * one of the two buttons.
     */
    private void showUpgradeAlert(DownloadTask2 downloadTask) {
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(this.context);
        builder.setTitle(this.context.getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(this.context.getString(R.string.str_alert_info_menu_update));
        builder.setPositiveButton(this.context.getResources().getString(R.string.str_alert_info_confirm), (dialog, which) -> {
            this.onUpgradeConfirmed(downloadTask, dialog, which); // 点击确认
        });
        builder.setNegativeButton(this.context.getResources().getString(R.string.str_alert_info_cacel), (dialog, which) -> {
            this.onUpgradeCancelled(dialog, which); // 点击取消
        });
        this.upgradeDialog = builder.create();
        this.upgradeDialog.setOwnerActivity(this.getActivity());
        this.upgradeDialog.setCancelable(false);
        this.upgradeDialog.setCanceledOnTouchOutside(false);
        this.upgradeDialog.show();
    }

    /**
     * Chooses the APK task: with no stored progress a new task is built; when the record says
     * finished (status 5) but the file is gone, the record and task are removed on a background
     * thread and a new task is built; otherwise an existing manager task is reused or one is
     * rebuilt from the stored progress. Every branch ends by registering downloadTask under
     * downloadTag.
     */
    private void updateProgressView(Progress progress) {
        final OkHttpDownloadDB progressDb = OkHttpDownloadDB.getInstance();
        final OkHttpDownloadManager downloadManager = OkHttpDownloadManager.getInstance();
        if (progress == null) {
            this.startDownload(this.downloadTag);
        } else {
            File downloadFile = new File(progress.filePath);
            // finished before, but the file is gone: drop the stale record and download again
            if (progress.status == 5 && !downloadFile.exists()) {
                // The removal runs on its own thread while the new task is built and registered
                // right away on this thread, so the two steps are not ordered against each other.
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        progressDb.delete(UpgradePopupWindow.this.downloadTag);
                        downloadManager.removeDownloadTask(UpgradePopupWindow.this.downloadTag);
                    }
                });
                this.startDownload(this.downloadTag);
            } else {
                this.downloadTask = downloadManager.getDownloadTask(this.downloadTag);
                if (this.downloadTask == null) {
                    this.downloadTask = new DownloadTask(progress, this);
                } else {
                    // A reused task takes the fresh database progress and this window as listener,
                    // so its events reach this popup's onProgress.
                    this.downloadTask.progress = progress;
                    this.downloadTask.setProgressListener(this);
                }
            }
        }

        downloadManager.addDownloadTask(this.downloadTag, this.downloadTask);
    }

    /**
     * Compares the installed version name with the stored latest version and, if newer, adds the
     * APK row. fileName is the text after the last slash of the update URL, so ".../pkg/app.apk"
     * gives "app.apk"; a URL without a slash yields the whole string.
     */
    private void checkUpgrade() {
        String currentVersion = AppUtils.getVersionName(this.getActivity());
        this.latestVersion = this.sharedFileUtils.getNewVersion();
        this.hasUpgrade = VersionUtils.isNewer(currentVersion, this.latestVersion);
        if (this.hasUpgrade) {
            this.downloadTag = this.sharedFileUtils.getUpdatePathUrl();
            String detail = this.sharedFileUtils.getUpdateDetail();
            int fileSize = this.sharedFileUtils.getApkFileSize();
            this.fileName = this.downloadTag.substring(this.downloadTag.lastIndexOf("/") + 1);
            OkHttpDownloadDB progressDb = OkHttpDownloadDB.getInstance();
            Progress progress = progressDb.get(this.downloadTag);
            DownloadVehicleData apkData = new DownloadVehicleData();
            apkData.setVehicleBrand(this.apkName);
            apkData.setMaxver(this.latestVersion);
            apkData.setDesc(detail);
            apkData.setFilesize((long) fileSize);
            apkData.setClientPath("");
            apkData.setProgress(progress);
            apkData.setVehiclenum(this.downloadTag);
            this.downloadedVehicles.add(apkData);
            this.updateProgressView(progress);
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the per-app "install unknown apps" setting; the host activity gets the result under
     * request code 10086, and nothing here retries the install.
     */
    @RequiresApi(api = 26)
    private void openUnknownSourceSettings() {
        String packageName = this.context.getPackageName();
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri);
        this.getActivity().startActivityForResult(intent, 10086);
    }

    /**
     * Nulling the field lets a later registerMenuReceiver create a fresh receiver.
     */
    private void unregisterMenuReceiver() {
        if (this.menuReceiver != null) {
            this.getActivity().unregisterReceiver(this.menuReceiver);
            this.menuReceiver = null;
        }

    }

    /**
     * Called once from initView; ContextCompat applies RECEIVER_NOT_EXPORTED, so only broadcasts
     * from this app are delivered.
     */
    private void registerMenuReceiver() {
        if (this.menuReceiver == null) {
            this.menuReceiver = new MenuReturnReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("an_che_menu_return");
        ContextCompat.registerReceiver(this.getActivity(), this.menuReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * A network check result of 0 means offline: the empty panel shows the offline message without
     * its image and the flow jumps straight to notifyMenuDone. When online, the update check
     * starts and, if checkRecords.db exists in the download path and CheckRecordManager holds at
     * least one record, an ImsPhoneHelper is started as well.
     */
    private void requestNetworkData() {
        this.showLoadProgress();
        if (NetWorkUtils.isNetworkAvailable(this.context) == 0) {
            ToastUtils.showToast(this.context, R.string.no_network, 0);
            this.updateFinishLayout.setVisibility(View.VISIBLE);
            this.updateContainer.setVisibility(View.GONE);
            this.noUpdateImage.setVisibility(View.GONE);
            this.noUpdateText.setText("网络未连接，请连接网络后重试！");
            this.notifyMenuDone();
        } else {
            this.initCheckTask();
            File recordFile = new File(StoragePaths.downloadPath + "checkRecords.db");
            List<CheckRecord> localRecords = CheckRecordManager.getInstance().getRecords();
            if (recordFile.exists() && localRecords != null && localRecords.size() != 0) {
                this.imsHelper = new ImsPhoneHelper(this.context, "IMS_HJG_PHONE");
                this.imsHelper.start();
            }

        }
    }

    /**
     * Asks LocalVehicleLoader to load from the v1 API base URL, with this window as its listener.
     */
    private void requestDownloadMenu() {
        LocalVehicleLoader loader = new LocalVehicleLoader(this);
        loader.load(AppConfig.apiV1BaseUrl);
    }

    /**
     * Sets the VCI row's progress and redraws, so the adapter shows the new state.
     */
    private void updateVciProgress(Progress progress) {
        this.vciData.setProgress(progress);
        this.listAdapter.notifyDataSetChanged();
    }

    /**
     * Hands the zip name, download URL and target path to MdsFramDownLoadDlg, which does the menu
     * download; the popup itself does not download the menu.
     */
    private void onUpgradeConfirmed(DownloadTask2 downloadTask, DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("Zipname", downloadTask.getZipname());
        intent.putExtra("DownloadUrl", downloadTask.getDownloadUrl());
        intent.putExtra("targetpath", downloadTask.getTargetpath());
        intent.setClass(this.getActivity(), MdsFramDownLoadDlg.class);
        this.getActivity().startActivity(intent);
        dialog.dismiss();
        this.upgradeDialog = null;
    }

    /**
     * Cancelling skips the menu download but still calls notifyMenuDone, as the other menu
     * outcomes do.
     */
    private void onUpgradeCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.upgradeDialog = null;
        this.notifyMenuDone();
    }

    /**
     * Restores full window alpha, drops the receiver and stops downloads before the update flag is
     * written. The flag is left untouched when offline, since no check could run, and the caller's
     * callback always fires last.
     */
    private void onPopupDismissed(Context context) {
        this.setWindowAlpha(1.0F, context);
        this.unregisterMenuReceiver();
        this.pauseAndCancelDownloads();
        if (NetWorkUtils.isNetworkAvailable(this.context) != 0) {
            if (!this.hasUpgrade && !this.hasVci && !this.hasLocalGroup) {
                this.sharedFileUtils.setHaveUpdateFlag(false);
            } else {
                this.sharedFileUtils.setHaveUpdateFlag(true);
            }
        }

        this.callback.onTimeSyncDone();
    }

    /**
     * Checks only that a file with the expected name exists in the download folder; its size or
     * integrity is not checked.
     */
    private boolean isApkDownloaded() {
        String apkPath = MMKVUtils.INSTANCE.getDownloadPath() + File.separator + this.fileName;
        File apkFile = new File(apkPath);
        return apkFile.exists();
    }

    /**
     * Exactly one branch applies: any flag shows the list, none shows the "up to date" text and
     * image.
     */
    private void updateViewState() {
        if (this.hasUpgrade || this.hasVci || this.hasLocalGroup) {
            this.updateFinishLayout.setVisibility(View.GONE);
            this.updateContainer.setVisibility(View.VISIBLE);
        }

        if (!this.hasUpgrade && !this.hasVci && !this.hasLocalGroup) {
            this.updateFinishLayout.setVisibility(View.VISIBLE);
            this.updateContainer.setVisibility(View.GONE);
            this.noUpdateText.setText(this.context.getString(R.string.update_prompt));
            this.noUpdateImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Pauses the APK task, then cancels each vehicle row through vehicleDownloader. Nothing is
     * cancelled if no vehicle row was ever tapped, because the downloader is created lazily in
     * onItemClick.
     */
    private void pauseAndCancelDownloads() {
        if (this.downloadTask != null) {
            this.downloadTask.pause();
        }

        if (this.vehicleDownloader != null) {
            Iterator iterator = this.downloadedVehicles.iterator();

            // cancel every vehicle download except the APK and VCI entries
            while (true) {
                VehicleData data;
                // The nested loops skip rows whose brand is the APK name or the VCI name, and the
                // method returns once the iterator is exhausted.
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        data = (VehicleData) iterator.next();
                    } while (this.apkName.equals(data.getVehicleBrand()));
                } while (this.context.getString(R.string.tv_loadvci_name).equals(data.getVehicleBrand()));

                this.vehicleDownloader.cancelDownload(data);
            }
        }
    }

    /**
     * On API 26 and above without install permission the user is sent to settings and nothing is
     * installed this time. When the file is missing, the stored downloaded version is cleared and
     * the popup closes, which also runs onPopupDismissed.
     */
    private void installDownloadedApk(String fileName) {
        if (Build.VERSION.SDK_INT >= 26 && !this.context.getPackageManager().canRequestPackageInstalls()) {
            if (Build.VERSION.SDK_INT >= 26) {
                this.openUnknownSourceSettings();
            }

        } else {
            String apkPath = MMKVUtils.INSTANCE.getDownloadPath() + File.separator + fileName;
            File apkFile = new File(apkPath);
            if (apkFile.exists()) {
                this.installApk(apkFile);
            } else {
                ToastUtils.showShort(this.getActivity(), "找不到安装文件");
                this.sharedFileUtils.setDownloadedVersion("");
                this.dismiss();
            }

        }
    }

    /**
     * Closing step used by every menu outcome and by the offline path.
     */
    private void notifyMenuDone() {
        ViewPresenterHolder portalHelper = new ViewPresenterHolder(this);
        portalHelper.getQdCityList();
    }

    /**
     * Acts on the APK row tap by stored status: 0 installs a file already on disk or else starts;
     * 5 (finished) installs; 4 restarts from scratch; 2 pauses; any other value starts.
     * downloadTask must not be null here.
     */
    private void handleDownloadAction() {
        int downloadStatus = this.downloadTask.progress.status;
        if (downloadStatus == 0) {
            boolean downloaded = this.isApkDownloaded();
            if (downloaded) {
                this.installDownloadedApk(this.fileName);
                // hasUpgrade is cleared when install begins, so a dismiss right after no longer
                // counts the APK as pending.
                this.hasUpgrade = false;
            } else {
                this.downloadTask.start();
            }
        } else if (downloadStatus == 5) {
            // download finished
            this.installDownloadedApk(this.fileName);
            this.hasUpgrade = false;
        } else if (downloadStatus == 4) {
            this.downloadTask.restart();
        } else if (downloadStatus == 2) {
            this.downloadTask.pause();
        } else {
            this.downloadTask.start();
        }

    }

    /**
     * Wires the view before any data arrives. The adapter is bound to displayVehicles itself, so
     * later calls rebuild that list in place and never replace it. Width depends on the brand,
     * height -1 is MATCH_PARENT, and the window is focusable so back and outside touches reach it.
     */
    private void initView(Context context) {
        this.popupView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.layout_upgrade_popupwindow, null);
        this.context = context;
        this.ivImage = (ImageView) this.popupView.findViewById(R.id.ivImage);
        this.titleView = (TextView) this.popupView.findViewById(R.id.tvTitle);
        this.listView = (ListView) this.popupView.findViewById(R.id.updateListView);
        this.updateContainer = (FrameLayout) this.popupView.findViewById(R.id.flUpdateView);
        this.updateFinishLayout = (RelativeLayout) this.popupView.findViewById(R.id.updateFinish);
        this.noUpdateImage = (ImageView) this.popupView.findViewById(R.id.ivNoUpdate);
        this.noUpdateText = (TextView) this.popupView.findViewById(R.id.tvNo);
        this.ivImage.setBackground(this.getActivity().getResources().getDrawable(R.drawable.diagnosis_upgrade_press));
        String title = this.context.getString(R.string.str_obd_upgrade);
        this.titleView.setText(title);
        this.listAdapter = new VehicleListAdapter(context, this.displayVehicles, this.sharedFileUtils);
        this.listView.setAdapter(this.listAdapter);
        this.listView.setOnItemClickListener(this);
        this.apkName = this.context.getString(R.string.str_load_apk_name);
        // The localized string is a format pattern; the app name fills its placeholder to form the
        // APK row's brand text used for matching rows elsewhere.
        this.apkName = String.format(this.apkName, this.context.getString(R.string.app_name));
        // Registration happens here, and the dismiss listener set below is where it is undone.
        this.registerMenuReceiver();
        this.setContentView(this.popupView);
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBD_KSB")) {
            this.setWidth(context.getResources().getDimensionPixelSize(R.dimen.x900));
        } else {
            this.setWidth(context.getResources().getDimensionPixelSize(R.dimen.x800));
        }

        this.setHeight(-1);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimationFade);
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), ""));
        // Dims the host window as soon as the popup is built; onPopupDismissed sets it back to
        // 1.0.
        this.setWindowAlpha(0.5F, context);
        this.setOnDismissListener(() -> {
            this.onPopupDismissed(context);
        });
        this.sideBar = (WaveSideBar) this.popupView.findViewById(R.id.waveSideBar);
        // Only this brand shows the letter side bar, matching the grouped list built in
        // refreshGroupedList.
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBD_KSB")) {
            this.sideBar.setVisibility(View.VISIBLE);
        } else {
            this.sideBar.setVisibility(View.GONE);
        }

        this.sideBar.setOnSelectIndexItemListener(new WaveSideBar.SelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index, boolean isTop) {
                UpgradePopupWindow.this.onSideBarIndexSelected(index, isTop);
            }
        });
    }

    @Override
    public void LoadProgressDismiss() {
        LoadingDialog.dismiss();
    }

    @Override
    public void checkApkUpdateResult(boolean networkAvailable, CheckApkUpdateBean checkApkUpdateBean) {
        if (networkAvailable) {
            this.checkUpgrade();
        } else {
            this.hasUpgrade = false;
        }

        this.updateViewState();
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBD_KSB")) {
            this.refreshGroupedList();
        } else if (this.displayVehicles != null) {
            this.displayVehicles.clear();
            this.displayVehicles.addAll(downloadedVehicles);
        }

        this.listAdapter.notifyDataSetChanged();
    }

    @Override
    public void downloadMenuResult(int status, DownloadMenuBean data) {
        if (status == 2) {
            this.notifyMenuDone();
        } else if (status == 0) {
            this.notifyMenuDone();
            this.requestDownloadMenu();
        } else {
            this.masterVersion = data.getMasterversion();
            this.secondVersion = data.getSecondversion();
            int curMaster = this.sharedFileUtils.getMenuMasterVersion();
            int curSecond = this.sharedFileUtils.getMenuSecondVersion();
            if (curMaster == this.masterVersion && curSecond == this.secondVersion) {
                this.notifyMenuDone();
            } else {
                String version = this.masterVersion + "&#" + this.secondVersion;
                String downloadUrl = data.getUrl();
                DownloadTask2 downloadTask = new DownloadTask2();
                downloadTask.setDownloadUrl(data.getUrl());
                downloadTask.setTargetpath(StoragePaths.menuPath);
                downloadTask.setMenuVersion(version);
                downloadTask.setZipname(downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length()));
                this.showUpgradeAlert(downloadTask);
                this.requestDownloadMenu();
            }
        }

    }

    @Override
    public Activity getActivity() {
        return (Activity) this.context;
    }

    @Override
    public void getNetVehicleDataResult(int status, List<VehicleData> datas) {
        if (status == 0 || status == 1) {
            this.dataPresenter = new VehicleDataLoader(this);
            this.dataPresenter.load(AppConfig.clientServletNewUrl, "018024");
        } else if (status == 2) {
            this.notifyMenuDone();
        } else if (status == 3) {
            this.notifyMenuDone();
        }

    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return this.sharedFileUtils;
    }

    @Override
    public void loadLocalVehicleGroupResult(boolean networkAvailable, List<VehicleGroup> vehicleGroups) {
        if (vehicleGroups != null && vehicleGroups.size() != 0) {
            this.hasLocalGroup = true;
            List<VehicleData> allVehicles = new ArrayList();
            Iterator groupIterator = vehicleGroups.iterator();

            while (groupIterator.hasNext()) {
                VehicleGroup group = (VehicleGroup) groupIterator.next();
                if (group.getVehicleDatas().size() != 0) {
                    allVehicles.addAll(group.getVehicleDatas());
                }
            }

            OkHttpDownloadDB progressDb = OkHttpDownloadDB.getInstance();
            OkHttpDownloadManager downloadManager = OkHttpDownloadManager.getInstance();
            Iterator vehicleIterator = allVehicles.iterator();

            while (vehicleIterator.hasNext()) {
                VehicleData vehicleData = (VehicleData) vehicleIterator.next();
                DownloadVehicleData downloadData = new DownloadVehicleData(vehicleData);
                Progress progress = progressDb.get(vehicleData.getVehiclenum());
                if (progress != null) {
                    // a newer version replaces the stored download
                    boolean updateAvailable = VersionUtils.isNewer(progress.fileVersion, vehicleData.getMaxver());
                    if (updateAvailable) {
                        progressDb.delete(vehicleData.getVehiclenum());
                        downloadManager.removeDownloadTask(vehicleData.getVehiclenum());
                    } else {
                        downloadData.setProgress(progress);
                    }
                }

                this.downloadedVehicles.add(downloadData);
                // The adapter is refreshed per row, though displayVehicles only gets these rows
                // when checkApkUpdateResult rebuilds it.
                this.listAdapter.notifyDataSetChanged();
            }
        } else {
            this.hasLocalGroup = false;
        }

        this.loadLocalMenu();
        LoadingDialog.dismiss();
    }

    @Override
    public void loginAgain() {
        LoadingDialog.dismiss();
        this.clearUserSession();
        Intent intent = new Intent(this.getActivity(), LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("LOGIN_FROM", 6);
        intent.putExtras(bundle);
        this.getActivity().startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (NetWorkUtils.isNetworkAvailable(this.getActivity()) == 0) {
            ToastUtils.showToast(this.getActivity(), R.string.no_network, 0);
        } else {
            this.selectedPosition = position;
            VehicleData data = (VehicleData) this.displayVehicles.get(position);
            if (this.context.getString(R.string.tv_loadvci_name).equals(data.getVehicleBrand())) {
                Progress progress;
                progress = VciDownloadManager.getProgress(this.localVehicleList, this);
                if (progress == null || progress.status != 5) {
                    VciDownloadManager manager = new VciDownloadManager();
                    manager.startDownload(this.localVehicleList, this);
                }

                this.updateVciProgress(progress);
            } else if (this.apkName.equals(data.getVehicleBrand())) {
                this.handleDownloadAction();
            } else {
                if (this.vehicleDownloader == null) {
                    this.vehicleDownloader = new VehicleDownloader(this.getActivity(), this);
                }

                // The downloader is kept after its first use so pauseAndCancelDownloads can cancel
                // its vehicle downloads on dismiss.
                this.vehicleDownloader.downloadVehicle(data, AppConfig.clientServletNewUrl, "018024", true);
            }

        }
    }

    @Override
    @SuppressLint({"LongLogTag"})
    public void onProgress(Progress progress) {
        Iterator iterator = this.downloadedVehicles.iterator();

        while (true) {
            while (iterator.hasNext()) {
                DownloadVehicleData data = (DownloadVehicleData) iterator.next();
                if (data.getVehiclenum().equals(progress.tag)) {
                    if (this.apkName.equals(data.getVehicleBrand())) {
                        if (progress.status == 5) {
                            this.sharedFileUtils.setDownloadedVersion(this.latestVersion);
                            this.installDownloadedApk(this.fileName);
                            this.hasUpgrade = false;
                        }

                        data.setProgress(progress);
                        this.listAdapter.notifyDataSetChanged();
                    } else {
                        data.setProgress(progress);
                        this.listAdapter.notifyDataSetChanged();
                        if (progress.status == 5) {
                            this.hasLocalGroup = false;
                        }
                    }
                } else if (this.context.getString(R.string.tv_loadvci_name).equals(((VehicleData) this.displayVehicles.get(this.selectedPosition)).getVehicleBrand())) {
                    Progress vciProgress = VciDownloadManager.getProgress(this.localVehicleList, this);
                    this.updateVciProgress(vciProgress);
                    VciDownloadManager.updateProgress(progress, this.localVehicleList);
                    if (progress.status == 5) {
                        this.hasVci = false;
                    }
                }
            }

            // The outer loop only runs once; this return ends the method after the full pass.
            return;
        }
    }

    @Override
    public void showLoadProgress() {
        LoadingDialog.show(this.context, this.context.getString(R.string.wait_hint), false, false, null);
    }

    @Override
    public void onVciListLoaded(String brandId, String version, List<VciDownloadItem> vciItems) {
        this.addVciEntry(version, vciItems);
    }

    /**
     * Sets the alpha of the host activity's whole window. Flag 2 is FLAG_DIM_BEHIND; the context
     * must be an Activity.
     */
    public void setWindowAlpha(float alpha, Context context) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(2);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Drops the device link first, then clears the saved login, VCI, permissions and GUID, closes
     * the author database and unsets the app-wide user.
     */
    protected void clearUserSession() {
        this.resetDownloadState();
        C90Application app = C90Application.getInstance();
        this.sharedFileUtils.setLoginUser("");
        this.sharedFileUtils.setUserVci("");
        AuthorDbManager.getInstance().close();
        this.sharedFileUtils.setVciFunctionPowers("");
        this.sharedFileUtils.setGuid("");
        app.setLoginUser(null);
    }

    /**
     * The top index restores insertion order from the master list and scrolls to the start. A
     * letter sorts displayVehicles with VehicleComparator in place and scrolls to the first row of
     * that section, 30 px from the top over 50 ms; -1 means no row has that letter and nothing
     * scrolls.
     */
    protected void onSideBarIndexSelected(String index, boolean isTop) {
        if (isTop) {
            this.displayVehicles.clear();
            this.displayVehicles.addAll(downloadedVehicles);
            this.listAdapter.notifyDataSetChanged();
            this.listView.smoothScrollToPosition(0);
        } else {
            Collections.sort(this.displayVehicles, new VehicleComparator());
            this.listAdapter.notifyDataSetChanged();
            int position = this.listAdapter.getPositionForSection(index.charAt(0));
            if (position != -1) {
                this.listView.smoothScrollToPositionFromTop(position, 30, 50);
            }
        }

    }

    @Override
    public Dialog getHttpRequestProgress() {
        return null;
    }

    /**
     * Result code 1001 commits the menu versions from the last downloadMenuResult, 1002 shows a
     * failure toast, and a missing extra reads as 10; every broadcast ends with notifyMenuDone.
     */
    private class MenuReturnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("resultCode", 10);
            if (result != 1001) {
                if (result == 1002) {
                    ToastUtils.showText(UpgradePopupWindow.this.getActivity(), UpgradePopupWindow.this.context.getString(R.string.str_menu_download_failed), 1);
                }
            } else {
                UpgradePopupWindow.this.sharedFileUtils.setMenuMasterVersion(UpgradePopupWindow.this.masterVersion);
                UpgradePopupWindow.this.sharedFileUtils.setMenuSecondVersion(UpgradePopupWindow.this.secondVersion);
            }

            UpgradePopupWindow.this.notifyMenuDone();
        }
    }
}
