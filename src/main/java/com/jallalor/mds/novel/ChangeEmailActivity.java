/*
 * Email binding screen: without a logged-in user it closes and opens login, otherwise
 * ChangeEmailPage receives the changeEmailView view, the current LoginUser and mSharedFileUtils,
 * and the title is set.
 */
package com.jallalor.mds.novel;

import android.os.Bundle;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.LoginUser;

/**
 * 邮箱绑定页面
 */
public class ChangeEmailActivity extends BaseActivity {
    @Override
    public void initData() {
        LoginUser loginUser = C90Application.getInstance().getLoginUser();
        if (loginUser == null) {
            // The screen is finished before login opens, so going back from login does not return
            // here.
            finish();
            gotoLoginActivity();
        } else {
            new ChangeEmailPage(this, findViewById(R.id.changeEmailView), loginUser, mSharedFileUtils);
            mTitleView.setTitle(getString(R.string.str_register_change_email), 0);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_email_layout);
    }
}
