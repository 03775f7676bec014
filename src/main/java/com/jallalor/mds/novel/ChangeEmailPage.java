/*
 * Drives a change-email form: the new-email and check-code fields share an InputWatcher built with
 * this page, and onTextChanged turns the flags it receives into the enabled state of the confirm
 * and get-code buttons. Get-code asks CheckCodeTimer for a code only when the typed email is well
 * formed and differs from the user's current email, and onIdentifyCode keeps the delivered code in
 * checkCode. Confirm checks the email again, compares the typed code with the stored one and sends
 * the new email through ChangePhoneRequestImpl. showLoading and hideLoading each write the new
 * email into the user, save it to preferences and the application, and close the activity.
 */
package com.jallalor.mds.novel;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.IdentifyCode;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.ColumnInfo.InputWatcher;
import com.jallalor.mds.sdk.ColumnInfo.PasswordChangeView;
import com.jallalor.mds.sdk.account.view.IdentifyCodeView;
import com.jallalor.mds.sdk.account.view.AccountView;
import com.jallalor.mds.sdk.account.presenter.RequestContract;
import com.jallalor.mds.sdk.account.presenter.CheckCodeTimer;
import com.jallalor.mds.sdk.account.presenter.ChangePhoneRequestImpl;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 修改邮箱界面交互类
 */
