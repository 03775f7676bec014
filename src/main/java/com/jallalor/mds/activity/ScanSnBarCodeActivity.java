/*
 * Reads the trimmed text of the code field when confirm is pressed, hands it back to the caller,
 * and closes. No other control on the page does anything.
 */
package com.jallalor.mds.activity;

import android.content.Intent;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jallalor.mds.hjgc.R;

/**
 * 扫描设备序列号条码；没有摄像头扫码库时由用户手动输入条码内容。
 * 结果码 207，附带 "result"。
 */
public class ScanSnBarCodeActivity extends Activity implements View.OnClickListener {
    /**
     * This value differs from RESULT_OK, so callers must check for this code explicitly.
     */
    public static final int RESULT_SCAN = 207;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_sn_barcode);
        codeEdit = (EditText) findViewById(R.id.etScanSnCode);
        findViewById(R.id.btScanSnConfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btScanSnConfirm) {
            String code = codeEdit.getText().toString().trim();
            // Empty or whitespace-only input is ignored and the page stays open, so the caller
            // never receives a blank code. Leaving with Back returns the default RESULT_CANCELED
            // with no data.
            if (TextUtils.isEmpty(code)) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("result", code);
            setResult(RESULT_SCAN, data);
            finish();
        }
    }
}
