/*
 * Lets a logged-in user replace their phone number. The user types a new number, asks the code
 * presenter for a verification code, then enters that code and their current password and submits
 * through the info presenter. A shared AuthTextWatcher reports input state to onInputChanged,
 * which enables the confirm and send-code buttons, and confirm taps run the checks in
 * confirmModify before any request goes out. The stored login record is loaded once in initData
 * and supplies the password and the profile fields sent with the change. On success, the same
 * record gets the new number and is written back to shared storage and the application.
 */
package com.jallalor.mds.activity.personal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.widget.MessageDialog2;
import com.jallalor.mds.utils.AppUtils;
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

public class ChangeTelPhoneActivity extends ActivityBase implements View.OnClickListener, AuthResultView, InfoView, ActivityCallback {
    private EditText phoneEditText;
    private Button sendCodeButton;
    private EditText codeEditText2;
    private EditText passwordEditText;
    private Button confirmButton;
    /**
     * Requests verification codes and exposes the resend countdown that onInputChanged reads to
     * keep the send-code button locked.
     */
    private CancelAccountPresenter codeSender;
    private boolean passwordVisible = false;
    /**
     * Mirrors the last confirm state reported by the watcher; onClick ignores confirm taps while
     * it is false.
     */
    private boolean confirmEnabled = false;
    /**
     * Filled in initData from the stored login record, trimmed, and set to the empty string when
     * the record has no value; the profile fields are sent back unchanged with the new number.
     */
    private String password;
    private String company;
    private String email;
    private String address;
    private InfoContract modifySender;
    /**
     * Stays null until a code request succeeds, so before that the equality check in confirmModify
     * fails for any typed code.
     */
    private String verifyCode;
    /**
     * The stored login record; initData loads it, and onChangePhoneSuccess updates and persists
     * it.
     */
    private LoginUser loginUser2;

