/*
 * Opens the nickname-change screen: with no logged-in user it closes and goes to login. Otherwise
 * it binds a ChangeUserNamePresenter to changeUserNameLayout, passing the user and
 * mSharedFileUtils.
 */
package com.jallalor.mds.novel;

import android.os.Bundle;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.LoginUser;

/**
 * 修改昵称
 */

public class ChangeUserNameActivity extends BaseActivity {

    @Override
    public void initData() {
        LoginUser user = C90Application.getInstance().getLoginUser();
        // A missing user leaves nothing to rename, so no presenter is created.
        if (user == null) {
            finish();
            gotoLoginActivity();
        } else {
            new ChangeUserNamePresenter(this,
                    findViewById(R.id.changeUserNameLayout), user, mSharedFileUtils);
            mTitleView.setTitleText(getString(R.string.change_user_name), 0);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_user_name_layout);
    }
}
