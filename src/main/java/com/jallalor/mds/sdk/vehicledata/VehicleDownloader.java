/*
 * Starts, resumes, pauses and cancels vehicle diagnosis package downloads, then unpacks finished
 * archives. Each entry point first looks for a task in the shared OkHttpDownloadManager by vehicle
 * number, then for a record in OkHttpDownloadDB. It then either reuses that task, rebuilds it as a
 * full or incremental download, or asks the server for package details through signed GET
 * requests. Task status codes decide whether a task is started, restarted, paused, removed or
 * unpacked. Unpack progress changes the task's Progress status and reaches the ProgressListener
 * through a Handler that posts to its own thread.
 */
package com.jallalor.mds.sdk.vehicledata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.callback.UrlHelper;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.httpbean.BeanRsp;
import com.jallalor.mds.sdk.httpbean.IncrementInfoBean;
import com.jallalor.mds.sdk.httpbean.IncrementVehicleDownloadInfo;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.httpbean.VehicleDownloadInfo;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.vin.DsUnzipManager;
import com.jallalor.mds.sdk.vin.HmacMd5;
import com.jallalor.mds.sdk.vin.IDsUnzipCallback;
import com.jallalor.mds.sdk.vin.RandomUtils;
import com.jallalor.mds.sdk.vin.db.DsDownloadResourceDB;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The handler field is created during construction with the no-argument Handler constructor, so an
 * instance must be built on a thread that has a Looper; messages are delivered on that thread.
 */
public class VehicleDownloader {
    /**
     * Handed to every SimpleOkHttpCallback this class creates.
     */
    private Context context;
    private OkHttpRequest httpRequest;
    /**
     * Null when the two-argument constructor is used, which is why every use below checks it
     * first.
     */
    private DownloadCallback callback;
    /**
     * Attached to every task this class builds or touches, and the only receiver of unpack
     * updates; unzipDownloadedFile does nothing without it.
     */
    private ProgressListener progressListener;
    /**
     * Tasks are registered and looked up by vehicle number, which is also the tag given to each
     * task built here.
     */
    private OkHttpDownloadManager downloadManager;

    public VehicleDownloader(Context context, ProgressListener progressListener
                                                ,DownloadCallback downloadCallback) {
        this.context = context;
        httpRequest = OkHttpRequest.getInstance();
        downloadManager = OkHttpDownloadManager.getInstance();
        this.progressListener = progressListener;
        callback = downloadCallback;
    }

    /**
     * Without a callback, onVehicleData and onNoVehicle are never delivered; downloads and
     * progress updates still work.
     */
    public VehicleDownloader(Context context, ProgressListener progressListener){
        this.context = context;
        httpRequest = OkHttpRequest.getInstance();
        downloadManager = OkHttpDownloadManager.getInstance();
        this.progressListener = progressListener;
    }

    /**
     * Does nothing when no task is registered for the vehicle number; it never looks in
     * OkHttpDownloadDB.
     */
    public void cancelDownload(VehicleData progress) {
        DownloadTask task = downloadManager.getDownloadTask(progress.getVehiclenum());
        if (task == null){
            return;
        }
        // The listener is attached before acting, so events from remove or pause reach this
        // instance's listener.
        task.setProgressListener(progressListener);
        int status = task.progress.status;
        switch (status) {
            case 4:
                task.remove();
                // The task is also dropped from the manager, so the next downloadOrResume for this
                // vehicle falls back to the stored record or builds a new task.
                downloadManager.removeDownloadTask(task.progress.tag);
                return;
            case 1:
            case 2:
            // Status 5 is the value unzipFinish sets, so pausing also applies to a task that is
            // already unpacked.
            case 5:
                task.pause();
                return;
            default:
                return;
        }
    }

