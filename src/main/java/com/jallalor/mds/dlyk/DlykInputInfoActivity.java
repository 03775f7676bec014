/*
 * Collects a case number and an optional three-part plate number in a dialog-sized window,
 * validates them, and asks DlykUtils to create a check task for the user whose info is stored as
 * JSON. Results come back through the IDlykResponseBaseView callbacks implemented below. A
 * successful creation returns the plate, case and task numbers plus the manual flag to the caller
 * and finishes. A missing user profile goes to login instead, and failures only show toasts.
 */
package com.jallalor.mds.dlyk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.HidePasswordTransformation;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.utils.UiHelper;

import java.io.IOException;

import okhttp3.Response;

public class DlykInputInfoActivity extends BaseActivity implements IDlykResponseBaseView<DlykResponeBaseBean> {

    /**
     * Passed as the result code to setResult when a task is created, so the caller can recognise
     * this result.
     */
    public static final int INPUT_INFO_REQUEST = 0x1005;

    private EditText mEtInputVin;
    private EditText mEtInputNum;
    private EditText mEtPlateArea;
    private EditText mEtPlateIndex;
    private Button mBtConfirm;
    private Button mBtManual;
    private Button mBtCancel;

    private String mPlateNum;
    private String mCaseNum;
    /**
     * Set by whichever button was pressed, before validation runs, and sent back to the caller as
     * "isManual".
     */
    private boolean mIsManual = false;

