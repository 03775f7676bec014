/*
 * Account cancellation screen: without a logged-in user it closes and opens login, otherwise
 * CancelAccountClickListener gets the cancelAccountLayout view and the title is set. The
 * findViewById in initData needs the layout that initView sets.
 */
package com.jallalor.mds.novel;

import android.os.Bundle;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;

/**
 * 注销账号页面
 */
public class CancelAccountActivity extends BaseActivity {
    @Override
    public void initData() {
        if (C90Application.getInstance().getLoginUser() == null) {
            finish();
            gotoLoginActivity();
        } else {
            new CancelAccountClickListener(this, findViewById(R.id.cancelAccountLayout),null);
            mTitleView.setTitle(getString(R.string.cancel_account), 0);
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cancel_account);
    }
}
