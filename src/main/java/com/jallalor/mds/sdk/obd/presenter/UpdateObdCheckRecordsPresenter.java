/*
 * Sends the records returned by CheckRecordManager.uploadRecords() to the platform in one form
 * post, as a JSON string under "records" next to the build flavor, then marks each sent record as
 * uploaded. Only onSuccess is overridden, so after a failed request this code changes no record.
 */
package com.jallalor.mds.sdk.obd.presenter;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.nmobd.CheckRecord;
import com.jallalor.mds.sdk.nmobd.CheckRecordManager;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 把尚未上传的 OBD 检测记录上传到平台, 上传成功后把这些记录标记为已上传
 */
public class UpdateObdCheckRecordsPresenter extends BasePresenter {

    private final String mBuildFlavor;

    public UpdateObdCheckRecordsPresenter(Context context, String buildFlavor) {
        super(context);
        this.mBuildFlavor = buildFlavor;
    }

    public void uploadRecords() {
        final List<CheckRecord> records = CheckRecordManager.getInstance().uploadRecords();
        // With nothing to send, no request is made at all.
        if (records.isEmpty()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flavor", mBuildFlavor);
        params.put("records", GsonUtils.toJsonStr(records));
        mOkHttpRequest.post(AppConfig.apiV2BaseUrl + "/obd/checkRecords/upload", params, new SimpleOkHttpCallback<String>() {
            @Override
            public void onSuccess(Response response, String result) {
                // Only the list captured before the request is updated, so records added while the
                // request was in flight stay as they were. Each flag is saved through its own
                // updateRecord call that names the field.
                for (CheckRecord record : records) {
                    record.setUploadState(true);
                    record.setUploadSuccess(true);
                    CheckRecordManager.getInstance().updateRecord(record, "uploadState");
                    CheckRecordManager.getInstance().updateRecord(record, "uploadSuccess");
                }
            }
        });
    }
}
