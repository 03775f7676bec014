/*
 * Dialog-sized activity where the user enters a VIN, a three-part plate number, a mileage and, in
 * one mode, a car name, and then returns them to the caller. onCreate reads enterType from the
 * intent, sizes the window and runs the private initView. initView picks the title and visible
 * sections from enterType, pre-fills VIN and mileage from the intent and wires the buttons.
 * Confirm validates the input and finishes with result code 3101 and the values as extras; cancel
 * finishes without a result. The fuel-type buttons set carType, which is echoed back on confirm.
 */
package com.jallalor.mds.zcb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.HidePasswordTransformation;
import com.jallalor.mds.sdk.callback.VinValidator;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.utils.UiHelper;

/**
 * 输入VIN和车牌号界面
 */

public class ZcbInputPlateActivity extends BaseActivity {
    private EditText vinEdit, plateAreaEdit, plateIndexEdit, plateNumEdit, mileageEdit, carNameEdit;
    private Button cancelButton, confirmButton;
    private View vinInputView, plateView;

    /**
     * enterType selects the dialog mode and is sent back unchanged; carType stays 0 unless a
     * fuel-type button sets 1 (gasoline) or 2 (new energy).
     */
    private int enterType = 0, carType = 0;
    private String scanVin = "";
    private String scanMileage = "";

    private TextView titleView;
    private View carModelView, mileageView, carNameLayout;

