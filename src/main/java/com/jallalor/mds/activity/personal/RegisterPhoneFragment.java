/*
 * Runs a registration form that takes a user name, a password, a phone number or an email address,
 * and a check code. It sends the check-code and register requests through a check-code model and a
 * presenter, and reports the result on the EventBus. initView inflates and injects the views and
 * creates both helpers. setListener and initData use those views, so they must run after initView.
 * One shared InputWatcher calls back into onTextChanged to enable the two buttons, and the helpers
 * read the form through the getter overrides. A register result of 0053 posts message 20004; any
 * other result shows a toast and posts 20001 with the credentials.
 */
package com.jallalor.mds.activity.personal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.common.ViewDelegate;
import com.jallalor.mds.dialog.AgreeMentActivity;
import com.jallalor.mds.dialog.PrivacyPolicyDialog;
import com.jallalor.mds.dialog2.DialogHelper2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.account.presenter.AccountContract;
import com.jallalor.mds.sdk.account.presenter.CheckCodeTimer;
import com.jallalor.mds.sdk.account.presenter.LoginPresenter;
import com.jallalor.mds.sdk.account.presenter.RequestContract;
import com.jallalor.mds.sdk.ColumnInfo.PasswordChangeView;
import com.jallalor.mds.sdk.account.view.CodeLoginView;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.IdentifyCode;
import com.jallalor.mds.sdk.httpbean.LoginBean;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.account.view.IdentifyCodeView;
import com.jallalor.mds.sdk.ColumnInfo.InputWatcher;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registration screen with two modes picked by comparing AppConfig.languageId with the
 * simplified-Chinese language id. When they differ, email is used; when they match, phone number
 * is used. The same test is repeated in initView, setListener, onClick, submitRegister, getPhone,
 * getPhone2 and getServiceNo, so all of them must change together or the visible field and the
 * field being read will disagree.
 */
public class RegisterPhoneFragment extends BaseFragment implements View.OnClickListener, CodeLoginView, PasswordChangeView, IdentifyCodeView, ViewDelegate {
    /**
     * getUserName and postLogin read this field, and the InputWatcher tracks it.
     */
    @ViewInject(R.id.etUserName)
    private EditText userNameEdit;

    /**
     * setPasswordVisible switches this field between masked and plain text, driven by the see
     * flag.
     */
    @ViewInject(R.id.etPassword)
    private EditText passwordEdit;

    /**
     * Shown only in phone mode; getPhone, getPhone2 and the InputWatcher read it only then.
     */
    @ViewInject(R.id.etPhoneNum)
    private EditText phoneNumEdit;

    /**
     * Shown only in email mode, where getPhone returns this field's text instead of the phone
     * field's.
     */
    @ViewInject(R.id.etEMailNum)
    private EditText emailEdit;

    /**
     * getIdentifyCode returns its text without trimming.
     */
    @ViewInject(R.id.etCheckCode)
    private EditText checkCodeEdit;

    /**
     * getSendButton hands this button to the presenter side, and onTextChanged enables it only
     * when input allows and the countdown is idle.
     */
    @ViewInject(R.id.btGetCheckCode)
    private Button getCheckCodeButton;

    /**
     * Starts disabled in setListener and is enabled only when onTextChanged receives
     * isUsernameExist as true.
     */
    @ViewInject(R.id.btRegisterLogin)
    private Button registerLoginButton;

    /**
     * Hidden in email mode, so the checkbox and agreement links appear only in phone mode.
     */
    @ViewInject(R.id.llAgree)
    private LinearLayout agreeLayout;

    /**
     * Set by tapping the agreement text and set to checked when the privacy dialog is confirmed.
     */
    @ViewInject(R.id.ckAgree)
    private CheckBox agreeCheckBox;

    /**
     * Holds the spannable built in initData, whose link spans open agreement pages.
     */
    @ViewInject(R.id.tvAgree)
    private TextView agreeTextView;
    /**
     * Has no ViewInject annotation, so initView must look it up by id before setPasswordVisible or
     * setListener use it.
     */
    private ImageView passwordSeeImage;//密码可见与不可见
    private View passwordLine;
    private View checkCodeLine;
    /**
     * Starts false, so the password is masked and the matching icon is loaded when initView runs.
     */
    private boolean see = false;

    /**
     * setListener hides this button in both modes; initView also hides it in email mode.
     */
    @ViewInject(R.id.btnHelp)
    private Button helpButton;

    /**
     * A CheckCodeTimer built with this fragment; it sends the check-code request and supplies the
     * countdown that onTextChanged reads.
     */
    private RequestContract registerModel;
    /**
     * A LoginPresenter built with this fragment; submitRegister calls it, and its result arrives
     * in onLoginResult.
     */
    private AccountContract presenter;

