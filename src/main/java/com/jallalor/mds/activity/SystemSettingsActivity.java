/*
 * Runs the settings screen: a stored on/off switch, language choice, account actions, feedback,
 * VCI firmware, log upload and a login/logout button. initView finds the views and routes their
 * clicks to onClick, which picks a branch by view id after a ClickUtils check with a 500 ms
 * interval. The account-changing entries (cancel account, unbind phone, change name) pass through
 * checkBoundPhone first. With no logged-in user it sends the user to login; a user without a phone
 * number gets a dialog instead. loggedIn is set once in onCreate from the stored login token and
 * decides whether the button asks to log out or goes to login. A language choice that returns
 * RESULT_OK leads to restartApp.
 */
package com.jallalor.mds.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.R;
import com.jallalor.mds.activity.personal.ChangePassWordActivity;
import com.jallalor.mds.activity.personal.ChangeTelPhoneActivity;
import com.jallalor.mds.activity.personal.ChangeUserNameActivity;
import com.jallalor.mds.activity.personal.UnbindPhoneActivity;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.dialog.SelectLanguageDialog;
import com.jallalor.mds.alert.ChoiceDialog;
import com.jallalor.mds.widget.MessageDialog2;
import com.jallalor.mds.feedback.FeedbackActivity;
import com.jallalor.mds.feedback.LogUploadOneKeyDialog;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.vci.BluetoothVciManager;

/**
 * Class:系统设置界面
 */

public class SystemSettingsActivity extends ActivityBase implements View.OnClickListener {
    private LinearLayout layoutUpdate;
    private CheckBox toggleBox;
    private LinearLayout hiddenLayout;
    private LinearLayout changePasswordLayout;
    private LinearLayout aboutLayout;
    private LinearLayout changePhoneLayout;
    private Button loginButton;
    /**
     * Set only by updateLoginButton, which onCreate calls once, so it is not refreshed when the
     * screen resumes.
     */
    private boolean loggedIn = false;
    private View feedbackLayout;
    private TextView languageText;
    private LinearLayout languageLayout;
    private LinearLayout cancelAccountLayout;
    private LinearLayout unbindPhoneLayout;
    private LinearLayout changeNameLayout;
    private View firmwareLayout;
    /**
     * A field so that the button listeners, created before the dialog exists, can dismiss it;
     * create assigns it before any button can be pressed.
     */
    private ChoiceDialog exitDialog = null;
    private MessageDialog2 phoneDialog = null;
    private LinearLayout logUploadLayout;

    //设置开关状态
    private void applyCheckState(boolean isChecked) {
        // Stores the new state first, then shows it on the check box, so the stored and shown
        // values match.
        mSharedFileUtils.setSwitchOpen(isChecked);
        setCheckBoxChecked(isChecked);
    }

    //检查是否已经绑定手机号
    private boolean checkBoundPhone(LoginUser user, String content) {
        // With no logged-in user, this screen closes and login opens; the caller gets false and
        // stops its action.
        if (user == null) {
            finish();
            toLoginActivity();
            return false;
        }
        // A null or empty phone number shows the given message in a dialog instead of going on.
        if (TextUtils.isEmpty(user.getTelno())) {
            showPhoneDialog(content);
            return false;
        }
        return true;
    }

    //重启APP
    private void restartApp() {
        // A HomeActivity context is finished and started again with its own intent; any other
        // context finishes every activity in the application and starts a new HomeActivity.
        if (context instanceof HomeActivity) {
            Intent intent = ((HomeActivity) context).getIntent();
            ((HomeActivity) context).finish();
            context.startActivity(intent);
        } else {
            C90Application.getInstance().finishAllActivities();
            Intent intent = new Intent();
            intent.setClass(context, HomeActivity.class);
            context.startActivity(intent);
        }
    }

