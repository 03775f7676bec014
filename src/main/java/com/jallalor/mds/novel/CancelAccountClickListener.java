/*
 * Binds the cancel-account button inside a given view to a handler that opens the account
 * cancellation request screen through the hosting BaseActivity; constructing the listener is what
 * registers it.
 */
package com.jallalor.mds.novel;

import android.view.View;
import android.widget.Button;

import com.jallalor.mds.activity.ApplyForCancelAccountActivity;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.common.AppConfig;
import com.jallalor.mds.hjgc.R;

/**
 * 用户注销权限事件处理
 */
public class CancelAccountClickListener implements View.OnClickListener {
    private BaseActivity activity;
    private Button cancelButton;

    /**
     * @param activity 注销所在Activity
     * @param view 包含注销按钮的View
     */
    public CancelAccountClickListener(BaseActivity activity, View view, AppConfig appConfig) {
        this.activity = activity;

        // The view must contain bnCancelAccount, otherwise findViewById yields null and
        // registering the listener throws.
        cancelButton = view.findViewById(R.id.bnCancelAccount);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bnCancelAccount) { // 注销
            activity.startActivity(ApplyForCancelAccountActivity.class);
        }
    }
}