    /**
     * Both framework hooks are left empty here; setup is done by the no-argument initView called
     * from onCreate.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_zcb_input_plate_dialog);
        enterType = getIntent().getIntExtra("enterType", 0);
        // Mode 3104 also shows the car name row, so it gets the taller ratio 0.7 instead of 0.65,
        // with 0.92 in both cases.
        if (enterType == 3104) { // 充电口扫描
            UiHelper.setWindowSizeRatio(this, context, 0.92, 0.7);
        } else {
            UiHelper.setWindowSizeRatio(this, context, 0.92, 0.65);
        }
        // A tap outside the dialog does not close it, so entered text is not lost by accident.
        setFinishOnTouchOutside(false);
        initView();
    }

    /**
     * Hides the soft keyboard for the given view's window; if no InputMethodManager is returned,
     * this does nothing.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initView() {
        confirmButton = (Button) findViewById(R.id.btConfirm);
        cancelButton = (Button) findViewById(R.id.btCancel);
        vinEdit = (EditText) findViewById(R.id.etVinNumber);
        plateAreaEdit = (EditText) findViewById(R.id.etPlateArea);
        plateIndexEdit = (EditText) findViewById(R.id.etPlateIndex);
        plateNumEdit = (EditText) findViewById(R.id.etPlateNum);
        plateView = findViewById(R.id.llPlateView);
        titleView = (TextView) findViewById(R.id.tvTitle);
        vinInputView = findViewById(R.id.inputVinView);
        carModelView = findViewById(R.id.selectCarModelView);
        mileageView = findViewById(R.id.llMileageView);

        mileageEdit = (EditText) findViewById(R.id.etMileage);
        carNameLayout = findViewById(R.id.llCarName);
        carNameEdit = (EditText) findViewById(R.id.etCarName);

        // enterType may be a view id (btNextStep, btBatteryPackScan) or a code from 3102 to 3105;
        // btNextStep and any unmatched value show the fuel-type chooser and hide the VIN section
        // until a fuel button is pressed.
        if (enterType == R.id.btNextStep) {
            titleView.setText(R.string.str_one_key_scan);
            vinInputView.setVisibility(View.GONE);
            carModelView.setVisibility(View.VISIBLE);
        } else if (enterType == R.id.btBatteryPackScan || enterType == 3102) { //电池包扫描
            titleView.setText(getString(R.string.str_bettery_pack_scan));
            vinInputView.setVisibility(View.VISIBLE);
            carModelView.setVisibility(View.GONE);
        } else if (enterType == 3103) { // 自动扫描
            titleView.setText(getString(R.string.str_auto_scan_menu_caption));
            vinInputView.setVisibility(View.VISIBLE);
            carModelView.setVisibility(View.GONE);
        } else if (enterType == 3104) { // 充电口扫描
            titleView.setText(getString(R.string.str_charging_port_scan_menu_caption));
            vinInputView.setVisibility(View.VISIBLE);
            carModelView.setVisibility(View.GONE);
            carNameLayout.setVisibility(View.VISIBLE);

        } else if (enterType == 3105) {
            titleView.setText("BMS检测");
            vinInputView.setVisibility(View.VISIBLE);
            plateView.setVisibility(View.GONE);
            carModelView.setVisibility(View.GONE);
            carNameLayout.setVisibility(View.GONE);
        } else {
            titleView.setText(R.string.str_one_key_scan);
            vinInputView.setVisibility(View.GONE);
            carModelView.setVisibility(View.VISIBLE);
        }

        // The scanned VIN is shown only if VinValidator accepts it; otherwise the field stays
        // blank.
        scanVin = getIntent().getStringExtra("scanVin");
        if (VinValidator.isValidVin(scanVin)) {
            vinEdit.setText(scanVin);
        }

        scanMileage = getIntent().getStringExtra("scanMileage");

        // Mileage is copied in as the caller sent it, without a check.
        mileageEdit.setText(scanMileage);

        // The VIN field and the two plate tail fields share this transformation; the plate area
        // field does not get it.
        plateIndexEdit.setTransformationMethod(new HidePasswordTransformation(true));
        plateNumEdit.setTransformationMethod(new HidePasswordTransformation(true));
        vinEdit.setTransformationMethod(new HidePasswordTransformation(true));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The VIN is trimmed and upper-cased; an empty VIN is allowed, but a non-empty one
                // must pass VinValidator, or a toast is shown and the dialog stays open.
                String vinNumber = vinEdit.getText().toString().trim().toUpperCase();
                if (!TextUtils.isEmpty(vinNumber) && !VinValidator.isValidVin(vinNumber)) {
                    ToastUtils.show(getActivity(),
                            getString(R.string.str_input_code_toast_str),
                            0);
                    return;
                }
                String plateNumber = "";
                String plateArea = plateAreaEdit.getText().toString().trim().toUpperCase();
                String plateIndex = plateIndexEdit.getText().toString().trim().toUpperCase();
                String plateNum = plateNumEdit.getText().toString().trim().toUpperCase();
                // The plate parts are all-or-nothing: three empty parts give an empty plate, a
                // partly filled set shows a toast, and a full set is joined, e.g. "a", "b",
                // "12345" → AB12345.
                if (TextUtils.isEmpty(plateArea) && TextUtils.isEmpty(plateIndex) && TextUtils.isEmpty(plateNum)) {
                    plateNumber = "";
                } else {
                    if (TextUtils.isEmpty(plateArea) || TextUtils.isEmpty(plateIndex) || TextUtils.isEmpty(plateNum)) {
                        ToastUtils.show(getActivity(),
                                getString(R.string.str_input_plate_num_toast_str),
                                0);
                        return;
                    }
                    plateNumber = plateArea + plateIndex + plateNum;
                }

                // Mileage and car name are only trimmed, and either may be empty.
                String carMileage = mileageEdit.getText().toString().trim();
                String carName = carNameEdit.getText().toString().trim();

                hideKeyboard(arg0);
                Intent data = new Intent();
                data.putExtra("plateNum", plateNumber);
                data.putExtra("vinCode", vinNumber);
                data.putExtra("enterType", enterType);
                data.putExtra("carType", carType);
                data.putExtra("carMileage", carMileage);
                data.putExtra("carName", carName);
                // Results go back under code 3101 rather than RESULT_OK, carrying all six extras.
                ZcbInputPlateActivity.this.setResult(3101, data);
                ZcbInputPlateActivity.this.finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Finishing without setResult leaves the caller's result as canceled, with no
                // data.
                ZcbInputPlateActivity.this.finish();
            }
        });

        // Choosing a fuel type records carType and swaps the chooser for the VIN section; the
        // choice is sent only when confirm is pressed.
        findViewById(R.id.btnGasoline).setOnClickListener(new View.OnClickListener() { // 汽油车
            @Override
            public void onClick(View v) {
                carType = 1;
                vinInputView.setVisibility(View.VISIBLE);
                carModelView.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.btnNewEnergy).setOnClickListener(new View.OnClickListener() { // 新能源车
            @Override
            public void onClick(View v) {
                carType = 2;
                vinInputView.setVisibility(View.VISIBLE);
                carModelView.setVisibility(View.GONE);
            }
        });

    }
}
