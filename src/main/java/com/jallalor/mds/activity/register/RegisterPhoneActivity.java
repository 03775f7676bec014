/*
 * Screen for creating an account from a phone number, a password, a second password field and a
 * verification code. All four fields share one AuthTextWatcher, built with this activity as its
 * callback, and updateButtonStates sets whether the submit and send-code buttons are enabled from
 * the flags it receives. The send-code button asks the cancel-account presenter for a code, and
 * submit asks the register presenter to register; both stop with a toast when the connection state
 * reads 0. Results come back through onIdentifyCodeResult and onRegisterResult, and the latter
 * moves to LoginActivity with the typed credentials.
 */
package com.jallalor.mds.activity.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jallalor.mds.R;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.dialog.AgreeMentActivity;
import com.jallalor.mds.widget.MessageDialog2;
import com.jallalor.mds.sdk.mvp.presenter.CancelAccountPresenterImpl;
import com.jallalor.mds.sdk.mvp.presenter.CancelAccountPresenter;
import com.jallalor.mds.sdk.mvp.presenter.RegisterPresenter;
import com.jallalor.mds.sdk.mvp.presenter.RegisterPresenterImpl;
import com.jallalor.mds.sdk.mvp.view.AuthResultView;
import com.jallalor.mds.sdk.mvp.view.CodeView;
import com.jallalor.mds.sdk.common.Constants;
import com.jallalor.mds.sdk.common.util.SpanUtil;
import com.jallalor.mds.sdk.common.util.ToastUtil;
import com.jallalor.mds.sdk.translate.util.CaptionTranslator;
import com.jallalor.mds.sdk.httpbean.IdentifyCode;
import com.jallalor.mds.sdk.httpbean.LoginBean;
import com.jallalor.mds.util.JBTProductUtil;
import com.jallalor.mds.utils.watcher.ActivityCallback;
import com.jallalor.mds.utils.watcher.AuthTextWatcher;
import com.jallalor.mds.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号注册
 */
public class RegisterPhoneActivity extends ActivityBase implements View.OnClickListener, AuthResultView, CodeView, ActivityCallback {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText codeEdit;
    private EditText secondaryEdit;

    private Button submitButton;
    private MessageDialog2 errorDialog = null;
    /**
     * Sends verification codes and supplies the countdown that updateButtonStates reads to decide
     * whether the send-code button may be pressed again.
     */
    private CancelAccountPresenter identifyPresenter;

    private RegisterPresenter registerPresenter;

    private Button sendCodeButton;
    private CheckBox agreeCheckBox;


    @Override
    public int getLayoutId(){
        return 2131492944;
    }

    @Override
    public void onPageReset() {

    }

    @Override
    public int getMaxInputLength() {
        return 0;
    }


    /**
     * Flips the stored flag, then redraws using the old value: if the text was shown (true), it is
     * masked now, because updatePasswordVisibility(true) applies the password mask.
     */
    private void togglePasswordVisibility() {
        boolean isVisible = mSharedFileUtils.isPasswordVisible();
        mSharedFileUtils.setPasswordVisible(!isVisible);
        updatePasswordVisibility(isVisible);
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the typed text; an empty field is skipped.
        if (passwordEdit.getText().toString().length() != 0) {
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        }
    }

    private void openAgreement() {
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putInt("ExplainInfo", 1002);
        bd.putString("server_or_help", getResources().getString(2131689793));
        intent.putExtras(bd);
        startActivity(intent, AgreeMentActivity.class);
    }


