/*
 * Runs two upload paths that share one record field. Automatic upload sends the first logged
 * record's file under a diagnoseLog path. Manual upload sends attachments plus that log under a
 * problemFeedback path. Files go one by one as multipart POSTs on a background thread, each
 * carrying its remote directory, and IFeedbackResult gets type 1 for automatic and 2 for manual.
 * sendParamsToServer posts the remaining parameters separately, and delFile removes the local
 * files and record. upLoadByAuto needs getFirstLogInfoFromDb to have stored a record, otherwise it
 * reports a failure.
 */
package com.jallalor.mds.sdk.feedback;

import android.content.Context;

import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.feedback.db.DiagnoseLogDbUtils;
import com.jallalor.mds.sdk.feedback.model.DiagnoseLogVehicleInfo;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 诊断日志/问题反馈上传：先把日志文件与附件上传到服务器文件目录，再把参数发送到服务器
 */
public class DiagnoseLogUpPresenter {

    /**
     * Sent as the method form field of every file upload.
     */
    private static final String METHOD_FILE_UPLOAD = "ims.diagnostic.file.upload";

    private final AppPreferences mSharedFileUtils;
    private final IFeedbackResult mFeedbackResult;
    /**
     * getListAttachment returns this live list, so callers add attachment paths to it directly;
     * delFile clears it.
     */
    private final List<String> listAttachment = new ArrayList<>();
    /**
     * Set only by getFirstLogInfoFromDb returning 0 or by upLoadByManual finding an existing log;
     * delFile resets it.
     */
    private DiagnoseLogVehicleInfo mDiagnoseLogVehicleInfo;
    private OkHttpClient mClient;
    private Context mContext;
    /**
     * Set when an upload starts and read back through getRemoteProblemSavePath; empty before the
     * first upload.
     */
    private String remoteLogPath = "";
    private String remoteProblemPath = "";

    public DiagnoseLogUpPresenter(AppPreferences sharedFileUtils, IFeedbackResult feedbackResult) {
        this.mSharedFileUtils = sharedFileUtils;
        this.mFeedbackResult = feedbackResult;
    }

