/*
 * Runs one tire pressure check for a VIN and saves it as a CheckRecord. initData builds four blank
 * tire entries, puts a study-tips fragment and a tire fragment into their two containers, and
 * registers a TpActivationPresenter on EventBus to read sensors. Tire lists posted on EventBus
 * replace the held list. The save button keeps only tires with an ID, stores them as JSON with the
 * current time, and sets result 1001 on success. The presenter is unregistered in onDestroy.
 */
package com.jallalor.mds.hctpms;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.TireBean;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.TpActivationBean;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.TpActivationPresenter;
import com.jallalor.mds.tpms.TpActivationFragment;
import com.jallalor.mds.tpms.TpStudyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 胎压检测：显示学习提示与四个轮胎的传感器数据，保存为该 VIN 的检测记录(保存成功后返回 1001)
 */
public class HcTirePressureActivity extends BaseActivity {
    /**
     * 轮胎位置：左前、右前、右后、左后
     */
    static final String[] WHEELS = {"FL", "FR", "RR", "RL"};
    /**
     * Starts as the four blank entries and is replaced whole by each non-null list from EventBus.
     * saveRecord reads whichever list is current.
     */
    private List<TpActivationBean> tires = new ArrayList<>();
    private String vin;
    private TpActivationPresenter tpmsReader;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tire_pressure);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing or null vin_code give an empty VIN, so saved records never
        // hold a null vin.
        vin = extras == null ? "" : extras.getString("vin_code", "");
        String basePath = extras == null ? null : extras.getString("BasePath");
        tires = createTires();
        Bundle tipsArgs = new Bundle();
        tipsArgs.putString("BasePath", basePath);
        TpStudyFragment tipsFragment = new TpStudyFragment();
        tipsFragment.setArguments(tipsArgs);
        Bundle tireArgs = new Bundle();
        // The cast holds because createTires returns an ArrayList. putSerializable needs a
        // Serializable type, which List alone is not.
        tireArgs.putSerializable("FunctionMenu", (ArrayList<TpActivationBean>) tires);
        tireArgs.putBoolean("isHcTpms", true);
        TpActivationFragment tireFragment = new TpActivationFragment();
        tireFragment.setArguments(tireArgs);
        // commitAllowingStateLoss lets the transaction run even after state was saved, accepting
        // that it may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_tp_tips, tipsFragment)
                .replace(R.id.fl_tp_activation, tireFragment)
                .commitAllowingStateLoss();
        // 点选轮胎时经胎压设备读传感器
        tpmsReader = new TpActivationPresenter(this, basePath);
        EventBus.getDefault().register(tpmsReader);
        findViewById(R.id.btn_tp_save).setOnClickListener(this);
        findViewById(R.id.btn_tp_records).setOnClickListener(this);
    }

    /**
     * Builds one entry per WHEELS position, with ID, QY, WD and PL as empty strings. Only the
     * first entry, FL, starts selected.
     */
    static ArrayList<TpActivationBean> createTires() {
        ArrayList<TpActivationBean> list = new ArrayList<>();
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
            list.add(bean);
        }
        return list;
    }

    /**
     * 胎压程序读到的轮胎数据(BaseActivity 已注册 EventBus)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTpActivationBeanEvent(List<TpActivationBean> event) {
        // A null event leaves the current list in place.
        if (event != null) {
            tires = event;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tp_save:
                saveRecord();
                break;
            case R.id.btn_tp_records:
                startActivity(HcTpmsRecordsActivity.class);
                break;
        }
    }

    /**
     * 只保存读到 ID 的轮胎；一个都没有时不保存
     */
    private void saveRecord() {
        List<TireBean> data = new ArrayList<>();
        for (TpActivationBean bean : tires) {
            // Tires with a null bean or an empty ID are skipped, so a record holds only tires that
            // have an ID.
            if (bean.getTireBean() != null && !TextUtils.isEmpty(bean.getTireBean().getID())) {
                data.add(bean.getTireBean());
            }
        }
        if (data.isEmpty()) {
            ToastUtils.showToast(this, getString(R.string.str_tp_no_data));
            return;
        }
        CheckRecord record = new CheckRecord();
        record.setVin(vin);
        // Fourteen digits, year first, so records sort by time when compared as plain strings.
        record.setTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
        record.setTireData(GsonUtils.toJsonStr(data));
        record.setUploaded(false);
        // addRecord returns false when there is no storage path, when the existing file cannot be
        // parsed, or when the write fails. The result code is set only on success.
        if (CheckRecordManager.getInstance().addRecord(record)) {
            ToastUtils.showToast(this, getString(R.string.str_tp_save_success));
            setResult(1001);
        } else {
            ToastUtils.showToast(this, getString(R.string.str_tp_save_failed));
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initData has run.
        if (tpmsReader != null) {
            EventBus.getDefault().unregister(tpmsReader);
        }
        super.onDestroy();
    }
}
