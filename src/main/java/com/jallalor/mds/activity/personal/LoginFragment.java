/*
 * Fills the account and password fields and exposes the remember-password checkbox, while the host
 * activity performs the actual login. The host receives the login button's clicks only when it
 * implements View.OnClickListener. Values passed in the bundle take priority over stored ones.
 */
package com.jallalor.mds.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;

/**
 * 账号密码登录页：输入框由宿主 LoginActivity 读取，登录按钮交给宿主处理
 */
public class LoginFragment extends BaseFragment {
    private EditText accountEdit;
    private EditText passwordEdit;
    private CheckBox rememberCheck;
    private Button loginButton;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        accountEdit = (EditText) view.findViewById(R.id.etLoginAccount);
        passwordEdit = (EditText) view.findViewById(R.id.etLoginPassword);
        rememberCheck = (CheckBox) view.findViewById(R.id.cbRememberPassword);
        loginButton = (Button) view.findViewById(R.id.btLogin);
        return view;
    }

    @Override
    public void initData(Bundle bundle) throws Exception {
        // 事件 20001/20002/20004 带来的账号密码优先，否则用上次保存的账号
        String userName = bundle == null ? null : bundle.getString("Username");
        String password = bundle == null ? null : bundle.getString("Password");
        // The fallback depends only on the user name. For example, a bundle with only "Password"
        // and remembering turned off shows the stored user name together with the bundle's
        // password.
        if (TextUtils.isEmpty(userName) && mSharedFileUtils != null) {
            userName = mSharedFileUtils.getLoginUserName();
            if (mSharedFileUtils.isPasswordStatus()) {
                password = mSharedFileUtils.getLoginPassWord();
            }
        }
        // Null values are shown as empty fields.
        accountEdit.setText(userName == null ? "" : userName);
        passwordEdit.setText(password == null ? "" : password);
        // Reflects the stored flag, not whether the bundle supplied a password.
        rememberCheck.setChecked(mSharedFileUtils != null && mSharedFileUtils.isPasswordStatus());
    }

    @Override
    public void setListener() {
        // A host that does not implement the listener leaves the login button without a handler,
        // so clicking it does nothing.
        if (getHostActivity() instanceof View.OnClickListener) {
            loginButton.setOnClickListener((View.OnClickListener) getHostActivity());
        }
    }

    /**
     * Read by the host; the checkbox exists only after initView has run.
     */
    public boolean isRememberPassword() {
        return rememberCheck.isChecked();
    }
}
