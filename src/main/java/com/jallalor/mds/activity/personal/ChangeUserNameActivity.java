/*
 * Lets a logged-in user change their username. The user requests a verification code for the phone
 * number in the stored login record, types the code and a new name, and submits through the info
 * presenter. A shared AuthTextWatcher drives onInputChanged, which stores and applies the button
 * states, and onResume replays them when the screen returns. On success, the stored record, the
 * saved username and password and the application's user are all updated before setCancelApp is
 * called.
 */
package com.jallalor.mds.activity.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.utils.watcher.ActivityCallback;
import com.jallalor.mds.utils.watcher.AuthTextWatcher;
import com.jallalor.mds.sdk.mvp.presenter.CancelAccountPresenter;
import com.jallalor.mds.sdk.mvp.presenter.CancelAccountPresenterImpl;
import com.jallalor.mds.sdk.mvp.presenter.InfoContract;
import com.jallalor.mds.sdk.mvp.presenter.InfoPresenter;
import com.jallalor.mds.sdk.mvp.view.AuthResultView;
import com.jallalor.mds.sdk.mvp.view.InfoView;
import com.jallalor.mds.sdk.util.AppLog;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.IdentifyCode;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ChangeUserNameActivity extends ActivityBase implements ActivityCallback, AuthResultView, InfoView, View.OnClickListener {
    private EditText usernameEditText;
    private Button sendCodeButton;
    private Button confirmButton;
    private EditText codeEditText;
    /**
     * Requests verification codes and exposes the resend countdown that onInputChanged reads.
     */
    private CancelAccountPresenter codeSender;
    private boolean confirmEnabled = false;
    /**
     * Both flags keep the last watcher verdict so onResume can reapply it.
     */
    private boolean sendCodeEnabled = false;
    private TextView usernameTextView;
    private InfoContract modifySender;
    /**
     * Login record loaded in initData; it supplies the current name and phone number and receives
     * the new name on success.
     */
    private LoginUser loginUser;

    /**
     * Trims the new name and requires 6 to 20 characters, e.g. "alice" with 5 is rejected and
     * "alice01" with 7 passes. It sends the new name with the stored name, the stored phone number
     * and the trimmed code.
     */
    private void validateAndSubmit() {
        String username = usernameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(this.context, this.getResources().getString(R.string.changeusername_verificodeisnull), Toast.LENGTH_SHORT);
            return;
        }
        if (username.length() < 6 || username.length() > 20) {
            ToastUtils.show(this.context, this.getResources().getString(R.string.string_check_input_result_user_length), Toast.LENGTH_SHORT);
            return;
        }
        modifySender.changeUserName(ApiConstants.USERNAME_URL, "018024", ApiConstants.USERNAME_TYPE,
                username, loginUser.getUsername(), loginUser.getTelno(),
                codeEditText.getText().toString().trim());
    }

    /**
     * Uses the trimmed field text, matching what validateAndSubmit sent, and persists it in the
     * JSON record and as the saved username. The saved password is rewritten from the record
     * before setCancelApp runs.
     */
    @Override
    public void onChangeUserNameSuccess() {
        loginUser.setUsername(usernameEditText.getText().toString().trim());
        mSharedFileUtils.setLoginInfo(GsonUtils.toJsonStr(loginUser));
        mSharedFileUtils.setUserName(usernameEditText.getText().toString().trim());
        mSharedFileUtils.setPassword(loginUser.getPassword());
        C90Application.getInstance().setLoginUser(loginUser);
        setCancelApp();
    }

    @Override
    public void onChangePhoneSuccess() {

    }

    /**
     * A countdown from 1 to 59 keeps send-code disabled even when input allows it; the colour
     * follows only the watcher's verdict.
     */
    @Override
    public void onInputChanged(boolean isConfirmEnabled, boolean isGetCodeEnabled) {
        confirmEnabled = isConfirmEnabled;
        sendCodeEnabled = isGetCodeEnabled;
        if (isConfirmEnabled) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }


        if (isGetCodeEnabled) {
            if (codeSender.getCountdown() > 0 && codeSender.getCountdown() < 60) {
                sendCodeButton.setEnabled(false);
            } else {
                sendCodeButton.setEnabled(true);
            }
            sendCodeButton.setTextColor(getResources().getColor(R.color.btn_blue_bg));
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(getResources().getColor(R.color.font_deep_gray));
        }
    }

    @Override
    public void onChangeInfoSuccess() {

    }

    @Override
    public void onIdentifyCodeSuccess(IdentifyCode identifyCode) {
        identifyCode.getCheckcode();
    }


    @Override
    public void loginAgain() {
        toLoginActivity();
    }

    /**
     * Confirm taps are ignored until the watcher enables confirm; send-code taps go straight to
     * the code presenter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_button:
                if (confirmEnabled) {
                    validateAndSubmit();
                }
                break;
            case R.id.btn_getCode:
                codeSender.getIdentifyCode(ApiConstants.USER_URL, "018024", ApiConstants.CODE_TYPE, "");
                break;
        }
    }

    /**
     * Views are bound and both buttons disabled before the presenters, data and listeners are set
     * up; initData needs usernameTextView bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        usernameTextView = (TextView) findViewById(R.id.tv_username);
        usernameEditText = (EditText) findViewById(2131296645);
        sendCodeButton = (Button) findViewById(R.id.btn_getCode);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        codeEditText = (EditText) findViewById(R.id.et_yanzheng2);
        confirmButton.setEnabled(false);
        sendCodeButton.setEnabled(false);
        codeSender = new CancelAccountPresenterImpl(this);
        modifySender = new InfoPresenter(this);

        // 初始化数据和设置监听器
        initData();
        setListener();
        mTitleBar.setTitleText(getString(R.string.changecallusername));
        mTitleBar.setLeftIcon(R.drawable.button_back_style);
        mLead.setVisibility(View.GONE);
    }

    /**
     * 获取验证码的按钮
     * @return 按钮对象
     */
    @Override
    public Button getCodeButton() {
        return sendCodeButton;
    }

    @Override
    public int getCodeType() {
        return 0;
    }

    /**
     * Builds a new loading dialog with a fixed message on each call.
     */
    @Override
    public Dialog getHttpRequestProgress() {
        return LoadingDialog.create(context, "正在更新程序...", false, false, null);
    }

    /**
     * Falls back to a blank LoginUser when nothing is stored, then shows the current username.
     */
    public void initData() {
        loginUser = new LoginUser();
        String loginInfo = mSharedFileUtils.getLoginInfo();
        if (!TextUtils.isEmpty(loginInfo)) {
            loginUser = GsonUtils.fromJson(loginInfo, LoginUser.class);
        } else {
            AppLog.log("ChangeCallNumberFragment", "loginInfo is empty!");
        }
        String password = loginUser.getPassword() == null ? "" : loginUser.getPassword().trim();
        String company = loginUser.getCompany() == null ? "" : loginUser.getCompany().trim();
        String email = loginUser.getEmail() == null ? "" : loginUser.getEmail().trim();
        String address = loginUser.getAddress() == null ? "" : loginUser.getAddress().trim();
        usernameTextView.setText(loginUser.getUsername());
    }

    @Override
    public void onChangePhoneFailed() {

    }

    @Override
    public void onChangeUserNameFailed() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_username;
    }

    /**
     * Reapplies the last button states, so the countdown lock is checked again after the screen
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        onInputChanged(confirmEnabled, sendCodeEnabled);
    }

    /**
     * Reports the number from the stored login record, since this screen has no phone input.
     */
    @Override
    public String getPhoneNumber() {
        return loginUser.getTelno();
    }

    /**
     * One watcher covers the code and username fields, with the username field passed as the extra
     * argument.
     */
    public void setListener() {
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        List<EditText> editTexts = new ArrayList<>();
        editTexts.add(codeEditText);
        editTexts.add(usernameEditText);
        TextWatcher textWatcher = new AuthTextWatcher(this, editTexts, usernameEditText);
        codeEditText.addTextChangedListener(textWatcher);
        usernameEditText.addTextChangedListener(textWatcher);
    }
}
