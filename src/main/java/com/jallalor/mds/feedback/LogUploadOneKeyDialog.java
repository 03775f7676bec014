/*
 * Activity with no content of its own that shows a system AlertDialog asking to upload the stored
 * diagnosis logs, with the stored count from DiagnoseLogDbUtils in the message. Every outcome
 * (cancel button, back or outside cancel, OK) finishes the activity; OK first starts the automatic
 * upload through DiagnoseLogManager and does not wait for it.
 */
package com.jallalor.mds.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.feedback.db.DiagnoseLogDbUtils;

/**
 * 一键上传诊断日志：确认后上传全部未上传的诊断日志
 */
public class LogUploadOneKeyDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackService service = FeedbackService.getFeedbackServiceInstance();
        final DiagnoseLogManager manager = service == null ? null : service.getDiagnoseLogManager();
        long count = DiagnoseLogDbUtils.getInstance().getCount();
        // A missing manager and an empty store lead to the same toast and close without showing a
        // dialog.
        if (manager == null || count <= 0) {
            ToastUtils.showToast(this, "没有需要上传的诊断日志");
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("上传 " + count + " 条诊断日志？")
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> finish())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // No feedback view is registered here, so the activity finishes right away and
                    // the upload reports to no screen of this activity.
                    manager.UploadTypeAutoStart();
                    ToastUtils.showToast(this, "诊断日志正在后台上传");
                    finish();
                })
                .setOnCancelListener(dialog -> finish())
                .show();
    }
}
