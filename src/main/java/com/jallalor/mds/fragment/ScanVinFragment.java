/*
 * Runs the vehicle-entry screen, where a plate and VIN are typed or the VIN is read by the camera
 * scanner. Clicks pass ClickUtils.checkClick plus the inherited login and VCI-binding checks. The
 * scan icon goes through a camera-permission request to the barcode activity, and its result fills
 * the VIN field. The check buttons store their id and open the Bluetooth permission dialog;
 * doOnClickFunction later reads that id, saves the typed values and either opens plate input or
 * calls inputCallback.
 */
package com.jallalor.mds.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.IWebViewActivity;
import com.jallalor.mds.activity.ScanSnBarCodeActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.PermissionDialogActivity;
import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.callback.HidePasswordTransformation;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.twoHand.LoginNewPresenter;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.zcb.ZcbInputPlateActivity;
import com.jallalor.mds.zcb.ZcbMainFragment;

public class ScanVinFragment extends ZcbMainFragment implements ContextProvider, HttpProgressProvider {
    private EditText vinEditText;
    private EditText plateEditText;
    private ImageView scanImageView, nextStepImageView;
    private TextView titleTextView;
    private Bundle extras;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_th_scan, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one checkLoginThenScan uses for the barcode scanner. Only a
        // RESULT_SCAN result is read, so any other result leaves the VIN field untouched, and the
        // caret is placed after the scanned text.
        if (requestCode == 100) {
            if (resultCode == ScanSnBarCodeActivity.RESULT_SCAN) {
                extras = data.getExtras();
                String result = extras.getString("result");
                if (result != null) {
                    vinEditText.setText(result);
                    vinEditText.setSelection(result.length());
                }
            }
        } else if (requestCode == 5000) {
            // 5000 is the same request code that requestCameraPermission passes to
            // checkAndRequestPermission, so a result under it starts the permission check again.
            requestCameraPermission();
        }
    }

    @Override
    public void onClick(View v) {
        // The click is handled only when checkClick returns 1 for this view with 400L. After that,
        // the inherited login and VCI-binding checks must both pass before the id is dispatched.
        if (ClickUtils.checkClick(v, 400L) != 1) return;
        if (!isLogin()) return;
        if (!isBindVci()) return;
        switch (v.getId()) {
            case R.id.th_scan_iv:
                requestCameraPermission();
                break;
            case R.id.btNextStep:
            case R.id.btScanStep:
            case R.id.btEdrtest:
            case R.id.btBatteryPackScan:
            case R.id.btOBDScan:
                // The id is kept in a field because doOnClickFunction branches on it, not on the
                // clicked view.
                mClickTypeViewId = v.getId();
                showBluetoothPermissionDialog();
                break;
            case R.id.ll_instructions://如何收车页面
                openInstructions();
                break;
            case R.id.ll_example://检测报告示例页面
                openExampleReport();
                break;
        }
    }

    /**
     * Opens IWebViewActivity on a fixed sample report page, passing URL, TITLE and a result marker
     * of report through the intent extras.
     */
    private void openExampleReport() {
        Intent intent = new Intent(getActivity_2(), IWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", "http://share.vendor.example/report/h5?sn=09220823746782319498559488&type=ucd");
        bundle.putString("TITLE", "检测报告示例");
        bundle.putString("result", "report");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Uses request code 5000 for the permission flow. The callback moves on to checkLoginThenScan
     * only when the permission is granted; a denial does nothing further here.
     */
    public void requestCameraPermission() {
        PermissionDialogActivity.checkAndRequestPermission(getActivity_2(),
                Manifest.permission.CAMERA,
                5000,
                getString(R.string.str_permission_dialog_camera_title),
                getString(R.string.str_permission_dialog_scan_vin_desc),
                new PermissionCallback() {
                    @Override
                    public void permissionRequestResult(int requestCode, boolean grantResult) {
                        if (grantResult) {
                            checkLoginThenScan();
                        }
                    }
                });
    }

    /**
     * Starts the barcode scanner under request code 100 only when a user is logged in and a VCI
     * serial is stored. Otherwise it shows a confirm dialog whose positive button goes to login
     * and whose negative button just closes it.
     */
    private void checkLoginThenScan() {
        LoginUser loginUser = C90Application.getInstance().getLoginUser();
        String vci_id = mSharedFileUtils.getVciSn();
        if (loginUser != null && !TextUtils.isEmpty(vci_id)) {
            Intent intent = new Intent(getContext(), ScanSnBarCodeActivity.class);
            startActivityForResult(intent, 100);
        } else  {
            DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(getActivity_2());
            builder.setMessage(getContext().getString(R.string.check_not_login));
            builder.setTitle(getContext().getString(R.string.str_alert_info_caption));
            builder.setPositiveButton(getContext().getString(R.string.str_go_on), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    gotoLoginActivity();
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton(getContext().getString(R.string.str_alert_info_cacel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            // The dialog is kept in the inherited mAnalyseDialog field and tied to the host
            // activity. Because setCancelable(false) stops back presses from closing it, one of
            // its two buttons must be used.
            mAnalyseDialog = builder.create();
            mAnalyseDialog.setOwnerActivity(getActivity_2());
            mAnalyseDialog.setCancelable(false);
            mAnalyseDialog.show();
        }
    }

    //打开收车说明页面
    private void openInstructions() {
        // Same launch shape as openExampleReport, but the page is an instruction video and the
        // result marker is home.
        Intent intent = new Intent(getActivity_2(), IWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", "https://procedures.vendor.example/ucd/video/czzn.mp4");
        bundle.putString("TITLE", "收车通说明书");
        bundle.putString("result", "home");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void handleInputCallback(Intent data) {
        // Missing extras fall back to car type 0 and to the scan icon's id, so inputCallback
        // receives th_scan_iv when no enterType was sent.
        mSelectCarType = data.getIntExtra("carType", 0);
        int intExtra = data.getIntExtra("enterType", R.id.th_scan_iv);
        inputCallback(intExtra);
    }

    @Override
    protected void doOnClickFunction() {
        // -1 means no check button has been stored, so nothing is saved or launched.
        if (mClickTypeViewId == -1) return;
        // The plate is saved exactly as typed, while the VIN is trimmed and upper-cased, so "
        // lsv1234 " is stored as "LSV1234".
        mCarNumber = plateEditText.getText().toString();
        mInputVin = vinEditText.getText().toString().trim().toUpperCase();
        mSharedFileUtils.setVin(mInputVin);
        mSharedFileUtils.setPlateNumber(mCarNumber);
        mReadVin = "";
        // Only the next-step button goes through ZcbInputPlateActivity, under request code 3101,
        // with its id as enterType. Every other stored id goes straight to inputCallback.
        if (mClickTypeViewId == R.id.btNextStep) {
            Intent intent = new Intent(getContext(), ZcbInputPlateActivity.class);
            intent.putExtra("enterType", mClickTypeViewId);
            startActivityForResult(intent, 3101);
        } else {
            inputCallback(mClickTypeViewId);
        }
    }

    private void initView(View view) {
        vinEditText = (EditText) view.findViewById(R.id.etVinNumber);
        scanImageView = (ImageView) view.findViewById(R.id.th_scan_iv);
        scanImageView.setOnClickListener(this);
        nextStepImageView = (ImageView) view.findViewById(R.id.btNextStep);
        nextStepImageView.setOnClickListener(this);
        titleTextView = (TextView) view.findViewById(R.id.main_title);
        view.findViewById(R.id.btBatteryPackScan).setOnClickListener(this);
        view.findViewById(R.id.btOBDScan).setOnClickListener(this);
        view.findViewById(R.id.btScanStep).setOnClickListener(this);
        //如何收车页面
        view.findViewById(R.id.ll_instructions).setOnClickListener(this);
        //检测报告示例页面
        view.findViewById(R.id.ll_example).setOnClickListener(this);
        // The VIN field's displayed text is transformed by HidePasswordTransformation.
        vinEditText.setTransformationMethod(new HidePasswordTransformation(true));
        StyleSpan styleVin = new StyleSpan(Typeface.BOLD);
        StyleSpan styleVin2 = new StyleSpan(Typeface.BOLD);
        // Span indices in this title: 2 to 4 bold the two characters for plate, and 5 to 9 bold
        // the four characters VIN code. 13 to 17 make the bracketed optional hint gray at 36 px.
        // Editing the text shifts all these indices.
        SpannableStringBuilder spannableStrVIN = new SpannableStringBuilder("输入车牌及VIN码开始验车(选填)");
        spannableStrVIN.setSpan(styleVin, 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStrVIN.setSpan(styleVin2, 5, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStrVIN.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStrVIN.setSpan(new AbsoluteSizeSpan(36), 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleTextView.setText(spannableStrVIN);
        plateEditText = (EditText) view.findViewById(R.id.etCarPlate);
        plateEditText.setText("");
        vinEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    vinEditText.setCursorVisible(true);
                }
                // Returning false lets the EditText keep its normal touch handling after the
                // cursor is made visible.
                return false;
            }
        });
        mBluetoothConnect = BluetoothConnectManager.getInstance();
        mLoginNewPresenter = new LoginNewPresenter(getActivity_2(), this);
        // Closes any loading dialog still showing once the view is set up.
        LoadingDialog.dismiss();
    }
}