public class ChangeEmailPage implements View.OnClickListener, PasswordChangeView, AccountView,
        IdentifyCodeView {
    private BaseActivity activity;

    private LoginUser user;

    private AppPreferences sharedFileUtils;

    private EditText emailEdit;
    private Button confirmButton;
    /**
     * emailValid holds the first flag from the last onTextChanged call and gates submission in
     * onClick; codeReady holds the second, and refreshState replays both.
     */
    private boolean emailValid = false;
    private boolean codeReady = false;

    // 获取验证码相关
    private Button getCodeButton;

    private EditText checkCodeEdit;

    /**
     * Set by onIdentifyCode and cleared to "" by requestIdentifyCode; submitEmail only proceeds
     * when the typed code equals it exactly.
     */
    private String checkCode;

    private RequestContract codeTimer;

    private ChangePhoneRequestImpl httpRequester;

    public ChangeEmailPage(BaseActivity activity, View view, LoginUser user,
            AppPreferences sharedFileUtils) {
        this.activity = activity;
        this.user = user;
        this.sharedFileUtils = sharedFileUtils;

        emailEdit = (EditText) view.findViewById(R.id.etEMailNew);
        confirmButton = (Button) view.findViewById(R.id.bnConfirm);

        getCodeButton = (Button) view.findViewById(R.id.btGetCheckCode);
        checkCodeEdit = (EditText) view.findViewById(R.id.etCheckCode);

        // Both helpers are given this page, so their results come back through the interface
        // methods implemented below.
        codeTimer = new CheckCodeTimer(this);
        httpRequester = new ChangePhoneRequestImpl(this);

        initListeners();
        // Applies the initial false/false flags, so both buttons start disabled until input
        // arrives.
        onTextChanged(emailValid, codeReady);
    }

    /**
     * 提交邮箱
     */
    private void submitEmail() {
        // Checks run in a fixed order: empty email, malformed email, then code mismatch; each
        // shows its own toast and returns before any request is sent.
        if (emailEdit.getText().toString().equals("")) {
            ToastUtils.show(activity,
                    activity.getResources().getString(R.string.toast_email_not_null), Toast.LENGTH_SHORT);
            return;
        } else if (!AttributeParser.isValidEmail(emailEdit.getText().toString())) { // 验证邮箱格式
            ToastUtils.show(activity,
                    activity.getResources().getString(R.string.toast_email_format_not_match),
                    Toast.LENGTH_SHORT);
            return;
        }
        // 验证码
        if (!checkCodeEdit.getText().toString().equals(checkCode)) {
            ToastUtils.show(activity,
                    activity.getResources().getString(R.string.toast_regeist_phonecode),
                    Toast.LENGTH_SHORT);
            return;
        }
        // Sends the guid from preferences, the change-email service number, the new email and the
        // stored code in one request.
        httpRequester.request(AppConfig.clientServletUrl, "018024",
                sharedFileUtils.getGuid(), AppConfig.changeEmailServiceNo, emailEdit.getText().toString(),
                checkCode);
    }

    private void initListeners() {
        confirmButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        List<EditText> list = new ArrayList<EditText>();
        list.add(emailEdit);
        list.add(checkCodeEdit);
        // A single watcher is attached to both fields; it receives the full field list plus the
        // email field on its own, with this page as its target.
        InputWatcher inputWatcher = new InputWatcher(this, list, emailEdit);
        emailEdit.addTextChangedListener(inputWatcher);
        checkCodeEdit.addTextChangedListener(inputWatcher);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Dialog getHttpRequestProgress() {
        // Builds a new dialog with the submitting text on every call rather than reusing one.
        return LoadingDialog.create(activity,
                activity.getString(R.string.str_change_info_submitting), false, false, null);
    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return sharedFileUtils;
    }

    @Override
    public void loginAgain() {
        activity.gotoLoginActivity();
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bnConfirm: // 确定按钮
                // 将用户输入的新邮箱信息发送到服务器
                if (emailValid) {
                    submitEmail();
                }
                break;
            case R.id.btGetCheckCode: // 获取验证码
                if (AttributeParser.isValidEmail(emailEdit.getText().toString())) {
                    // 验证邮箱是否同原邮箱一致
                    if (emailEdit.getText().toString().equals(user.getEmail())) {
                        ToastUtils.show(activity,
                                activity.getString(R.string.str_register_email_valid),
                                Toast.LENGTH_SHORT);
                    } else {
                        // 验证码
                        codeTimer.submit(AppConfig.clientServletUrl,
                                "018024", AppConfig.emailCodeServiceNo, "");
                    }
                } else {
                    ToastUtils.show(activity,
                            activity.getResources().getString(R.string.toast_email_format_not_match),
                            Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void onTextChanged(boolean allNonBlank, boolean getCodeReady) {
        emailValid = allNonBlank;
        codeReady = getCodeReady;

        if (allNonBlank) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }

        if (getCodeReady) {
            // 倒计时未结束时保持禁用
            if (codeTimer.getCountdown() > 0 && codeTimer.getCountdown() < 60) {
                getCodeButton.setEnabled(false);
            } else {
                getCodeButton.setEnabled(true);
            }
            getCodeButton.setTextColor(activity.getResources().getColor(
                    R.color.color_bright_button_enable));
        } else {
            getCodeButton.setEnabled(false);
            getCodeButton
                    .setTextColor(activity.getResources().getColor(R.color.color_bright_button_disable));
        }
    }

    /**
     * Re-applies the stored flags, so the get-code button is re-evaluated against the timer's
     * current countdown.
     */
    public void refreshState() {
        onTextChanged(emailValid, codeReady);
    }

    @Override
    public void showLoading() {
        // The text saved here is whatever the email field holds at this moment, not a value
        // captured at submit time.
        user.setEmail(emailEdit.getText().toString());
        sharedFileUtils.setLoginUser(GsonUtils.toJsonStr(user));
        C90Application.getInstance().setLoginUser(user);
        activity.finish();
    }

    @Override
    public void hideLoading() {
        // Performs the same save-and-close steps as showLoading.
        user.setEmail(emailEdit.getText().toString());
        sharedFileUtils.setLoginUser(GsonUtils.toJsonStr(user));
        C90Application.getInstance().setLoginUser(user);
        activity.finish();
    }

    @Override
    public void showTokenError() {
    }

    @Override
    public String getPhone2() {
        // Returns the email text as the address the code helper uses.
        return emailEdit.getText().toString();
    }

    @Override
    public void requestIdentifyCode() {
        // Clearing the old code makes a code from an earlier request stop matching once a new
        // request begins.
        checkCode = "";
    }

    @Override
    public Button getSendButton() {
        return getCodeButton;
    }

    @Override
    public void onIdentifyCode(IdentifyCode code) {
        // The telcode value is what submitEmail compares the typed code against.
        this.checkCode = code.getTelcode();
    }

    @Override
    public int getServiceNo() {
        return 2;
    }
}
