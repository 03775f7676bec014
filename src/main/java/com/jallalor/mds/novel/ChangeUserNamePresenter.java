/*
 * Drives a change-username screen: it binds the get-code button, the code field, the new-username
 * field and the confirm button from a given root view, asks for a verification code, and submits
 * the new name with that code. When the language setting is Simplified Chinese, the user's phone
 * number is used; any other language uses the email address. A CheckCodeTimer and a
 * ChangePhoneRequestImpl are both given this presenter as their view, and it implements the
 * callbacks those objects can call, such as getPhone2, getServiceNo, getSendButton and
 * hideLoading. Two flag fields keep the last input state, so the button states can be worked out
 * again later.
 */
package com.jallalor.mds.novel;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.dialog2.DialogHelper2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.ColumnInfo.InputWatcher;
import com.jallalor.mds.sdk.ColumnInfo.PasswordChangeView;
import com.jallalor.mds.sdk.account.presenter.ChangePhoneRequest;
import com.jallalor.mds.sdk.account.presenter.ChangePhoneRequestImpl;
import com.jallalor.mds.sdk.account.presenter.CheckCodeTimer;
import com.jallalor.mds.sdk.account.presenter.RequestContract;
import com.jallalor.mds.sdk.account.view.AccountView;
import com.jallalor.mds.sdk.account.view.IdentifyCodeView;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.IdentifyCode;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ChangeUserNamePresenter implements View.OnClickListener,
        PasswordChangeView, IdentifyCodeView,
        AccountView {

    private Button getCodeButton;
    private TextView userNameView;
    private EditText codeEditText;
    private EditText usernameEditText;
    private Button confirmButton;

    /**
     * Both flags start false, so the first onTextChanged call in the constructor leaves both
     * buttons disabled until the watcher reports input.
     */
    private boolean inputFilled = false;
    private boolean codeButtonEnabled = false;

    private BaseActivity activity;

    private LoginUser user;
    /**
     * Typed as the RequestContract interface, but built as a CheckCodeTimer whose countdown
     * onTextChanged reads.
     */
    private RequestContract verificationTimer;
    private ChangePhoneRequest registerRequester;
    private AppPreferences sharedFileUtils;

    /**
     * Holds the most recent error dialog, and its confirm button dismisses it. Each
     * showErrorDialog call replaces it.
     */
    private DialogHelper2 progressDialog = null;
    public ChangeUserNamePresenter(BaseActivity mainView, View rootView, LoginUser user, AppPreferences sharedFileUtils) {
        this.user = user;
        this.activity = mainView;
        this.sharedFileUtils = sharedFileUtils;

        // 获取控件，设置点击事件
        getCodeButton = rootView.findViewById(R.id.btGetCheckCode);
        codeEditText = rootView.findViewById(R.id.etCheckCode);
        userNameView = rootView.findViewById(R.id.tvUserName);
        usernameEditText = rootView.findViewById(R.id.etUsernameNew);
        confirmButton = rootView.findViewById(R.id.bnconfirm);

        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // 文字修改监听，设置确定按钮状态
        List<EditText> list=new ArrayList<>();
        list.add(codeEditText);
        list.add(usernameEditText);
        // One watcher serves both fields and gets this presenter as its callback. The username
        // field is passed a second time on its own.
        InputWatcher textWatcher = new InputWatcher(this, list, usernameEditText);
        codeEditText.addTextChangedListener(textWatcher);
        usernameEditText.addTextChangedListener(textWatcher);

        // 初始化显示
        userNameView.setText(user.getUsername());
        // This runs before verificationTimer is created. It works only because codeButtonEnabled
        // is still false, so the branch that reads the countdown is skipped. Calling it here with
        // true flags would dereference a null timer.
        onTextChanged(inputFilled, codeButtonEnabled);

        // 初始化对象
        verificationTimer = new CheckCodeTimer(this);
        registerRequester = new ChangePhoneRequestImpl(this);
    }

    private void submitUsername(){
        String newUsername = usernameEditText.getText().toString().trim();
        // The length check applies to the trimmed value, the same one submitted below.
        if (TextUtils.isEmpty(newUsername)||newUsername.length()<6) {
            ToastUtils.show(activity, activity.getResources().getString(R.string.hint_register_input_user_name), Toast.LENGTH_SHORT);
            return;
        }
        String checkCode = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(checkCode)) {
            ToastUtils.show(activity, activity.getResources().getString(R.string.toast_regeist_phonecode), Toast.LENGTH_SHORT);
            return;
        }
        // The same AppConfig.languageId test picks phone or email here, in onClick, getPhone2 and
        // getServiceNo. All four must branch alike, or the code may be sent to one channel and
        // checked against the other.
        if(AppConfig.languageId==AppLanguage.CHINESE_SIMPLE.getLanguageId()){
            //中文版  提交手机号检验
            registerRequester.submit(AppConfig.clientServletNewUrl, "018024",AppConfig.changeUserNameServiceNo, usernameEditText.getText().toString().trim(), user.getUsername(),user.getTelno(), codeEditText.getText().toString().trim());
        }else {
            // Both branches read and trim the two fields again, so the values sent match the ones
            // checked above.
            registerRequester.submit(AppConfig.clientServletNewUrl, "018024",AppConfig.changeUserNameServiceNo, usernameEditText.getText().toString().trim(), user.getUsername(),user.getEmail(), codeEditText.getText().toString().trim());
           //非中文版  提交邮箱检验
        }

    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Dialog  getHttpRequestProgress() {
        // Builds a new non-cancelable loading dialog with the submitting message on every call,
        // rather than reusing one.
        return LoadingDialog.create(activity,activity.getString(R.string.str_change_info_submitting), false, false, null);
    }




    @Override
    public AppPreferences getSharedFileUtils() {
        return sharedFileUtils;
    }

    @Override
    public void loginAgain() {
        activity.gotoLoginActivity();
    }
    @Override
    public void showLoading() {

    }

    @Override
    public void onIdentifyCode(IdentifyCode code) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bnconfirm) {
            // Confirm acts only on the cached flag from the last onTextChanged, even if the button
            // is somehow clicked while disabled.
            if (inputFilled) {
                submitUsername();
            }
        } else if (id == R.id.btGetCheckCode) {
            if(AppConfig.languageId==AppLanguage.CHINESE_SIMPLE.getLanguageId()){
                //提交手机 获取验证码 请求 操作
                if (TextUtils.isEmpty(user.getTelno())) {
                    showErrorDialog(activity.getString(R.string.str_change_user_name_unband_phone_hint));
                    return;
                }
                // Code requests go to clientServletUrl, while the final submit uses
                // clientServletNewUrl. The last argument is an empty string.
                verificationTimer.submit(AppConfig.clientServletUrl, "018024",AppConfig.phoneCodeServiceNo, "");
            }else {
                //提交邮箱 获取验证码 请求 操作
                if (TextUtils.isEmpty(user.getEmail())) {
                    showErrorDialog(activity.getString(R.string.str_register_not_band_email_hint));
                    return;
                }
                verificationTimer.submit(AppConfig.clientServletUrl, "018024",AppConfig.emailCodeServiceNo, "");
            }
        }
    }

    @Override
    public void onTextChanged(boolean inputFilled, boolean codeButtonEnabled) {
        // Caching the flags lets refreshButtonState replay them after the countdown changes,
        // without waiting for new typing.
        this.inputFilled = inputFilled;
        this.codeButtonEnabled = codeButtonEnabled;
        if (inputFilled) {
            confirmButton.setEnabled((true));
        } else {
            confirmButton.setEnabled((false));
        }

        if (codeButtonEnabled) {
            // 倒计时进行中时不可再次获取验证码
            if (verificationTimer.getCountdown() > 0 && verificationTimer.getCountdown() < 60) {
                getCodeButton.setEnabled(false);
            } else {
                getCodeButton.setEnabled(true);
            }
            getCodeButton.setTextColor(activity.getResources().getColor(R.color.color_bright_button_enable));
        } else {
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(activity.getResources().getColor(R.color.color_bright_button_disable));
        }
    }


    /**
     * Besides ending the loading state, this saves the new username into the stored user, the
     * login preferences and the application instance, then closes the activity. The username is
     * taken trimmed from the field, as it was submitted.
     */
    @Override
    public void hideLoading() {
        // Reads the field again instead of using a stored value, so editing the field after
        // submitting would change what gets saved.
        String newUsername = usernameEditText.getText().toString().trim();
        user.setUsername(newUsername);
        sharedFileUtils.setLoginUser(GsonUtils.toJsonStr(user));
        //更新本地保存的用户名和密码
        sharedFileUtils.setLoginUserName(newUsername);
        sharedFileUtils.setLoginPassWord(user.getPassword());
        // The same updated user object is shared with the application instance after being written
        // to preferences as JSON.
        C90Application.getInstance().setLoginUser(user);
        activity.setCancleApp();
        activity.finish();
    }

    @Override
    public String getPhone2() {
        // Returns the contact that matches the branch used in onClick, so the code goes to the
        // same phone or email that was checked for emptiness there.
        if(AppConfig.languageId==AppLanguage.CHINESE_SIMPLE.getLanguageId()){
            return user.getTelno();
        } else {
            return user.getEmail();
        }
    }

    @Override
    public void requestIdentifyCode() {
        // A field holding only spaces trims to length 0, so "   " disables the get-code button
        // just like an empty field.
        if (usernameEditText.getText().toString().trim().length() == 0) {
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(activity.getResources().getColor(R.color.color_bright_button_disable));
        }else{
            getCodeButton.setEnabled(true);
            getCodeButton.setTextColor(activity.getResources().getColor(R.color.color_bright_button_enable));

        }
    }

    @Override
    public Button getSendButton() {
            // Exposes the button itself, so any caller can change its enabled state or text apart
            // from onTextChanged.
            return getCodeButton;
    }

    @Override
    public void showTokenError() {
    }

    /**
     * Shows a centered, non-cancelable alert whose only button dismisses it. It is assigned to
     * progressDialog before show, so the click handler finds the field set.
     */
    public void showErrorDialog(String msg) {
        DialogHelper2.AlertDialogBuilder dlgBuilder =  new DialogHelper2.AlertDialogBuilder(activity);
        dlgBuilder.setStyle(Gravity.CENTER);
        dlgBuilder.setTitle(activity.getResources().getString(R.string.str_alert_info_caption));
        dlgBuilder.setMessage(msg);
        // The lambda reads progressDialog when clicked, not when built, so it dismisses whichever
        // dialog the field holds at that moment.
        dlgBuilder.setPositiveButton(activity.getResources().getString(R.string.str_alert_info_confirm),(dialog,which) ->{
            progressDialog.dismiss();
        });
        progressDialog =dlgBuilder.create();
        progressDialog.setOwnerActivity(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public int getServiceNo() {
        // Returns 0 for Simplified Chinese and 2 for any other language, following the same branch
        // as getPhone2.
        if(AppConfig.languageId==AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            return 0;
        }else{
            return 2;
        }
    }

    /**
     * Runs the last cached flags through onTextChanged again, so the get-code button is re-enabled
     * once the countdown leaves the 1 to 59 range.
     */
    public void refreshButtonState() {
        this.onTextChanged(inputFilled, codeButtonEnabled);
    }
}
