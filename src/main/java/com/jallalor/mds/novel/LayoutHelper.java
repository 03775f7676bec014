/*
 * Wires the account rows of the settings screen to their pages. The constructor registers itself
 * as the listener on each of six ids that exist in the root view. onClick maps the tapped id to a
 * page or to logout. The password and phone pages start for a result with REQUEST_ACCOUNT_CHANGED;
 * the nickname, email and cancel-account pages are plain starts.
 */
package com.jallalor.mds.novel;

import android.view.View;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 系统设置页面的条目：修改昵称、密码、邮箱、手机号、注销账号与退出登录
 */
public class LayoutHelper implements View.OnClickListener {
    /**
     * 账号资料改变后需要重新登录，设置页面在 RESULT_OK 时退出登录
     */
    public static final int REQUEST_ACCOUNT_CHANGED = 3001;
    private final BaseActivity activity;

    public LayoutHelper(BaseActivity activity, View rootView, AppPreferences sharedFileUtils) {
        this.activity = activity;
        int[] ids = {R.id.llChangeUserName, R.id.llChangePassword, R.id.llChangeEmail, R.id.llChangePhone, R.id.llCancelAccount, R.id.btnLogout};
        for (int id : ids) {
            View item = rootView.findViewById(id);
            // A layout missing one of these rows is accepted; that row simply gets no listener.
            if (item != null) {
                item.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llChangeUserName) {
            activity.startActivity(ChangeUserNameActivity.class);
        } else if (id == R.id.llChangePassword) {
            activity.startActivityForResult(ChangePassWordActivity.class, REQUEST_ACCOUNT_CHANGED);
        } else if (id == R.id.llChangeEmail) {
            activity.startActivity(ChangeEmailActivity.class);
        } else if (id == R.id.llChangePhone) {
            activity.startActivityForResult(ChangeCallNumberActivity.class, REQUEST_ACCOUNT_CHANGED);
        } else if (id == R.id.llCancelAccount) {
            activity.startActivity(CancelAccountActivity.class);
        } else if (id == R.id.btnLogout) {
            activity.setCancleApp();
        }
    }
}
