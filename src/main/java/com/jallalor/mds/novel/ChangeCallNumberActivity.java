/*
 * Screen for changing the user's phone number: without a logged-in user it closes and opens login,
 * otherwise ChangePhonePresenter receives the changeCallNumberLayout view, the current LoginUser
 * and mSharedFileUtils, and the title is set.
 */
package com.jallalor.mds.novel;

import android.os.Bundle;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.LoginUser;

public class ChangeCallNumberActivity extends BaseActivity {
    @Override
    public void initData() {
        LoginUser loginUser = C90Application.getInstance().getLoginUser();
        if (loginUser == null) {
            // The screen is finished before login opens, so going back from login does not return
            // here.
            finish();
            gotoLoginActivity();
        } else {
            new ChangePhonePresenter(this, findViewById(R.id.changeCallNumberLayout), loginUser, mSharedFileUtils);
            mTitleView.setTitle(getString(R.string.call_phone), 0);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_call_number_layout);
    }
}
