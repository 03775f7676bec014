/*
 * Shows the vehicle details passed in the starting Intent, then runs an automatic OBD scan through
 * AutoScanManager and lists how many fault codes each scanned system reported. initData builds the
 * manager with this activity as its callback and starts the scan. The manager then drives the
 * screen through scanProgress, scanFinish, scanOnPause, scanErrorMessage, showScanDialog and
 * chooseMatchInfo. onDestroy asks the manager to pause before the activity is torn down.
 */
package com.jallalor.mds.isuzuj3;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.manager.AutoScanManager;
import com.jallalor.mds.sdk.scan.manager.IAutoScanManagerCallback;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.vin.bean.MatchVin;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 五十铃 J3 OBD 检测：显示录入的车辆信息，扫描 OBD 系统并列出各系统的故障码数量
 */
public class IsuzuJ3ObdResultActivity extends BaseActivity implements IAutoScanManagerCallback {
    private TextView scanStateText;
    /**
     * This list is the data of resultAdapter. Change its contents, never the list object, or the
     * ListView stops seeing updates.
     */
    private final List<String> resultLines = new ArrayList<>();
    private ArrayAdapter<String> resultAdapter;
    private AutoScanManager scanManager;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_isuzu_j3_obd_result);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra shows as an empty value after its label, not as the text null.
        String info = "车牌号：" + nullToEmpty(intent.getStringExtra("plateNum"))
                + "\n注册日期：" + nullToEmpty(intent.getStringExtra("registerTime"))
                + "\n里程：" + nullToEmpty(intent.getStringExtra("odoMeter"))
                + "\n车辆代码：" + nullToEmpty(intent.getStringExtra("vehicleCode"))
                + "\n生产企业：" + nullToEmpty(intent.getStringExtra("manufacture"))
                + "\n服务站：" + nullToEmpty(intent.getStringExtra("checkStation"));
        ((TextView) findViewById(R.id.tv_isuzu_vehicle_info)).setText(info);
        scanStateText = findViewById(R.id.tv_isuzu_scan_state);
        resultAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, resultLines);
        ((ListView) findViewById(R.id.lv_isuzu_scan_result)).setAdapter(resultAdapter);
        // The flavor string equals BuildConfig.FLAVOR of the hjg package. Passing this as the
        // callback routes every scan event to the methods below.
        scanManager = new AutoScanManager(this, "IMS_HJG_PHONE",
                C90Application.getInstance().getFeedbackService().getDiagnoseLogManager(),
                mSharedFileUtils, this, true);
        scanManager.setBaseDiagnosisProgramPath(StoragePaths.diagnosisProgramPath + "DIAGNOSIS/OBDII/");
        scanStateText.setText(R.string.scan_progress);
        // The first scan uses country China and system OBDII with the stored VIN. chooseMatchInfo
        // may start it again with a country and brand the user picks.
        scanManager.scanByNoAttentionToVin("China", "OBDII", mSharedFileUtils.getVin());
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleView.setTitle("OBD检测", View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void scanProgress(String systemName, ScanResult scanResult, int current, int total) {
        // For example, system "ABS" at 3 of 12 shows "ABS (3/12)".
        scanStateText.setText(systemName + " (" + current + "/" + total + ")");
    }

    /**
     * 每个系统一行：系统名与故障码数量
     */
    @Override
    public void scanFinish(ScanResult scanResult) {
        resultLines.clear();
        int dtcTotal = 0;
        // Sums the lengths of every DtcInfo code list per system, counting null lists as zero. A
        // system with entries of 2 and 1 codes shows 3. A null result or system list leaves zero
        // lines and reports 0 systems and 0 codes.
        if (scanResult != null && scanResult.getActivateInfoList() != null) {
            for (ActivateInfo ai : scanResult.getActivateInfoList()) {
                int count = 0;
                if (ai.getDtcInfoList() != null) {
                    for (DtcInfo dtcInfo : ai.getDtcInfoList()) {
                        count += dtcInfo.getDtcList() == null ? 0 : dtcInfo.getDtcList().size();
                    }
                }
                dtcTotal += count;
                resultLines.add(ai.getCaption() + "  故障码：" + count);
            }
        }
        scanStateText.setText("检测完成，共 " + resultLines.size() + " 个系统，" + dtcTotal + " 个故障码");
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void scanOnPause(ScanResult scanResult) {
        scanStateText.setText("检测已暂停");
    }

    @Override
    public void scanErrorMessage(String message) {
        scanStateText.setText(message);
    }

    /**
     * 扫描中诊断步骤的提示（值 0 为正文、1 为标题）：类型 1 问是/否并应答 YES/NO，类型 2 确定后应答 OK（option 非 0 时只关闭），
     * 其他只提示；应答经 AnalysePresenter 交给正在运行的步骤
     */
    @Override
    public void showScanDialog(final UiShowData uiShowData, final int option) {
        final List<String> values = uiShowData.getVectorValue();
        // A prompt needs both a body and a title. Shorter data, or a finishing activity, is
        // ignored, and no reply is sent.
        if (values == null || values.size() < 2 || isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(values.get(1))
                .setMessage(values.get(0))
                .setCancelable(false);
        if (uiShowData.getType() == 1) {
            builder.setPositiveButton(R.string.yes, (dialog, which) -> AnalysePresenter.getInstance().reply(uiShowData, "YES"));
            builder.setNegativeButton(R.string.no, (dialog, which) -> AnalysePresenter.getInstance().reply(uiShowData, "NO"));
        } else if (uiShowData.getType() == 2) {
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                if (option == 0) {
                    AnalysePresenter.getInstance().reply(uiShowData, "OK");
                }
            });
        } else {
            // Other prompt types get a cancel-labelled button that only closes the dialog.
            builder.setPositiveButton(R.string.cancel, null);
        }
        builder.show();
    }


    @Override
    public void autoScanActivateOBDEcu(UiShowData uiShowData) {
    }

    /**
     * VIN 匹配到多个品牌时由用户选择，按所选国家、品牌检测
     */
    @Override
    public void chooseMatchInfo(MatchPathInfo matchPathInfo) {
        // Items keep list order, so the tapped index maps straight back to infos.
        final List<MatchVin.CountryBrandInfo> infos = matchPathInfo.getCountryAndBrandInfoList();
        String[] items = new String[infos.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = infos.get(i).getCountry() + " / " + infos.get(i).getBrand();
        }
        new AlertDialog.Builder(this)
                .setItems(items, (dialog, which) -> scanManager.scanByNoAttentionToVin(
                        infos.get(which).getCountry(), infos.get(which).getBrand(), mSharedFileUtils.getVin()))
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onDestroy() {
        scanManager.setScanOnPause();
        super.onDestroy();
    }
}