    /**
     * Holds the most recent fail dialog so its confirm button can dismiss it; each call to
     * showFailDialog replaces it.
     */
    private DialogHelper2 progressDialog = null;
    /**
     * Used for every register result other than 0053: a toast, then the same 20001 message
     * postLogin builds.
     */
    private void showErrorAndLogin() {
        ToastUtils.showToast(context, R.string.title_relate_info, Toast.LENGTH_SHORT);
        postLogin();
    }

    /**
     * Flips the see flag and applies it, then moves the cursor to the end of the text.
     */
    private void togglePasswordVisible() {
        see = !see;
        setPasswordVisible(see);
        // The selection move is skipped for an empty password, leaving the cursor where it was.
        if (passwordEdit.getText().toString().length() != 0) {
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        }
    }


    private void showFailDialog() {
        // The dialog is stored in progressDialog before show, so the listener below dismisses the
        // dialog it belongs to.
        DialogHelper2.AlertDialogBuilder builder = new DialogHelper2.AlertDialogBuilder(context);
        builder.setType(3);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(getResources().getString(R.string.str_alert_info_message_faile));
        builder.setPositiveButton(getResources().getString(R.string.str_alert_info_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the field at click time, which is always after the assignment below has
                // run.
                progressDialog.dismiss();
            }
        });
        progressDialog = builder.create();
        progressDialog.setOwnerActivity(getHostActivity());
        // With cancelling off, only the confirm button closes the dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    /**
     * True shows plain text with the not-see icon; false masks the text and loads the see icon.
     */
    private void setPasswordVisible(boolean see) {
        if (see == true) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            Glide.with(context).load(R.drawable.ims_password_not_see).into(passwordSeeImage);
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            Glide.with(context).load(R.drawable.ims_password_see).into(passwordSeeImage);
        }
    }

    /**
     * Makes start..end of msp clickable; a tap calls openAgreementPage with word and flag, where
     * flag is the link's index in the list.
     */
    private void setClickableSpan(SpannableString msp, int start, int end, String word, int flag) {
        msp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openAgreementPage(word, flag);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The links use the app colour with no shadow, in place of the default link look.
                ds.setColor(context.getResources().getColor(R.color.jbt_color));//设置链接文字颜色
                ds.clearShadowLayer();
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Invalid input shows a toast and returns without sending anything. Email mode validates an
     * email address and sends emailRegisterServiceNo. Phone mode validates a phone number and sends
     * phoneRegisterServiceNo.
     */
    private void submitRegister() {
        // The mode test here must match the one in getPhone, or the address checked is not the one
        // on screen.
        if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            if (!AttributeParser.isValidEmail(getPhone())) {
                ToastUtils.showToast(getHostActivity(), R.string.str_register_input_email_is_unvalid, Toast.LENGTH_SHORT);
                return;
            }
            presenter.login(AppConfig.clientServletUrl, "018024", AppConfig.emailRegisterServiceNo, "");

        } else {
            if (!com.jallalor.mds.sdk.common.helper.PhoneNumberUtils.isValidPhoneNumber(getPhone())) {
                ToastUtils.showToast(getHostActivity(), R.string.input_phone_num_is_unvalid, Toast.LENGTH_SHORT);
                return;
            }
            presenter.login(AppConfig.clientServletUrl, "018024", AppConfig.phoneRegisterServiceNo, "");
        }
    }
    /**
     * Posts message 20004 on the EventBus with the trimmed text of the visible contact field under
     * "PhoneNum".
     */
    private void postPhoneRegistered() {
        ToastUtils.showToast(context, R.string.REGISTER_HAVE_PHONE, Toast.LENGTH_LONG);
        // Message is used only as a carrier: what is the event id and obj is the bundle the
        // EventBus subscriber reads.
        Message msg = new Message();
        msg.what = 20004;
        Bundle bundle = new Bundle();
        bundle.putString("PhoneNum", getPhone().trim());
        msg.obj = bundle;
        EventBus.getDefault().post(msg);
    }

    private void openAgreement() {
        // Opens AgreeMentActivity with ExplainInfo 1002, a value distinct from the three
        // openAgreementPage passes.
        Intent intent = new Intent();
        intent.setClass(getHostActivity(), AgreeMentActivity.class);
        Bundle bundle = new Bundle();
        int flag = 1002;
        bundle.putInt("ExplainInfo", flag);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Both values are trimmed here, while getUserName and getPassword return untrimmed text.
     */
    private void postLogin() {
        Message msg = new Message();
        msg.what = 20001;
        Bundle bundle = new Bundle();
        bundle.putString("Username", userNameEdit.getText().toString().trim());
        bundle.putString("Password", passwordEdit.getText().toString().trim());
        msg.obj = bundle;
        EventBus.getDefault().post(msg);
    }
    /**
     * Empty or null content returns an unlinked SpannableString. Otherwise each link is found by
     * its last occurrence in content and spans its own length. Example: for "Read A、B and C" with
     * links A, B, C, A starts at 5 and spans 5..6 with flag 0.
     */
    private SpannableString buildLinkText(String content, List<String> linkes) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableString(content);
        }
        SpannableString msp = new SpannableString(content);
        for (int i = 0; i < linkes.size(); i++) {
            // lastIndexOf links only the last match, so a link text that also appears earlier in
            // content stays plain there.
            int lastIndex = content.lastIndexOf(linkes.get(i));
            int linkLength = linkes.get(i).length();
            int end = lastIndex + linkLength;
            if (end > content.length()) {
                end = content.length() - 1;
            }
            setClickableSpan(msp, lastIndex, end, linkes.get(i), i);
        }
        return msp;
    }


    @Override
    @Nullable
    public Activity getActivity() {
        // Returns the host activity from BaseFragment rather than the one the Fragment superclass
        // would return.
        return super.getHostActivity();
    }

    @Override
    public String getPassword() {
        // Returned without trimming; the presenter sees any surrounding spaces.
        return passwordEdit.getText().toString();
    }

    @Override
    public String getUserName() {
        return userNameEdit.getText().toString();
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
        // The agreement text is check text, user agreement, "、", policy, the join word, then the
        // third-party rule. The link list order sets the flags to 0, 1 and 2, which
        // openAgreementPage turns into 1001, 1004 and 1005.
        String checkStr = getString(R.string.str_privacy_info_read_check);
        String userAgreement = getString(R.string.str_privacy_user_agreement);
        String policyLink = getString(R.string.str_privacy_info_policy);
        String thirdLink = getString(R.string.str_privacy_third_sdk_rule);
        String andChar = getString(R.string.str_privacy_info_and_char);
        StringBuilder agreementText = new StringBuilder(checkStr);//手动拼接UI界面上写的协议
        agreementText.append(userAgreement);
        agreementText.append("、");
        agreementText.append(policyLink);
        agreementText.append(andChar);
        agreementText.append(thirdLink);
        List<String> ls = new ArrayList<String>(Arrays.asList(userAgreement,policyLink,thirdLink));
        SpannableString ssb = buildLinkText(agreementText.toString(), ls);
        agreeTextView.setText(ssb);
        // Without LinkMovementMethod, the ClickableSpans set by buildLinkText receive no taps.
        agreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_register_phone_new, container, false);
        // Fills every @ViewInject field from v; all later lines in this method rely on that.
        ViewUtils.inject(this, v);
        passwordSeeImage = (ImageView) v.findViewById(R.id.img_password_see);
        // Both helpers receive this fragment as their view, and that is how they reach the getter
        // overrides.
        registerModel = new CheckCodeTimer(this);
        presenter = new LoginPresenter(this);
        checkCodeLine = v.findViewById(R.id.checkCode_line);
        passwordLine = v.findViewById(R.id.etPassword_line);
        // Applies the initial see flag, so the field and icon agree before any toggle.
        setPasswordVisible(see);
        // Email mode shows only the email field and hides help and the agreement row; phone mode
        // shows the phone field.
        if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            phoneNumEdit.setVisibility(View.GONE);
            emailEdit.setVisibility(View.VISIBLE);
            helpButton.setVisibility(View.GONE);
            agreeLayout.setVisibility(View.GONE);
        } else {
            phoneNumEdit.setVisibility(View.VISIBLE);
            emailEdit.setVisibility(View.GONE);
        }
        // Tapping the agreement text flips the checkbox, so the whole line works as its label.
        agreeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeCheckBox.isChecked()) {
                    agreeCheckBox.setChecked(false);
                } else {
                    agreeCheckBox.setChecked(true);
                }
            }
        });
        return v;
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for the buttons this fragment is registered on; the check-code request
        // uses the same mode test as submitRegister.
        switch (v.getId()) {
            case R.id.btGetCheckCode:
                if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
                    registerModel.submit(AppConfig.clientServletUrl, "018024", AppConfig.emailCodeServiceNo, "");
                } else {
                    registerModel.submit(AppConfig.clientServletUrl, "018024", AppConfig.phoneCodeServiceNo, "");
                }
                break;
            case R.id.btRegisterLogin:
                // When checkAgreement returns false, it has already shown the privacy dialog, and
                // that dialog's confirm calls submitRegister.
                if (!checkAgreement()) {
                    return;
                }
                submitRegister();
                break;
            case R.id.btnHelp:
                openAgreement();
                break;
            case R.id.img_password_see:
                togglePasswordVisible();
                break;
        }
    }


    @Override
    public void onTextChanged(boolean isUsernameExist, boolean isSubmitEnable) {
        if (isUsernameExist) {
            registerLoginButton.setEnabled(true);// 登录
            registerLoginButton.setTextColor(context.getResources().getColor(com.google.zxing.R.color.white));
        } else {
            registerLoginButton.setEnabled(false);// 登录
            registerLoginButton.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        if (isSubmitEnable) {
            if (registerModel.getCountdown() < 0 || registerModel.getCountdown() == 60) {
                getCheckCodeButton.setEnabled(true);
            } else {
                getCheckCodeButton.setEnabled(false);
            }
            getCheckCodeButton.setTextColor(getResources().getColor(R.color.color_bright_button_enable));
        } else {
            getCheckCodeButton.setEnabled(false);
            getCheckCodeButton.setTextColor(getResources().getColor(R.color.color_bright_button_disable));
        }
    }

    @Override
    public void setListener() {
        // Both buttons start disabled here until the InputWatcher reports input through
        // onTextChanged.
        registerLoginButton.setOnClickListener(this);
        getCheckCodeButton.setOnClickListener(this);
        helpButton.setVisibility(View.GONE);
        registerLoginButton.setEnabled(false);
        getCheckCodeButton.setEnabled(false);
        // The watched list is user name, password, the visible contact field, then check code;
        // only the field shown for the mode is included.
        List<EditText> list = new ArrayList<>();
        list.add(userNameEdit);
        list.add(passwordEdit);
        if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            list.add(emailEdit);
        } else {
            list.add(phoneNumEdit);
        }
        list.add(checkCodeEdit);
        // The watcher also gets the contact field on its own, and the same watcher instance
        // listens on all four fields.
        InputWatcher watcher = null;
        if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            watcher = new InputWatcher(this, list, emailEdit);
        } else {
            watcher = new InputWatcher(this, list, phoneNumEdit);
        }
        userNameEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
        if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            emailEdit.addTextChangedListener(watcher);
        } else {
            phoneNumEdit.addTextChangedListener(watcher);
        }
        checkCodeEdit.addTextChangedListener(watcher);
        // Clicks on the eye icon go to onClick, which calls togglePasswordVisible.
        passwordSeeImage.setOnClickListener(this);
    }

    @Override
    public void openAgreementPage(String word, int flag) {
        ToastUtils.showToastMessage(getHostActivity(), word, Toast.LENGTH_SHORT);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        if (flag == 0) {
            bundle.putInt("ExplainInfo", 1001);
        } else if (flag == 1) {
            bundle.putInt("ExplainInfo", 1004);
        } else {
            bundle.putInt("ExplainInfo", 1005);
        }
        intent.putExtras(bundle);
        intent.setClass(getContext(), AgreeMentActivity.class);
        startActivity(intent);
    }

    @Override
    public void requestIdentifyCode() {}

    /**
     * Confirming checks the box and calls submitRegister directly, so checkAgreement is not
     * consulted again.
     */
    public void showPrivacyDialog() {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(false);
        dialog.show(getChildFragmentManager(), "login_privary_policy_dialog");
        dialog.setConfirmListener(new PrivacyPolicyDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                agreeCheckBox.setChecked(true);
                submitRegister();
            }
        });
        dialog.setLinkListener(this);
    }

    @Override
    public String getPhone2() {
        if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            return emailEdit.getText().toString();
        }
        return phoneNumEdit.getText().toString();
    }

    @Override
    public Button getSendButton() {
        return getCheckCodeButton;
    }
    @Override
    public String getPhone() {
        if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            return emailEdit.getText().toString();
        }
        return phoneNumEdit.getText().toString();
    }

    @Override
    public void onIdentifyCode(IdentifyCode identifyCode) {
        // Result code 0000 counts as success; any other code opens the fail dialog. resultcode
        // must not be null, since equals is called on it.
        if (identifyCode.getResultcode().equals("0000")) {
            identifyCode.getTelcode();
        } else {
            showFailDialog();
        }
    }


    @Override
    public void onLoginResult(String code, LoginBean msg) {
        // code must not be null, because equals is called on it; 0053 posts message 20004 and
        // anything else falls back to login.
        if (code.equals("0053")) {
            postPhoneRegistered();
        } else {
            showErrorAndLogin();
        }
    }

    @Override
    public String getIdentifyCode() {
        return checkCodeEdit.getText().toString();
    }

    @Override
    public int getServiceNo() {
        if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            return 2;
        }
        return 0;
    }


    /**
     * Both tests compare fixed literals that differ, so this method returns true and never opens
     * the privacy dialog.
     */
    public boolean checkAgreement() {
        // 仅 C91 系列版本要求勾选协议
        if (TextUtils.equals("IMS_HJG_PHONE", "IMS_C91")
                || TextUtils.equals("IMS_HJG_PHONE", "IMS_C91_PLUS")) {
            if (agreeCheckBox.isChecked()) {
                return true;
            } else {
                showPrivacyDialog();
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


}
