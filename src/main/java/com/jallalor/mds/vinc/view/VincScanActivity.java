/*
 * Runs a VIN scan screen and collects its results for the result screen. On create it starts two
 * spinning icons and a VincScanManager that reads the OBD VIN, and the manager then reports back
 * through the callback methods here. The OBD result resets vinResults and stores one OBD entry
 * first. A vehicle match shows a match dialog or a no-VIN dialog, and a chosen path list makes the
 * manager read systems again. The system result appends one entry per system to the same list and
 * hands it to VincScanResultActivity. Back presses only show a toast, so the screen is left
 * through a dialog, the unselect callback or the result screen.
 */
package com.jallalor.mds.vinc.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.R;
import com.jallalor.mds.widget.MessageDialog2;
import com.jallalor.mds.sdk.common.AppPaths;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.analyse.VinSystemResult;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.translate.util.CaptionTranslator;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vinc.IVincScanManagerCallback;
import com.jallalor.mds.sdk.vinc.IVincSelectVehicleCallback;
import com.jallalor.mds.sdk.vinc.VincReadResult;
import com.jallalor.mds.sdk.vinc.VincResult;
import com.jallalor.mds.sdk.vinc.VincScanManager;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VincScanActivity extends VincBaseActivity implements IVincScanManagerCallback, IVincSelectVehicleCallback {


    /**
     * One Animation instance runs on both icons so they turn in step; onPause clears it from the
     * views and onResume starts it again.
     */
    private Animation rotateAnimation;
    private TextView statusText;
    private TextView subStatusText;
    private ImageView scanIconLeft;
    private ImageView scanIconRight;
    /**
     * Created once in initScanData and reused by selectVehicleCallback for the second read with a
     * chosen path list.
     */
    private VincScanManager scanManager;

    /**
     * Shared result list passed to the result screen: the OBD entry goes in first, then one entry
     * per system from vincScanSystemResult.
     */
    private ArrayList<VincResult> vinResults;

    @Override
    public void prepareTitle() {
        title = getString(R.string.app_vin_title);
    }

    /**
     * Sends the list under "VIN_RESULT" without a "SHOW_RESULT" extra, so the result screen saves
     * a record; finish() removes the scan screen from the back stack.
     */
    private void openResultActivity() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("VIN_RESULT", vinResults);
        intent.setClass(this, VincScanResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 显示未读取到VIN码提示弹框
     */
    private void showNoVinDialog() {
        NoVinDialog tipDialog = new NoVinDialog(context, R.style.FullScreenDialog, this);
        tipDialog.show();
    }

    private void setStatusText(String txt) {
        statusText.setText(txt);
    }

    private void setSubStatusText(String txt,int visibility) {
        subStatusText.setText(txt);
        subStatusText.setVisibility(visibility);
    }

    private void initScanData() {
        // With File.separator as "/", this gives rootPath + "DIAGNOSIS/OBDII/", the base path for
        // the manager's diagnosis programs.
        String baseProgramPath = AppPaths.rootPath + "DIAGNOSIS" + File.separator + "OBDII" + File.separator;
        DiagnoseLogManager diagnoseLogManager = C90Application.getInstance().getFeedbackService().getDiagnoseLogManager();
        // The null check keeps a single manager even if initScanData runs again.
        if (scanManager == null) {
            scanManager = new VincScanManager(getActivity(), "IMS_HJG_PHONE",
                    diagnoseLogManager, mSharedFileUtils, this);
        }
        scanManager.setBaseDiagnosisProgramPath(baseProgramPath);
        // Starts the first read without a path list; its outcome arrives later through
        // vincScanOBDResult and vincObdMatchInfo.
        scanManager.readObdVin();
        vinResults = new ArrayList<>();
        setStatusText(getString(R.string.app_vin_scanning_status));
        setSubStatusText("",View.GONE);


    }

    private void initView() {
        ImageView layoutMain = (ImageView) findViewById(R.id.layout_main);
        scanIconLeft = (ImageView) findViewById(R.id.iv_vins_scan_status_left);
        scanIconRight = (ImageView) findViewById(R.id.iv_vins_scan_status_right);
        statusText = (TextView) findViewById(R.id.tv_vins_scan_status);
        subStatusText = (TextView) findViewById(R.id.tv_vins_scan_sub_status);

        // The rotation is loaded from a resource and given a linear interpolator, so the icons
        // spin at an even speed rather than easing in and out.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_indefinitely);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        scanIconLeft.startAnimation(rotateAnimation);
        scanIconRight.startAnimation(rotateAnimation);
    }

    /**
     * The dialog cannot be cancelled, so its only button is the way out, and that button also
     * finishes this activity.
     */
    public void showErrorDialog(String message, String errorBtn) {
        MessageDialog2.Builder builder = new MessageDialog2.Builder(context);
        builder.setTitle(R.string.message_tips);
        builder.setMessage(message);
        builder.setPositiveButton(errorBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        Dialog errorDlg = builder.create();
        errorDlg.setOwnerActivity(getActivity());
        errorDlg.setCancelable(false);
        errorDlg.show();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while scanning so the scan cannot be abandoned halfway; the toast asks
        // the user to wait.
        ToastUtils.show(this, "正在扫描系统， 请耐心等待！");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initScanData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() calls see it rather than the one that created
        // the activity.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both the animation and each view are checked because onPause may run before initView has
        // bound them.
        if (rotateAnimation != null) {
            if (scanIconLeft != null) {
                scanIconLeft.clearAnimation();
            }
            if (scanIconRight != null) {
                scanIconRight.clearAnimation();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rotateAnimation != null) {
            if (scanIconLeft != null) {
                scanIconLeft.startAnimation(rotateAnimation);
            }
            if (scanIconRight != null) {
                scanIconRight.startAnimation(rotateAnimation);
            }
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.vinc_activity_scan2;
    }

    @Override
    public void selectVehicleCallback(ActivatePathList pathList) {
        // A non-null path list starts the system read for the chosen vehicle; null is treated as
        // missing detection resources, and the error dialog tells the user to download them from
        // the upgrade screen before it closes the scan.
        if (pathList != null) {
            setSubStatusText(getString(R.string.app_vin_reading_system_status),View.VISIBLE);
            scanManager.readObdVin(pathList);
        } else {
            showErrorDialog("请到升级界面，升级下载检测资源", "确定");
        }


    }

    @Override
    public void unselectVehicleCallback() {
        // Declining vehicle selection ends the scan with no result screen.
        finish();

    }

    @Override
    public void vincBluetoothDisconnect() {

    }

    @Override
    public void vincObdMatchInfo(MatchPathInfo match) {
        // No match means no usable vehicle, so the no-VIN dialog is shown instead of the match
        // dialog.
        if (match == null) {
            showNoVinDialog();
        } else {
            new VehicleMatchDialog(context, R.style.FullScreenDialog,  match, this).show();
        }

    }

    @Override
    public void vincScanOBDResult(String vin) {
        // Clearing here keeps repeated OBD results from piling up and keeps the OBD entry at index
        // 0, which the result screen reads as the starting VIN.
        if (vinResults == null) {
            vinResults = new ArrayList<>();
        } else {
            vinResults.clear();
        }

        VincResult vinResult = new VincResult();
        vinResult.setCaption(getString(R.string.app_vin_obd_title));
        // An empty VIN still adds an OBD entry with "" so the result screen shows the OBD row; the
        // no-VIN dialog then lets the user go on.
        if (TextUtils.isEmpty(vin)) {
            setStatusText(getString(R.string.app_vin_obd_status));
            setSubStatusText(getString(R.string.app_vin_obd_tip),View.VISIBLE);
            vinResult.setVin("");
            vinResults.add(vinResult);
            showNoVinDialog();
        } else {
            setStatusText(getString(R.string.app_vin_obd_title) +": "+vin);
            setSubStatusText(getString(R.string.app_vin_reading_system_status),View.VISIBLE);
            vinResult.setVin(vin);
            vinResults.add(vinResult);
        }
    }

    /**
     * VINC读取系统返回结果
     */
    @Override
    public void vincScanSystemResult(VinSystemResult vinSystemResult) {
        setSubStatusText(getString(R.string.app_vin_reading_system_status),View.VISIBLE);

        // A null result or empty payload becomes a single placeholder entry captioned with the
        // no-VIN hint, so the result screen still gets a system row.
        if (vinSystemResult == null || TextUtils.isEmpty(vinSystemResult.getVin())) {
            VincResult vincResult = new VincResult();
            vincResult.setCaption(getString(R.string.app_vin_system_no_vin_hint));
            vincResult.setVin("");
            vinResults.add(vincResult);
        } else {
            VincReadResult vincReadResult = null;
            try {
                // The VIN field holds JSON for a VincReadResult with one VincResult per system; if
                // parsing fails the error is logged, vincReadResult stays null and no system
                // entries are added.
                vincReadResult = GsonUtils.fromJson(vinSystemResult.getVin(), VincReadResult.class);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("VincScan", "vincScanSystemResult: " + e.getMessage());
                Log.i("VincScan", "vincScanSystemResult: " + vinSystemResult.getVin());

            }
            if (vincReadResult != null) {
                List<VincResult> vincResults = vincReadResult.getList();
                for (VincResult vinResult : vincResults) {
                    VincResult vincResult = new VincResult();
                    // Each caption is translated through FunctionList's string table before
                    // display.
                    vincResult.setCaption(CaptionTranslator.translate(FunctionList.getMapStrTable(), vinResult.getCaption()));
                    // A null or empty VIN is stored as "", so the result screen only ever sees ""
                    // for missing values.
                    if (TextUtils.isEmpty(vinResult.getVin())) {
                        vincResult.setVin("");
                    } else {
                        vincResult.setVin(vinResult.getVin());
                    }
                    this.vinResults.add(vincResult);
                }
            }
            Log.i("VincScan", "vincScanSystemResult: " + vincReadResult);
        }
        // Runs on every path, including parse failure, so a system result always ends the scan
        // screen.
        openResultActivity();
    }

    @Override
    public void vincShowSelectVehicleModel(String system,String modelId) {
        // The activity is passed as the dialog's callback, so a selection comes back through
        // selectVehicleCallback or unselectVehicleCallback.
        VehicleModelDialog vehicleModelDialog=new VehicleModelDialog(context,R.style.FullScreenDialog,this,system,modelId);
        vehicleModelDialog.show();
    }
}
