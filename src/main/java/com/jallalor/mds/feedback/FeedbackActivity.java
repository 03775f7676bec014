/*
 * Builds a feedback form in code inside the activity_account_form layout: a tappable type label,
 * three text fields and a submit button. It takes the DiagnoseLogManager from the running
 * FeedbackService and closes at once when there is none. Submit checks the type, description and
 * network, copies the form into the manager, registers this activity as its feedback view and
 * starts the manual upload. Results return through uploadResult or uploadFinish, which close the
 * loading dialog, and onDestroy unregisters only if this activity is still the registered view.
 */
package com.jallalor.mds.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.feedback.IFeedbackView;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import java.util.List;

/**
 * 问题反馈：选择问题类型、填写车型、VIN 与问题描述后，随当前诊断日志一起上传。
 * "InType" 为进入方式（默认 "set"），"isObd" 为 true 时使用 OBD 的问题类型
 */
public class FeedbackActivity extends ActivityBase implements IFeedbackView {

    /**
     * Null only when the service or its manager is missing, in which case onCreate finishes before
     * the form is built.
     */
    private DiagnoseLogManager manager;
    private List<String> problemTypes;
    private TextView typeText;
    private EditText vehicleEdit, vinEdit, describeEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_form;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitleText("问题反馈");
        mTitleBar.setLeftIcon(R.drawable.icon_goback);
        mLead.setVisibility(View.GONE);
        FeedbackService service = FeedbackService.getFeedbackServiceInstance();
        manager = service == null ? null : service.getDiagnoseLogManager();
        if (manager == null) {
            ToastUtils.showToast(this, "问题反馈服务未启动");
            finish();
            // finish() does not end onCreate, so this return keeps the form from being built
            // without a manager.
            return;
        }
        String inType = getIntent().getStringExtra("InType");
        // Fetched once; the popup and its click handler both index into this same list.
        problemTypes = manager.getProblemTypeList(inType == null ? "set" : inType,
                getIntent().getBooleanExtra("isObd", false));

        LinearLayout content = findViewById(R.id.account_form_content);
        typeText = new TextView(this);
        typeText.setHint("选择问题类型");
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        typeText.setPadding(0, pad, 0, pad);
        // Tapping the label opens the type popup anchored to the label itself.
        typeText.setOnClickListener(this::showTypes);
        content.addView(typeText);
        vehicleEdit = addEdit(content, "车型");
        vinEdit = addEdit(content, "VIN");
        describeEdit = addEdit(content, "问题描述");
        describeEdit.setMinLines(3);
        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(v -> submit());
        content.addView(submit);
    }

    /**
     * Appends an EditText with the hint to the form in call order and returns it for later reads.
     */
    private EditText addEdit(LinearLayout content, String hint) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        content.addView(edit);
        return edit;
    }

    private void showTypes(View anchor) {
        // A new popup is built on each tap; the positions it reports index problemTypes, the list
        // it was given.
        final ProblemfeedbackPopWindow popWindow = new ProblemfeedbackPopWindow(this, problemTypes);
        popWindow.setItemProblemPopWindowClick((view, position) -> {
            // The chosen text becomes the label's text, which submit() reads as the type; a hint
            // is not text, so an unchosen type reads as empty.
            typeText.setText(problemTypes.get(position));
            popWindow.dismiss();
        });
        popWindow.showAsDropDown(anchor);
    }

    private void submit() {
        String type = typeText.getText().toString();
        // Trimmed, so a description of only spaces counts as empty; vehicle and VIN may stay
        // empty.
        String describe = describeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(type)) {
            ToastUtils.showToast(this, "请选择问题类型");
            return;
        }
        if (TextUtils.isEmpty(describe)) {
            ToastUtils.showToast(this, "请填写问题描述");
            return;
        }
        // When the base-class network check fails, nothing is sent to the manager.
        if (!WifiNet()) {
            return;
        }
        // Registered before the upload starts, so the manager's results reach this activity.
        manager.setFeedbackView(this);
        manager.setIProblemType(type);
        manager.setIProblemVehicle(vehicleEdit.getText().toString().trim());
        manager.setIProblemVin(vinEdit.getText().toString().trim());
        manager.setIProblemDescribe(describe);
        // Closed again by uploadResult or uploadFinish.
        LoadingDialog.show(this, "正在上传...", false, false, null);
        manager.UploadTypeManualStart();
    }

    @Override
    public void uploadResult(boolean success) {
        LoadingDialog.dismiss();
        ToastUtils.showToast(this, success ? "反馈已提交" : "反馈提交失败");
        if (success) {
            // On failure the form stays open with its input for another try.
            finish();
        }
    }

    @Override
    public void uploadFinish() {
        LoadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Identity check, so a view registered later by another screen is not cleared.
        if (manager != null && manager.getFeedbackView() == this) {
            manager.setFeedbackView(null);
        }
        super.onDestroy();
    }
}
