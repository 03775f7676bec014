/*
 * Activity with no content of its own that lists the problem types for "set" without OBD in a
 * system AlertDialog. Choosing one registers this activity as the manager's feedback view, sets
 * the type and starts the manual upload. The activity then stays open until uploadResult or
 * uploadFinish finishes it, while cancelling the list finishes it at once. onDestroy unregisters
 * only if this activity is still the registered view.
 */
package com.jallalor.mds.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.feedback.IFeedbackView;

import java.util.List;

/**
 * 手动上传日志：选择问题类型后上传当前诊断日志
 */
public class SelectLogUploadDialog extends Activity implements IFeedbackView {

    private DiagnoseLogManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackService service = FeedbackService.getFeedbackServiceInstance();
        manager = service == null ? null : service.getDiagnoseLogManager();
        // finish() does not end onCreate, so the return is needed before the manager is used.
        if (manager == null) {
            ToastUtils.showToast(this, "问题反馈服务未启动");
            finish();
            return;
        }
        final List<String> types = manager.getProblemTypeList("set", false);
        new AlertDialog.Builder(this)
                .setItems(types.toArray(new String[0]), (dialog, which) -> {
                    manager.setFeedbackView(this);
                    manager.setIProblemType(types.get(which));
                    manager.UploadTypeManualStart();
                })
                .setOnCancelListener(dialog -> finish())
                .show();
    }

    @Override
    public void uploadResult(boolean success) {
        ToastUtils.showToast(this, success ? "日志已上传" : "日志上传失败");
        finish();
    }

    @Override
    public void uploadFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Identity check, so a view registered later by another screen is left in place.
        if (manager != null && manager.getFeedbackView() == this) {
            manager.setFeedbackView(null);
        }
        super.onDestroy();
    }
}
