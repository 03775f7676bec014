/*
 * Shows the system settings screen to a logged-in user and restarts the app when a screen it
 * opened reports success. Without a login user, it closes and goes to the login screen instead.
 */
package com.jallalor.mds.novel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppUtils;

public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener {

    private void logout() {
        // All activities are closed before the restart so none stay on the back stack.
        C90Application.getInstance().finishAllActivities();
        AppUtils.restartApp(getActivity());
    }

    @Override
    public void initData() {
        // Returns early so LayoutHelper and the title are not set up for a screen that is already
        // closing.
        if (C90Application.getInstance().getLoginUser() == null) {
            finish();
            gotoLoginActivity();
            return;
        }
        new LayoutHelper(this, findViewById(R.id.systemSettingsLayout), null);
        mTitleView.setTitle(getString(R.string.settings_system_settings), 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.acitivy_system_settings);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; a RESULT_OK from any screen opened here logs the user
        // out.
        if (resultCode == RESULT_OK) {
            logout();
        }
    }

}
