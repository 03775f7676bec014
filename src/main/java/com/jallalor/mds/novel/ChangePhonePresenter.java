/*
 * Drives a change-phone form: it binds the new-phone, check-code and password fields and the two
 * buttons of a given view, and switches the buttons on and off from text-watcher callbacks. It
 * sends two kinds of request through helper objects, which call back into it through the view
 * interfaces it implements. The get-code button asks for a code only for a valid number that
 * differs from the user's current one. The confirm button validates the form and, only when the
 * typed password equals the stored one, submits the change together with the profile fields read
 * at construction. The showLoading callback saves the new number into the user object, the
 * preferences and the application, then closes the activity.
 */
package com.jallalor.mds.novel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.jallalor.mds.sdk.common.helper.PhoneNumberUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.IdentifyCode;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ChangePhonePresenter implements View.OnClickListener, PasswordChangeView, IdentifyCodeView, AccountView {
    private BaseActivity activity;
    private LoginUser user;
    
    private EditText phoneEdit;
    private Button getCodeButton;
    private EditText codeEdit;
    private EditText passwordEdit;
    private Button confirmButton;
    
    private RequestContract codeRequester;
    private ChangePhoneRequest changeRequest;
    
    private String address;
    private String email;
    private String company;
    
    private AppPreferences sharedFileUtils;
    /**
     * While false the password is masked, because the constructor passes true to
     * setPasswordVisible; each toggle flips it and passes the negation, so true means the text is
     * shown in plain.
     */
    private boolean passwordHidden = false;
    /**
     * Last flags reported through onTextChanged; refreshState reapplies them, and onClick checks
     * submitEnabled before submitting.
     */
    private boolean submitEnabled = false;
    private boolean codeButtonEnabled = false;
    /**
     * Holds the alert built by showAlert so that its button listener can dismiss it; each
     * showAlert call replaces it.
     */
    private DialogHelper2 dialog = null;
    
    public ChangePhonePresenter(BaseActivity activity, View view, LoginUser user, AppPreferences sharedFileUtils) {
        this.activity = activity;
        this.user = user;
        this.sharedFileUtils = sharedFileUtils;
        this.phoneEdit = view.findViewById(R.id.etPhoneNum);
        this.getCodeButton = view.findViewById(R.id.btGetCheckCode);
        this.codeEdit = view.findViewById(R.id.etCheckCode);
        this.passwordEdit = view.findViewById(R.id.etPassword);
        this.confirmButton = view.findViewById(R.id.bnconfirm);
        // Both request helpers are given this presenter as their callback view.
        this.codeRequester = new CheckCodeTimer(this);
        this.changeRequest = new ChangePhoneRequestImpl(this);
        this.phoneEdit.setHint(activity.getString(R.string.hint_new_phone));
        setPasswordVisible(!passwordHidden);
        
        this.getCodeButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        
        List<EditText> list = new ArrayList<>();
        list.add(phoneEdit);
        list.add(codeEdit);
        // The watcher is given this presenter, the phone and code fields as a list and the phone
        // field on its own, and it is attached to all three inputs, password included.
        InputWatcher watcher = new InputWatcher(this, list, phoneEdit);
        phoneEdit.addTextChangedListener(watcher);
        codeEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
        
        passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, which is the eye
                // icon that setPasswordVisible installs.
                Drawable dr = passwordEdit.getCompoundDrawables()[2];
                if (dr == null) {
                    return false;
                }
                
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Only a release over the icon's strip at the right edge toggles: with
                        // width 600, right padding 20 and icon width 48, x must exceed 532.
                        if (event.getX() > passwordEdit.getWidth() - passwordEdit.getPaddingRight() - dr.getIntrinsicWidth()) {
                            togglePasswordVisibility();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement work as usual.
                return false;
            }
        });
        
        String password = user.getPassword();
        if (password != null) {
            password = password.trim();
        }
        // Null profile fields become empty strings and all are trimmed; changePhone later sends
        // these values unchanged.
        this.company = user.getCompany() == null ? "" : user.getCompany().trim();
        this.email = user.getEmail() == null ? "" : user.getEmail().trim();
        this.address = user.getAddress() == null ? "" : user.getAddress().trim();
        // The initial false, false disables both buttons until the watcher reports input.
        onTextChanged(submitEnabled, codeButtonEnabled);
    }
    
    /**
     * Checks run in order: empty phone, phone format, empty code, empty or wrong password. The
     * first failure shows one toast and stops the submit.
     */
    private void submitChange() {
        if (phoneEdit.getText().toString().equals("")) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.toast_telphone_not_null),
                    Toast.LENGTH_SHORT);
            
            return;
        }
        
        if (!PhoneNumberUtils.isValidPhone(phoneEdit.getText().toString())) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.toast_set_phoneele),
                    Toast.LENGTH_SHORT);
            return;
        }
        
        if (codeEdit.getText().toString().equals("")) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.hint_input_check_code),
                    Toast.LENGTH_SHORT);
            return;
        }
        
        // A null stored password becomes "" and both sides are trimmed, so surrounding spaces
        // never cause a mismatch; because an empty entry is already rejected, a null stored
        // password never matches.
        String storedPassword = user.getPassword() == null ? "" : user.getPassword().trim();
        String enteredPassword = passwordEdit.getText().toString().trim();
        if (enteredPassword.equals("")) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.changeusername_passwdnull), Toast.LENGTH_SHORT);
            return;
        }
        if (!enteredPassword.equals(storedPassword)) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.changeusername_passwzrong), Toast.LENGTH_SHORT);
            return;
        }
        
        // Sends the new number, the code and the profile fields captured at construction, along
        // with the device GUID from preferences and the same fixed string used for the code
        // request.
        changeRequest.changePhone(AppConfig.clientServletUrl, "018024", sharedFileUtils.getGuid(), AppConfig.changePhoneServiceNo, phoneEdit.getText().toString(), company, email, address,
                codeEdit.getText().toString());
    }
    
    /**
     * Passing true masks the text and shows the not-see icon; false shows the text in plain with
     * the see icon.
     */
    private void setPasswordVisible(boolean hidden) {
        Drawable drawable = null;
        if (hidden) {
            drawable = activity.getResources().getDrawable(R.drawable.password_not_see);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            drawable = activity.getResources().getDrawable(R.drawable.password_see);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // 设置密码输入框两边的图标
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws each drawable with the bounds it already has, so the right
        // icon and the existing left icon both get bounds from their minimum size.
        Drawable drawable1 = passwordEdit.getCompoundDrawables()[0];
        if (drawable1 != null) {
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        }
        passwordEdit.setCompoundDrawables(drawable1, null, drawable, null);
    }
    
    private void togglePasswordVisibility() {
        // Assigns before negating: from false, passwordHidden becomes true and
        // setPasswordVisible(false) reveals the text; the next tap sets it back to false and masks
        // again.
        setPasswordVisible(!(passwordHidden = !passwordHidden));
        // Changing the transformation method can move the cursor, so it is placed back at the end
        // of any typed text.
        if (passwordEdit.getText().toString().length() != 0) {
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        }
    }
    
    @Override
    public Activity getActivity() {
        return activity;
    }
    
    @Override
    public Dialog getHttpRequestProgress() {
        // A new loading dialog with the submitting message is built on each call.
        return LoadingDialog.createDialog(activity, activity.getString(R.string.str_change_info_submitting), false, false, null);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btGetCheckCode:
                // The format check comes first, so an invalid number shows the format toast even
                // if it equals the current one.
                if (PhoneNumberUtils.isValidPhone(phoneEdit.getText().toString())) {
                    if (phoneEdit.getText().toString().equals(user.getTelno())) {   //与当前手机号相同，提示不用更改手机号
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.toast_set_new_phone_num_invalid), Toast.LENGTH_SHORT);
                    } else {
                        codeRequester.submit(AppConfig.clientServletUrl, "018024", AppConfig.phoneCodeServiceNo, "");
                    }
                } else {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.toast_set_phoneele),
                            Toast.LENGTH_SHORT);
                }
                break;
            
            case R.id.bnconfirm:
                // The button is already disabled when submitEnabled is false, and this check also
                // stops a click in that state.
                if (submitEnabled) {
                    submitChange();
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onTextChanged(boolean submitEnabled, boolean codeButtonEnabled) {
        this.submitEnabled = submitEnabled;
        this.codeButtonEnabled = codeButtonEnabled;
        if (submitEnabled) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
        
        if (codeButtonEnabled) {
            // The code button stays disabled while a countdown is running: countdown 30 disables
            // it, while 0 or 60 enables it.
            if (codeRequester.getCountdown() > 0 && codeRequester.getCountdown() < 60) {
                getCodeButton.setEnabled(false);
            } else {
                getCodeButton.setEnabled(true);
            }
            // The enabled text color is kept even while the countdown holds the button disabled.
            getCodeButton.setTextColor(activity.getResources().getColor(R.color.color_bright_button_enable));
        } else {
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(activity.getResources().getColor(R.color.color_bright_button_disable));
        }
    }
    
    @Override
    public void onIdentifyCode(IdentifyCode code) {
        code.getTelcode();
    }
    
    @Override
    public void requestIdentifyCode() {
        
    }
    
    @Override
    public void showLoading() {
        // Writes the entered number into the user, stores the user as JSON in preferences, updates
        // the application-wide user and then finishes the activity.
        user.setTelno(phoneEdit.getText().toString());
        sharedFileUtils.setLoginUser(GsonUtils.toJsonStr(user));
        C90Application.getInstance().setLoginUser(user);
        activity.finish();
    }
    
    @Override
    public void hideLoading() {
        
    }
    
    @Override
    public String getPhone2() {
        return this.phoneEdit.getText().toString();
    }
    
    @Override
    public Button getSendButton() {
        return getCodeButton;
    }
    
    @Override
    public int getServiceNo() {
        return 0;
    }
    
    public void refreshState() {
        // Re-applies the stored flags so that the button states follow the current countdown.
        onTextChanged(submitEnabled, codeButtonEnabled);
    }
    
    
    public void showAlert(String msg) {
        DialogHelper2.AlertDialogBuilder b = new DialogHelper2.AlertDialogBuilder(activity);
        b.setType(17);
        b.setTitle(activity.getResources().getString(R.string.str_alert_info_caption));
        b.setMessage(msg);
        b.setPositiveButton(activity.getResources().getString(R.string.str_alert_info_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the field, which holds the dialog built by the latest
                // showAlert call.
                ChangePhonePresenter.this.dialog.dismiss();
            }
        });
        
        this.dialog = b.create();

        this.dialog.setOwnerActivity(getActivity());
        // The alert cannot be cancelled, so only the confirm button closes it.
        this.dialog.setCancelable(false);
        this.dialog.show();
    }
    
    @Override
    public void showTokenError() {
        // Shows the non-cancellable alert with the string resource for a new phone number that is
        // already taken by a user.
        showAlert(activity.getResources().getString(R.string.str_alert_info_new_phone_have_user));
    }
}
