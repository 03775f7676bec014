/*
 * Device page that requires a logged-in user, hands its content to MyDeviceView, refreshes it on
 * each resume and releases the Bluetooth connection manager when destroyed.
 */
package com.jallalor.mds.novel;

import android.os.Bundle;
import android.view.View;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;

/**
 * 我的设备页面
 */
public class MyDeviceActivity extends BaseActivity {
    private MyDeviceView deviceView;

    @Override
    public void initData() {
        // Without a logged-in user the page closes itself and opens login, and deviceView is not
        // created.
        if(C90Application.getInstance().getLoginUser() == null){
            finish();
            gotoLoginActivity();
            return;
        }
        deviceView = new MyDeviceView(this, findViewById(R.id.myDeviceLayout), mSharedFileUtils);
        mTitleView.setTitle(getString(R.string.set_device), View.VISIBLE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_device);
    }

    @Override
    protected void onDestroy() {
        // Each time this page is destroyed it releases the shared BluetoothConnectManager
        // instance, before the base class teardown runs.
        BluetoothConnectManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        deviceView.refresh();
    }

}
