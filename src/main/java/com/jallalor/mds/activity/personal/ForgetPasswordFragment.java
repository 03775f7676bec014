/*
 * Runs a forgot-password screen: the user asks for a verification code, then sets a new password
 * once the typed code and user name match the recorded ones. requestCheckCode submits through the
 * code presenter, getPhone2 records the trimmed user name when read, and onIdentifyCode stores the
 * returned code. confirmResetPassword submits the reset only when the code field and user name
 * equal those stored values, then clears both. setPhone reports success, and 100 ms later the
 * handler posts the user name and new password on EventBus. setListener uses views that initView
 * injects or looks up, so initView has to run first.
 */
package com.jallalor.mds.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.dialog2.DialogHelper2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.account.presenter.CheckCodeTimer;
import com.jallalor.mds.sdk.account.presenter.ResetPasswordModel;
import com.jallalor.mds.sdk.account.presenter.ResetPasswordPresenter;
import com.jallalor.mds.sdk.account.presenter.SmsCodePresenter;
import com.jallalor.mds.sdk.account.view.IdentifyCodeView;
import com.jallalor.mds.sdk.account.view.ResetPasswordView;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.IdentifyCode;
import com.jallalor.mds.sdk.ColumnInfo.InputWatcher;
import com.jallalor.mds.sdk.ColumnInfo.PasswordChangeView;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 :忘记密码
 */
