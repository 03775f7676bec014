package com.jallalor.mds.novel;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.fragment.VehicleBrandFragment;
import com.jallalor.mds.hjgc.R;

/**
 * 功能分组页面：按 FunctionName、LoadMenuXmlPath、DiagnosisProgramPath 显示该分组的车型品牌
 */
public class FunctionActivity extends BaseActivity {

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        mTitleView.setTitle(extras.getString("FunctionName", ""), View.VISIBLE);
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_function) == null) {
            Fragment fragment = new VehicleBrandFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_function, fragment).commit();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_function);
    }
}