    //刷新登录按钮
    private void updateLoginButton() {
        // Logged in means the stored token is non-empty; TextUtils.isEmpty also treats null as
        // empty.
        if (mSharedFileUtils.getLoginToken() != null && !TextUtils.isEmpty(mSharedFileUtils.getLoginToken())) {
            loggedIn = true;
            loginButton.setText(getString(R.string.logOut));
        } else {
            loggedIn = false;
            loginButton.setText("\u767b\u5f55");
        }
    }

    //设置开关按钮的状态
    private void setCheckBoxChecked(boolean isChecked) {
        if (isChecked) {
            toggleBox.setChecked(true);
        } else {
            toggleBox.setChecked(false);
        }
    }

    //初始化控件，控件的显示，监听等
    private void initView() {
        layoutUpdate = (LinearLayout) findViewById(R.id.pl_settings_System_updates);//系统更新
        toggleBox = (CheckBox) findViewById(R.id.cb_settings_open);//开关
        hiddenLayout = (LinearLayout) findViewById(R.id.pl_settings_scan);
        languageText = (TextView) findViewById(R.id.tv_settings_language_value);//当前语言
        languageLayout = (LinearLayout) findViewById(R.id.pl_settings_language);//系统语言
        changePasswordLayout = (LinearLayout) findViewById(R.id.pl_settings_Change_the_password);//修改密码按钮
        changePhoneLayout = (LinearLayout) findViewById(R.id.pl_settings_change_telephone);//修改电话号码
        aboutLayout = (LinearLayout) findViewById(R.id.pl_settings_about);//关于
        loginButton = (Button) findViewById(R.id.btn_settings_login);//登录
        feedbackLayout = findViewById(R.id.pl_settings_feedback);//反馈
        cancelAccountLayout = (LinearLayout) findViewById(R.id.pl_settings_cancel);//账号注销
        unbindPhoneLayout = (LinearLayout) findViewById(R.id.pl_settings_unbind_phone);//解绑手机号码
        changeNameLayout = (LinearLayout) findViewById(R.id.pl_settings_change_name);//修改姓名
        firmwareLayout = findViewById(R.id.pl_settings_vci_firmware);//VCI固件
        unbindPhoneLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        layoutUpdate.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        changePhoneLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        toggleBox.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        cancelAccountLayout.setOnClickListener(this);
        changeNameLayout.setOnClickListener(this);
        firmwareLayout.setOnClickListener(this);

        // These two rows stay hidden whatever the stored state is.
        layoutUpdate.setVisibility(View.GONE);
        hiddenLayout.setVisibility(View.GONE);

        // Shows the display name of the language whose id is stored in shared preferences.
        languageText.setText(AppLanguage.getAppLanguageById(mSharedFileUtils.getLanguageId()).getShowName());

        logUploadLayout = (LinearLayout) findViewById(R.id.pl_settings_upload_log);
        logUploadLayout.setOnClickListener(this);
    }

