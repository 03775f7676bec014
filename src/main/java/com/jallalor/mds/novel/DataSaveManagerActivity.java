package com.jallalor.mds.novel;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.fragment.DataSaveShowFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.StoragePaths;

/**
 * 数据管理页面：显示用户目录下保存的诊断数据
 */
public class DataSaveManagerActivity extends BaseActivity {

    @Override
    public void initData() {
        mTitleView.setTitle(getString(R.string.str_data_manager), View.VISIBLE);
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_function) == null) {
            Fragment fragment = new DataSaveShowFragment();
            Bundle arguments = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
            // The fragment lists saved data under "path"; by default that is the user data folder.
            if (!arguments.containsKey("path")) {
                arguments.putString("path", StoragePaths.userPath);
            }
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_function, fragment).commit();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_function);
    }
}
