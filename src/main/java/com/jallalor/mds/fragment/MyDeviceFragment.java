/*
 * Shows the user's device list through DevicePresenter, which is built on the inflated layout and
 * refreshed on every resume. A user who is not logged in is sent to the login activity.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.DevicePresenter;

public class MyDeviceFragment extends BaseFragment {

    private DevicePresenter devicePresenter;

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The view is still built after the login activity starts, so the presenter exists even
        // without a user.
        if(C90Application.getInstance().getLoginUser()==null){
            startLoginActivity();
        }

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.my_device_layout, container, false);
        // The host activity is cast to BaseActivity, and the presenter is given only the
        // myDeviceLayout subview.
        devicePresenter = new DevicePresenter((BaseActivity) getHostActivity(),  view.findViewById(R.id.myDeviceLayout), mSharedFileUtils);
        return view;
    }

    @Override public void onResume()
    {
        super.onResume();
        // Reloading on every resume means the list reflects changes made on other screens.
        devicePresenter.refreshDevices();
    }

    @Override public boolean onBackPressed() {
        // Always returns false.
        return false;
    }
}
