/*
 * Sets up a phone tire pressure screen with two fragments. A study-tips fragment gets the
 * "BasePath" extra, and a TpActivationFragment gets four blank tire entries. A
 * TpActivationPresenter built with the same base path is registered on the default EventBus in
 * initData and unregistered in onDestroy, so it listens only while this activity exists. The
 * save-action area is hidden.
 */
package com.jallalor.mds.tpms.phone;

import android.os.Bundle;
import android.view.View;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.TireBean;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.TpActivationBean;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.TpActivationPresenter;
import com.jallalor.mds.tpms.TpActivationFragment;
import com.jallalor.mds.utils.UiHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 手机版胎压诊断：学习提示与四个轮胎的传感器激活列表
 */
public class PhoneTirePressureActivity extends BaseActivity {
    /**
     * 轮胎位置：左前、右前、右后、左后
     */
    private static final String[] WHEELS = {"FL", "FR", "RR", "RL"};

    private TpActivationPresenter tpmsReader;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tire_pressure);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // The title leader is optional; without it the title views keep their defaults.
        IntentTitleLeader titleLeader = (IntentTitleLeader) getIntent().getSerializableExtra("titleleader");
        if (titleLeader != null) {
            UiHelper.showSplitEntries(titleLeader.getMapLeader(), this, mTitleView.getEllipTitleView(), mTitleView.getSubTitleView());
        }
        Bundle tipsArgs = new Bundle();
        // Stored as null when there are no extras and passed on unchanged.
        tipsArgs.putString("BasePath", extras == null ? null : extras.getString("BasePath"));
        StudyTipsFragment tipsFragment = new StudyTipsFragment();
        tipsFragment.setArguments(tipsArgs);
        ArrayList<TpActivationBean> tires = new ArrayList<>();
        // Builds one bean per wheel in WHEELS order, with every reading set to an empty string.
        // Only the first wheel (FL, i == 0) starts selected.
        for (int i = 0; i < WHEELS.length; i++) {
            TireBean tire = new TireBean();
            tire.setWZ(WHEELS[i]);
            tire.setID("");
            tire.setQY("");
            tire.setWD("");
            tire.setPL("");
            TpActivationBean bean = new TpActivationBean();
            bean.setTireBean(tire);
            bean.setSelectTag(i == 0);
            tires.add(bean);
        }
        Bundle tireArgs = new Bundle();
        // The list goes to the fragment under "FunctionMenu"; ArrayList is serializable, so
        // putSerializable accepts it.
        tireArgs.putSerializable("FunctionMenu", tires);
        tireArgs.putBoolean("isHcTpms", false);
        TpActivationFragment tireFragment = new TpActivationFragment();
        tireFragment.setArguments(tireArgs);
        // commitAllowingStateLoss lets the transaction commit even after state has been saved, at
        // the risk of losing it on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_tp_tips, tipsFragment)
                .replace(R.id.fl_tp_activation, tireFragment)
                .commitAllowingStateLoss();
        // 点选轮胎时经胎压设备读传感器
        tpmsReader = new TpActivationPresenter(this, tipsArgs.getString("BasePath"));
        // The presenter is registered here and must be unregistered in onDestroy. It reuses the
        // base path stored in tipsArgs, so it matches the tips fragment.
        EventBus.getDefault().register(tpmsReader);
        // 手机版不保存检测记录
        findViewById(R.id.ll_tp_actions).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the activity is destroyed before initData created
        // the presenter.
        if (tpmsReader != null) {
            EventBus.getDefault().unregister(tpmsReader);
        }
        super.onDestroy();
    }
}
