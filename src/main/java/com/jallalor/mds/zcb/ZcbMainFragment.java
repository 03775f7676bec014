/*
 * Base fragment for the condition-check home screen. It takes the plate number, VIN and car type
 * from the input screen, then routes to battery pack scanning, the new-energy check or OBDII
 * diagnosis. For fuel cars it needs a connected VCI and runs VinDiagnosisPresenter with itself as
 * the callback. It then opens DiagnosisActivity with the matched path, or offers manual model
 * selection after a failed match. isLogin and isBindVci are guards for callers to check first. A
 * click waiting on location permission is parked in mClickTypeViewId and replayed by
 * doOnClickFunction once permission is granted.
 */
package com.jallalor.mds.zcb;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.AddDeviceActivity;
import com.jallalor.mds.novel.DiagnosisActivity;
import com.jallalor.mds.novel.PermissionDialogActivity;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vinc.IntelligentDiagnosisCallback;
import com.jallalor.mds.sdk.vinc.VinDiagnosisPresenter;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.twoHand.BatteryPackScanActivity;
import com.jallalor.mds.twoHand.ITokenView;
import com.jallalor.mds.twoHand.LoginNewPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 车况检测首页基类：登录、VCI 绑定与蓝牙权限检查后，按 VIN 智能诊断或手动选择车型进入检测
 */
public abstract class ZcbMainFragment extends Fragment implements View.OnClickListener, ITokenView, IntelligentDiagnosisCallback {
    /**
     * 检测方式：1 自动扫描，2 新能源检测
     */
    public static int SCANTYPE = 0;
    /**
     * Relative to StoragePaths.diagnosisProgramPath; showDiagnosisActivity uses the joined path
     * for the menu XML, program and base program keys alike.
     */
    private static final String OBD_PATH = "DIAGNOSIS/OBDII/China/OBDII/";

    protected AppPreferences mSharedFileUtils;
    protected BluetoothConnectManager mBluetoothConnect;
    protected LoginNewPresenter mLoginNewPresenter;
    protected Dialog mAnalyseDialog;
    /**
     * These values start as "" and handleInputCallback also maps missing extras to "", so
     * mInputVin and mCarNumber are not null after that call.
     */
    protected String mInputVin = "";
    protected String mReadVin = "";
    protected String mCarNumber = "";
    /**
     * 等待蓝牙权限后执行的按钮 id，-1 表示没有
     */
    protected int mClickTypeViewId = -1;
    /**
     * 0 未选择，1 燃油车，2 新能源
     */
    protected int mSelectCarType = 0;

