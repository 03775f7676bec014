/*
 * Binds three check boxes to settings held in mSharedFileUtils. initData sets each box from its
 * stored value, and setListener routes every later change through onCheckedChanged, which writes
 * the new value straight back. If the listener were attached before the initial setChecked calls,
 * those calls would also trigger writes of the values just read.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;

/**
 * 常规设置：自动检查更新、自动唤醒VCI、数据经服务器读取，勾选即保存
 */
public class SysSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private CheckBox autoUpgradeBox, autoWakeupBox, readThroughBox;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_sys_setting, container, false);
        autoUpgradeBox = (CheckBox) view.findViewById(R.id.cbAutoUpgrade);
        autoWakeupBox = (CheckBox) view.findViewById(R.id.cbAutoWakeup);
        readThroughBox = (CheckBox) view.findViewById(R.id.cbReadThrough);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
        autoUpgradeBox.setChecked(mSharedFileUtils.isAutoUpgrade());
        autoWakeupBox.setChecked(mSharedFileUtils.isAutoWakeup());
        readThroughBox.setChecked(mSharedFileUtils.isReadThrough());
    }

    @Override
    public void setListener() {
        autoUpgradeBox.setOnCheckedChangeListener(this);
        autoWakeupBox.setOnCheckedChangeListener(this);
        readThroughBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The box is picked by identity. A view that is none of the three changes nothing.
        if (buttonView == autoUpgradeBox) {
            mSharedFileUtils.setAutoUpgrade(isChecked);
        } else if (buttonView == autoWakeupBox) {
            mSharedFileUtils.setAutoWakeup(isChecked);
        } else if (buttonView == readThroughBox) {
            mSharedFileUtils.setReadThrough(isChecked);
        }
    }
}