    /**
     * Flips the flag and reapplies the icon and masking, then moves the cursor back to the end of
     * the text; the move is skipped when the field is empty.
     */
    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        setPasswordVisible(passwordVisible);
        if (passwordEditText.getText().toString().length() != 0) {
            passwordEditText.setSelection(passwordEditText.getText().toString().length());
        }
    }

    /**
     * Runs the checks in a fixed order: network, empty number, number format, code, empty
     * password, then password match. The first check that fails shows its toast and stops, so the
     * change request is sent only when every check passes.
     */
    private void confirmModify() {
        // A network type of 0 is taken as no connection, and nothing else is checked.
        if (AppUtils.getNetworkType(context) == 0) {
            ToastUtils.show(context, getResources().getString(R.string.login_failrenetwork), Toast.LENGTH_SHORT);
        } else {
            if (phoneEditText.getText().toString().equals("")) {
                ToastUtils.show(context, getResources().getString(R.string.changephone_hint), Toast.LENGTH_SHORT);
                return;
            }
            if (!AppUtils.isMobileNumber(phoneEditText.getText().toString())) {
                ToastUtils.show(context, getResources().getString(R.string.login_inputverifystr), Toast.LENGTH_SHORT);
                return;
            }
            // Compares the typed code with the one saved in onIdentifyCodeSuccess.
            if (!codeEditText2.getText().toString().equals(verifyCode)) {
                ToastUtils.show(context, getResources().getString(R.string.changeusername_verificodeiswrong), Toast.LENGTH_SHORT);
                return;
            }
            if (passwordEditText.getText().toString().equals("")) {
                ToastUtils.show(context, getResources().getString(R.string.changeusername_passwdnull), Toast.LENGTH_SHORT);
                return;
            }
            if (!passwordEditText.getText().toString().equals(password)) {
                ToastUtils.show(context, getResources().getString(R.string.changeusername_passwzrong), Toast.LENGTH_SHORT);
                return;
            }
            // Resends the stored profile fields alongside the new number and the typed code; the
            // result arrives in onChangePhoneSuccess or onChangePhoneFailed.
            modifySender.changePhone(ApiConstants.USER_URL, "018024", mSharedFileUtils.getUserId(), ApiConstants.PHONE_TYPE,
                    phoneEditText.getText().toString(), company, email, address, codeEditText2.getText().toString());
        }

    }

    /**
     * Holds the most recently shown dialog so that its button listener can dismiss it; each
     * showMessageDialog call replaces it.
     */
    private MessageDialog2 messageDialog = null;

    /**
     * Chooses the eye icon and the masking together, so the icon always matches the current state.
     * setCompoundDrawables draws using each drawable's existing bounds, so both the new right icon
     * and the kept left icon get bounds sized to their minimum dimensions first.
     */
    private void setPasswordVisible(boolean visible) {
        Drawable drawable;
        if (!visible) {
            drawable = getResources().getDrawable(R.drawable.icon_login_eye_gray_off);
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_login_eye_gray_on);
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable leftDrawable = passwordEditText.getCompoundDrawables()[0];
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }
        passwordEditText.setCompoundDrawables(leftDrawable, null, drawable, null);
    }

    /**
     * Must run before initData and setListener, which both use the fields bound here.
     */
    private void initView() {
        phoneEditText = (EditText) findViewById(R.id.edit_newphone);
        sendCodeButton = (Button) findViewById(R.id.btn_getCode);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.rl_content);
        codeEditText2 = (EditText) findViewById(R.id.et_yanzheng2);
        passwordEditText = (EditText) findViewById(R.id.edit_password);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    /**
     * One watcher instance is shared by all three fields, so any edit re-evaluates the whole form
     * and reports it through onInputChanged.
     */
    private void setListener() {
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        List<EditText> editTexts = new ArrayList<>();
        editTexts.add(phoneEditText);
        editTexts.add(codeEditText2);
        editTexts.add(passwordEditText);
        TextWatcher textWatcher = new AuthTextWatcher(this, editTexts, phoneEditText);
        phoneEditText.addTextChangedListener(textWatcher);
        codeEditText2.addTextChangedListener(textWatcher);
        passwordEditText.addTextChangedListener(textWatcher);
        // Treats a finger lift over the right-hand icon as a tap on it; returning false lets the
        // field still handle the touch for focus and cursor placement.
        passwordEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawableRight = passwordEditText.getCompoundDrawables()[2];
                if (drawableRight == null) return false;
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                // The icon zone is the rightmost strip of the field, e.g. width 600, right padding
                // 20 and icon width 48 give a threshold of 532, so a lift at x 540 toggles and one
                // at x 500 does not.
                if (event.getX() > passwordEditText.getWidth() - passwordEditText.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
                    togglePasswordVisibility();
                }
                return false;
            }
        });
    }

    /**
     * Stores the confirm state for onClick and sets both buttons. The text colour follows only the
     * watcher's verdict, but enabling also depends on the countdown.
     */
    @Override
    public void onInputChanged(boolean isConfirmEnabled, boolean isGetCodeEnabled) {
        confirmEnabled = isConfirmEnabled;
        if (isConfirmEnabled) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }


        if (isGetCodeEnabled) {
            // A countdown from 1 to 59 means a resend is still pending, e.g. 30 keeps the button
            // disabled even with valid input, while 0 or 60 enables it.
            if (codeSender.getCountdown() > 0 && codeSender.getCountdown() < 60) {
                sendCodeButton.setEnabled(false);
            } else {
                sendCodeButton.setEnabled(true);
            }
            sendCodeButton.setTextColor(getResources().getColor(R.color.gray_witle_dark));
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(getResources().getColor(R.color.tv_alone_font_gray));
        }
    }


    /**
     * Requesting a code needs a connection and a number that AppUtils accepts as a mobile number;
     * otherwise only a toast is shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getCode:
                if (AppUtils.getNetworkType(context) == 0) {
                    ToastUtils.show(context, getResources().getString(R.string.login_failrenetwork), Toast.LENGTH_SHORT);
                } else {
                    if (AppUtils.isMobileNumber(phoneEditText.getText().toString())) {
                        codeSender.getIdentifyCode(ApiConstants.USER_URL, "018024", ApiConstants.CODE_TYPE, "");
                    } else {
                        ToastUtils.show(context, getResources().getString(R.string.login_inputverifystr), Toast.LENGTH_SHORT);
                    }

                }
                break;
            case R.id.confirm_button:
                if (confirmEnabled) {
                    confirmModify();
                }
                break;
        }
    }

    /**
     * The presenters are created before setListener, so codeSender is set before the watcher can
     * reach onInputChanged. Both buttons start disabled until input enables them. Without a
     * logged-in user, the screen closes and opens login.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        codeSender = new CancelAccountPresenterImpl(this);
        modifySender = new InfoPresenter(this);
        mTitleBar.setTitleText(getString(R.string.changecallnumber));
        mTitleBar.setLeftIcon(R.drawable.button_back_style);
        initData();
        setListener();
        mLead.setVisibility(View.GONE);
        confirmButton.setEnabled(false);
        sendCodeButton.setEnabled(false);
        if (C90Application.getInstance().getLoginUser() == null) {
            finish();
            toLoginActivity();
        }
    }

    /**
     * Returns the number currently typed in the field, not the stored one.
     */
    @Override
    public String getPhoneNumber() {
        return phoneEditText.getText().toString();
    }

    @Override
    public void onChangeInfoSuccess() {

    }

    /**
     * Writes the typed number into the cached record, saves it as JSON, updates the application's
     * user, then closes with a slide transition.
     */
    @Override
    public void onChangePhoneSuccess() {
        loginUser2.setTelno(phoneEditText.getText().toString());
        mSharedFileUtils.setLoginInfo(GsonUtils.toJsonStr(loginUser2));
        C90Application.getInstance().setLoginUser(loginUser2);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onChangePhoneFailed() {
        showMessageDialog(getString(R.string.changeusername_changfaile));
    }

    @Override
    public void onChangeUserNameSuccess() {

    }

    /**
     * The dialog is not cancelable, so only its positive button, which dismisses it, closes it.
     */
    public void showMessageDialog(String message) {
        MessageDialog2.Builder builder = new MessageDialog2.Builder(context);
        builder.setGravity(Gravity.CENTER);
        builder.setTitle(getResources().getString(R.string.prompt));
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.longin_message_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                messageDialog.dismiss();
            }
        });
        messageDialog = builder.create();
        messageDialog.setOwnerActivity(getActivity());
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    /**
     * 获取验证码的按钮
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
     * Keeps the returned code for the comparison in confirmModify.
     */
    @Override
    public void onIdentifyCodeSuccess(IdentifyCode identifyCode) {
        verifyCode = identifyCode.getTelcode();
    }

    @Override
    public void loginAgain() {
        startLoginActivity();
    }

    /**
     * Builds a new loading dialog on each call, with the global loading text.
     */
    @Override
    public Dialog getHttpRequestProgress() {
        return LoadingDialog.create(getActivity(), getString(R.string.global_loading), false, false, null);
    }

    /**
     * Applies the initial masking, then loads the login record. When storage is empty, it keeps a
     * blank LoginUser, so every derived field becomes the empty string.
     */
    public void initData() {
        setPasswordVisible(passwordVisible);
        loginUser2 = new LoginUser();
        String loginInfo2 = mSharedFileUtils.getLoginInfo();
        if (!TextUtils.isEmpty(loginInfo2)) {
            loginUser2 = GsonUtils.fromJson(loginInfo2, LoginUser.class);
        } else {
            AppLog.log("ChangeCallNumberFragment", "loginInfo is empty!");
        }
        password = loginUser2.getPassword() == null ? "" : loginUser2.getPassword().trim();
        company = loginUser2.getCompany() == null ? "" : loginUser2.getCompany().trim();
        email = loginUser2.getEmail() == null ? "" : loginUser2.getEmail().trim();
        address = loginUser2.getAddress() == null ? "" : loginUser2.getAddress().trim();
    }

    @Override
    public void onChangeUserNameFailed() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_tel;
    }
}
