/*
 * Uploads a user's problem description through the feedback service's DiagnoseLogManager. A click
 * on the submit button checks the text, then configures the manager with this fragment as its
 * view, a problem type and the description. It shows a loading dialog and starts a manual upload,
 * and the manager reports back through uploadResult or uploadFinish, both of which close the
 * dialog.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.feedback.IFeedbackView;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import java.util.List;

/**
 * 个人中心的问题反馈：填写描述后通过反馈服务上传（问题类型取设置入口的第一项）
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener, IFeedbackView {
    private EditText describeEdit;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_feedback_form, container, false);
        describeEdit = (EditText) view.findViewById(R.id.etFeedbackContent);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
    }

    @Override
    public void setListener() {
        rootView.findViewById(R.id.btFeedbackSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed so that input made only of spaces counts as empty and is rejected with the hint
        // toast.
        String describe = describeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(describe)) {
            ToastUtils.show(getHostActivity(), getString(R.string.sa_feedback_hint));
            return;
        }
        FeedbackService service = FeedbackService.getFeedbackServiceInstance();
        // Either the service instance or its manager may be missing; both cases end in the same
        // "service not started" toast without uploading.
        DiagnoseLogManager manager = service == null ? null : service.getDiagnoseLogManager();
        if (manager == null) {
            ToastUtils.show(getHostActivity(), "问题反馈服务未启动");
            return;
        }
        // Uses the first problem type of the "set" list, or an empty type when that list is null
        // or empty.
        List<String> types = manager.getProblemTypeList("set", false);
        // Registered before the upload starts so that the result callbacks reach this fragment.
        manager.setFeedbackView(this);
        manager.setIProblemType(types == null || types.isEmpty() ? "" : types.get(0));
        manager.setIProblemDescribe(describe);
        LoadingDialog.show(getHostActivity(), "正在上传...", false, false, null);
        manager.UploadTypeManualStart();
    }

    /**
     * The description is cleared only after a successful upload, so a failed one can be submitted
     * again as typed.
     */
    @Override
    public void uploadResult(boolean success) {
        LoadingDialog.dismiss();
        ToastUtils.show(getHostActivity(), success ? "反馈已提交" : "反馈提交失败");
        if (success) {
            describeEdit.setText("");
        }
    }

    @Override
    public void uploadFinish() {
        LoadingDialog.dismiss();
    }
}