    /**
     * Passes the trimmed phone number and password to the login screen as the Username and
     * Password extras, and finishes this screen so back does not return to the form.
     */
    private void goToLoginWithAccount() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), LoginActivity.class);
        intent.putExtra("RELATE_DEVICE", 3);
        intent.putExtra("Username", phoneEdit.getText().toString().trim());
        intent.putExtra("Password", passwordEdit.getText().toString().trim());
        startActivity(intent);
        finish();
        overridePendingTransition(2130771993, 2130771997);
    }
    private void showErrorDialog() {
        MessageDialog2.Builder builder = new MessageDialog2.Builder(RegisterPhoneActivity.this);
        builder.setMode(3);
        builder.setTitle(getResources().getString(2131690160));
        builder.setMessage(getResources().getString(2131690171));
        builder.setPositiveButton(getResources().getString(2131690163), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener reads the field, which is assigned below before show, so it is set
                // by the time the button can be pressed.
                errorDialog.dismiss();
            }
        });
        errorDialog = builder.create();
        errorDialog.setOwnerActivity(this);
        // Not cancelable, so only the positive button closes the dialog.
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    /**
     * Submits the registration; the presenter reads the phone, password, second field and code
     * back through this activity's getters.
     */
    private void trackSendCodeClick() {
        registerPresenter.register(Constants.REGISTER_URL, "018024", Constants.SERVICE_NO_REGISTER, "");
    }

    private void setListener() {
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        // The same list feeds the watcher and the checkbox listener, so both judge the same four
        // fields.
        final List<EditText> inputs = new ArrayList();
        inputs.add(phoneEdit);
        inputs.add(passwordEdit);
        inputs.add(codeEdit);
        inputs.add(secondaryEdit);
        AuthTextWatcher watcher = new AuthTextWatcher(this, inputs, codeEdit);
        phoneEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
        codeEdit.addTextChangedListener(watcher);
        secondaryEdit.addTextChangedListener(watcher);
        passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, which is the eye
                // icon set by updatePasswordVisibility.
                Drawable rightDrawable = passwordEdit.getCompoundDrawables()[2];
                if (rightDrawable == null) {
                    return false;
                }
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // A tap counts only inside the icon area at the right edge: with width 600, right
                // padding 20 and an icon 48 wide, x must be above 532.
                if (motionEvent.getX() > passwordEdit.getWidth()
                        - passwordEdit.getPaddingRight() - rightDrawable.getIntrinsicWidth()) {
                    togglePasswordVisibility();
                }
                // Always returns false so the EditText still handles the touch itself, for focus
                // and cursor placement.
                return false;
            }
        });
        mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
            @Override
            public void onTitleBarLeftViewClickListener() {
                // Left title action leaves for LoginActivity the same way the back key does in
                // onKeyDown.
                Intent intent = new Intent();
                intent.setClass(RegisterPhoneActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(2130771993, 2130771997);
            }

            @Override
            public void onTitleBarTitleTextClickListener() {

            }

            @Override
            public void onTitleBarRightViewClickListener() {
                openAgreement();
            }
        });
        agreeCheckBox
                .setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The loop ends true only when every field has text; the first empty field
                        // sets false and stops, so one blank field keeps submit disabled whatever
                        // the checkbox says.
                        boolean isTextEmpty = false;
                        for (EditText edit : inputs) {
                            if (edit.getText().length() > 0) {
                                isTextEmpty = true;
                            } else {
                                isTextEmpty = false;
                                break;
                            }
                        }
                        if (isChecked && isTextEmpty) {
                            submitButton.setEnabled(true);
                        } else {
                            submitButton.setEnabled(false);
                        }
                    }
                });
    }

    private void initView() {
        codeEdit = (EditText) findViewById(R.id.code_edit);
        sendCodeButton = (Button) findViewById(R.id.code_btn);
        LinearLayout agreLinear = (LinearLayout) findViewById(R.id.agree_linear);
        secondaryEdit = (EditText) findViewById(R.id.secondary_password_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        submitButton = (Button) findViewById(R.id.submit_btn);
        agreeCheckBox = (CheckBox) findViewById(R.id.AgreeCheckBox_phone);

        // The checkbox label is built from two clickable spans; each opens AgreeMentActivity with
        // its own ExplainInfo value, 1001 here and 1004 below.
        SpannableString ss1 = SpanUtil.createClickableSpan(getString(2131690391), "\u7528\u6237\u534f\u8bae", true, getResources().getColor(2131099842), new SpanUtil.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                Intent intent = new Intent();
                Bundle bd = new Bundle();
                bd.putInt("ExplainInfo", 1001);
                bd.putString("server_or_help", "\u7528\u6237\u534f\u8bae");
                intent.putExtras(bd);
                startActivity(intent, AgreeMentActivity.class);
            }
        });
        SpannableString ss2 = SpanUtil.createClickableSpan(" \u548c \u9690\u79c1\u653f\u7b56", "\u9690\u79c1\u653f\u7b56", true, getResources().getColor(2131099842), new SpanUtil.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                Intent intent = new Intent();
                Bundle bd = new Bundle();
                bd.putInt("ExplainInfo", 1004);
                bd.putString("server_or_help", "\u9690\u79c1\u653f\u7b56");
                intent.putExtras(bd);
                startActivity(intent, AgreeMentActivity.class);
            }
        });
        agreeCheckBox.setText(ss1);
        agreeCheckBox.append(ss2);
        // Without LinkMovementMethod the spans would not receive clicks, and a tap on the label
        // would only toggle the checkbox.
        agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before setListener attaches listeners to them.
        initView();
        setListener();
        // The flag is reset on every create, and updatePasswordVisibility(true) masks the field,
        // so the password always starts hidden.
        mSharedFileUtils.setPasswordVisible(false);
        updatePasswordVisibility(!mSharedFileUtils.isPasswordVisible());
        identifyPresenter = new CancelAccountPresenterImpl(this);
        registerPresenter = new RegisterPresenterImpl(this);
        mTitleBar.setTitleText(2131690584);
        // With the English language the right title text, which opens the agreement, is hidden;
        // otherwise it is shown.
        if (CaptionTranslator.currentLanguage.equals("en_US")) { //判断是否显示英文
            mTitleBar.setRightTextVisibility(View.GONE);
        } else {
            mTitleBar.setRightText(2131689793);
        }
        mTitleBar.setLeftText(2131690159);
        mLead.setVisibility(View.GONE);
        // Send-code starts disabled until updateButtonStates reports a valid phone number.
        sendCodeButton.setEnabled(false);
    }


    /**
     * A true argument masks the text with the closed-eye icon; false shows it plainly.
     * setCompoundDrawables uses each drawable's own bounds, so bounds are set on the new right
     * icon and on any existing left icon; top and bottom are cleared.
     */
    private void updatePasswordVisibility(boolean isVisible) {
        Drawable drawable;
        if (isVisible) {
            drawable = getResources().getDrawable(2131231278);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            drawable = getResources().getDrawable(2131231279);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable leftDrawable = passwordEdit.getCompoundDrawables()[0];
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }
        passwordEdit.setCompoundDrawables(leftDrawable, null, drawable, null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_btn:
                // A connection state of 0 shows a toast and returns before any request is made.
                if (JBTProductUtil.getConnectState(this) == 0) {
                    ToastUtil.show(getApplicationContext(), getResources().getString(2131689911), Toast.LENGTH_SHORT);
                    return;
                }
                identifyPresenter.sendIdentifyCode(Constants.REGISTER_URL, "018024", Constants.SERVICE_NO_SEND_CODE, "");
                break;
            case R.id.submit_btn:
                if (JBTProductUtil.getConnectState(this) == 0) {
                    ToastUtil.show(getApplicationContext(), getResources().getString(2131689911), Toast.LENGTH_SHORT);
                    return;
                }
                // Same connection check as the code button; only then is registration sent.
                trackSendCodeClick();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideBluetoothConnectStateView();  //屏蔽蓝牙是否打开显示
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by a move to LoginActivity, so the default finish does not
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(2130771993, 2130771997);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getVerifyCodeText() {
        return codeEdit.getText().toString();
    }

    private void onRegisterSuccess() {
        ToastUtil.show(context, getResources().getString(2131690595), Toast.LENGTH_SHORT);
        goToLoginWithAccount();
    }

    @Override
    public Button getSendCodeButton() {
        return sendCodeButton;
    }

    @Override
    public void onRegisterResult(String result, LoginBean user) {
        // Both arguments are unused; each call shows the success toast and moves to login.
        onRegisterSuccess();
    }

    @Override
    public String getPhone() {
        return phoneEdit.getText().toString();
    }

    @Override
    public String getSecondaryText() {
        return secondaryEdit.getText().toString();
    }

    @Override
    public void updateButtonStates(boolean isInputFull, boolean isPhoneValid) {
        // Submit is enabled only when the inputs are full and the agreement box is checked; either
        // one missing disables it.
        if (isInputFull) {
            if (agreeCheckBox.isChecked()) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        } else {
            submitButton.setEnabled(false);
        }
        if (isPhoneValid) {
            // While the countdown is at least 0 and not exactly 60 the button stays disabled: 45
            // disables it, while 60 or a negative value enables it.
            if (identifyPresenter.getCountdown() >= 0 && identifyPresenter.getCountdown() != 60) { //重置验证码按钮样式
                sendCodeButton.setEnabled(false);
            } else {
                sendCodeButton.setEnabled(true);
            }
            sendCodeButton.setTextColor(getResources().getColor(2131100045));
        } else {
            sendCodeButton.setEnabled(false);
            // An invalid phone number disables send-code and gives it a different text color from
            // the valid case.
            sendCodeButton.setTextColor(getResources().getColor(2131100012));
        }
    }

    @Override
    public void onIdentifyCodeResult(IdentifyCode code) {
        if (code.getResultcode().equals("0000")) {
            code.getTelcode();
        } else {
            // Any result code other than "0000" shows the blocking error dialog.
            showErrorDialog(); //显示验证码失败
        }
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return codeEdit.getText().toString();
    }

}
