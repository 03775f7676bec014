/*
 * Shows the password screen for the logged-in user: initData takes the user from the application
 * object, or closes and goes to login when there is none. Otherwise it binds a
 * ChangePasswordPresenter to changePswViewLayout and picks the title by whether the user already
 * has a password.
 */
package com.jallalor.mds.novel;

import android.os.Bundle;
import android.text.TextUtils;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.LoginUser;

public class ChangePassWordActivity extends BaseActivity {
    @Override
    public void initData() {
        LoginUser user = C90Application.getInstance().getLoginUser();
        // With no logged-in user there is nothing to edit, so no presenter is built.
        if (user == null) {
            finish();
            gotoLoginActivity();
        } else {

            // TextUtils.isEmpty treats null and "" alike, so both get the "set password" title;
            // both branches build the same presenter.
            if(TextUtils.isEmpty(user.getPassword())){
                new ChangePasswordPresenter(this, findViewById(R.id.changePswViewLayout), user, mSharedFileUtils);
                mTitleView.setTitleText("设置密码", 0);
            }else{
                new ChangePasswordPresenter(this, findViewById(R.id.changePswViewLayout), user, mSharedFileUtils);
                mTitleView.setTitleText(getString(R.string.change_password), 0);
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initData looks up changePswViewLayout inside this layout.
        setContentView(R.layout.activity_change_password_layout);
    }

}