    /**
     * Stores the context for callbacks and creates the upload client with a 30 s connect timeout
     * and 60 s write and read timeouts.
     */
    public void instanceOss(Context context) {
        this.mContext = context;
        this.mClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public List<String> getListAttachment() {
        return listAttachment;
    }

    public DiagnoseLogVehicleInfo getDiagnoseLogVehicleInfo() {
        return mDiagnoseLogVehicleInfo;
    }

    public String getDatePoint() {
        // Locale.US keeps the digits ASCII whatever the device language; each call formats the
        // current moment.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public String getTimePoint() {
        return new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
    }

    public String getRecordTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * 0:问题反馈上传的目录 1:日志上传的目录；type 1为问题反馈，其余为日志
     */
    public String getRemoteProblemSavePath(int type) {
        return type == 1 ? remoteProblemPath : remoteLogPath;
    }

    /**
     * 取数据库中第一条记录：0 可上传；1 日志文件不存在，已删除记录；2 日志文件为空，已删除；3 没有记录
     */
    public int getFirstLogInfoFromDb() {
        DiagnoseLogVehicleInfo info = DiagnoseLogDbUtils.getInstance().queryFirst();
        if (info == null) {
            mDiagnoseLogVehicleInfo = null;
            return 3;
        }
        File logFile = new File(info.getNameLog());
        // Codes 1 and 2 remove the row, so calling again moves on to the next record. Neither code
        // changes mDiagnoseLogVehicleInfo.
        if (!logFile.exists()) {
            DiagnoseLogDbUtils.getInstance().delete(info);
            return 1;
        }
        if (logFile.length() == 0) {
            logFile.delete();
            DiagnoseLogDbUtils.getInstance().delete(info);
            return 2;
        }
        mDiagnoseLogVehicleInfo = info;
        return 0;
    }

    public void upLoadByAuto() {
        final DiagnoseLogVehicleInfo info = mDiagnoseLogVehicleInfo;
        if (info == null) {
            mFeedbackResult.resultCallFunctionInfo(IFeedbackResult.RESULT.FAIL, "no record", 1);
            return;
        }
        // Example: serial S1, date directory D and time T give diagnoseLog/S1/D/T/.
        remoteLogPath = "diagnoseLog/" + info.getVciSN() + "/" + info.getNameDateDir() + "/" + info.getNameTimePoint() + "/";
        List<String> files = new ArrayList<>();
        files.add(info.getNameLog());
        uploadFiles(files, remoteLogPath, 1);
    }

    public void upLoadByManual(String datePoint, String dirName, String timePoint) {
        // A null dirName leaves an empty segment: D, null and T give problemFeedback/D//T/.
        remoteProblemPath = "problemFeedback/" + datePoint + "/" + (dirName == null ? "" : dirName) + "/" + timePoint + "/";
        // Copied so attachments added after this call do not join this upload. The log is appended
        // only if its file exists.
        List<String> files = new ArrayList<>(listAttachment);
        DiagnoseLogVehicleInfo info = DiagnoseLogDbUtils.getInstance().queryFirst();
        if (info != null && new File(info.getNameLog()).exists()) {
            mDiagnoseLogVehicleInfo = info;
            files.add(info.getNameLog());
        }
        uploadFiles(files, remoteProblemPath, 2);
    }

    private void uploadFiles(final List<String> files, final String remotePath, final int typeSend) {
        // Creates the client lazily, with the stored context, if instanceOss was not called.
        if (mClient == null) {
            instanceOss(mContext);
        }
        // Network calls run off the calling thread, so result callbacks arrive on this worker
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Files go in list order and missing ones are skipped. The first HTTP error or
                // IOException reports FAIL and abandons the rest. resultCallFunction fires only
                // after every present file succeeded, and fires at once for an empty list.
                for (String path : files) {
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("method", METHOD_FILE_UPLOAD)
                            .addFormDataPart("path", remotePath)
                            .addFormDataPart("file", file.getName(),
                                    RequestBody.create(MediaType.parse("application/octet-stream"), file))
                            .build();
                    Request request = new Request.Builder().url(AppConfig.apiV2BaseUrl).post(body).build();
                    // try-with-resources closes each response before the next file is sent.
                    try (Response response = mClient.newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            mFeedbackResult.resultCallFunctionInfo(IFeedbackResult.RESULT.FAIL, "http " + response.code(), typeSend);
                            return;
                        }
                    } catch (IOException e) {
                        mFeedbackResult.resultCallFunctionInfo(IFeedbackResult.RESULT.FAIL, e.getMessage(), typeSend);
                        return;
                    }
                }
                mFeedbackResult.resultCallFunction(typeSend);
            }
        }).start();
    }

    public void sendParamsToServer(Map<String, Object> param) {
        // Read once at call time, so a later change of upload type does not affect how this
        // request is reported.
        final int typeSend = mFeedbackResult.getUpType();
        OkHttpRequest.getInstance().post(AppConfig.apiV2BaseUrl, param, new SimpleOkHttpCallback<BaseHttpRespond>(mContext) {
            @Override
            public void onSuccess(Response response, BaseHttpRespond respond) {
                // A null body counts as FAIL with an empty message.
                IFeedbackResult.RESULT result = respond != null && respond.isSuccess()
                        ? IFeedbackResult.RESULT.SUCCESS : IFeedbackResult.RESULT.FAIL;
                mFeedbackResult.resultCallFunctionInfo(result, respond == null ? "" : respond.getMessage(), typeSend);
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                mFeedbackResult.resultCallFunctionInfo(IFeedbackResult.RESULT.FAIL, e.getMessage(), typeSend);
            }
        });
    }

    /**
     * 上传成功后删除本地日志文件、附件与记录
     */
    public void delFile() {
        // Removes the current record's log file and database row first, then the attachments.
        if (mDiagnoseLogVehicleInfo != null) {
            new File(mDiagnoseLogVehicleInfo.getNameLog()).delete();
            DiagnoseLogDbUtils.getInstance().delete(mDiagnoseLogVehicleInfo);
            mDiagnoseLogVehicleInfo = null;
        }
        for (String path : listAttachment) {
            // Only attachments under the diagnosis log directory are deleted; others stay on disk,
            // but the list is cleared either way.
            if (path != null && path.startsWith(String.valueOf(StoragePaths.diagnosisLogPath))) {
                new File(path).delete();
            }
        }
        listAttachment.clear();
    }
}
