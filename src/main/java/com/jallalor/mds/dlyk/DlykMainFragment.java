/*
 * Lets the user pick a vehicle type (0 gasoline, 1 diesel, 2 new energy), which is saved through
 * mSharedFileUtils, and then starts a check from the start-check button. The button first needs a
 * logged-in user, then calls DlykUtils.userLogin with the stored phone number, then opens
 * DlykInputInfoActivity with request code 4101. The Intent that activity returns goes through a
 * main-looper Handler with a 100 ms delay to handleInputCallback, which saves the plate, case and
 * task numbers and calls startDetector. The selected type then decides how each inherited
 * VIN-match callback behaves: type 0 defers to ZcbMainFragment, type 1 shows the diesel model
 * dialog, and type 2 goes to the new-energy check.
 */
package com.jallalor.mds.dlyk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.callback.DiagnoseResetHelper;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.SpannableUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scan.config.ScanTypeDefaultInfo;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.twoHand.LoginNewPresenter;
import com.jallalor.mds.vinc.SelectModelDialog;
import com.jallalor.mds.zcb.ZcbMainFragment;

import java.io.IOException;

import okhttp3.Response;

public class DlykMainFragment extends ZcbMainFragment {
    private RadioGroup rgCheckType;
    private RadioButton btGasolineModel;
    private RadioButton btNewEnergeModel;

    /**
     * 选择的车辆类型
     */
    private int selectVehicleType = 0;

    /**
     * Only messages with what == 1 are handled, and their obj must be the Intent posted by
     * onActivityResult; any other message is ignored.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                Intent data= (Intent) msg.obj;
                handleInputCallback(data);
            }
        }
    };
    private BaseActivity mActivity;
    /**
     * Case number taken from the input activity's result; it is saved to shared storage together
     * with the plate and task numbers.
     */
    private String mDlykCaseNum;
    /**
     * 选择柴油车型dialog
     */
    private SelectModelDialog vincSelectDieselModeDialog;

