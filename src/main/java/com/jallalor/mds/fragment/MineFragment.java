/*
 * Builds the "mine" settings tab by handing its layout to MineSettingsPanel, with this fragment as
 * the listener for the panel's setting items. The device and system setting callbacks each open an
 * activity. On each resume, it re-enables the last view the panel recorded as clicked and
 * refreshes its login button, then hides the message entry and dismisses any loading dialog.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.MyDeviceActivity;
import com.jallalor.mds.novel.SystemSettingsActivity;
import com.jallalor.mds.novel.MineSettingsPanel;
import com.jallalor.mds.sdk.widget.LoadingDialog;

public class MineFragment extends BaseFragment implements View.OnClickListener, MineSettingsPanel.SettingItemListener {
    @Override
    public View initView(LayoutInflater inflater, ViewGroup viewGroup) {
        // The layout is not attached here; the caller adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_my_settings, viewGroup, false);
        initView(view);
        setListener();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {

    }

    private MineSettingsPanel mineHelper;

    protected void initView(View view) {
        // The host activity must be a BaseActivity, or this cast throws a ClassCastException.
        mineHelper = new MineSettingsPanel((BaseActivity) getHostActivity(), view.findViewById(R.id.mineLayout)
                , mSharedFileUtils, this);
    }

    @Override
    public void setListener() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // The view is re-enabled and the login button refreshed only if the panel recorded a
        // clicked view.
        if (mineHelper.lastClickedView != null) {
            mineHelper.lastClickedView.setEnabled(true);
            mineHelper.refreshLoginButton();
        }
        mineHelper.hideMessageEntry();
        LoadingDialog.dismissDialog();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSetDeviceClick() {
        startActivity(MyDeviceActivity.class);
    }

    @Override
    public void onSystemSettingClick() {
        startActivity(SystemSettingsActivity.class);
    }
}
