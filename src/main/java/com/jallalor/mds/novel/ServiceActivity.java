/*
 * Shows one QiXiuXueYuanFragment inside the shared activity_function layout, under the service
 * title. initView sets the layout and initData fills its fragment_function container, so initData
 * depends on the layout that initView sets.
 */
package com.jallalor.mds.novel;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.fragment.QiXiuXueYuanFragment;
import com.jallalor.mds.hjgc.R;

/**
 * 服务页面
 */
public class ServiceActivity extends BaseActivity {

    @Override
    public void initData() {
        mTitleView.setTitle(getString(R.string.str_service), View.VISIBLE);
        // Adds the fragment only when the container is empty, for example when the fragment
        // manager has not already restored one, so a second copy is never stacked on the first.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_function) == null) {
            Fragment fragment = new QiXiuXueYuanFragment();
            // The launching intent's extras go to the fragment unchanged; when there are none, an
            // empty Bundle is passed so getArguments never returns null.
            Bundle arguments = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_function, fragment).commit();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_function);
    }
}