    /**
     * Called from onCreateView and returns the fragment's root view; it runs after onCreate has
     * set mSharedFileUtils.
     */
    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be ready before isBindVci, handleInputCallback or gotoAnalyse, which all read or
        // write through it.
        mSharedFileUtils = AppPreferences.getInstance(getActivity(), "shared_file");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3101: 车牌输入页面返回
        if (requestCode == 3101 && resultCode == 3101 && data != null) {
            // Both the request code and the result code must be 3101 and data must be present; any
            // other result is ignored.
            handleInputCallback(data);
        }
    }

    public FragmentActivity getActivity_2() {
        return (FragmentActivity) getActivity();
    }

    public AppPreferences getSharedFileUtils() {
        return mSharedFileUtils;
    }

    public Dialog getHttpRequestProgress() {
        return null;
    }

    public void loginAgain() {
        gotoLoginActivity();
    }

    public void getTokenSuccess() {
    }

    public void getTokenFailure(String msg) {
        ToastUtils.showToast(getActivity_2(), msg);
    }

    protected void gotoLoginActivity() {
        startActivity(new Intent(getActivity_2(), LoginActivity.class));
    }

    /**
     * 未登录时转到登录页面
     */
    protected boolean isLogin() {
        // Returns false after starting LoginActivity, so callers simply stop; true means a user is
        // logged in.
        if (C90Application.getInstance().getLoginUser() == null) {
            gotoLoginActivity();
            return false;
        }
        return true;
    }

    /**
     * 没有绑定 VCI 时提示去添加设备
     */
    protected boolean isBindVci() {
        // Any non-empty stored VCI serial counts as bound.
        if (!TextUtils.isEmpty(mSharedFileUtils.getVciSn())) {
            return true;
        }
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(getActivity_2());
        builder.setTitle(getString(R.string.str_alert_info_caption));
        builder.setMessage(getString(R.string.str_tip_yes_add_vci));
        builder.setYesButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(getActivity_2(), AddDeviceActivity.class));
            }
        });
        builder.setNoButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Stored in mAnalyseDialog, which the manual-select dialog also uses, so the field refers
        // to whichever dialog was shown last.
        mAnalyseDialog = builder.create();
        mAnalyseDialog.setOwnerActivity(getActivity_2());
        mAnalyseDialog.show();
        // Returns false at once while the dialog is still open; the add-device screen starts only
        // if the user confirms.
        return false;
    }

    /**
     * 连接车盒需要定位权限，允许后执行 doOnClickFunction
     */
    protected void showBluetoothPermissionDialog() {
        // A denial does nothing and leaves mClickTypeViewId as it was, so a later grant can still
        // replay it.
        PermissionDialogActivity.checkAndRequestPermission(getActivity_2(), Manifest.permission.ACCESS_FINE_LOCATION, 5000,
                getString(R.string.str_permission_dialog_location_title),
                getString(R.string.str_permission_dialog_location_desc), new PermissionCallback() {
                    @Override
                    public void permissionRequestResult(int requestCode, boolean grantResult) {
                        if (grantResult) {
                            doOnClickFunction();
                        }
                    }
                });
    }

    protected void doOnClickFunction() {
        // -1 means no click is waiting, so a grant with nothing parked has no effect.
        if (mClickTypeViewId == -1) return;
        // The parked view id is passed as the enter type, so only the battery-pack button id
        // changes the route; any other id follows mSelectCarType.
        inputCallback(mClickTypeViewId);
    }

    /**
     * 车牌输入页面的结果：plateNum、vinCode、carType、enterType
     */
    protected void handleInputCallback(Intent data) {
        // Missing strings become "" before they are saved to preferences, so the stored VIN and
        // plate are not null.
        mCarNumber = data.getStringExtra("plateNum") == null ? "" : data.getStringExtra("plateNum");
        mInputVin = data.getStringExtra("vinCode") == null ? "" : data.getStringExtra("vinCode");
        // A missing carType gives 0, which inputCallback treats like a fuel car.
        mSelectCarType = data.getIntExtra("carType", 0);
        mSharedFileUtils.setVin(mInputVin);
        mSharedFileUtils.setPlateNumber(mCarNumber);
        // Without an enterType extra the next-step id is used, which takes the car-type branch
        // instead of the battery scan.
        inputCallback(data.getIntExtra("enterType", R.id.btNextStep));
    }

    /**
     * 按入口开始检测：电池包扫描，或按车型(新能源 / 燃油车)检测
     */
    protected void inputCallback(int enterType) {
        // Cleared first so a later permission grant cannot replay this entry.
        mClickTypeViewId = -1;
        // The battery scan ignores mSelectCarType and leaves SCANTYPE unchanged.
        if (enterType == R.id.btBatteryPackScan) {
            Intent intent = new Intent(getActivity_2(), BatteryPackScanActivity.class);
            intent.putExtra("plateNum", mCarNumber);
            intent.putExtra("vinCode", mInputVin);
            startActivity(intent);
        } else if (mSelectCarType == 2) {
            // SCANTYPE is static, so the value is shared across instances and stays set until the
            // next entry.
            SCANTYPE = 2;
            gotoNewEnergyCheckFunction();
        } else {
            // Any car type other than 2, including 0, is treated as fuel: SCANTYPE becomes 1 and
            // VIN matching runs.
            SCANTYPE = 1;
            gotoAnalyse(false);
        }
    }

    /**
     * 新能源车：选择车型后进入三电检测
     */
    protected void gotoNewEnergyCheckFunction() {
        // Passes null, so the diagnosis screen gets no match result and the user picks the model.
        showDiagnosisActivity(null);
    }

    /**
     * @param isManual true 手动选择车型，false 读取 VIN 智能匹配车型
     */
    protected void gotoAnalyse(boolean isManual) {
        if (isManual) {
            showDiagnosisActivity(null);
            return;
        }
        // VIN matching needs the VCI; with no connection only a toast is shown and no loading
        // dialog opens.
        if (!BluetoothConnectManager.getInstance().isConnected()) {
            ToastUtils.showToast(getActivity_2(), getString(R.string.str_tire_connect_vci_hint));
            return;
        }
        // Stays up until one of the IntelligentDiagnosisCallback methods below dismisses it.
        LoadingDialog.show(getActivity_2(), getString(R.string.str_alert_load_data), false, false, null);
        // This fragment is passed as the callback, so results come back through the intelligent*
        // methods below.
        VinDiagnosisPresenter presenter = new VinDiagnosisPresenter(getActivity_2(), mSharedFileUtils, this,
                C90Application.getInstance().getFeedbackService().getDiagnoseLogManager(), "IMS_HJG_PHONE");
        presenter.startDiagnosis();
    }

    /**
     * 打开 OBDII 诊断菜单；matchPathInfo 为 null 时由用户手动选择
     */
    protected void showDiagnosisActivity(MatchPathInfo matchPathInfo) {
        String path = StoragePaths.diagnosisProgramPath + OBD_PATH;
        Bundle bundle = new Bundle();
        bundle.putString("FunctionName", "OBDII");
        bundle.putString("LoadMenuXmlPath", path);
        bundle.putString("DiagnosisProgramPath", path);
        bundle.putString("BaseDiagnosisProgramPath", path);
        // 匹配结果可以序列化时才交给诊断页面
        if (matchPathInfo instanceof Parcelable) {
            bundle.putParcelable("match_path_info", (Parcelable) matchPathInfo);
        }
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        // Title trail with one level-0 entry, "OBDII".
        Map<Integer, String> leaderMap = new HashMap<>();
        leaderMap.put(0, "OBDII");
        titleLeader.setMapLeader(leaderMap);
        titleLeader.setTitleString("OBDII");
        bundle.putSerializable("titleLeader", titleLeader);
        Intent intent = new Intent(getActivity_2(), DiagnosisActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 读不到或匹配不到车型时询问是否手动选择
     */
    private void showManualSelectDialog(String message) {
        // Dismissed here so each failure callback that uses this dialog need not dismiss it
        // itself.
        LoadingDialog.dismiss();
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(getActivity_2());
        builder.setTitle(getString(R.string.str_alert_info_caption));
        builder.setMessage(message);
        builder.setYesButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirm re-enters gotoAnalyse in manual mode, which skips the VCI check and
                // opens the diagnosis screen with no match.
                gotoAnalyse(true);
            }
        });
        builder.setNoButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mAnalyseDialog = builder.create();
        mAnalyseDialog.setOwnerActivity(getActivity_2());
        // Not cancelable, so only the confirm or cancel button closes it.
        mAnalyseDialog.setCancelable(false);
        mAnalyseDialog.show();
    }

    @Override
    public void intelligentDiagnosisResult(MatchPathInfo matchPathInfo, ActivateInfo activateInfo) {
        LoadingDialog.dismiss();
        // The match result is forwarded only if it is Parcelable; activateInfo is not used.
        showDiagnosisActivity(matchPathInfo);
    }

    @Override
    public void intelligentBrandFromVinDbError() {
        LoadingDialog.dismiss();
        // This error only shows a toast; unlike the three callbacks below, it offers no manual
        // selection.
        ToastUtils.showToast(getActivity_2(), getString(R.string.str_intelligent_no_vin));
    }

    @Override
    public void intelligentDiagnosisVinNotMatch(ActivateInfo activateInfo) {
        // All three match failures show the same message and the manual-select prompt.
        showManualSelectDialog(getString(R.string.str_intelligent_no_vin));
    }

    @Override
    public void intelligentDiagnosisVinNotFind() {
        showManualSelectDialog(getString(R.string.str_intelligent_no_vin));
    }

    @Override
    public void intelligentDiagnosisInputVinNotMatch() {
        showManualSelectDialog(getString(R.string.str_intelligent_no_vin));
    }

    @Override
    public void onClick(View v) {
    }
}
