/*
 * Exposes MyDeviceView under the name DevicePresenter and adds refreshDevices, which reloads the
 * bound device list through the inherited refresh.
 */
package com.jallalor.mds.novel;

import android.view.View;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 我的设备（MyDeviceFragment 中的名字），同 MyDeviceView
 */
public class DevicePresenter extends MyDeviceView {

    public DevicePresenter(BaseActivity activity, View rootView, AppPreferences sharedFileUtils) {
        super(activity, rootView, sharedFileUtils);
    }

    public void refreshDevices() {
        refresh();
    }
}
