/*
 * Runs a change-password form: it finds three password fields and a submit button in the given
 * view, masks every field, and enables submit only while the new and confirm fields both hold
 * text. A tap on a field's right-hand eye icon toggles masking for that field alone, using one
 * boolean per field. Submit sends a request through AccountUtils, which calls back into this class
 * through the PasswordChangeView and RegisterView methods. On success the new password is written
 * into the user, the user is saved as JSON, the saved login password is cleared and the activity
 * finishes.
 */
package com.jallalor.mds.novel;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.ColumnInfo.InputWatcher;
import com.jallalor.mds.sdk.ColumnInfo.PasswordChangeView;
import com.jallalor.mds.sdk.common.AccountUtils;
import com.jallalor.mds.sdk.account.view.RegisterView;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ChangePasswordPresenter implements View.OnClickListener, PasswordChangeView, RegisterView {

    private AppPreferences sharedFileUtils;
    private BaseActivity activity;

    private EditText originalPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private boolean originalPwdVisible = false;
    private boolean newPwdVisible = false;
    private boolean confirmPwdVisible = false;

    private LoginUser user;
    private Button submitButton;

    private AccountUtils requester;


    public ChangePasswordPresenter(BaseActivity activity, View view, LoginUser user, AppPreferences sharedFileUtils) {
        this.activity = activity;
        this.user = user;
        this.sharedFileUtils = sharedFileUtils;

        originalPwdEdit = (EditText) view.findViewById(R.id.etOriginalPwd);
        newPwdEdit = (EditText) view.findViewById(R.id.etNewPwd);
        confirmPwdEdit = (EditText) view.findViewById(R.id.etConfirmPwd);
        submitButton = (Button) view.findViewById(R.id.bnpassword);
        initListeners();
        // A user with no stored password has nothing to confirm, so the original field is hidden
        // and the new field takes the top-of-group background in its place.
        if (TextUtils.isEmpty(user.getPassword())) {
            originalPwdEdit.setVisibility(View.GONE);
            newPwdEdit.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_login_edit_text_top_item));
        }

        // All flags start false, so passing the negation masks all three fields at first.
        setPasswordVisible(originalPwdEdit,!originalPwdVisible);
        setPasswordVisible(newPwdEdit,!newPwdVisible);
        setPasswordVisible(confirmPwdEdit,!confirmPwdVisible);


        requester = new AccountUtils(this);
    }

    /**
     * The raw field text is stored here, not the URL-encoded form that getNewPassword returns.
     */
    private void onPasswordChanged() {
        ToastUtils.showToast(getActivity(), R.string.RESPONSE_SET_PWS_SUCCESS, 0);
        user.setPassword(newPwdEdit.getText().toString());
        sharedFileUtils.setLoginUser(GsonUtils.toJsonStr(user));
        // Clears the saved login password, so the old one cannot be reused from preferences.
        sharedFileUtils.setLoginPassWord("");
        activity.setCancleApp();
        activity.finish();
    }


    // true masks the text and shows the "not see" eye icon
    private void setPasswordVisible(EditText editText, boolean flag) {
        Drawable drawable;
        if (flag) {
            drawable = activity.getResources().getDrawable(R.drawable.password_not_see);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            drawable = activity.getResources().getDrawable(R.drawable.password_see);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // setCompoundDrawables draws nothing without bounds, so both icons get their minimum size
        // first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        Drawable leftDrawable = editText.getCompoundDrawables()[0];
        if (leftDrawable != null)
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                    leftDrawable.getMinimumHeight());
        // Keeps any existing left icon and puts the eye icon on the right (index 2 of the compound
        // array); top and bottom are dropped.
        editText.setCompoundDrawables(leftDrawable, null, drawable, null);
    }

    private void initListeners() {

        submitButton.setOnClickListener(this);
        List<EditText> editTexts = new ArrayList<>();
        editTexts.add(newPwdEdit);
        editTexts.add(confirmPwdEdit);
        // The confirm field is watched together with the new field; the original field is not
        // watched, so it never affects whether submit is enabled.
        InputWatcher inputWatcher = new InputWatcher(this, editTexts, null);
        newPwdEdit.addTextChangedListener(inputWatcher);
        confirmPwdEdit.addTextChangedListener(inputWatcher);

        originalPwdEdit.setOnTouchListener(eyeTouchListener);
        newPwdEdit.setOnTouchListener(eyeTouchListener);
        confirmPwdEdit.setOnTouchListener(eyeTouchListener);

        // Starts disabled; only onTextChanged turns it on.
        submitButton.setEnabled(false);
    }

    private View.OnTouchListener eyeTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            EditText editText = (EditText) v;
            // Without a right drawable there is no eye to hit, so the touch passes through
            // untouched.
            Drawable rightDrawable = editText.getCompoundDrawables()[2];
            if (rightDrawable == null) {
                return false;
            }
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) {
                // Counts as an eye tap only past the icon's left edge, for example with width 400,
                // right padding 20 and icon width 48, any x above 332. Reacting only to ACTION_UP
                // gives one toggle per tap.
                if (event.getX() > editText.getWidth() - editText.getPaddingRight()
                        - rightDrawable.getIntrinsicWidth()) {
                    onEyeClicked(editText);
                }
            }
            // Returns false even after a toggle, so the EditText still handles the touch for focus
            // and the caret.
            return false;
        }
    };

    private void onEyeClicked(EditText editText) {
        if(editText.getId() == R.id.etOriginalPwd){
            originalPwdVisible = !originalPwdVisible;
            setPasswordVisible(editText, !originalPwdVisible);
        }else if(editText.getId() == R.id.etNewPwd){
            newPwdVisible = !newPwdVisible;
            setPasswordVisible(editText, !newPwdVisible);
        }else if(editText.getId() == R.id.etConfirmPwd){
            confirmPwdVisible = !confirmPwdVisible;
            setPasswordVisible(editText, !confirmPwdVisible);
        }else{
            return;
        }

        // Moves the caret to the end after the transformation changes; empty text is skipped
        // because there is nowhere to move it.
        if (editText.getText().toString().length() != 0) {
            editText.setSelection(editText.getText().toString().length());
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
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
            case R.id.bnpassword:
                // The reply arrives in onRegisterSuccess.
                requester.register(AppConfig.clientServletUrl, "018024", AppConfig.resetPasswordServiceNo, user.getUsername(), "");
                break;
        }
    }

    @Override
    public void onTextChanged(boolean isEnt, boolean isPwdMatch) {
        // Both callback arguments are ignored. The check is whether each field holds text, so
        // submit enables once both fields are non-empty, whether or not they match.
        if ((!TextUtils.isEmpty(getNewPassword())) && (!TextUtils.isEmpty(getConfirmPassword()))) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public String getGuid() {
        return sharedFileUtils.getGuid();
    }

    @Override
    public String getNewPassword() {
        // Returns the URL-encoded text, so characters such as spaces or & reach the request in
        // encoded form.
        return URLEncoder.encode(newPwdEdit.getText().toString());
    }

    @Override
    public String getConfirmPassword() {
        return confirmPwdEdit.getText().toString();
    }

    @Override
    public void onRegisterSuccess(String result) {
        onPasswordChanged();
    }
}
