/*
 * Shows a pending app update and runs its APK download and install. onCreate reads the version,
 * URL, description and size from mSharedFileUtils and takes the file name from the URL. It binds
 * the views, then initDownloadState restores or creates a DownloadTask keyed by the URL in the
 * shared download manager. The single action button picks start, pause, restart or install from
 * the task's status. onProgress repaints the screen and starts the install once status 5 arrives.
 * On Android 8.0+ installing may first send the user to the unknown-sources settings screen, and
 * onActivityResult resumes from there.
 */
package com.jallalor.mds.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.alert.MessageDialog;
import com.jallalor.mds.sdk.callback.StorageUtils;
import com.jallalor.mds.sdk.common.AppPaths;
import com.jallalor.mds.sdk.core.util.FileSizeUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.umzid.R;

import java.io.File;

public class AppUpdateActivity extends ActivityBase implements View.OnClickListener,
                                                               ProgressListener {

    /**
     * Bound by ViewUtils.inject in onCreate, not by initView, so inject must run before initView
     * sets its click listener.
     */
    @ViewInject(R.id.btn)
    private LinearLayout updateButton;
    private TextView     appNameText;
    private TextView     versionText;
    private ImageView    statusIcon;
    private TextView     statusText;
    private TextView     detailsText;
    private TextView     sizeText;
    private TextView     progressText;
    private LinearLayout detailsToggle;
    private TextView     detailsToggleText;
    private ImageView    logoImage;
    private ProgressBar  progressBar;
    private LinearLayout progressContainer;
    private LinearLayout actionContainer;

    private String       versionName;
    private String       downloadUrl;
    private String       updateDesc;
    private int          storageNeeded;
    /**
     * Last segment of downloadUrl. It is both the task's saved file name and the name tryInstall
     * and isApkDownloaded use to rebuild the APK path, so the paths match.
     */
    private String       fileName;
    /**
     * True while detailsText is visible; only toggleDetails flips it.
     */
    private boolean      detailsExpanded = false;
    private DownloadTask downloadTask;
    /**
     * Kept in a field so the confirm button's listener can dismiss the dialog it belongs to.
     */
    private MessageDialog dialog          = null;

    /**
     * Status 0 installs if the APK is already on disk and otherwise starts. Status 5 installs, 4
     * restarts, 2 pauses, and any other status (1, 3, 6 and so on) starts or resumes.
     */
    private void onBtnClick() {
        int status = downloadTask.progress.status;
        if (status == 0) {

            // Status 0 alone does not rule out a finished file at the path, so the disk is checked
            // before downloading again.
            if (isApkDownloaded()) {
                tryInstall(fileName);
            } else {
                //开始下载
                downloadTask.start();
            }
        } else if (status == 5) {
            //安装
            tryInstall(fileName);
        } else if (status == 4) {
            //重新下载
            downloadTask.restart();
        } else if (status == 2) {
            //暂停下载
            downloadTask.pause();
        } else {
            //继续下载
            downloadTask.start();
        }
    }

    /**
     * Both URL and tag are downloadUrl, the same key initDownloadState uses for the database
     * record and the manager's task map.
     */
    private void buildDownloadTask() {
        DownloadTask.Builder builder = new DownloadTask.Builder();
        builder.setUrl(downloadUrl)
               .setTag(downloadUrl)
               .setSavePath(AppPaths.DOWNLOAD_PATH)
               .setFileName(fileName)
               .setProgressListener(this);
        downloadTask = builder.build();
    }

    private void showErrorDialog(String msg) {
        MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(
                getActivity());
        builder.setTitle(getResources().getString(R.string.txt_hint));
        builder.setMessage(msg);
        builder.setPositiveButton(getResources().getString(R.string.txt_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppUpdateActivity.this.dialog.dismiss();
                            }
                        });
        dialog = builder.create();
        dialog.setOwnerActivity(getActivity());
        // Not cancelable, so the dialog closes only through the confirm button.
        dialog.setCancelable(false);
        dialog.show();

    }

    private void initDownloadState() {

        OkHttpDownloadDB okHttpDownloadDB = OkHttpDownloadDB.getInstance();
        OkHttpDownloadManager manager = OkHttpDownloadManager.getInstance();
        Progress progress = OkHttpDownloadDB.getInstance().get(downloadUrl);

        if (progress != null) {
            File f = new File(progress.filePath);
            // A record with status 5 whose file no longer exists is deleted along with its task,
            // and the screen starts over from the not-downloaded state.
            if ((progress.status == 5 && !f.exists())) {
                okHttpDownloadDB.delete(downloadUrl);
                manager.removeDownloadTask(downloadUrl);
                showNotDownloaded();
                buildDownloadTask();
            } else {

                // Reusing the manager's task keeps a running download going. Its progress is
                // replaced by the stored record and its listener is pointed at this activity.
                downloadTask = manager.getDownloadTask(downloadUrl);
                if (downloadTask == null) {
                    downloadTask = new DownloadTask(progress, this);
                } else {
                    downloadTask.progress = progress;
                    downloadTask.setProgressListener(this);
                }
                updateProgressUi(downloadTask.progress);

            }

        } else {
            showNotDownloaded();
            buildDownloadTask();
        }
        // Runs in every branch, so the manager holds the task this screen uses.
        manager.addDownloadTask(downloadUrl, downloadTask);
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Below API 24 a file Uri is passed directly. From 24 on, the file is shared through
        // FileProvider, which needs a provider registered under packageName + ".provider", and the
        // installer gets temporary read access.
        if (Build.VERSION.SDK_INT < 24) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            String authority = getPackageName() + ".provider";
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        // NEW_TASK is needed because the intent is started from the base context rather than the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getBaseContext().startActivity(intent);
    }

    private void tryInstall(String fileName) {
        int sdkInt = Build.VERSION.SDK_INT;

        // From Android 8.0 the app needs permission to install packages. Without it the user is
        // sent to settings and this method returns; onActivityResult calls it again.
        if (sdkInt >= Build.VERSION_CODES.O) {
            // 来判断应用是否有安装权限
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                // 跳转设置页让用户手动开启权限
                // 注意这个是8.0新API
                if (sdkInt >= Build.VERSION_CODES.O) {
                    requestInstallPermission();
                }
                return;
            }
        }

        String localPath = AppPaths.DOWNLOAD_PATH
                           + File.separator + fileName;
        File apkFile = new File(localPath);
        // If the file is missing, the stored downloaded version is cleared and the screen closes.
        if (apkFile.exists()) {
            installApk(apkFile);
        } else {
            ToastUtils.showShort(this, "找不到安装文件");
            mSharedFileUtils.setDownloadedVersion("");
            finish();
        }
    }

    private boolean isApkDownloaded() {

        String absoluteApkPath = AppPaths.DOWNLOAD_PATH
                                 + File.separator + fileName;
        File apkFile = new File(absoluteApkPath);
        if (apkFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    private void updateProgressUi(Progress progress) {
        // fraction is scaled and truncated, e.g. 0.456 gives 45.
        progressBar.setProgress((int) (progress.fraction * 100));
        progressBar.setVisibility(View.VISIBLE);
        // The progress layout replaces the action layout for every status; the switch below only
        // adjusts the icon, text and bar.
        actionContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);

        progressText.setText(FileSizeUtils.formatSize(progress.currentSize) + "/"
                                     + FileSizeUtils.formatSize(progress.totalSize));
        sizeText.setVisibility(View.GONE);

        // Statuses outside 0 to 6 keep the defaults set above.
        switch (progress.status) {
            case 0:
                // Same disk check as onBtnClick. When the file exists it shows the install state
                // and returns before the break, so the bar stays hidden.
                if (isApkDownloaded()) {
                    statusIcon.setImageResource(R.drawable.ic_update_install);
                    progressBar.setVisibility(View.GONE);
                    statusText.setText(R.string.txt_install);
                    progressText.setText("");
                    return;
                }
                statusText.setText(R.string.txt_download_continue);
                statusIcon.setImageResource(R.drawable.ic_update_download);
                progressBar.setVisibility(View.VISIBLE);

                break;
            case 1:
                statusIcon.setImageResource(R.drawable.ic_update_download);
                statusText.setText(R.string.txt_download_waiting);
                progressBar.setVisibility(View.VISIBLE);

                break;
            case 2:
                statusIcon.setImageResource(R.drawable.ic_update_pause);
                // Shows the transfer speed with a per-second suffix instead of a fixed label.
                statusText.setText(FileSizeUtils.formatSize(progress.speed) + "/S");

                break;
            case 3:

                statusText.setText(R.string.txt_download_continue);
                statusIcon.setImageResource(R.drawable.ic_update_download);
                progressBar.setVisibility(View.VISIBLE);

                break;
            case 4:
                statusIcon.setImageResource(R.drawable.ic_update_download);
                statusText.setText(R.string.txt_download_error_retry);
                progressBar.setVisibility(View.GONE);
                break;
            case 5:
                statusIcon.setImageResource(R.drawable.ic_update_install);
                progressBar.setVisibility(View.GONE);
                statusText.setText(R.string.txt_install);
                progressText.setText("");

                break;
            case 6:

                statusText.setText(R.string.txt_pause_download);
                statusIcon.setImageResource(R.drawable.ic_update_pause);

                break;
        }
    }

    private void toggleDetails() {
        Drawable right;
        if (detailsExpanded) {
            right = this.context.getResources().getDrawable(
                    R.drawable.ic_update_toggle_description_close);
            detailsText.setVisibility(View.GONE);
            detailsExpanded = false;
        } else {
            right = this.context.getResources().getDrawable(
                    R.drawable.ic_update_toggle_description_open);
            detailsText.setVisibility(View.VISIBLE);
            detailsExpanded = true;

        }
        // setCompoundDrawables draws nothing without bounds, so both the new arrow and the kept
        // left drawable are sized to their minimum dimensions.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        Drawable left = detailsToggleText.getCompoundDrawables()[0];
        if (left != null) {
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        }
        detailsToggleText.setCompoundDrawables(left, null, right, null);
    }

    /**
     * Starting state: action layout shown with the expected size, and no bar or progress text.
     */
    private void showNotDownloaded() {

        progressBar.setVisibility(View.GONE);
        statusText.setText("");
        statusIcon.setImageResource(R.drawable.ic_update_download_download_unfinish);
        actionContainer.setVisibility(View.VISIBLE);
        progressText.setText("");
        sizeText.setVisibility(View.VISIBLE);
        sizeText.setText(FileSizeUtils.formatSize(storageNeeded));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestInstallPermission() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // The user's return from settings arrives in onActivityResult with this request code.
        startActivityForResult(intent, 10086);
    }

    private void initView() {
        appNameText = findViewById(R.id.tv_app_name);
        versionText = findViewById(R.id.tv_version);
        statusIcon = findViewById(R.id.iv_status);
        statusText = findViewById(R.id.tv_status);
        sizeText = findViewById(R.id.tv_size);
        progressText = findViewById(R.id.tv_progress);
        logoImage = findViewById(R.id.iv_logo);
        progressBar = findViewById(R.id.progressbar);
        detailsText = findViewById(R.id.tv_details);
        detailsToggle = findViewById(R.id.ll_details_toggle);
        detailsToggleText = findViewById(R.id.tv_details_toggle);
        progressContainer = findViewById(R.id.rl_updating_progress);
        actionContainer = findViewById(R.id.rl_immediately_update);

        versionText.setText(versionName);
        sizeText.setText(FileSizeUtils.formatSize(storageNeeded));
        detailsText.setText(updateDesc);
        logoImage.setImageResource(R.drawable.ic_launcher);
        String appName = String.format(getString(R.string.txt_app_name), getString(R.string.app_name));
        appNameText.setText(appName);
        updateButton.setOnClickListener(this);
        detailsToggle.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes for this request code whatever the result code is. The permission itself is
        // rechecked before installing.
        if (resultCode == RESULT_OK || requestCode == 10086) {
            switch (requestCode) {
                case 10086:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                        || getPackageManager().canRequestPackageInstalls()) {
                        tryInstall(fileName);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn:

                // Every press of the main button, install included, is blocked while available
                // storage is below the expected APK size.
                if (StorageUtils.getAvailableSize() < storageNeeded) {
                    showErrorDialog(
                            "检测到系统剩余的存储空间不足，无法下载，请注意清理存储空间。");
                } else {
                    onBtnClick();
                }
                break;
            case R.id.ll_details_toggle:
                toggleDetails();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        versionName = mSharedFileUtils.getNewVersionName();
        downloadUrl = mSharedFileUtils.getApkUrl();
        updateDesc = mSharedFileUtils.getUpdateDescription();
        storageNeeded = mSharedFileUtils.getApkSize();
        // Takes the text after the last '/', e.g. "files/app-2.apk" gives "app-2.apk". With no
        // '/', the index is -1 + 1 = 0 and the whole URL is kept.
        fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        mTitleBar.setTitleText(R.string.txt_version_update);
        mTitleBar.setLeftIcon(R.drawable.ic_title_back_normal);
        mLead.setVisibility(View.GONE);

        // Views must be bound before initDownloadState paints the current status.
        initView();
        initDownloadState();
    }

    @Override
    protected void onDestroy() {
        if (downloadTask != null) {
            // The task lives on in the manager, so the listener is cleared to stop progress calls
            // reaching this destroyed activity.
            downloadTask.setProgressListener(null);
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_soft;
    }

    @Override
    public void onProgress(Progress progress) {
        updateProgressUi(progress);
        // On completion the version is recorded as downloaded and installation starts at once.
        if (progress.status == 5) {
            mSharedFileUtils.setDownloadedVersion(versionName);
            tryInstall(fileName);
        }
    }
}
