/*
 * Opens one repair-data section chosen by the FunctionLabel extra. Label 2 forwards to
 * MaintainCaseReleaseActivity and closes this page. Other labels pick a title from TITLES and host
 * a QiXiuXueYuanFragment that gets the intent extras as arguments. The fragment is added only when
 * the container has none.
 */
package com.jallalor.mds.novel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.fragment.QiXiuXueYuanFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.maintaincase.ui.release.MaintainCaseReleaseActivity;

/**
 * 维修资料页面：FunctionLabel 0 技术手册、1 电路图由服务门户网页提供；2 维修案例打开维修案例页（图片库）
 */
public class OperativeSkillsActivity extends BaseActivity {
    private static final int[] TITLES = {R.string.repair_data_function_techno_manual,
            R.string.repair_data_function_circuit_diagram, R.string.maintain_case_title};

    @Override
    public void initData() {
        // A missing FunctionLabel reads as 0, the technical manual.
        int label = getIntent().getIntExtra("FunctionLabel", 0);
        if (label == 2) {
            startActivity(new Intent(this, MaintainCaseReleaseActivity.class).putExtra("releaseFunction", 0));
            // Finishing keeps this page out of the back stack behind the case page.
            finish();
            return;
        }
        // An unknown label falls back to the repair data title.
        int title = label >= 0 && label < TITLES.length ? TITLES[label] : R.string.repair_data_title;
        mTitleView.setTitle(getString(title), View.VISIBLE);
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_function) == null) {
            Fragment fragment = new QiXiuXueYuanFragment();
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_function, fragment).commit();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_function);
    }
}
