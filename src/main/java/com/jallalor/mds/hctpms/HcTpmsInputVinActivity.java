/*
 * Shows a dialog-style screen that collects a 17-character VIN, either typed or scanned, and then
 * opens HcTirePressureActivity with that VIN. initData reads the route values from the incoming
 * intent, and onCreate sets the layout and calls the no-argument initView to wire the widgets. The
 * text watcher turns the confirm button on once the input has 17 or more characters. A tap on the
 * field's right-hand icon asks for the camera permission and then starts the scanner. Results come
 * back through onActivityResult: a scan fills the field, and a tire-pressure result of 1001 is
 * passed up to the caller.
 */
package com.jallalor.mds.hctpms;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jallalor.mds.activity.ScanSnBarCodeActivity;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.PermissionDialogActivity;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.utils.UiHelper;

public class HcTpmsInputVinActivity extends BaseActivity implements TextWatcher {
    /**
     * These four values are read in initData and passed on unchanged under the same keys when the
     * tire-pressure screen is opened.
     */
    private IntentTitleLeader titleLeader;
    private RouteMenuTable routeMenu;
    private String path;
    private String basePath;
    private EditText vinInput;
    private Button confirmButton;

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(View view) {
        // A null service is skipped, so the keyboard simply stays open. The flag 0 requests a
        // plain hide.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initView() {
        confirmButton = findViewById(R.id.btConfirm);
        vinInput = findViewById(R.id.etInputVin);
        // Stays off until onTextChanged sees at least 17 characters.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vin = vinInput.getText().toString();
                if (TextUtils.isEmpty(vin)) {
                    ToastUtils.show(getActivity(), "请点击VIN码，确认！", Toast.LENGTH_SHORT);
                    return;
                }
                // The watcher still enables the button for 18 or more characters, so this
                // exact-length check is the one that rejects over-long input.
                if (vin.length() != 17) {
                    ToastUtils.show(getActivity(), "请输入正确VIN码！", Toast.LENGTH_SHORT);
                    return;
                }
                // 隐藏虚拟键盘
                hideKeyboard(v);
                // 跳转到胎压页面
                startTirePressure(vin);
                // 结束本 Activity
                finish();
            }
        });
        // This activity is its own TextWatcher; only onTextChanged acts.
        vinInput.addTextChangedListener(this);
        vinInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 右侧的扫描图标
                Drawable drawable = vinInput.getCompoundDrawables()[2];
                // Index 2 of getCompoundDrawables is the right-hand drawable. Without it there is
                // no icon to hit, so the touch is left to the EditText.
                if (drawable == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // A tap counts as hitting the icon when its x is past width minus right padding
                // minus icon width. For example, with width 600, padding 20 and an icon 48 wide,
                // any release beyond x 532 opens the permission flow.
                if (event.getX() > vinInput.getWidth()
                        - vinInput.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    // 申请相机权限
                    PermissionDialogActivity.checkAndRequestPermission(getActivity(),
                            Manifest.permission.CAMERA,
                            5000,
                            getString(R.string.str_permission_dialog_camera_title),
                            getString(R.string.str_permission_dialog_scan_vin_desc),
                            new PermissionCallback() {
                                @Override
                                public void permissionRequestResult(int requestCode, boolean isSuccess) {
                                    if (isSuccess) {
                                        startScan();
                                    }
                                }
                            });
                }
                // Returning false even after a hit lets the EditText still handle the touch for
                // focus and cursor placement.
                return false;
            }
        });
    }

    /**
     * The title leader goes straight onto the intent and the rest goes into a bundle that
     * putExtras merges in, so all five values end up in the same extras. Only "vin_code" is new
     * here.
     */
    private void startTirePressure(String vin) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), HcTirePressureActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("titleleader", titleLeader);
        bundle.putString("BasePath", basePath);
        bundle.putParcelable("route_menu", routeMenu);
        bundle.putString("path", path);
        bundle.putString("vin_code", vin);
        intent.putExtras(bundle);
        // 1001 is the request code that onActivityResult checks to pass the tire-pressure outcome
        // upward.
        startActivityForResult(intent, 1001);
    }

    private void startScan() {
        Intent intent = new Intent(getActivity(), ScanSnBarCodeActivity.class);
        // Request code 100 routes the scanner's reply to onScanResult.
        startActivityForResult(intent, 100);
    }

    @Override
    public void initData() {
        // Assumes the caller supplied extras. getExtras() is dereferenced directly for the two
        // serialized objects.
        Intent intent = getIntent();
        basePath = intent.getStringExtra("BasePath");
        path = intent.getStringExtra("path");
        titleLeader = (IntentTitleLeader) getIntent().getExtras().get("titleleader");
        routeMenu = (RouteMenuTable) getIntent().getExtras().get("route_menu");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan that returns any code other than RESULT_SCAN leaves this screen open, so the user
        // can type or scan again.
        if (requestCode == 100) {
            // 扫码返回
            if (resultCode == ScanSnBarCodeActivity.RESULT_SCAN) {
                Bundle bundleData = data.getExtras();
                onScanResult(bundleData);
            }
        } else if (requestCode == 1001) {
            // Only result 1001 is forwarded as this screen's result. Every other outcome, cancel
            // included, closes without setting one.
            switch (resultCode) {
                case 1001:
                    // 成功，向上传递
                    setResult(1001);
                    finish();
                    break;

                case RESULT_CANCELED:
                default:
                    // 失败，无需向上传递
                    finish();
                    break;
            }
        } else {
            // Any other request code also closes the screen.
            finish();
        }
    }

    /**
     * Left empty; the widget setup lives in the no-argument initView called from onCreate.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hc_input_vin_dialog);
        UiHelper.setWindowSizeRatio(this, context, 0.45, 0.52);
        // Keeps the dialog open when the user taps outside it, so it only closes through confirm
        // or a returned result.
        setFinishOnTouchOutside(false);
        initView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 如果VIN码小于17位，不可点击确认
        if (s.toString().length() < 17) {
            // For example, 16 characters leave the button off, while 17 or 18 turn it on, and the
            // click handler then rejects 18.
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * A null result is ignored. A result of the wrong length shows a toast and keeps the current
     * input.
     */
    public void onScanResult(Bundle bundle) {
        String result = bundle.getString("result");
        if (result != null) {
            if (result.length() != 17) {
                ToastUtils.show(getActivity(), getResources().getString(R.string.toast_sacn_SN), Toast.LENGTH_SHORT);
            } else {
                // setText fires onTextChanged, which enables the confirm button for this
                // 17-character value. setSelection then puts the cursor after the last character.
                vinInput.setText(result);
                vinInput.setSelection(result.length());
            }
        }
    }
}