    /**
     * Acts only on a task already in the manager; the status picks restart, start or a conditional
     * restart, and any other status is ignored.
     */
    public void resumeDownload(VehicleData progress){
        DownloadTask task = downloadManager.getDownloadTask(progress.getVehiclenum());
        if (task == null) {
            return;
        }
        task.setProgressListener(progressListener);
        int status = task.progress.status;
        switch (status) {
            case 4:
                task.restart();
                return;
            case 0:
            case 3:
                task.start();
                return;
            case 5:
            case 11:
                // Download again only when the unpacked files are gone
                File unzipFile = new File(task.progress.unzipPath);
                if (!unzipFile.exists()) {
                    task.restart();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Matches the exception message exactly; a null or any other message counts as retryable, and
     * handleTaskStatus then resumes with start instead of restart.
     */
    private boolean isNonRetryableError(String errorMessage) {
        return "breakpoint file does not exist!".equals(errorMessage) ||
                "breakpoint file has expired!".equals(errorMessage) ||
                "unzip file failed!".equals(errorMessage) ||
                "response_illegal".equals(errorMessage);
    }

    /**
     * Always lets the archive be unpacked (isNoUnzip false) and takes the non-incremental path.
     */
    public void downloadVehicle(VehicleData progress,String url, String customerNo,boolean isLatest ){
        downloadOrResume(progress,url,customerNo,isLatest,false);
    }

    /**
     * Reuses a task held in memory, or rebuilds one from its stored record and registers it so
     * later calls find it in memory. It then starts a new full download, replaces an outdated one,
     * or passes the existing task to handleTaskStatus.
     */
    public void downloadOrResume(VehicleData progress,String url,String customerNo, boolean isLatest,
                                                                      boolean isNoUnzip) {
        DownloadTask task = downloadManager.getDownloadTask(progress.getVehiclenum());
        Progress existingProgress = null;
        if (task != null) {
            existingProgress = task.progress;
            existingProgress.url = UrlHelper.normalizeUrl(existingProgress.url);
            existingProgress.request = null;
        } else {
            // A stored record lacks the brand and country of the current request, so they are
            // copied over before a DownloadTask is made from it.
            existingProgress = OkHttpDownloadDB.getInstance().get(progress.getVehiclenum());
            if (existingProgress != null) {
                existingProgress.brand = progress.getEnBrand();
                existingProgress.country = progress.getEnCountry();
                task = new DownloadTask(existingProgress, progressListener);
                downloadManager.addDownloadTask(progress.getVehiclenum(), task);
            }
        }
        // Reaching the later branches means existingProgress was found, and in both lookup paths
        // task is then non-null, so task.progress can be used there.
        if (existingProgress == null) {
            // With a version path or cipher code the package can be built locally; otherwise the
            // details are fetched with an empty version, which selects the serviceno
            // codeOneHundredTwentyFour.
            if (!TextUtils.isEmpty(progress.getVersionPath())
                    || !TextUtils.isEmpty(progress.getCipherCode())) {
                DownloadTask downloadTask = buildFullTask(progress);
                downloadManager.addDownloadTask(progress.getVehiclenum(), downloadTask);
                downloadTask.start();
            } else {
                requestVehicleInfo(url,customerNo, progress.getVehiclenum(), "");
            }
        } else if (VersionUtils.needsUpdate(existingProgress.fileVersion,
                                                           progress.getMaxver())) {
            // The stored record and the registered task are removed first, so the outdated entry
            // cannot be picked up again from the database or the manager.
            OkHttpDownloadDB.getInstance().delete(progress.getVehiclenum());
            downloadManager.removeDownloadTask(progress.getVehiclenum());
            DownloadTask downloadTask = buildFullTask(progress);
            downloadManager.addDownloadTask(progress.getVehiclenum(), downloadTask);
            downloadTask.start();
        } else {
            // Only a call that allows unpacking clears isNotUnzip; a call with isNoUnzip true
            // leaves the stored flag as it was.
            if (!isNoUnzip){
                task.progress.isNotUnzip = 0;
            }
            int status = task.progress.status;
            // For these statuses the downloaded archive at filePath is checked, not the unpack
            // folder that resumeDownload checks. A missing archive forces a fresh full download.
            if (status == 5 || status == 11) {
                File folder = new File(task.progress.filePath);
                if (!folder.exists()) {
                    OkHttpDownloadDB.getInstance().delete(progress.getVehiclenum());
                    downloadManager.removeDownloadTask(progress.getVehiclenum());
                    DownloadTask downloadTask = buildFullTask(progress);
                    downloadManager.addDownloadTask(progress.getVehiclenum(), downloadTask);
                    downloadTask.start();
                } else {
                    task.setProgressListener(progressListener);
                    handleTaskStatus(task, isNoUnzip);
                }
            } else {
                task.setProgressListener(progressListener);
                handleTaskStatus(task, isNoUnzip);
            }
        }
    }

    /**
     * Same decision tree as downloadOrResume, but every new download goes through
     * downloadFromCarTypeFile, so the server picks full or incremental content. The stored
     * record's URL is also normalized here.
     */
    public void downloadOrResumeIncrement(VehicleData progress, String customerNo, boolean isLatest,
                                          boolean isNoUnzip, String guid) {
        DownloadTask task = downloadManager.getDownloadTask(progress.getVehiclenum());
        Progress existingProgress = null;
        if (task != null) {
            existingProgress = task.progress;
            existingProgress.url = UrlHelper.normalizeUrl(existingProgress.url);
            existingProgress.request = null;
        } else {
            existingProgress = OkHttpDownloadDB.getInstance().get(progress.getVehiclenum());
            if (existingProgress != null) {
                existingProgress.brand = progress.getEnBrand();
                existingProgress.country = progress.getEnCountry();
                existingProgress.url = UrlHelper.normalizeUrl(existingProgress.url);
                existingProgress.request = null;
                task = new DownloadTask(existingProgress, progressListener);
                downloadManager.addDownloadTask(progress.getVehiclenum(), task);
            }
        }
        if (existingProgress == null) {
            downloadFromCarTypeFile(progress, customerNo, guid);
        } else if (VersionUtils.needsUpdate(existingProgress.fileVersion,
                                                           progress.getMaxver())) {
            OkHttpDownloadDB.getInstance().delete(progress.getVehiclenum());
            downloadManager.removeDownloadTask(progress.getVehiclenum());
            downloadFromCarTypeFile(progress, customerNo, guid);
        } else {
            if (!isNoUnzip){
                task.progress.isNotUnzip = 0;
            }
            int status = task.progress.status;
            if (status == 5 || status == 11) {
                File folder = new File(task.progress.filePath);
                if (!folder.exists()) {
                    OkHttpDownloadDB.getInstance().delete(progress.getVehiclenum());
                    downloadManager.removeDownloadTask(progress.getVehiclenum());
                    downloadFromCarTypeFile(progress, customerNo, guid);
                } else {
                    task.setProgressListener(progressListener);
                    handleTaskStatus(task, isNoUnzip);
                }
            } else {
                task.setProgressListener(progressListener);
                handleTaskStatus(task, isNoUnzip);
            }
        }
    }

    /**
     * Sends the installed version from the client folder when one is recorded, and the vehicle's
     * maxver otherwise. A non-empty version makes requestIncrementInfo treat the reply as an
     * incremental update.
     */
    public void downloadFromCarTypeFile(VehicleData progress,String customerNo,String guid){
        String versionFilePath = StoragePaths.diagnosisProgramPath + progress.getClientPath() + File.separator;
        File versionFile = new File(versionFilePath + "Car_Type_Num.txt");
        if (versionFile.exists()){
            // The installed version is the third comma-separated value of the first line
            List<String> versionLines = FileLines.readLines(versionFile);
            // For a first line "A,B,7.10" the version sent is "7.10". An empty file or a line with
            // fewer than three fields throws here.
            String carTypeNum = versionLines.get(0).split(",")[2];
            requestIncrementInfo(AppConfig.apiV2BaseUrl,customerNo, progress.getVehiclenum(), carTypeNum,guid);
        } else{
            requestIncrementInfo(AppConfig.apiV2BaseUrl,customerNo, progress.getVehiclenum(), progress.getMaxver(),guid);
        }
    }

    /**
     * Asks for package details by client path. A success always starts a full package download,
     * because isLatest is false. Both a failure code and an unreadable reply report onNoVehicle.
     */
    public void requestClientInfo(String url,String customerNo, String clientpath,String guid){
        long timestamp = System.currentTimeMillis();
        String randomStr = RandomUtils.randomString(6);
        // TreeMap keeps keys sorted, so the signed string is built in the order clientpath,
        // customerno, ranstr, timestamp.
        Map<String, String> params = new TreeMap<>();
        params.put("customerno", customerNo);
        params.put("timestamp", timestamp+"");
        params.put("ranstr",randomStr);
        params.put("clientpath", clientpath);
        // Sign: nonce + sorted key/value pairs + timestamp
        StringBuilder signStringBuilder = new StringBuilder();
        // With ranstr "ab12cd", timestamp 1000, customer C1 and path P, the signed text is
        // "ab12cd" + "clientpathPcustomernoC1ranstrab12cdtimestamp1000" + "1000".
        for (String key : params.keySet()) {
            signStringBuilder.append(key).append(params.get(key));
        }
        signStringBuilder.insert(0, randomStr);
        signStringBuilder.append(timestamp);
        // The HMAC key changes per request because it embeds the same nonce and timestamp that are
        // sent as parameters.
        String salt = String.format("YOUR_SIGN_SECRET^%s@%s", randomStr, timestamp);
        String sign = HmacMd5.encode(salt, signStringBuilder.toString());
        // The sign is computed before method and guid are added, so only the four earlier
        // parameters are covered by it.
        params.put("sign", sign);
        params.put("method","ims.diagnosis.get.client");
        if (!TextUtils.isEmpty(guid))
            params.put("guid",guid);

        httpRequest.get(url, params, new SimpleOkHttpCallback<String>(context) {
            @Override
            public void onSuccess(okhttp3.Response response, String data) {
                try {
                    BeanRsp<IncrementVehicleDownloadInfo> beanRsp = GsonUtils.fromJson(data,new TypeToken
                            <BeanRsp<IncrementVehicleDownloadInfo>>(){}.getType());
                    // isLatest false makes startIncrementDownload ignore any increment entries and
                    // download the full package from versionPath.
                    if (beanRsp.isSuccess()){
                        IncrementVehicleDownloadInfo incrementVehicleDownloadInfo = beanRsp.getData();
                        startIncrementDownload(incrementVehicleDownloadInfo, false);
                    }else {
                        if (callback != null) {
                            callback.onNoVehicle();
                        }
                    }
                } catch (Exception e){
                    // A reply that cannot be parsed, or any exception while starting the download,
                    // is reported as onNoVehicle.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onNoVehicle();
                    }
                }
            }

            @Override
            public void onTokenError(okhttp3.Response response, int code) {
                super.onTokenError(response, code);
            }
        });
    }

    /**
     * Same signing scheme as requestClientInfo over customerno, ranstr, timestamp and vehiclenum.
     * Only a successful reply starts a download, and only an exception triggers onNoVehicle.
     */
    public void requestIncrementInfo(String url,String customerNo, String vehicleNum, String versionNum,String guid) {
        long timestamp = System.currentTimeMillis();
        String randomStr = RandomUtils.randomString(6);
        Map<String, String> params = new TreeMap<>();
        params.put("customerno", customerNo);
        params.put("timestamp", timestamp+"");
        params.put("ranstr",randomStr);
        params.put("vehiclenum", vehicleNum);
        // Sign: nonce + sorted key/value pairs + timestamp
        StringBuilder signStringBuilder = new StringBuilder();
        // Sorted order here is customerno, ranstr, timestamp, vehiclenum; versionnum, method and
        // guid are added after signing.
        for (String key : params.keySet()) {
            signStringBuilder.append(key).append(params.get(key));
        }
        signStringBuilder.insert(0, randomStr);
        signStringBuilder.append(timestamp);
        String salt = String.format("YOUR_SIGN_SECRET^%s@%s", randomStr, timestamp);
        String sign = HmacMd5.encode(salt, signStringBuilder.toString());
        params.put("sign", sign);
        params.put("method","ims.diagnosis.get");
        if (!TextUtils.isEmpty(versionNum))
            params.put("versionnum", versionNum);
        if (!TextUtils.isEmpty(guid))
            params.put("guid",guid);

        httpRequest.get(url, params, new SimpleOkHttpCallback<String>(context) {
            @Override
            public void onSuccess(okhttp3.Response response, String data) {
                try {
                    BeanRsp<IncrementVehicleDownloadInfo> beanRsp = GsonUtils.fromJson(data,new TypeToken
                            <BeanRsp<IncrementVehicleDownloadInfo>>(){}.getType());
                    if (beanRsp.isSuccess()){
                        IncrementVehicleDownloadInfo incrementVehicleDownloadInfo = beanRsp.getData();
                        // A version was sent exactly when isLatest is true, so asking with a known
                        // installed version makes the first increment entry eligible.
                        startIncrementDownload(incrementVehicleDownloadInfo,!TextUtils.isEmpty(versionNum));

                    }
                } catch (Exception e){
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onNoVehicle();
                    }
                }
            }

            @Override
            public void onTokenError(okhttp3.Response response, int code) {
                super.onTokenError(response, code);
            }
        });
    }

    /**
     * Turns a server reply into VehicleData, reports it, then registers and starts one task: an
     * incremental task when isLatest is true and the reply lists at least one increment entry,
     * otherwise a full package from versionPath.
     */
    public void startIncrementDownload(IncrementVehicleDownloadInfo incrementVehicleDownloadInfo, boolean isLatest) {
        VehicleData progress = new VehicleData();
        progress.setCipherCode(incrementVehicleDownloadInfo.getCipherCode());
        progress.setVersionPath(incrementVehicleDownloadInfo.getVersionPath());
        progress.setMaxver(incrementVehicleDownloadInfo.getVersionNum());
        progress.setClientPath(incrementVehicleDownloadInfo.getClientPath());
        progress.setVehiclenum(incrementVehicleDownloadInfo.getVehicleCode());
        progress.setLifecycle(incrementVehicleDownloadInfo.getLifecycle());
        progress.setVehicleBrand(incrementVehicleDownloadInfo.getBrandName());

        // Reported before the task is built, so the callback sees the data even if building the
        // task throws.
        if (callback != null){
            callback.onVehicleData(progress);
        }
        Log.e("TAG", "开始增量下载！！ " + progress.getVehiclenum() + " " + progress.getVersionPath());
        IncrementInfoBean incrementInfoBean = null;
        if (isLatest){
            if (incrementVehicleDownloadInfo.getDiagnosisVersionIncrementInfo() != null &&
                    incrementVehicleDownloadInfo.getDiagnosisVersionIncrementInfo().size() > 0){
                incrementInfoBean = incrementVehicleDownloadInfo.getDiagnosisVersionIncrementInfo().get(0);
            }
        }
        DownloadTask downloadTask = buildIncrementTask(progress,incrementInfoBean);
        // isIncrement is set only when an increment entry was chosen; the URL choice in
        // buildIncrementTask follows the same condition.
        if (incrementInfoBean != null)
            downloadTask.progress.isIncrement = true;
        downloadManager.addDownloadTask(progress.getVehiclenum(), downloadTask);
        downloadTask.start();
    }



    /**
     * Uses the first increment entry whose lastVersionNum contains the current version as a
     * substring. For example, "V1.0,V1.1" matches "V1.1". With no match, no list or an empty
     * current version, the full package is downloaded.
     */
    public void downloadIncrement(VehicleData progress,String currentDiagnoseVersion) {
        IncrementInfoBean info = null;
        if (progress.getDiagnosisVersionIncrementInfo() != null
                && progress.getDiagnosisVersionIncrementInfo().size() > 0
                && !TextUtils.isEmpty(currentDiagnoseVersion)) {
            for (IncrementInfoBean incrementInfoBean : progress.getDiagnosisVersionIncrementInfo()) {
                if (incrementInfoBean.getLastVersionNum().contains(currentDiagnoseVersion)) {
                    info = incrementInfoBean;
                    break;
                }
            }
        }

        // The task is registered under the vehicle number, replacing any task the manager held for
        // it.
        DownloadTask task = buildIncrementTask(progress,info);
        if (info != null){
            task.progress.isIncrement = info!=null;
        }
        downloadManager.addDownloadTask(progress.getVehiclenum(), task);
        task.start();
    }

    /**
     * Builds, registers and starts a full download without checking for an existing task or stored
     * record, and returns the task so the caller can follow it.
     */
    public DownloadTask startDownload(VehicleData progress) {
        Log.e("TAG","开始下载！！ " + progress.getVehiclenum() + " " + progress.getVersionPath());
        DownloadTask downloadTask = buildFullTask(progress);
        downloadManager.addDownloadTask(progress.getVehiclenum(), downloadTask);
        downloadTask.start();
        return downloadTask;
    }

    /**
     * Lifecycle, brand and country are not in the reply and stay unset on the VehicleData.
     */
    private void startFromVehicleInfo(VehicleDownloadInfo vehicleDownloadInfo) {
        VehicleData vehicleData = new VehicleData();
        vehicleData.setCipherCode(vehicleDownloadInfo.getCiphercode());
        vehicleData.setVersionPath(vehicleDownloadInfo.getVersionpath());
        vehicleData.setMaxver(vehicleDownloadInfo.getVersionnum());
        vehicleData.setClientPath(vehicleDownloadInfo.getClientpath());
        vehicleData.setVehiclenum(vehicleDownloadInfo.getVehiclenum());
        startDownload(vehicleData);
    }

    /**
     * Both builders need versionPath to contain a slash and clientPath to be non-null; otherwise
     * substring or replace throws. Only the URL depends on incrementInfoBean, while the version,
     * file name and cipher come from versionPath.
     */
    private DownloadTask buildIncrementTask(VehicleData progress, IncrementInfoBean incrementInfoBean){
        DownloadTask.Builder builder = new DownloadTask.Builder();
        String versionPath = progress.getVersionPath();
        String ciphercode = progress.getCipherCode();
        String clientpath = progress.getClientPath().replace("\\","/");
        String vehiclenum = progress.getVehiclenum();

        builder.setTag(vehiclenum);
        // This value is overwritten by the folder name set below; only the second setFileVersion
        // takes effect.
        builder.setFileVersion(vehiclenum);

        String desUrl;
        if (incrementInfoBean != null){
            // An increment entry supplies its own save path as the URL. Without one, the full
            // package at versionPath is fetched.
            desUrl = UrlHelper.resolveUrl(incrementInfoBean.getSavePath());
            builder.setUrl(desUrl);
        }else {
            desUrl = UrlHelper.resolveUrl(progress.getVersionPath());
            builder.setUrl(desUrl);
        }
        // For versionPath "pkg/v1.2/data.zip", subPath is "pkg/v1.2" and the file version becomes
        // "v1.2", the name of the folder holding the file.
        String subPath = versionPath.substring(0, versionPath.lastIndexOf("/"));
        builder.setFileVersion(subPath.substring(subPath.lastIndexOf("/") + 1,subPath.length()));

        builder.setFileSecret(ciphercode);
        // The file name keeps its leading slash, so "pkg/v1.2/data.zip" gives "/data.zip".
        String fileName = versionPath.substring(versionPath.lastIndexOf("/"), versionPath.length());
        builder.setFileName(fileName);
        builder.setSavePath(MMKVUtils.INSTANCE.getDownloadPath());
        // Backslashes in the client path are turned into slashes so the unpack folder is a valid
        // path under the diagnosis program directory.
        builder.setUnzipPath(MMKVUtils.INSTANCE.getDiagnosisProgramPath() + clientpath);
        builder.setProgressListener(progressListener);
        builder.setLifeCycle(progress.getLifecycle());
        builder.setBrand(progress.getEnBrand());
        builder.setCountry(progress.getEnCountry());

        return builder.build();
    }

    /**
     * Like buildIncrementTask, except the version and file name come from the resolved URL, and a
     * query string is removed from the name.
     */
    private DownloadTask buildFullTask(VehicleData progress){
        DownloadTask.Builder builder = new DownloadTask.Builder();
        String versionPath = progress.getVersionPath();
        String ciphercode = progress.getCipherCode();
        String clientpath = progress.getClientPath().replace("\\","/");
        String vehiclenum = progress.getVehiclenum();

        builder.setTag(vehiclenum);
        builder.setFileVersion(vehiclenum);

        String desUrl = UrlHelper.resolveUrl(versionPath);
        builder.setUrl(desUrl);
        String subPath = desUrl.substring(0, desUrl.lastIndexOf("/"));
        builder.setFileVersion(subPath.substring(subPath.lastIndexOf("/") + 1,subPath.length()));
        builder.setFileSecret(ciphercode);
        // Strip any query string from the file name
        String fileName = desUrl.substring(desUrl.lastIndexOf("/"), desUrl.length());
        // Continuing the example, "/pkg.zip?t=1" becomes "/pkg.zip", so the query is not part of
        // the saved file name.
        if (fileName.contains("?")){
            fileName = fileName.substring(0,fileName.indexOf("?"));
        }
        builder.setFileName(fileName);

        builder.setSavePath(MMKVUtils.INSTANCE.getDownloadPath());
        builder.setUnzipPath(MMKVUtils.INSTANCE.getDiagnosisProgramPath() + clientpath);
        builder.setProgressListener(progressListener);
        builder.setLifeCycle(progress.getLifecycle());
        builder.setBrand(progress.getEnBrand());
        builder.setCountry(progress.getEnCountry());

        return builder.build();
    }

    /**
     * Unsigned lookup used when a vehicle has neither a version path nor a cipher code. Result
     * code "0000" starts a full download; any other code goes to HttpRespondCode.
     */
    private void requestVehicleInfo(String url,final String customerNo,final String vehicleNum,
                                                        final String tempMaxver) {
        Map<String, String> params = new TreeMap<>();
        params.put("customerno", "" + customerNo);
        params.put("vehiclenum", vehicleNum);
        // An empty version selects serviceno codeOneHundredTwentyFour with no versionnum; a
        // version sends versionnum and codeOneHundredEleven instead.
        if (TextUtils.isEmpty(tempMaxver)) {
            params.put("serviceno", "" + AppConfig.codeOneHundredTwentyFour);
        } else {
            params.put("versionnum", tempMaxver);
            params.put("serviceno", "" + AppConfig.codeOneHundredEleven);
        }

        httpRequest.get(url, params, new SimpleOkHttpCallback<VehicleDownloadInfo>(context) {
            @Override
            public void onSuccess(okhttp3.Response response, VehicleDownloadInfo vehicleDownloadInfo) {
                String code = vehicleDownloadInfo.getResultcode();
                if (code.equals("0000")){
                    startFromVehicleInfo(vehicleDownloadInfo);
                }else {
                    HttpRespondCode.handleRespond(mContext, code);
                }
            }

            @Override
            public void onTokenError(okhttp3.Response response, int code) {
                super.onTokenError(response, code);
            }
        });
    }

    /**
     * Applies the stored status to a task that is kept rather than rebuilt. Statuses not listed
     * are left alone.
     */
    private void handleTaskStatus(DownloadTask task,boolean isNoUnzip) {
        int status = task.progress.status;
        switch (status) {
            case 0:
            case 3:
                task.start();
                return;
            // Only the exact messages in isNonRetryableError discard partial progress with
            // restart; any other failure resumes with start.
            case 4:
                // Errors that break resuming need a fresh download
                if (task.progress != null && task.progress.exception != null
                        && task.progress.exception.getMessage() != null &&
                        isNonRetryableError(task.progress.exception.getMessage())) {
                    task.restart();
                } else {
                    task.start();
                }
                return;
            // An already downloaded archive is unpacked instead of fetched again unless the caller
            // asked not to unpack. In that case the task is started again.
            case 11:
                if (!isNoUnzip){
                    // Unpacking runs on its own thread so the caller, possibly the main thread, is
                    // not blocked. Results come back through sendProgressMessage.
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            unzipDownloadedFile(task.progress);
                        }
                    });
                    // shutdown lets the submitted unpack finish and then lets the thread end, so
                    // no executor stays alive between calls.
                    executorService.shutdown();
                }else task.start();
                return;
            // Statuses 1 and 2 are also paused by cancelDownload; here status 8 is paused as well,
            // while 5 is not.
            case 1:
            case 2:
            case 8:
                task.pause();
                return;
            default:
        }
    }

    /**
     * Unpacks the archive at filePath into unzipPath. Every outcome clears the task's records from
     * both databases. An invalid or missing archive only clears them and sends no progress
     * message.
     */
    private void unzipDownloadedFile(Progress taskProgress) {
        // All results are reported through the listener, so without one nothing is done, not even
        // clearing the records.
        if (progressListener == null)
            return;
        String filePath = taskProgress.filePath;
        if (TextUtils.isEmpty(filePath) || !FileUtils.isValidFile(filePath)){
            DsDownloadResourceDB.deleteDsDownloadProgress(taskProgress);
            OkHttpDownloadDB.getInstance().delete(taskProgress.tag);
        } else {
            DsUnzipManager.unzipFile(filePath, taskProgress.unzipPath,
                    taskProgress.totalSize,new IDsUnzipCallback() {
                        @Override
                        public void unzipProgress(int progress) {
                            // Each unpack progress step only sets status 6 and posts the Progress;
                            // the percentage passed in is not stored.
                            taskProgress.status = 6;
                            sendProgressMessage(taskProgress);
                        }

                        @Override
                        public void unzipFinish() {
                            // Records are deleted once unpacked, so a later downloadOrResume finds
                            // no record and takes the new-download branch.
                            DsDownloadResourceDB.deleteDsDownloadProgress(taskProgress);
                            OkHttpDownloadDB.getInstance().delete(taskProgress.tag);
                            taskProgress.status = 5;
                            sendProgressMessage(taskProgress);
                        }

                        @Override
                        public void unzipError(String errorMsg) {
                            // On failure both the archive and the partly unpacked folder are
                            // removed, and deletion errors are swallowed so status 4 is still
                            // reported.
                            DsDownloadResourceDB.deleteDsDownloadProgress(taskProgress);
                            OkHttpDownloadDB.getInstance().delete(taskProgress.tag);
                            try {
                                FileUtils.deleteFile(new File(taskProgress.filePath));
                                FileUtils.deleteDirectory(taskProgress.unzipPath);
                                DsDownloadResourceDB.removeDsDiagnoseResourceInfoByTag(taskProgress.tag);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            taskProgress.status = 4;
                            sendProgressMessage(taskProgress);
                        }
                    });
        }
    }



    /**
     * Only what 1000 is handled, matching sendProgressMessage, and the Progress is passed to the
     * listener on the handler's thread.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    Progress progress = (Progress) msg.obj;
                    if (progressListener != null) {
                        progressListener.onProgress(progress);
                    }
                    break;
            }
        }
    };

    /**
     * Moves unpack updates from the unpack thread to the handler's thread.
     */
    private void sendProgressMessage(Progress progress) {
        Message message = new Message();
        message.what = 1000;
        message.obj = progress;
        // Every message carries the same Progress object, so the listener sees its status at
        // delivery time. A status 6 message still queued when unzipFinish sets 5 is delivered
        // showing 5.
        handler.sendMessageDelayed(message, 100);
    }
}
