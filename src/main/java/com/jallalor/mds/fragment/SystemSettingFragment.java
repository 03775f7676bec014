/*
 * Inflates the system settings layout and passes its settings container, the host activity and
 * mSharedFileUtils to a LayoutHelper, which does all the binding. The fragment adds no listeners
 * of its own.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.LayoutHelper;

/**
 * 个人中心右侧的系统设置，设置项由 LayoutHelper 绑定（与系统设置页相同）
 */
public class SystemSettingFragment extends BaseFragment {

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.acitivy_system_settings, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
        // 宿主必须是 BaseActivity（个人中心）
        new LayoutHelper((BaseActivity) getHostActivity(), rootView.findViewById(R.id.systemSettingsLayout), mSharedFileUtils);
    }

    @Override
    public void setListener() {
    }
}