public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener, ResetPasswordView, IdentifyCodeView, PasswordChangeView {
    @ViewInject(R.id.tvFindPswHint)
    private TextView findPwdHintText;
    @ViewInject(R.id.etUserName)
    private EditText userNameEdit;
    @ViewInject(R.id.etNewPwd)
    private EditText newPwdEdit;
    @ViewInject(R.id.btConfirm)
    private Button confirmButton;
    @ViewInject(R.id.btGetCheckCode)
    private Button getCheckCodeButton;
    /**
     * Built in initView with this fragment as its view, so the reset request reads its inputs back
     * through getUserName, getPassword, getConfirmPassword and related getters.
     */
    private ResetPasswordPresenter resetModel;
    @ViewInject(R.id.bnForgotPassServicePhone)
    private Button servicePhoneButton;
    @ViewInject(R.id.etCheckCode)
    private EditText checkCodeEdit;
    @ViewInject(R.id.etComfirmPwd)
    private EditText confirmPwdEdit;
    /**
     * A CheckCodeTimer behind the presenter type; onTextChanged reads its countdown to keep the
     * code button disabled while a countdown is running.
     */
    private SmsCodePresenter checkCodePresenter;
    /**
     * Created in the constructor without an explicit looper, so it binds to the constructing
     * thread's looper; message 0 triggers sendResetPasswordMessage.
     */
    private Handler handler;
    private View checkCodeLine,passwordLine,comfirmPwdLine;
    /**
     * Holds the most recent failure dialog so its own positive button can dismiss it; each failure
     * replaces the reference.
     */
    private DialogHelper2 loadingDialog = null;
    /**
     * Code returned by the last successful code request; it starts empty and is set to null when a
     * new request is made, and TextUtils.isEmpty treats both as "no code".
     */
    private String verifyCode = "";
    private ImageView passwordSeeIcon,confirmPwdSeeIcon;
    /**
     * One flag shared by both password fields, so toggling either eye icon shows or hides both
     * fields together.
     */
    private boolean passwordVisible=false;
    /**
     * Trimmed user name captured by getPhone2 when the code was requested; the reset is allowed
     * only if the field still holds this value.
     */
    String savedUserName;


    /**
     * Message 0 is the only one handled; it is sent with a delay by showResetSuccess.
     */
    public ForgetPasswordFragment() {
        super();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    sendResetPasswordMessage();
                }
            }
        };
    }

    /**
     * Uses the email-code service number for any language other than simplified Chinese and the
     * phone-code service number otherwise; all other arguments are the same.
     */
    private void requestCheckCode() {
        if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            checkCodePresenter.submit(AppConfig.clientServletUrl, "018024", AppConfig.forgotPasswordEmailCodeServiceNo, "");
        } else {
            checkCodePresenter.submit(AppConfig.clientServletUrl, "018024", AppConfig.forgotPasswordPhoneCodeServiceNo, "");
        }
    }

    /**
     * The argument only decides which field's cursor moves; visibility flips on both fields
     * through the shared flag.
     */
    private void togglePasswordVisibility(EditText editText) {
        passwordVisible= !passwordVisible;
         updatePasswordVisibility(passwordVisible);
        // Moves the cursor to the end of the text after the transformation change, and skips that
        // step for empty text.
        int length=editText.getText().toString().length();
        if (length!=0)
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Example: a code for "user1" stored as 123456; if the user then types "user2" or the code
     * 123450, either comparison fails and only the toast is shown.
     */
    private void confirmResetPassword() {
        if (!TextUtils.isEmpty(verifyCode) && verifyCode.equals(checkCodeEdit.getText().toString())
                && !TextUtils.isEmpty(savedUserName) && savedUserName.equals(userNameEdit.getText().toString().trim())) {
            resetModel.submit(AppConfig.clientServletUrl, "018024", AppConfig.resetPasswordServiceNo, "");
            // Clearing both values means a second press needs a fresh code request, because an
            // empty verifyCode fails the check.
            verifyCode = "";
            savedUserName = "";
        } else {
            ToastUtils.show(context, R.string.toast_regeist_phonecode, 0);
        }
    }
    /**
     * Switches both password fields between plain and masked text and loads the matching icon into
     * both eye ImageViews and into each field's right-hand drawable.
     */
    private void updatePasswordVisibility(boolean visible) {
        Drawable alterPsdImg;
         if (visible){
           alterPsdImg= getResources().getDrawable(R.drawable.ims_password_not_see);
             newPwdEdit.setTransformationMethod (HideReturnsTransformationMethod.getInstance());
             confirmPwdEdit.setTransformationMethod (HideReturnsTransformationMethod.getInstance());
             Glide.with(context).load(R.drawable.ims_password_not_see).into(confirmPwdSeeIcon);
             Glide.with(context).load(R.drawable.ims_password_not_see).into(passwordSeeIcon);

         }else{
             alterPsdImg= getResources().getDrawable(R.drawable.ims_password_see);
             newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
             confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
             Glide.with(context).load(R.drawable.ims_password_see).into(confirmPwdSeeIcon);
             Glide.with(context).load(R.drawable.ims_password_see).into(passwordSeeIcon);
         }
        // setCompoundDrawables does not size drawables itself, so the right-hand icon gets its
        // minimum size as bounds here.
        alterPsdImg.setBounds(0, 0, alterPsdImg.getMinimumWidth(), alterPsdImg.getMinimumHeight());
        //设置newPwdEdit左边的图片
        Drawable drawableLeft = newPwdEdit.getCompoundDrawables()[0];
        // The existing left icon is kept but resized to a square of R.dimen.x52 pixels; if a field
        // has no left icon, null is passed through.
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, this.getResources().getDimensionPixelOffset(R.dimen.x52), this.getResources().getDimensionPixelOffset(R.dimen.x52));
        }
        newPwdEdit.setCompoundDrawables(drawableLeft, null, alterPsdImg, null);
        //设置confirmPwdEdit左边的图片
        Drawable drawableLeft2 = confirmPwdEdit.getCompoundDrawables()[0];
        if (drawableLeft2 != null) {
            drawableLeft2.setBounds(0, 0, this.getResources().getDimensionPixelOffset(R.dimen.x52), this.getResources().getDimensionPixelOffset(R.dimen.x52));
        }
        confirmPwdEdit.setCompoundDrawables(drawableLeft2, null, alterPsdImg, null);
    }

    /**
     * The toast appears first; the EventBus post follows 100 ms later through the handler.
     */
    private void showResetSuccess() {
        ToastUtils.show(context, R.string.RESPONSE_SET_PWS_SUCCESS, 0);
        handler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Type 3 and setCancelable(false) leave the confirm button, which dismisses this same dialog,
     * as the only way to close it.
     */
    private void showRequestFailedDialog() {
        DialogHelper2.AlertDialogBuilder dialogBuilder = new DialogHelper2.AlertDialogBuilder(context);
        dialogBuilder.setType(3);
        dialogBuilder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        dialogBuilder.setMessage(getResources().getString(R.string. str_alert_info_message_faile));
        dialogBuilder.setPositiveButton(getResources().getString(R.string. str_alert_info_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadingDialog.dismiss();
            }
        });
        loadingDialog = dialogBuilder.create();
        loadingDialog.setOwnerActivity(getActivity_());
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Posts a Message with what 20002 whose obj is a Bundle of the trimmed user name and new
     * password, then clears the lock content in shared storage.
     */
    private void sendResetPasswordMessage() {
        Message msg = new Message();
        msg.what = 20002;
        Bundle bundle = new Bundle();
        bundle.putString("Username", userNameEdit.getText().toString().trim());
        bundle.putString("Password", newPwdEdit.getText().toString().trim());
        msg.obj = bundle;
        EventBus.getDefault().post(msg);
        mSharedFileUtils.clearLockContent("");
    }

    @Nullable
    @Override
    public Activity getActivity() {
        return super.getActivity_();
    }

    @Override
    public void initData(Bundle onSaveIntence) throws Exception {

    }

    @Override
    public String getUserName() {
        // Returns the untrimmed text, while getPhone2 and confirmResetPassword use the trimmed
        // value.
        return userNameEdit.getText().toString();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_forget_password, container, false);
        // Fills every @ViewInject field from this view; the two eye icons are not annotated, so
        // they are looked up by hand below.
        ViewUtils.inject(this, view);
        passwordSeeIcon= (ImageView) view.findViewById(R.id.img_password_see);
        confirmPwdSeeIcon= (ImageView) view.findViewById(R.id.img_etComfirmPwd_see);
        resetModel = new ResetPasswordModel(this);
        checkCodePresenter = new CheckCodeTimer(this);
        checkCodeLine = view.findViewById(R.id.checkCode_line);
        passwordLine = view.findViewById(R.id.etPassword_line);
        comfirmPwdLine = view.findViewById(R.id.etComfirmPwd_line);
        // Applies the starting masked state, so both fields begin hidden with the "see" icon.
        updatePasswordVisibility(passwordVisible);
        // For languages other than simplified Chinese, the hint switches to the email wording and
        // the contact section is hidden.
        if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            findPwdHintText.setHint(R.string.str_email_find_psw_hint);
            view.findViewById(R.id.viewContact).setVisibility(View.GONE);
        } else {
            findPwdHintText.setHint(R.string.str_find_pwd_explanation);
        }
        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btConfirm:
                confirmResetPassword();
                break;
            case R.id.btGetCheckCode:
                requestCheckCode();
                break;
            case R.id.bnForgotPassServicePhone:
                try {

                    TelephonyManager tel = (TelephonyManager) this.context.getSystemService( Context.TELEPHONY_SERVICE);
                    // The dialer is opened only on devices that report a phone type; ACTION_DIAL
                    // fills in the number from the button's text but does not place the call.
                    if (tel.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                        //  拨号:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + servicePhoneButton.getText().toString());
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    // dialing is optional; ignore devices that cannot handle it
                }
                break;
            case R.id.img_password_see:
                togglePasswordVisibility(newPwdEdit);
                break;
            case R.id.img_etComfirmPwd_see:
                togglePasswordVisibility(confirmPwdEdit);
                break;

        }

    }

    /**
     * Called by the InputWatcher with two flags: whether the reset can be sent and whether a code
     * can be requested.
     */
    @Override
    public void onTextChanged(boolean isEnableSend, boolean isEnableGetCode) {
        if (isEnableSend) {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(this.context.getResources().getColor(com.google.zxing.R.color.white));
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(this.context.getResources().getColor(R.color.color_666666));
        }
        if (isEnableGetCode) {
            // A countdown strictly between 0 and 60 means the timer is running, for example at 30,
            // so the button stays disabled; at 0 or 60 it is enabled.
            if (checkCodePresenter.getCountdown()>0&&checkCodePresenter.getCountdown()<60) {
            getCheckCodeButton.setEnabled(false);
            }else{
                getCheckCodeButton.setEnabled(true);
            }
            // The enabled text color is applied even when the countdown keeps the button disabled.
            getCheckCodeButton.setTextColor(getResources().getColor(R.color.color_bright_button_enable));
        } else {
            getCheckCodeButton.setEnabled(false);
            getCheckCodeButton.setTextColor(getResources().getColor(R.color.color_bright_button_disable));
        }
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        getCheckCodeButton.setOnClickListener(this);
        servicePhoneButton.setOnClickListener(this);
        passwordSeeIcon.setOnClickListener(this);
        confirmPwdSeeIcon.setOnClickListener(this);
        List<EditText> viewList = new ArrayList<>();
        viewList.add(userNameEdit);
        viewList.add(checkCodeEdit);
        viewList.add(newPwdEdit);
        viewList.add(confirmPwdEdit);
        // One watcher instance is shared by all four fields and gets the full list plus the user
        // name field.
        InputWatcher watcher = new InputWatcher(this, viewList, userNameEdit);
        userNameEdit.addTextChangedListener(watcher);
        checkCodeEdit.addTextChangedListener(watcher);
        newPwdEdit.addTextChangedListener(watcher);
        confirmPwdEdit.addTextChangedListener(watcher);
        // Restores the user name captured by getPhone2 after the watchers are attached, so the
        // watcher re-evaluates the buttons for the restored text.
        userNameEdit.setText(savedUserName);

    }


    @Override
    public void setPhone(String text) {
        showResetSuccess();
    }

    @Override
    public int getServiceNo() {
        return 1;
    }

    @Override
    public String getPassword() {
        return newPwdEdit.getText().toString();
    }

    @Override
    public String getPhone2() {
        // Reading the phone number also records it; this stored value is what confirmResetPassword
        // later compares against.
        savedUserName = userNameEdit.getText().toString().trim();
        return savedUserName;
    }

    @Override
    public void requestIdentifyCode() {
        // Only acts while the fragment is visible and resumed; it discards any previous code and
        // enables the code button only for a non-blank user name.
        if (this.isVisible() && this.isResumed()) {
            verifyCode = null;
            if (userNameEdit.getText().toString().trim().length() == 0) {
                getCheckCodeButton.setEnabled(false);
                getCheckCodeButton.setTextColor(getResources().getColor(R.color.color_bright_button_disable));
            } else {
                getCheckCodeButton.setEnabled(true);
                getCheckCodeButton.setTextColor(getResources().getColor(R.color.color_bright_button_enable));
            }
        }
    }

    @Override
    public Button getSendButton() {
        return getCheckCodeButton;
    }

    @Override
    public String getConfirmPassword() {
        return confirmPwdEdit.getText().toString();
    }

    @Override
    public void onIdentifyCode(IdentifyCode checkCode) {
        // Only result code 0000 stores the returned code; any other result shows the
        // non-cancelable failure dialog and leaves verifyCode unchanged.
        if (checkCode.getResultcode().equals("0000")) {
            verifyCode = checkCode.getCheckcode();
        } else {
            showRequestFailedDialog();
        }
}

    @Override
    public String getIdentifyCode() {
        return checkCodeEdit.getText().toString();
    }
}
