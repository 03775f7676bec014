/*
 * Shows the vehicle brands of one function group. The intent extras supply the title
 * (FunctionName) and become the arguments of a VehicleBrandFragment. The fragment's vehicle choice
 * comes back through onVehicleMenuClick, which opens VehicleRightActivity with the chosen menu,
 * program path and title path. The fragment is added only when the container has none, so a
 * recreated activity keeps its restored fragment.
 */
package com.jallalor.mds.novel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.callback.DiagnosisView;
import com.jallalor.mds.fragment.VehicleBrandFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

/**
 * 功能分组页面：按 FunctionName、LoadMenuXmlPath、DiagnosisProgramPath 显示该分组的车型品牌
 */
public class FunctionActivity extends BaseActivity implements DiagnosisView {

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

    /** 车型品牌分页点选车型后打开该车型的功能页 */
    @Override
    public void onVehicleMenuClick(VehicleMenu menu, IntentTitleLeader intentTitleLeader, String diagnosisProgramPath) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("vehicle_menu", menu);
        bundle.putString("DiagnosisProgramPath", diagnosisProgramPath);
        bundle.putSerializable("titleLeader", intentTitleLeader);
        // FunctionName is passed on from this activity's own intent and may be null.
        bundle.putString("FunctionName", getIntent().getStringExtra("FunctionName"));
        // BrandName carries the menu's path, not its caption.
        bundle.putString("BrandName", menu.getPath());
        Intent intent = new Intent(this, VehicleRightActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
