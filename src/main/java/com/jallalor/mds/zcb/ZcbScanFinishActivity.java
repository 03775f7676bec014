/*
 * Shows a summary of a finished scan from the "scan_result" extra. Both the home button and the
 * back key send the user home.
 */
package com.jallalor.mds.zcb;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.scan.bean.ScanResult;

/**
 * 车况检测完成：显示检测的车辆、系统数与故障数；返回键不回到检测过程页面
 */
public class ZcbScanFinishActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zcb_scan_finish);
    }

    @Override
    public void initData() {
        ScanResult result = getIntent().getParcelableExtra("scan_result");
        StringBuilder info = new StringBuilder("检测完成");
        // Without a result only the completion line is shown; null fields show as "" or 0.
        if (result != null) {
            info.append("\n品牌：").append(result.getBrand() == null ? "" : result.getBrand());
            info.append("\n车牌号：").append(result.getCarNum() == null ? "" : result.getCarNum());
            info.append("\nVIN：").append(result.getVinCode() == null ? "" : result.getVinCode());
            info.append("\n检测系统：").append(result.getActivateNum() == null ? 0 : result.getActivateNum());
            info.append("\n故障系统：").append(result.getFaultNum() == null ? 0 : result.getFaultNum());
        }
        ((TextView) findViewById(R.id.tv_zcb_scan_finish_info)).setText(info);
        findViewById(R.id.bt_zcb_scan_finish_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_zcb_scan_finish_home) {
            gotoHomeActivity();
        }
    }

    /**
     * Overridden without calling super, so back never simply finishes this activity.
     */
    @Override
    public void onBackPressed() {
        gotoHomeActivity();
    }
}