    /**
     * Left empty; the views are set up by the private no-argument initView called from onCreate.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dlyk_input_info_dialog);
        UiHelper.setWindowSizeRatio(this, context, 0.92, 0.52);
        // Touching outside the window does not close it, so the form only closes through Cancel or
        // after a task is created.
        setFinishOnTouchOutside(false);
        initView();
    }

    @Override
    public void initData() {

    }

    private void initView() {
        mBtConfirm = findViewById(R.id.btConfirm);
        mBtCancel = findViewById(R.id.btCancel);

        mEtInputVin = findViewById(R.id.etVinNumber);
        mEtPlateArea = findViewById(R.id.etPlateArea);
        mEtPlateIndex = findViewById(R.id.etPlateIndex);
        mEtInputNum = findViewById(R.id.etPlateNum);
        mBtManual = findViewById(R.id.btManual);

        mEtPlateIndex.setTransformationMethod(new HidePasswordTransformation(true));
        mEtInputNum.setTransformationMethod(new HidePasswordTransformation(true));

        mEtInputVin.setTransformationMethod(new HidePasswordTransformation(true));
        mEtInputVin.setText("");

        // A missing extra reads as 0, so the manual button and its hint show unless the caller
        // passes a nonzero vehicle type.
        int vehicleType = getIntent().getIntExtra("vehicleType", 0);
        if (vehicleType == 0) {
            mBtConfirm.setText(R.string.str_intelligent_recognition);
            mBtManual.setVisibility(View.VISIBLE);
            findViewById(R.id.tvIsManualHint).setVisibility(View.VISIBLE);
        } else {
            mBtManual.setVisibility(View.GONE);
            findViewById(R.id.tvIsManualHint).setVisibility(View.GONE);
        }

        mBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsManual = false; // 智能识别
                doButtonClick(v);
            }
        });

        mBtManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsManual = true;  //手工输入
                doButtonClick(v);
            }
        });

        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlykInputInfoActivity.this.finish();
            }
        });
    }

    private void doButtonClick(View v) {
        // The case number is trimmed and uppercased before checking; this method rejects it only
        // when empty or shorter than 10 characters.
        mCaseNum = mEtInputVin.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(mCaseNum)) {
            ToastUtils.showToast(getActivity(), "请输入报案号", Toast.LENGTH_SHORT);
            return;
        }
        if (mCaseNum.length() < 10) {
            ToastUtils.showToast(getActivity(), "请输入10-30个字符的报案号", Toast.LENGTH_SHORT);
            return;
        }

        String plateArea = mEtPlateArea.getText().toString().trim().toUpperCase();
        String plateIndex = mEtPlateIndex.getText().toString().trim().toUpperCase();
        String plateNum = mEtInputNum.getText().toString().trim().toUpperCase();

        // Either all three plate fields are empty, giving an empty plate, or the area and index
        // must be non-empty and the number 5 or 6 characters; for example "A", "B", "12345" join
        // to "AB12345", while "A", "", "12345" is rejected.
        mPlateNum = null;
        if (TextUtils.isEmpty(plateArea) && TextUtils.isEmpty(plateIndex) && TextUtils.isEmpty(plateNum)) {
            mPlateNum = "";
        } else {
            if (TextUtils.isEmpty(plateArea) || TextUtils.isEmpty(plateIndex) || (plateNum.length() < 5 || plateNum.length() > 6)) {
                ToastUtils.showToast(getActivity(), "车牌号输入错误!", Toast.LENGTH_SHORT);
                return;
            }
            mPlateNum = plateArea + plateIndex + plateNum;
        }

        // The keyboard is hidden before the request starts, using the clicked button's window
        // token.
        hideKeyboard(v);
        // 创建检测任务
        createCheckingTaskNum(mPlateNum, mCaseNum);
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void createCheckingTaskNum(String plateNum, String caseNum) {
        // User info is read from the stored JSON; if it cannot be parsed into a DlykUserInfo, the
        // user is sent to log in and no request is made.
        String json = mSharedFileUtils.getUserInfoJson();
        DlykUserInfo userInfo = GsonUtils.fromJson(json, DlykUserInfo.class);
        if (userInfo != null) {
            // Passes this activity as the callback, so the outcome arrives in the dlykResponse
            // methods below.
            DlykUtils.createCheckTask(this, userInfo.getPhoneNum(), userInfo.getSnCode(), caseNum, plateNum, this);
        } else {
            gotoLoginActivity();
        }
    }

    @Override
    public void dlykResponseSuccess(Response response, DlykResponeBaseBean output) {
        String url = response.request().url().toString();
        if (output.getCode().equals("10000")) {
            DlykCreateTaskBean createTaskBean = (DlykCreateTaskBean) output;
            if (url.contains("obd/check/task-create") && createTaskBean.getData() != null) {
                Intent intent = new Intent();
                intent.putExtra("plateNum", mPlateNum);
                intent.putExtra("caseNum", mCaseNum);
                intent.putExtra("taskNum", createTaskBean.getData());
                intent.putExtra("isManual", mIsManual);
                setResult(INPUT_INFO_REQUEST, intent);
                DlykInputInfoActivity.this.finish();
            }
        } else {
            // On any other code the loading dialog is dismissed, and the server message is shown
            // for the task-create request.
            LoadingDialog.dismissLoading();
            if (url.contains("obd/check/task-create")) {
                ToastUtils.showToast(this, "检测任务创建失败，请重试：" + output.getMessage());
            }
        }
    }

    @Override
    public void dlykResponseError(Response response, int code, Exception e) {
        if (e != null) {
            ToastUtils.showToast(DlykInputInfoActivity.this, "存在错误，错误代码：" + code + ", 错误信息：" + e.getMessage());
        } else {
            ToastUtils.showToast(DlykInputInfoActivity.this, "存在错误，错误代码：" + code);
        }

        String url = response.request().url().toString();
        if (url.contains("obd/check/task-create")) {
            if (e != null) {
                ToastUtils.showToast(DlykInputInfoActivity.this, "存在错误，无法正常创建检任务，错误代码：" + code + ", 错误信息：" + e.getMessage());
            } else {
                ToastUtils.showToast(DlykInputInfoActivity.this, "存在错误，无法正常创建检任务，错误代码：" + code);
            }
        } else {
            if (e != null) {
                ToastUtils.showToast(DlykInputInfoActivity.this, "存在错误，错误代码：" + code + ", 错误信息：" + e.getMessage());
            } else {
                ToastUtils.showToast(DlykInputInfoActivity.this, "存在错误，错误代码：" + code);
            }
        }
    }

    @Override
    public void dlykResponseRequestFailure(IOException error) {
        ToastUtils.showToast(this, "请求存在错误， 错误原因：" + error.getMessage());
    }

    @Override
    public void dlykResponseNotNetWork() {
        ToastUtils.showToast(this, getString(R.string.no_network));
    }
}