    /**
     * Restores the saved type before the listener is attached, so checking the button here does
     * not write the value back; an out-of-range saved value selects gasoline and sets 0 only in
     * memory.
     */
    private void initCheckTypeView() {
        int vehicleType = mSharedFileUtils.getVehicleType();
        selectVehicleType = vehicleType;
        switch (vehicleType) {
            case 0: {
                rgCheckType.check(R.id.btGasolineModel);
                break;
            }
            case 1: {
                rgCheckType.check(R.id.btDieselModel);
                break;
            }
            case 2: {
                rgCheckType.check(R.id.btNewEnergeModel);
                break;
            }
            default: {
                rgCheckType.check(R.id.btGasolineModel);
                selectVehicleType = 0;
                break;
            }
        }
        // Every user change is saved at once, so the next initCheckTypeView restores it.
        rgCheckType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id outside these three cases leaves selectVehicleType unchanged, but it is
                // still saved again.
                switch (checkedId) {
                    case R.id.btDieselModel: {
                        selectVehicleType = 1;
                        break;
                    }
                    case R.id.btGasolineModel: {
                        selectVehicleType = 0;
                        break;
                    }
                    case R.id.btNewEnergeModel: {
                        selectVehicleType = 2;
                        break;
                    }
                }
                mSharedFileUtils.setVehicleType(selectVehicleType);
            }
        });
    }

    /**
     * 启动诊断
     */
    private void startDetector(boolean isManual) {
        // New energy bypasses both the manual and the automatic paths, sets SCANTYPE to 2 and
        // returns.
        if (selectVehicleType == 2) {
            DiagnoseResetHelper.reset(null);
            SCANTYPE = 2;
            gotoNewEnergyCheckFunction();
            return;
        }
        // Manual opens the diagnosis screen directly; automatic loads the saved page size, sets
        // SCANTYPE 1 and the default diagnose and function types, then starts analysis.
        if (isManual) {
            showDiagnosisActivity(null);
        } else {
            AppConfig.pageSize = mSharedFileUtils.getPageSize();
            SCANTYPE = 1;
            DiagnoseResetHelper.reset(null);
            ScanConfig.mScanType = 0;
            ScanConfig.mCurrentDiagnose = ScanTypeDefaultInfo.SCAN_DEFAULT_TYPE.getDiagnoseType();
            ScanConfig.mCurrentFunction = ScanTypeDefaultInfo.SCAN_DEFAULT_TYPE.getFunctionType();
            gotoAnalyse(false);
        }
    }

    @Override
    protected void handleInputCallback(final Intent data) {
        // Reads plateNum, caseNum, taskNum and isManual (default false); a null plate becomes "",
        // and mInputVin is not taken from the Intent, only defaulted to "" when null.
        mCarNumber = data.getStringExtra("plateNum");
        mDlykCaseNum = data.getStringExtra("caseNum");
        String taskNum = data.getStringExtra("taskNum");
        boolean isManual = data.getBooleanExtra("isManual", false);
        if (mCarNumber == null)
            mCarNumber = "";
        if (mInputVin == null)
            mInputVin = "";
        // Clears any VIN read earlier, and all four values are stored before startDetector runs.
        mReadVin = "";
        mSharedFileUtils.setVin(mInputVin);
        mSharedFileUtils.setPlateNum(mCarNumber);
        mSharedFileUtils.setCaseNum(mDlykCaseNum);
        mSharedFileUtils.setTaskNum(taskNum);
        startDetector(isManual);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the layout and hands the view to the private initView(View) for binding.
        View view = inflater.inflate(R.layout.fragment_dlyk_main, container, false);
        initView(view);
        return view;
    }

    @Override
    public void intelligentDiagnosisInputVinNotMatch() {
        mReadVin = "";
        if (selectVehicleType == 0) {
            super.intelligentDiagnosisInputVinNotMatch();
        } else if (selectVehicleType == 1) {
            DiagnoseResetHelper.reset(null);
            if (vincSelectDieselModeDialog == null) {
                vincSelectDieselModeDialog = new SelectModelDialog(getActivity_2(), this);
            }
            vincSelectDieselModeDialog.show();
        } else if (selectVehicleType == 2) {
            DiagnoseResetHelper.reset(null);
            gotoNewEnergyCheckFunction();
        }
    }

    @Override
    public void intelligentDiagnosisResult(MatchPathInfo bean, ActivateInfo activateInfo) {
        // Keeps the matched VIN in mReadVin; unlike the not-match and not-found callbacks, no
        // reset is done before the diesel dialog or the new-energy check.
        LoadingDialog.dismiss();
        mReadVin = bean.getVin();
        if (selectVehicleType == 0) {
            super.intelligentDiagnosisResult(bean, activateInfo);
        } else if (selectVehicleType == 1) {
            if (vincSelectDieselModeDialog == null) {
                vincSelectDieselModeDialog = new SelectModelDialog(getActivity_2(), this);
            }
            vincSelectDieselModeDialog.show();
        } else if (selectVehicleType == 2) {
            gotoNewEnergyCheckFunction();
        }
    }

    @Override
    public void intelligentDiagnosisVinNotFind() {
        mReadVin = "";
        if (selectVehicleType == 0) {
            super.intelligentDiagnosisVinNotFind();
        } else if (selectVehicleType == 1) {
            DiagnoseResetHelper.reset(null);
            if (vincSelectDieselModeDialog == null) {
                vincSelectDieselModeDialog = new SelectModelDialog(getActivity_2(), this);
            }
            vincSelectDieselModeDialog.show();
        } else if (selectVehicleType == 2) {
            DiagnoseResetHelper.reset(null);
            gotoNewEnergyCheckFunction();
        }
    }

    @Override
    public void intelligentDiagnosisVinNotMatch(ActivateInfo activateInfo) {
        mReadVin = "";
        if (selectVehicleType == 0) {
            super.intelligentDiagnosisVinNotMatch(activateInfo);
        } else if (selectVehicleType == 1) {
            DiagnoseResetHelper.reset(null);
            if (vincSelectDieselModeDialog == null) {
                vincSelectDieselModeDialog = new SelectModelDialog(getActivity_2(), this);
            }
            vincSelectDieselModeDialog.show();
        } else if (selectVehicleType == 2) {
            DiagnoseResetHelper.reset(null);
            gotoNewEnergyCheckFunction();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 4101 is the input activity started from the start-check button; a null Intent,
        // for example on cancel, ends the flow here.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==4101){
            if(data==null){
                return;
            }
            Message message=new Message();
            message.what=1;
            message.obj=data;
            // The result is processed through mHandler 100 ms later rather than calling
            // handleInputCallback directly.
            mHandler.sendMessageDelayed(message,100);
        }
    }



    @Override
    public void onClick(View v) {
        // Proceeds only when checkClickInterval returns 1 for a 400 ms interval; the radio buttons
        // also use this listener but match no case below.
        if (ClickUtils.checkClickInterval(v, 400) != 1) {
            return;
        }
        switch (v.getId()) {
            case R.id.btStartCheck:
                // Without a logged-in user, login opens; otherwise a loading dialog shows while
                // stored user info is parsed from JSON.
                if(C90Application.getInstance().getLoginUser()==null){
                    gotoLoginActivity();
                }else {
                    LoadingDialog.show(getActivity_2(), getString(R.string.str_alert_load_data), false, false, null);
                    String userInfoJson = mSharedFileUtils.getUserInfoJson();
                    DlykUserInfo dlykUserInfo = GsonUtils.fromJson(userInfoJson, DlykUserInfo.class);
                    // The login request needs the stored info to parse and to have both a phone
                    // number and an SN code; otherwise login opens.
                    if(dlykUserInfo!=null&&!TextUtils.isEmpty(dlykUserInfo.getPhoneNum())&&!TextUtils.isEmpty(dlykUserInfo.getSnCode())){
                        // Every callback dismisses the loading dialog first; errors and request
                        // failures go to login, while no network only shows a toast.
                        DlykUtils.userLogin(getContext(), dlykUserInfo.getPhoneNum(), new IDlykResponseBaseView<DlykResponeBaseBean>() {
                            @Override
                            public void dlykResponseError(Response response, int code, Exception e) {
                                LoadingDialog.dismiss();
                                gotoLoginActivity();
                            }

                            @Override
                            public void dlykResponseNotNetWork() {
                                LoadingDialog.dismiss();
                                ToastUtils.show(getContext(),getString(R.string.no_network));
                            }

                            @Override
                            public void dlykResponseRequestFailure(IOException e) {
                                LoadingDialog.dismiss();
                                gotoLoginActivity();
                            }

                            @Override
                            public void dlykResponseSuccess(Response response, DlykResponeBaseBean dlykResponeBaseBean) {
                                LoadingDialog.dismiss();
                                String url = response.request().url().toString();
                                // Only a response from the user-valid endpoint is acted on; any
                                // other URL just dismisses the loading dialog.
                                if (url.contains("obd/custom/user-valid")) {
                                    // Success needs code "10000" and a non-empty SN code in the
                                    // returned data; the input activity then receives the selected
                                    // vehicle type and request code 4101.
                                    if (dlykResponeBaseBean.getCode().equals("10000")) {
                                        DlykUserInfo userInfoBean = ((DlykLoginBean) dlykResponeBaseBean).getData();
                                        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getSnCode())) {
                                            Intent intent = new Intent(getContext(), DlykInputInfoActivity.class);
                                            intent.putExtra("vehicleType", selectVehicleType);
                                            startActivityForResult(intent, 4101);
                                        } else {
                                            gotoLoginActivity();
                                        }
                                    } else {
                                        //登录失败
                                        gotoLoginActivity();
                                    }
                                }
                            }
                        });
                    }else {
                        //跳转去登录
                        gotoLoginActivity();
                    }
                }
                break;
        }
    }

    /**
     * Binds views and click listeners, and clears the input VIN plus the stored VIN and plate each
     * time the view is built.
     */
    private void initView(View view) {
        rgCheckType = (RadioGroup) view.findViewById(R.id.rgCheckType);
        btGasolineModel = (RadioButton) view.findViewById(R.id.btGasolineModel);
        btNewEnergeModel = (RadioButton) view.findViewById(R.id.btNewEnergeModel);
        btGasolineModel.setOnClickListener(this);
        btNewEnergeModel.setOnClickListener(this);
        view.findViewById(R.id.btStartCheck).setOnClickListener(this);
        mBluetoothConnect = BluetoothConnectManager.getInstance();
        mLoginNewPresenter = new LoginNewPresenter(getActivity_2(), this);
        mInputVin = "";
        mSharedFileUtils.setVin("");
        mSharedFileUtils.setPlateNum("");
        TextView textView = view.findViewById(R.id.vincHintText1);
        // Highlights the words for the engine-off state within the first-step hint, using
        // jbt_color.
        textView.setText(SpannableUtils.highlight("第一步：打开点火开关，保持车辆处于熄火状态", "熄火状态", false, getResources().getColor(R.color.jbt_color), null));
        // Called last because it needs rgCheckType bound.
        initCheckTypeView();
    }
}
