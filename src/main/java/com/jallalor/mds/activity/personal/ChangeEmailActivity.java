/*
 * Lets the user edit the email kept in the stored login profile and send it to the server.
 * onCreate binds the views, creates the InfoPresenter, fills the field from the saved LoginUser
 * JSON and wires an AuthTextWatcher and the click listener. The save button runs submitEmail,
 * which checks the network, emptiness and email format before calling updateUserInfo.
 * onUserInfoSaved stores the new email in the cached LoginUser as JSON and closes the screen.
 */
package com.jallalor.mds.activity.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.utils.AppUtils;
import com.jallalor.mds.utils.watcher.ActivityCallback;
import com.jallalor.mds.utils.watcher.AuthTextWatcher;
import com.jallalor.mds.sdk.mvp.presenter.InfoContract;
import com.jallalor.mds.sdk.mvp.presenter.InfoPresenter;
import com.jallalor.mds.sdk.mvp.view.InfoView;
import com.jallalor.mds.sdk.util.AppLog;
import com.jallalor.mds.sdk.util.StringValidator;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangeEmailActivity extends ActivityBase implements View.OnClickListener, ActivityCallback, InfoView {

    private InfoContract presenter;

    private EditText emailInput;

    private Button saveButton;

    /**
     * Trimmed copies of the stored profile, filled by initData and left null when nothing is
     * stored. Only the email changes in the request; the others are sent back as loaded.
     */
    private String telno;
    private String company;
    private String email;
    private String address;

    private LoginUser loginUser;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_email;
    }

    @Override
    public Dialog getHttpRequestProgress() {
        return null;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestEnd() {

    }

    @Override
    public void onRequestCancelled() {

    }

    /**
     * Only the background changes to show the input state. The button is never disabled here, so
     * submitEmail does its own checks.
     */
    @Override
    public void setSubmitEnabled(boolean enabled, boolean noPhoto) {//保存按钮根据输入状态切换背景
        if (enabled) {
            saveButton.setBackgroundResource(R.drawable.button_specification);
        } else {
            saveButton.setBackgroundResource(R.drawable.button_invalid_specification);
        }
    }

    /**
     * Reads the email from the field at save time, updates the cached LoginUser and saves it as
     * JSON. overridePendingTransition follows finish directly so the left_in/left_out animations
     * take effect.
     */
    @Override
    public void onUserInfoSaved() {
        loginUser.setEmail(emailInput.getText().toString());
        mSharedFileUtils.saveLoginUserInfo(GsonUtils.toJsonStr(loginUser));
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void loginAgain() {
        startLoginActivity();
    }

    /**
     * initView has to run first, because initData writes into emailInput and setListener attaches
     * to emailInput and saveButton.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mTitleBar.setTitleText(getString(R.string.personal_title_change_email));
        mTitleBar.setLeftIcon(R.drawable.fanhui);
        presenter = new InfoPresenter(this);
        initData();
        setListener();
        mLead.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The empty LoginUser stays in place when no JSON is stored, so onUserInfoSaved can still
        // set the email on it. Otherwise the field is filled and the cursor goes after the last
        // character, e.g. position 15 for a 15-character address.
        loginUser = new LoginUser();
        String loginUserInfo = mSharedFileUtils.getLoginUserInfo();
        if (!TextUtils.isEmpty(loginUserInfo)) {
            loginUser = GsonUtils.fromJson(loginUserInfo,LoginUser.class);
            telno = loginUser.getTelno()==null?"":loginUser.getTelno().trim();
            company = loginUser.getCompany()==null?"":loginUser.getCompany().trim();
            email = loginUser.getEmail()==null?"":loginUser.getEmail().trim();
            address = loginUser.getAddress()==null?"":loginUser.getAddress().trim();
            emailInput.setText(email);
            emailInput.setSelection(email.length());
        } else {
            AppLog.log("ChangeEmailFragment", "loginInfo is empty!");
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        emailInput = (EditText) findViewById(R.id.email_input);
        saveButton = (Button) findViewById(R.id.submit_email);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
    }

    /**
     * 获取输入框监听
     * 保存按钮监听
     */
    private void setListener() {
        saveButton.setOnClickListener(this);

        // The watcher gets this activity as its callback and a list with only the email field.
        List<EditText> relateViewList = new ArrayList<>();//相互关联的View List
        relateViewList.add(emailInput);
        AuthTextWatcher mAuthTextWatcher = new AuthTextWatcher(this, relateViewList, null);
        emailInput.addTextChangedListener(mAuthTextWatcher);
    }

    /**
     * 提交邮箱修改
     */
    private void submitEmail() {

        // Order matters: no network stops the call first, then an empty field, then a bad format.
        // Each failure shows a toast and returns. A network type of 0 means no connection.
        if (AppUtils.getNetworkType(context) == 0) {
            ToastUtils.show(context,getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT);
            return;
        }

        // Only exactly empty text is caught here. Whitespace is not trimmed and is left to
        // isEmail.
        if (emailInput.getText().toString().equals("")) {
            ToastUtils.show(context,getResources().getString(R.string.personal_email_no_empty), Toast.LENGTH_SHORT);
            return;
        }

        // Once this passes, the update sends telno and company, the untrimmed typed email, the
        // stored address and an empty last argument.
        if (!StringValidator.isEmail(emailInput.getText().toString())) {
            ToastUtils.show(context,getResources().getString(R.string.personal_email_error), Toast.LENGTH_SHORT);
            return;
        }

        //邮箱修改接口
        presenter.updateUserInfo(ApiConstants.BASE_URL, "018024", mSharedFileUtils.getUserId(), ApiConstants.UPDATE_USER_INFO, telno, company,emailInput.getText().toString(),address,"");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.submit_email:
                submitEmail();
                break;
            default:
                break;
        }
    }

}
