/*
 * Shows a VIN check report for a finished scan and turns the chosen VIN data into a QR code.
 * initView finds the views and wires the radio group. initData reads the scan mode and the cached
 * scan result, fills the header, builds the list of per-system VINs and starts the VIN check SDK
 * with this activity as its callback. Choosing the ECU tab or the other-systems tab sends that
 * data to the SDK. The answer comes back through onSuccess or onError, which draw the QR image or
 * show a failure text. initData uses views found in initView, so initView must run first.
 */
package com.jallalor.mds.vinc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.callback.CacheCleaner;
import com.jallalor.mds.sdk.callback.VinValidator;
import com.jallalor.mds.sdk.common.helper.SpannableUtils;
import com.jallalor.mds.sdk.common.helper.DeviceUtils;
import com.jallalor.mds.sdk.utils.time.DateFormatter;
import com.jallalor.mds.view.EllipSizeTextView;
import com.jallalor.mds.view.QrCodeUtil;
import com.tmri.vincheck.VinCallBack;
import com.tmri.vincheck.VinCheckSDK;
import com.tmri.vincheck.model.VinInfo;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class VincReportActivity extends AnalyseActivity implements VinCallBack {
    private EllipSizeTextView titleText;
    private TextView reportFromText, vinResultText, scanModeText, bandNameText, timeText, bandModeText, systemNumText, vinValueText;

    private VinReportAdapter resultAdapter;
    private RecyclerView resultRecycler;
    private RadioGroup vinTypeGroup;
    private ImageView qrCodeImage;

    /**
     * This one list backs the adapter and is passed to handleAllVin, so changes to it show up in
     * both.
     */
    private List<VinInfo> vinInfoList = new ArrayList<>();
    private VinCheckSDK vinCheckSdk;

    /**
     * ecuVin comes from the cached result. scannedVin is the first VIN from the system list that
     * passes VinValidator.
     */
    private String ecuVin, scannedVin;
    private int scanMode = 1;

    /**
     * Picks a device id, then the serial, then the fallback serial, taking the first that is
     * non-empty. It prefixes the VCI serial number and a hyphen. For example, VCI SN "A1" and
     * device id "X" give "A1-X".
     */
    private void initVinCheckSdk() {
        vinCheckSdk = VinCheckSDK.getInstance();

        String sn = DeviceUtils.getDeviceId();

        if (TextUtils.isEmpty(sn)) {
            sn = DeviceUtils.getSerial(getActivity());
        }

        if (TextUtils.isEmpty(sn)) {
            sn = DeviceUtils.getFallbackSerial();
        }

        sn = CacheCleaner.cachedResult.getVciSN() + "-" + sn;

        String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtnv+xkYmGhQNkHELG8OVYVWK3QCdOixJnTgqKpUms3dk47HkvbAg4obFsL/JNP/zGDbR9/Ud0xTco+rNtANS3QUKyJhvP3LZJVd6EKxcG7QOYh1iRz+V7l4AYH/02uuLVhbPvJ/utQ5abxK6tZA8ZS1bTgi8s7JDQUEp8BbKU30eRlOE3XVHsudpMqFXjctSsZOKQmwwufQ9aY2SHRh61vu0vxGSD8yK1Ul3oXNqDdCTpnTEMdPVw60JuzQSJNfGfZyToIRvmK77CZrKF+pAmqR3e7zf8wyPWV2U1Uo/56sdw0Gl5ltKpiHaUl6bqVTPN6GfvvlDNFQYtZ9nbiznpQIDAQAB";

        // Passing this as the callback routes the SDK's answers to onSuccess and onError.
        vinCheckSdk.init(getActivity(), "YOUR_SYSTEM_ID", sn, publicKey, this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // If the extra is missing, the default 1 selects quick-scan mode.
        scanMode = bundle.getInt("scan_mode", 1);

        // Mode 1 and mode 2 get their own labels; any other value is labelled as a full-vehicle
        // scan.
        if (scanMode == 1) {
            scanModeText.setText("快速扫描模式");
        } else if (scanMode == 2) {
            scanModeText.setText("OBD扫描模式");
        } else {
            scanModeText.setText("全车扫描模式");
        }

        // This must run before the radio group check at the end of initData, because the tab
        // listener calls vinCheckSdk.
        initVinCheckSdk();

        List<ActivateInfo> activateInfoList = CacheCleaner.cachedResult.getActivateInfoList();

        // Clearing first keeps a repeated initData from duplicating rows.
        vinInfoList.clear();

        if (activateInfoList != null) {
            for (ActivateInfo info : activateInfoList) {
                // Entries with an empty VIN are left out of the list and of the "systems with VIN"
                // count.
                if (!TextUtils.isEmpty(info.getVin())) {
                    VinInfo vinInfo = new VinInfo();
                    vinInfo.setSysName(info.getCaption());
                    vinInfo.setVin(info.getVin());
                    vinInfoList.add(vinInfo);

                    // Only the first valid VIN is kept. Invalid VINs still go into the list. For
                    // example, VINs "", "ABC", V1 and V2 give a list of ABC, V1 and V2, and
                    // scannedVin becomes V1 trimmed.
                    if (!VinValidator.isValid(scannedVin) && VinValidator.isValid(info.getVin())) {
                        scannedVin = info.getVin().trim();
                    }
                }
            }
        }

        ecuVin = CacheCleaner.cachedResult.getVinCode();

        // The display prefers the ECU VIN, then the scanned VIN, then a "reading not supported"
        // text.
        if (!TextUtils.isEmpty(ecuVin)) {
            vinValueText.setText(ecuVin);
        } else if (!TextUtils.isEmpty(scannedVin)) {
            vinValueText.setText(scannedVin);
        } else {
            vinValueText.setText("不支持读取");
        }

        timeText.setText(DateFormatter.format(CacheCleaner.cachedResult.getStartTime(), null));

        String carBrad = CacheCleaner.cachedResult.getCarBrand();
        String carModel = CacheCleaner.cachedResult.getCarModel();

        // An empty brand or model hides its view rather than showing a blank.
        if (TextUtils.isEmpty(carBrad)) {
            bandNameText.setVisibility(View.GONE);
        } else {
            bandNameText.setText(CacheCleaner.cachedResult.getCarBrand());
        }

        if (TextUtils.isEmpty(carModel)) {
            bandModeText.setVisibility(View.GONE);
        } else {
            bandModeText.setText(CacheCleaner.cachedResult.getCarModel());
        }


        // The count line is built from two spans, each made from its full text plus a substring
        // and jbt_color. For example, 12 activated systems and 3 list entries read "共检测 12 个系统"
        // followed by " 3 个系统有VIN码".
        String activateNum = String.valueOf(CacheCleaner.cachedResult.getActivateNum());
        SpannableString tipSpan = SpannableUtils.createSpannable("共检测 " + activateNum + " 个系统", activateNum, false, getResources().getColor(R.color.jbt_color), null);

        String systemTip = String.valueOf(vinInfoList.size()) + " 个系统有VIN码";
        SpannableString systemTipSpan = SpannableUtils.createSpannable(" " + systemTip, systemTip, false, getResources().getColor(R.color.jbt_color), null);

        systemNumText.setText(tipSpan);
        systemNumText.append(systemTipSpan);

        // The adapter gets the same list that handleAllVin receives later.
        resultAdapter = new VinReportAdapter(getActivity(), vinInfoList);
        resultRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        resultRecycler.setAdapter(resultAdapter);

        // Checking the ECU tab fires the listener if the checked id changes, which starts ECU VIN
        // processing right away.
        vinTypeGroup.check(R.id.btEcuVin);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vinc_report);

        titleText = findViewById(R.id.tvCbPath);
        titleText.setText(R.string.vinc_result_title);

        reportFromText = findViewById(R.id.tvReportFrom);
        vinTypeGroup = findViewById(R.id.rgVinType);
        qrCodeImage = findViewById(R.id.ivVinQRCode);
        vinResultText = findViewById(R.id.tvVinResult);
        scanModeText = findViewById(R.id.tvScanMode);
        ImageView bandIconImage = findViewById(R.id.ivBandIcon);
        bandNameText = findViewById(R.id.tvBandName);
        vinValueText = findViewById(R.id.tvVinValue);
        bandModeText = findViewById(R.id.tvBandMode);
        TextView reportNumText = findViewById(R.id.tvReportNumValue);
        timeText = findViewById(R.id.tvReportTimeValue);
        systemNumText = findViewById(R.id.tvReportSystemNum);
        resultRecycler = findViewById(R.id.resultRecyclerview);

        // Each tab either hides the QR image and shows a "not read" message, or shows the QR slot,
        // blanks the text and asks the SDK. The SDK's answer arrives in onSuccess or onError.
        vinTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.btEcuVin) {
                    if (TextUtils.isEmpty(ecuVin)) {
                        qrCodeImage.setVisibility(View.GONE);
                        vinResultText.setVisibility(View.VISIBLE);
                        vinResultText.setText(getString(R.string.vinc_result_ecu_vin) + getString(R.string.vinc_result_vin_not_read));
                    } else {
                        qrCodeImage.setVisibility(View.VISIBLE);
                        vinResultText.setVisibility(View.VISIBLE);
                        vinResultText.setText("");
                        vinCheckSdk.handleEcuVin(ecuVin, VincReportActivity.this);
                    }
                } else if (checkedId == R.id.btOtherSystemVin) {
                    if (vinInfoList.size() == 0) {
                        qrCodeImage.setVisibility(View.GONE);
                        vinResultText.setVisibility(View.VISIBLE);
                        vinResultText.setText(getString(R.string.vinc_result_system_vin) + getString(R.string.vinc_result_vin_not_read));
                    } else {
                        qrCodeImage.setVisibility(View.VISIBLE);
                        vinResultText.setVisibility(View.VISIBLE);
                        vinResultText.setText("");
                        // The whole list is sent, including entries whose VIN failed VinValidator.
                        vinCheckSdk.handleAllVin(vinInfoList, VincReportActivity.this);
                    }
                }
            }
        });

        // Builds the "report from" line from the supplier string with its substring in jbt_color.
        SpannableString tipSpan = SpannableUtils.createSpannable(getString(R.string.str_vinc_report_from), getString(R.string.str_vinc_report_supplier), false, getResources().getColor(R.color.jbt_color), null);
        reportFromText.setText(tipSpan);
    }

    @Override
    public void onError(int i, String s) {
        String msg = "onError: i:" + i + ", s:" + s;
        qrCodeImage.setVisibility(View.GONE);
        vinResultText.setVisibility(View.VISIBLE);
        vinResultText.setText("无法正确获取VIN码数据");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            String msg = "onSuccess: jsonObject:" + jsonObject.toJSONString();
        }

        String result = jsonObject != null ? jsonObject.getString("result") : null;

        if (result != null) {
            Bitmap bitmap = QrCodeUtil.createQrBitmap(result, null);

            // If the bitmap comes back null, the image view stays visible and keeps whatever image
            // it had before.
            if (bitmap != null) {
                qrCodeImage.setImageBitmap(bitmap);
            }
        } else {
            qrCodeImage.setVisibility(View.GONE);
            vinResultText.setVisibility(View.VISIBLE);
            vinResultText.setText("无法正确获取VIN码数据");
        }
    }
}
