/*
 * Fills the cancel-account panel found under a root view. It shows the user's phone number and
 * wires the panel's clicks through CancelAccountClickListener. onDestroy clears the listener on
 * the cancel button looked up in the constructor, so it must run after construction.
 */
package com.jallalor.mds.novel;

import android.view.View;
import android.widget.TextView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.LoginUser;

/**
 * 注销账号面板：显示当前账号的手机号，注销按钮进入注销申请页面
 */
public class CancelAccountView {
    private View cancelButton;

    public CancelAccountView(BaseActivity activity, View rootView, LoginUser loginUser, AppPreferences sharedFileUtils) {
        TextView phoneView = rootView.findViewById(R.id.tvCancelAccountPhone);
        // loginUser must be non-null, because getTelno is called on it directly.
        phoneView.setText(loginUser.getTelno());
        new CancelAccountClickListener(activity, rootView, null);
        cancelButton = rootView.findViewById(R.id.bnCancelAccount);
    }

    public void onDestroy() {
        // Drops the click listener so the button no longer holds the activity.
        cancelButton.setOnClickListener(null);
    }
}
