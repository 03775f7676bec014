/*
 * Removes the phone number bound to the logged-in account after the user re-enters the login
 * password. onCreate shows the current number, or sends the user to login when no one is logged
 * in. onClick checks the password against the cached user and asks InfoPresenter to change the
 * phone. onChangePhoneSuccess clears the number in the cached user and in the stored login phone,
 * then closes the page.
 */
package com.jallalor.mds.activity.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.mvp.presenter.InfoContract;
import com.jallalor.mds.sdk.mvp.presenter.InfoPresenter;
import com.jallalor.mds.sdk.mvp.view.InfoView;
import com.jallalor.mds.sdk.widget.LoadingDialog;

/**
 * 解除绑定手机：核对登录密码后把绑定的电话改为空
 */
public class UnbindPhoneActivity extends ActivityBase implements View.OnClickListener, InfoView {
    private EditText passwordEdit;
    private InfoContract modifySender;
    /**
     * Cached logged-in user taken in onCreate; onClick and onChangePhoneSuccess both read it and
     * rely on it being non-null.
     */
    private LoginUser loginUser;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unbind_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitleText(getString(R.string.unbind_phone));
        loginUser = C90Application.getInstance().getLoginUser();
        // The early return stops the rest of setup, which reads from the user, when no one is
        // logged in.
        if (loginUser == null) {
            finish();
            toLoginActivity();
            return;
        }
        ((TextView) findViewById(R.id.tvUnbindPhone)).setText(loginUser.getTelno());
        passwordEdit = (EditText) findViewById(R.id.etUnbindPassword);
        findViewById(R.id.btUnbindConfirm).setOnClickListener(this);
        modifySender = new InfoPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btUnbindConfirm) {
            return;
        }
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(context, getString(R.string.changeusername_passwdnull));
            return;
        }
        // Compared with the password held in the cached user; no request is sent when they differ.
        if (!password.equals(loginUser.getPassword())) {
            ToastUtils.show(context, getString(R.string.changeusername_passwzrong));
            return;
        }
        // Passes the cached user's company, email and address along with two empty strings;
        // success is handled in onChangePhoneSuccess, which treats the number as removed.
        modifySender.changePhone(ApiConstants.USER_URL, "018024", mSharedFileUtils.getUserId(), ApiConstants.PHONE_TYPE,
                "", loginUser.getCompany(), loginUser.getEmail(), loginUser.getAddress(), "");
    }

    @Override
    public void onChangePhoneSuccess() {
        // Updates the shared login user and the stored login phone, so other screens that read
        // them no longer see the old number.
        loginUser.setTelno("");
        C90Application.getInstance().setLoginUser(loginUser);
        mSharedFileUtils.setLoginPhone("");
        finish();
    }

    @Override
    public Dialog getHttpRequestProgress() {
        return LoadingDialog.show(getActivity(), getString(R.string.wait_hint), false, false, null);
    }
}
