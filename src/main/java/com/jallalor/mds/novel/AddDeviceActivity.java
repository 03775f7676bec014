package com.jallalor.mds.novel;

import android.content.Intent;
import android.os.Bundle;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.ScanSnBarCodeActivity;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;

/**
 * 添加设备页面
 */
public class AddDeviceActivity extends BaseActivity {
    private AddDeviceSnPresenter snPresenter;

    @Override
    public void initData() {
        // Without a logged-in user there is no account to bind the device to, so login opens instead.
        if (C90Application.getInstance().getLoginUser() == null) {
            finish();
            gotoLoginActivity();
            return;
        }
        snPresenter = new AddDeviceSnPresenter(this, findViewById(R.id.addDeviceSnLayout), mSharedFileUtils);
        mTitleView.setTitle(getString(R.string.add_device), 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_device_sn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the SN scan page started by the presenter.
        if (requestCode == 100 && resultCode == ScanSnBarCodeActivity.RESULT_SCAN && data != null && data.getExtras() != null && snPresenter != null) {
            snPresenter.onScanResult(data.getExtras());
        }
    }
}