    //显示退出提示框
    public void showExitDialog(String content) {
        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(context);
        builder.setMessage(content);
        builder.setPositiveButton(getString(R.string.confirm_title_item), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming closes this screen and then calls setCancelApp, the same two calls
                // the login branch of onClick makes; cancelling only dismisses the dialog.
                exitDialog.dismiss();
                finish();
                setCancelApp();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel_title_item), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitDialog.dismiss();
            }
        });
        exitDialog = builder.create();
        exitDialog.setOwnerActivity(getActivity());
        // With back and outside touches both disabled, only the two buttons can close the dialog.
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.show();
    }

    //显示账号异常提示框
    public void showPhoneDialog(String content) {
        MessageDialog2.Builder builder = new MessageDialog2.Builder(context);
        builder.setGravity(Gravity.CENTER);
        builder.setTitle(getResources().getString(R.string.title_wrong_item));
        builder.setMessage(content);
        builder.setPositiveButton(getResources().getString(2131690163), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                phoneDialog.dismiss();
            }
        });
        phoneDialog = builder.create();
        phoneDialog.setOwnerActivity(getActivity());
        // Back cannot close this dialog; its positive button dismisses it through the phoneDialog
        // field.
        phoneDialog.setCancelable(false);
        phoneDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted and only the result code is checked; the language entry is
        // the only shown caller of startActivityForResult, with request code 0.
        if (resultCode == Activity.RESULT_OK) {
            restartApp();
        }
    }


    //ui的点击的监听事件的处理
    @Override
    public void onClick(View view) {
        // Clicks that ClickUtils rejects with a 500 ms interval are dropped before any branch
        // runs.
        if (!ClickUtils.isClickValid(view, 500L)) {
            return;
        }
        // Read on every click, but used only by the three account cases, which stop in
        // checkBoundPhone when it is null or has no phone number.
        LoginUser user = C90Application.getInstance().getLoginUser();
        switch (view.getId()) {
            case R.id.pl_settings_change_telephone://修改number
                startActivity(ChangeTelPhoneActivity.class);
                break;
            case R.id.pl_settings_about://关于
                startActivity(AboutActivity.class);
                break;
            case R.id.btn_settings_login://退出登录/登录
                // When logged in, a confirmation dialog comes before logout; when logged out,
                // finish and setCancelApp run at once.
                if (loggedIn) { //退出登录,当前为已登录状态，退出则修改
                    showExitDialog(getResources().getString(R.string.dialog_logout));
                } else {//登录
                    finish();
                    setCancelApp();
                }
                break;
            case R.id.pl_settings_feedback:  //反馈
                Intent feedIntent = new Intent();
                feedIntent.putExtra("InType", "set");
                startActivity(feedIntent, FeedbackActivity.class);
                break;
            case R.id.cb_settings_open:  //切换开关
                // Toggles from the stored value, not from the check box's own state, then writes
                // both.
                applyCheckState(!mSharedFileUtils.isSwitchOpen());
                break;
            case R.id.pl_settings_Change_the_password: //修改密码
                startActivity(ChangePassWordActivity.class);
                break;
            case R.id.pl_settings_System_updates: //系统更新
                startActivity(UpdateSettingsActivity.class);
                break;
            case R.id.pl_settings_language: //点击切换语言
                // A RESULT_OK answer to request code 0 is handled in onActivityResult by
                // restarting the app.
                startActivityForResult(SelectLanguageDialog.class, 0);
                break;
            case R.id.pl_settings_cancel: //点击账号注销
                if (!checkBoundPhone(user, getString(R.string.no_personal_bound_no))) {
                    return;
                }
                startActivity(CancelAccountActivity.class);
                break;
            case R.id.pl_settings_unbind_phone://解除绑定电话
                if (!checkBoundPhone(user, getString(R.string.no_personal_unbundling_item))) {
                    return;
                }
                startActivity(UnbindPhoneActivity.class);
                break;
            case R.id.pl_settings_change_name://修改姓名
                if (!checkBoundPhone(user, getString(R.string.no_personal_change_item))) {
                    return;
                }
                startActivity(ChangeUserNameActivity.class);
                break;
            case R.id.pl_settings_vci_firmware://vci固件
                // The firmware screen opens only while the Bluetooth VCI manager reports a
                // connection; otherwise a message is shown.
                if (BluetoothVciManager.getInstance().isConnected()) {
                    startActivity(VciFirmwareActivity.class);
                } else {
                    ToastUtils.showMessage(this, getString(R.string.no_connect_device_item));
                }
                break;
            case R.id.pl_settings_upload_log:
                Intent intent = new Intent();
                intent.setClass(getActivity(), LogUploadOneKeyDialog.class);
                startActivity(intent);
                break;
        }
    }

    //初始化ui
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        updateLoginButton();   //刷新登录按钮
        mTitleBar.setTitleText(getString(R.string.setting_info));
        mTitleBar.setLeftIcon(R.mipmap.ic_return);
        // The check box starts from the stored switch state, after initView has found it.
        setCheckBoxChecked(mSharedFileUtils.isSwitchOpen());  //设置开关
        mLead.setVisibility(View.GONE);
        C90Application.getInstance().getLoginUser(); //账号状态
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_settings;
    }

}
