/*
 * Lets the user change the account password and then ends the session. onCreate binds the three
 * fields, starts each one masked, attaches a PasswordWatcher to the new and confirm fields, and
 * closes the screen for the login page when the application has no login user. The presenter reads
 * the inputs back through the PasswordFormView getters when the submit button calls
 * updatePassword. A touch listener on each field toggles masking when the right-hand eye icon is
 * tapped. On success, savePassword stores the new password, clears the token and calls
 * setCancelApp.
 */
package com.jallalor.mds.activity.personal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.sdk.password.PasswordFormView;
import com.jallalor.mds.sdk.password.PasswordWatcher;
import com.jallalor.mds.sdk.mvp.presenter.PasswordContract;
import com.jallalor.mds.sdk.mvp.presenter.PasswordPresenter;
import com.jallalor.mds.sdk.mvp.view.PasswordView;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ChangePassWordActivity extends ActivityBase implements View.OnClickListener, PasswordFormView,PasswordView {

    /**
     * Created at the end of onCreate with this activity as its view. Submit clicks are routed to
     * it in onClick.
     */
    private PasswordContract presenter;

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private Button submitButton;
    /**
     * Each flag starts false and flips on every eye tap. setPasswordVisible receives its negation,
     * so false keeps the field masked and true shows the text.
     */
    private boolean oldVisible = false;
    private boolean newVisible = false;
    private boolean confirmVisible = false;
    private LoginUser loginUser;

    @Override
    public int getLayoutId(){ return R.layout.fragment_personal_password;}

    @Override
    public String getUserGuid() {
        return mSharedFileUtils.getUserId();
    }

    /**
     * The typed text is URL-encoded with the platform default charset before the presenter gets
     * it. getNewPassword does the same.
     */
    @Override
    public String getOldPassword() {
        return URLEncoder.encode(oldPasswordInput.getText().toString());
    }

    @Override
    public String getNewPassword() {
        return URLEncoder.encode(newPasswordInput.getText().toString());
    }

    /**
     * Unlike the profile screens, this callback really enables or disables the button. onCreate
     * starts it disabled until the watcher reports valid input.
     */
    @Override
    public void setSubmitButtonEnabled(boolean enabled, boolean noPhoto) {
        if(enabled){
            submitButton.setEnabled(true);
        }else{
            submitButton.setEnabled(false);
        }
    }

    /**
     * Returned as typed, without URL encoding, unlike the old and new passwords.
     */
    @Override
    public String getConfirmPassword() {
        return confirmPasswordInput.getText().toString();
    }

    /**
     * Reloads the stored LoginUser, or keeps a new empty one if nothing is stored. It saves the
     * new password as typed, not URL-encoded. The token is then set to "" before the success toast
     * and setCancelApp.
     */
    @Override
    public void savePassword(String result) {
        //保存修改密码后的用户信息
        loginUser = new LoginUser();
        String loginUserInfo = mSharedFileUtils.getLoginUserInfo();
        if (!TextUtils.isEmpty(loginUserInfo)) {
            loginUser = GsonUtils.fromJson(loginUserInfo,LoginUser.class);
        }
        loginUser.setPassword(newPasswordInput.getText().toString());
        mSharedFileUtils.saveLoginUserInfo(GsonUtils.toJsonStr(loginUser));
        mSharedFileUtils.setToken("");
        ToastUtils.show(context,getResources().getString(R.string.personal_password_success), Toast.LENGTH_SHORT);
        //退出APP
        setCancelApp();
    }

    @Override
    public void loginAgain() {
        startLoginActivity();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        mTitleBar.setTitleText(getString(R.string.personal_title_password));
        mTitleBar.setLeftIcon(R.drawable.fanhui);
        // Each flag is false at this point, so every field gets true, which applies
        // PasswordTransformationMethod and the password_invisible icon.
        setPasswordVisible(oldPasswordInput,!oldVisible);
        setPasswordVisible(newPasswordInput,!newVisible);
        setPasswordVisible(confirmPasswordInput,!confirmVisible);
        mLead.setVisibility(View.GONE);
        // Starts disabled so the button cannot be pressed until the watcher calls
        // setSubmitButtonEnabled with true.
        submitButton.setEnabled(false);
        presenter = new PasswordPresenter(this);
        //被T时，弹出登陆页面
        if(C90Application.getInstance().getLoginUser() == null){
            finish();
            toLoginActivity();
        }
    }

    /**
     *  初始化View
     **/
    private void initView(){
        // All four lookups must run before setListener and setPasswordVisible, which use these
        // fields.
        oldPasswordInput = (EditText) findViewById(R.id.input_old_password);
        newPasswordInput = (EditText) findViewById(R.id.input_new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.input_confirm_password);
        submitButton = (Button) findViewById(R.id.submit_password);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
    }

    /**
     *  输入框监听
     *  右侧眼睛图标监听
     *  提交按钮监听
     **/
    private void setListener(){

        submitButton.setOnClickListener(this);

        // Only the new and confirm fields share one watcher. The old password field gets a touch
        // listener but no text watcher.
        List<EditText> relateViewList = new ArrayList<>();//相互关联的View List
        relateViewList.add(newPasswordInput);
        relateViewList.add(confirmPasswordInput);
        PasswordWatcher mPasswordWatcher = new PasswordWatcher(this,relateViewList,null);
        newPasswordInput.addTextChangedListener(mPasswordWatcher);
        confirmPasswordInput.addTextChangedListener(mPasswordWatcher);
        oldPasswordInput.setOnTouchListener(mTouchListener);
        newPasswordInput.setOnTouchListener(mTouchListener);
        confirmPasswordInput.setOnTouchListener(mTouchListener);
    }

    /**
     *  设置密码可见与不可见的监听
     **/
    private void toggleVisibility(EditText v){
        // Only the three known field ids flip a flag. Any other EditText returns without change.
        boolean visible;
        if (v.getId() == R.id.input_old_password){
            oldVisible = !oldVisible;
            visible = oldVisible;
        }else if (v.getId() == R.id.input_new_password){
            newVisible = !newVisible;
            visible = newVisible;
        }else if (v.getId() == R.id.input_confirm_password){
            confirmVisible = !confirmVisible;
            visible = confirmVisible;
        }else {
            return;
        }

        // Example: the first tap on the old password field sets oldVisible to true and passes
        // false. The field then gets HideReturnsTransformationMethod and the password_visible
        // icon.
        setPasswordVisible(v, !visible);
        // Moves the cursor to the end only when the field has text. Changing the transformation
        // method can otherwise leave it at a different position.
        if (!v.getText().toString().equals("")){
            v.setSelection(v.getText().toString().length());//将光标移至文字末尾
        }
    }

    /**
     *  设置密码可见与不可见的切换操作
     **/
    private void setPasswordVisible(EditText editText,boolean visible) {
        // A true visible argument masks the text and shows the password_invisible icon. False
        // reveals the text and shows password_visible.
        Drawable right;
        if(visible){
            right = getResources().getDrawable(R.drawable.password_invisible);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else {
            right = getResources().getDrawable(R.drawable.password_visible);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the icon gets its minimum
        // width and height.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        // Index 0 is the left compound drawable. It is kept, with bounds reset, so replacing the
        // right icon does not drop it.
        Drawable leftDrawable = editText.getCompoundDrawables()[0] ;
        if(leftDrawable != null) {
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }
        editText.setCompoundDrawables(leftDrawable, null, right, null);
    }

    /**
     *  点击事件
     **/
    @Override
    public void onClick(View v){

        switch(v.getId()){
            // The call passes only the URL and constants. The password values are pulled by the
            // presenter through the getters above.
            case R.id.submit_password:
                //提交修改密码接口
                presenter.updatePassword(ApiConstants.BASE_URL,"018024",ApiConstants.UPDATE_PASSWORD,"");
                break;
            default:
                break;
        }
    }

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {  //密码可见与不可见监听

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Index 2 is the right compound drawable, the eye icon set by setPasswordVisible.
            Drawable drawable = ((EditText)v).getCompoundDrawables()[2];

            //如果右边没有图片，不再处理
            if (drawable == null){
                return false;
            }

            //如果不是抬起事件，不再处理
            if (event.getAction() != MotionEvent.ACTION_UP){
                return false;
            }

            // A hit counts only when the lift is inside the icon strip at the right edge. For
            // example, with width 600, right padding 20 and a 48-pixel icon, x must exceed 532.
            if (event.getX() > v.getWidth()- v.getPaddingRight() -drawable.getIntrinsicWidth()){
                toggleVisibility((EditText)v);
            }
            // Always returns false so the EditText still handles the touch itself for focus and
            // cursor placement.
            return false;
        }
    };
}
