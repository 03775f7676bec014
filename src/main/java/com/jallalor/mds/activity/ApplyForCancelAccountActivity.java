/*
 * Lets the logged-in user apply to cancel the account with an SMS code, the login password and an
 * optional remark. onCreate binds the views and fills the phone number from the logged-in user, or
 * leaves for login if there is none. It then wires listeners and creates the presenter that
 * requests codes and the request object that submits the cancellation. The typed password is
 * checked against the stored login password before anything is sent. The submit button is switched
 * through setSubmitEnabled, one of the callback methods this activity implements.
 */
package com.jallalor.mds.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.utils.AppUtils;
import com.jallalor.mds.utils.watcher.ActivityCallback;
import com.jallalor.mds.utils.watcher.AuthTextWatcher;
import com.jallalor.mds.sdk.mvp.presenter.CancelAccountPresenter;
import com.jallalor.mds.sdk.mvp.presenter.CancelAccountPresenterImpl;
import com.jallalor.mds.sdk.mvp.presenter.CancelAccountRequest;
import com.jallalor.mds.sdk.mvp.view.AuthResultView;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.IdentifyCode;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.umeng.umzid.R;

import java.util.ArrayList;
import java.util.List;

public class ApplyForCancelAccountActivity extends ActivityBase implements
                                                                         View.OnClickListener,
                                                                         AuthResultView,
                                                                         ActivityCallback {


    private EditText            verifyCodeInput;
    private boolean             passwordVisible = false;
    private Button              confirmButton;
    private Button              submitButton;
    private EditText            passwordInput;
    private String              password;
    private CancelAccountPresenter cancelPresenter;
    private CancelAccountRequest   cancelRequest;
    private TextView            phoneText;
    private EditText            remarkInput;

    private void initView() {
        confirmButton = findViewById(R.id.btn_get_auth_code);
        verifyCodeInput = findViewById(R.id.et_verify_code);
        passwordInput = findViewById(R.id.et_password);
        submitButton = findViewById(R.id.btn_submit);
        phoneText = findViewById(R.id.tv_phone);
        remarkInput = findViewById(R.id.et_remark);
    }

    /**
     * Static, so any activity can focus a field; it also asks the window to keep the soft keyboard
     * visible.
     */
    public static void focusInput(Activity act, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {
        confirmButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        List<EditText> inputs = new ArrayList<>();
        inputs.add(verifyCodeInput);
        inputs.add(passwordInput);

        // One watcher covers both the code and password fields, with this activity as its
        // callback.
        AuthTextWatcher textWatcher = new AuthTextWatcher(this, inputs, null);
        verifyCodeInput.addTextChangedListener(textWatcher);

        passwordInput.addTextChangedListener(textWatcher);

        // Touches go to onPasswordTouch, which detects taps on the right-hand eye icon.
        passwordInput.setOnTouchListener((view, motionEvent) -> onPasswordTouch(view, motionEvent));
        focusInput(getActivity(), verifyCodeInput);

    }

    @Override
    public void setSubmitEnabled(boolean inputed, boolean getCode) {
        if (inputed) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onIdentifyCodeReceived(IdentifyCode identifyCode) {
        identifyCode.getTelcode();
    }

    @Override
    public String getPhoneNumber() {
        return phoneText.getText().toString();
    }

    @Override
    public void onLoginExpired() {
    }

    @Override
    public void loginAgain() {
        // Clears the saved account and password before setCancelApp.
        mSharedFileUtils.setUserAccount("");
        mSharedFileUtils.setUserPassword("");
        setCancelApp();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                submitCancelAccount();
                break;
            case R.id.btn_get_auth_code:
                // A network type of 0 shows the no-network toast and skips the code request.
                if (AppUtils.getNetworkType(context) == 0) {
                    ToastUtils.show(context, getResources().getString(
                            R.string.txt_base_no_network), Toast.LENGTH_SHORT);
                    return;
                }
                cancelPresenter.requestIdentifyCode(ApiConstants.IDENTIFY_CODE_URL, "018024",
                                                 ApiConstants.IDENTIFY_CODE_SOURCE, "");
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        mTitleBar.setTitleText("注销账号");
        mTitleBar.setLeftIcon(R.drawable.ic_title_back_normal);
        mLead.setVisibility(View.GONE);
        initView();
        initData();
        setListener();

        cancelPresenter = new CancelAccountPresenterImpl(this);
        cancelRequest = new CancelAccountRequest(this);
    }

    public void initData() {
        submitButton.setEnabled(false);
        // Passes true, which masks the password and shows the open-eye icon while the field itself
        // stays false.
        setPasswordVisible(!passwordVisible);
        LoginUser loginUser = C90Application.getInstance().getLoginUser();
        // With no logged-in user the screen closes and the login screen opens.
        if (loginUser == null) {
            finish();
            toLoginActivity();
        } else {
            // A null password becomes empty and a present one is trimmed, so submitCancelAccount
            // compares the typed text against the trimmed value.
            password = loginUser.getPassword() == null ? "" : loginUser.getPassword().trim();

            phoneText.setText(loginUser.getTelno());
            phoneText.setEnabled(false);
        }
    }

    private void togglePasswordVisibility() {
        // Flips the field first, then passes its negation. Field true means plain text with the
        // closed-eye icon; field false means masked.
        setPasswordVisible(!(passwordVisible ^= true));

        // Moves the cursor back to the end after the transformation changes.
        if (passwordInput.getText().toString().length() != 0) {
            passwordInput.setSelection(
                    passwordInput.getText().toString().length());
        }
    }

    private void submitCancelAccount() {

        // Checks run in order: network, non-empty password, password equal to the stored one. The
        // first failure shows a toast and stops.
        if (AppUtils.getNetworkType(context) == 0) {
            ToastUtils.show(context, getResources().getString(
                    R.string.txt_base_no_network), Toast.LENGTH_SHORT);
            return;
        }
        if (passwordInput.getText().toString().equals("")) {
            ToastUtils.show(context, getResources().getString(
                    R.string.txt_input_login_password_hint), Toast.LENGTH_SHORT);
            return;
        }
        if (!passwordInput.getText().toString().equals(password)) {
            ToastUtils.show(context, getResources().getString(
                    R.string.txt_input_right_login_password_hint), Toast.LENGTH_SHORT);
            return;
        }
        // An empty remark is sent as "无".
        String remark = TextUtils.isEmpty(remarkInput.getText())?"无":remarkInput.getText().toString();
        cancelRequest.cancelAccount(ApiConstants.CANCEL_ACCOUNT_URL, remark, passwordInput.getText().toString(), verifyCodeInput.getText().toString());
    }


    private boolean onPasswordTouch(View view, MotionEvent motionEvent) {
        // Index 2 is the right-hand compound drawable, the eye icon.
        Drawable drawable = passwordInput.getCompoundDrawables()[2];
        if (drawable == null) {
            return false;
        }
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // Only a release over the icon toggles visibility. With width 600, right padding 20 and
        // icon width 48, x must exceed 532.
        if (motionEvent.getX() > passwordInput.getWidth() - passwordInput.getPaddingRight() - drawable.getIntrinsicWidth()) {
            togglePasswordVisibility();
        }
        // Always false, so the EditText still handles the touch itself.
        return false;

    }

    private void setPasswordVisible(boolean passwordVisible) {
        Drawable drawable;
        // true selects masking with the open-eye icon; false shows the text with the closed-eye
        // icon.
        if (passwordVisible) {
            drawable = getResources().getDrawable(R.drawable.ic_auth_input_eye_open);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_auth_input_eye_close);
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        // Bounds are required by setCompoundDrawables; the existing left drawable is kept and
        // resized the same way.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable left = passwordInput.getCompoundDrawables()[0];
        if (left != null) {
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        }
        passwordInput.setCompoundDrawables(left, null, drawable, null);
    }

    @Override
    public int getMinLength() {
        return 0;
    }

    @Override
    public Button getConfirmButton() {
        return confirmButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_cancel;
    }
}
