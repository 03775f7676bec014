/*
 * Runs a phone-number login, then binds a VCI serial and logs into the IMS account before opening
 * the home screen. Four panels share one layout, and only one is visible at a time: a one-tap
 * panel used when the SIM reports a number, a phone-entry panel, an SMS-code panel with a
 * countdown, and a VCI serial panel. Each button starts a DlykUtils request with this activity as
 * its callback, and dlykResponseSuccess routes each reply by request URL to the next step. A
 * stored or newly bound serial leads to imsLogin, then a token request, then gotoHomeActivity,
 * while mPhoneNum and mImsLoginName carry the account between these steps.
 */
package com.jallalor.mds.dlyk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.dialog.AgreeMentActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.account.presenter.LoginPresenter;
import com.jallalor.mds.sdk.account.view.LoginView;
import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.device.service.DeviceStatusLoader;
import com.jallalor.mds.sdk.device.selector.VciFunctionPowersPresenter;
import com.jallalor.mds.sdk.httpbean.LoginBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.vin.network.interceptor.TokenInterceptor;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.twoHand.ITokenView;
import com.jallalor.mds.twoHand.LoginNewPresenter;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

/**
 * Implements the DlykUtils callback interface, so every request started below reports back through
 * the dlykResponse methods of this class.
 */
public class DlykLoginActivity extends BaseActivity implements View.OnClickListener, ContextProvider, IDlykResponseBaseView<DlykResponeBaseBean> {

    private View mLoginStep1;
    private TextView mTvPhoneNum;
    private Button mBtLogin1;
    private CheckBox mCbAgree1;
    private TextView mTvServiceAgreement1;
    private TextView mTvChangePhoneNum;

    private View mLoginStep2;

    private EditText mEtPhoneNum;
    private Button mBtGetCode;
    private CheckBox mCbAgree2;
    private TextView mTvServiceAgreement2;

    private View mLoginStep3;
    private TextView mTvInputCodeHint;
    private TextView mTvGetCodeTimer;
    private EditText mEtInputCode;
    private Button mBtLoginConfirm;

    private View mBindVciStep;
    private EditText mEtInputVciSn;
    private Button mBtBindVci;
    //账户信息
    private String mPhoneNum;
    /**
     * Filled from the user-valid reply and may be null there, so the bind path and
     * gotoHomeActivity create one when needed.
     */
    private DlykUserInfo mDlykUserInfo;
    /**
     * Holds the VCI serial, either typed in the bind panel or taken from the stored account, and
     * is later sent as both IMS user name and password. It starts as an empty string rather than
     * null.
     */
    private String mImsLoginName = "";
    //等待倒计时：
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds left before a new code can be requested; each handler tick lowers it by one.
     */
    private int mTimerCount = 60;


    private VciFunctionPowersPresenter mGetVciFunctionPowersPresenter;
    private DeviceStatusLoader mGetDeviceStatusPresenter;

    @Override
    public void initData() {
        // getLine1Number may throw, for example a SecurityException without phone permission, or
        // return null or empty. In either case the phone-entry panel is shown instead of the
        // one-tap panel.
        try {
            TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            mPhoneNum = tMgr.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(mPhoneNum)) {
            showLoginStep1();
        } else {
            showLoginStep2();
        }

        mTitleView.setTitle("登录", 0);
        mTitleView.setRightVisibility(false, View.GONE, View.GONE);
        // Back moves from the code panel to the phone-entry panel; from any other panel it closes
        // the activity.
        mTitleView.setLeftButton(0, getDrawable(R.drawable.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginStep3.getVisibility() == View.VISIBLE) {
                    showLoginStep2();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Looks up the views of all four panels and routes their clicks to onClick. The confirm
        // button starts disabled until showLoginStep3 enables it.
        setContentView(R.layout.activity_dlyk_login);
        mLoginStep1 = findViewById(R.id.loginStep1);
        mTvPhoneNum = findViewById(R.id.tvPhoneNum);
        mBtLogin1 = findViewById(R.id.btLogin1);
        mCbAgree1 = findViewById(R.id.cbAgree1);
        mTvServiceAgreement1 = findViewById(R.id.tvServiceAgreement1);
        mTvChangePhoneNum = findViewById(R.id.tvChangePhoneNum);

        mBtLogin1.setOnClickListener(this);
        mTvServiceAgreement1.setOnClickListener(this);
        mTvChangePhoneNum.setOnClickListener(this);

        mLoginStep2 = findViewById(R.id.loginStep2);
        mEtPhoneNum = findViewById(R.id.etPhoneNum);
        mBtGetCode = findViewById(R.id.btGetCode);
        mCbAgree2 = findViewById(R.id.cbAgree2);
        mTvServiceAgreement2 = findViewById(R.id.tvServiceAgreement2);

        mBtGetCode.setOnClickListener(this);
        mTvServiceAgreement2.setOnClickListener(this);

        mLoginStep2 = findViewById(R.id.loginStep2);
        mEtPhoneNum = findViewById(R.id.etPhoneNum);
        mBtGetCode = findViewById(R.id.btGetCode);
        mCbAgree2 = findViewById(R.id.cbAgree2);
        mTvServiceAgreement2 = findViewById(R.id.tvServiceAgreement2);

        mLoginStep3 = findViewById(R.id.loginStep3);
        mTvInputCodeHint = findViewById(R.id.tvInputCodeHint);
        mTvGetCodeTimer = findViewById(R.id.tvGetCodeTimer);
        mEtInputCode = findViewById(R.id.etInputCode);
        mBtLoginConfirm = findViewById(R.id.btLoginConfirm);

        mTvGetCodeTimer.setOnClickListener(this);
        mBtLoginConfirm.setOnClickListener(this);
        mBtLoginConfirm.setEnabled(false);

        mBindVciStep = findViewById(R.id.bindVciStep);
        mEtInputVciSn = findViewById(R.id.etInputVciSn);
        mBtBindVci = findViewById(R.id.btBindVci);
        mBtBindVci.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btBindVci:
                //vci 绑定
                mImsLoginName = mEtInputVciSn.getText().toString().trim();
                // A serial must be exactly 12 characters after trimming; anything else keeps the
                // user on this panel with a toast.
                if (TextUtils.isEmpty(mImsLoginName) || mImsLoginName.length() != 12) {
                    ToastUtils.showToast(this, "请输入正确的VCI SN 号");
                    return;
                }
                dlykBindVci();
                break;
            case R.id.btGetCode:
                //获取验证码
                doGotoShowStep3();
                break;
            case R.id.btLogin1:
                // One-tap login uses the SIM number already held in mPhoneNum, so only the
                // agreement box needs checking.
                if (!mCbAgree1.isChecked()) {
                    ToastUtils.showToast(this, "请勾选同意 服务协议");
                    return;
                }
                dlykLogin();
                break;
            case R.id.btLoginConfirm:
                //验证码登录
                String phoneCode = mEtInputCode.getText().toString().trim();
                // Only a 6-character code is sent, paired with the phone number stored when the
                // code was requested.
                if (TextUtils.isEmpty(phoneCode) || phoneCode.length() != 6) {
                    ToastUtils.showToast(this, "请输入正确的6位数验证码");
                    return;
                }
                dlykAuthCodeLogin(phoneCode);
                break;
            case R.id.tvChangePhoneNum:
                //修改手机号码
                showLoginStep2();
                break;
            case R.id.tvGetCodeTimer:
                //重新获取验证码
                DlykUtils.getAuthCode(this, mPhoneNum, this);
                break;
            case R.id.tvServiceAgreement1:
            case R.id.tvServiceAgreement2:
                //用户服务协议
                showAgreementInfo();
                break;
            default:
                break;
        }
    }

    //在跳转登录界面之后，蓝牙要立刻断开
    @Override
    protected void onResume() {
        super.onResume();
        setBluetoothDisconnect();
    }

    @Override
    protected void onDestroy() {
        // Stops the tick source and drops queued tick messages, so the handler does not update
        // views after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //用户协议
    public void showAgreementInfo() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("ExplainInfo", 1001);
        intent.putExtras(bundle);
        intent.setClass(this, AgreeMentActivity.class);
        startActivity(intent);
    }


    /**
     * Bound to the main looper because TimerTask.run executes on the Timer's own thread, and views
     * may only change on the UI thread. Message 1 is one countdown tick; at zero the timer is
     * cancelled and the text switches to the resend state.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mTimerCount--;
                if (mTimerCount <= 0) {
                    mTimer.cancel();
                }
                updateGetCodeTimerText();
            }
        }
    };

    @Override
    public void dlykResponseNotNetWork() {
        // Every failure callback dismisses the loading dialog first, so the spinner opened by
        // dlykLogin does not stay on screen.
        LoadingDialog.dismiss();
        ToastUtils.showToast(this, getString(R.string.no_network));
    }


    @Override
    public void dlykResponseRequestFailure(IOException e) {
        LoadingDialog.dismiss();
        ToastUtils.showToast(this, "请求存在错误， 错误原因：" + e.getMessage());
    }

    @Override
    public void dlykResponseError(Response response, int code, Exception e) {
        LoadingDialog.dismiss();
        if (e != null) {
            ToastUtils.showToast(this, "存在错误，错误代码：" + code + ", 错误信息：" + e.getMessage());
        } else {
            ToastUtils.showToast(this, "存在错误，错误代码：" + code);
        }
    }

    //校验输入的手机号，并请求验证码
    private void doGotoShowStep3() {
        // mPhoneNum is overwritten before validation, so it holds the last typed value even when
        // the checks below reject it. Only the length of 11 is checked, not the characters.
        mPhoneNum = mEtPhoneNum.getText().toString().trim();
        if (mPhoneNum.length() != 11) {
            ToastUtils.showToast(this, getString(R.string.input_phone_num_is_unvalid));
            return;
        }
        if (!mCbAgree2.isChecked()) {
            ToastUtils.showToast(this, "请勾选同意 服务协议");
            return;
        }
        DlykUtils.getAuthCode(this, mPhoneNum, this);
    }

    //用手机号码登录车智检账户
    private void dlykLogin() {
        // Opens the loading dialog that a later reply, a failure callback or showBindVciStep
        // dismisses.
        LoadingDialog.show(this, "正在登录,请稍后.....", false, false, null);
        DlykUtils.userLogin(this, mPhoneNum, this);
    }

    //验证码登录车智检
    private void dlykAuthCodeLogin(String code) {
        // No loading dialog is shown here. On success the countdown is stopped and dlykLogin
        // continues with the same number.
        DlykUtils.authCodeLogin(this, mPhoneNum, code, this);
    }

    //绑定 vci sn
    private void dlykBindVci() {
        // Links the serial typed in the bind panel to the current phone number; a success reply
        // leads to imsLogin with that serial.
        DlykUtils.obdBindVci(this, mPhoneNum, mImsLoginName, this);
    }

    //保存账号信息后跳转首页
    @Override
    protected void gotoHomeActivity() {
        // Saves the account before the base navigation runs. A serial returned by the server is
        // kept; otherwise mImsLoginName is stored, and it is empty if no serial was ever set. The
        // IMS and token failure paths also pass through here.
        if (mDlykUserInfo == null) {
            mDlykUserInfo = new DlykUserInfo();
        }
        mDlykUserInfo.setPhoneNum(mPhoneNum);
        if (TextUtils.isEmpty(mDlykUserInfo.getSnCode())) {
            mDlykUserInfo.setSnCode(mImsLoginName);
        }
        //保存账号信息
        mSharedFileUtils.setDlykUserInfo(GsonUtils.toJsonStr(mDlykUserInfo));
        super.gotoHomeActivity();
        LoadingDialog.dismiss();
    }

    //根据请求地址处理车智检接口的返回结果
    //账号已绑定 sn 时直接用该 sn 进行 ims 登录，否则显示输入 vci sn 的界面
    @Override
    public void dlykResponseSuccess(Response response, DlykResponeBaseBean dlykResponeBaseBean) {
        // Replies are told apart only by substrings of the request URL, and code 10000 marks
        // success for every endpoint.
        String reqUrl = response.request().url().toString();
        if (dlykResponeBaseBean.getCode().equals("10000")) {
            if (reqUrl.contains("obd/custom/user-valid")) {
                //是否已经绑定vci sn了？
                DlykLoginBean dlykLoginBean = (DlykLoginBean) dlykResponeBaseBean;
                mDlykUserInfo = dlykLoginBean.getData();
                // A missing data object is treated the same as an account with no serial.
                if (mDlykUserInfo == null || TextUtils.isEmpty(mDlykUserInfo.getSnCode())) {
                    //没有绑定vci sn,进入输入vci sn 界面
                    showBindVciStep();
                } else {
                    //已经绑定vci sn了，直接进行 ims 账户的登录
                    mImsLoginName = mDlykUserInfo.getSnCode();
                    imsLogin();
                }
            } else if (reqUrl.contains("obd/sn/obd-bind")) {
                //绑定vci sn信息 成功
                if (mDlykUserInfo == null) {
                    mDlykUserInfo = new DlykUserInfo();
                }
                mDlykUserInfo.setSnCode(mImsLoginName);
                imsLogin();
            } else if (reqUrl.contains("obd/custom/getAuthCode/")) {
                //获取验证码接口
                showLoginStep3();
            } else if (reqUrl.contains("obd/custom/validCode/")) {
                //验证码登录
                mTimer.cancel();
                dlykLogin();
            }
        } else {
            // Codes 10010 and 10005 get their own messages only for their own endpoints. Any
            // non-success from user-valid is shown as a blocked account, and all other cases show
            // the server message.
            LoadingDialog.dismiss();
            if (reqUrl.contains("obd/custom/getAuthCode/") && dlykResponeBaseBean.getCode().equals("10010")) {
                ToastUtils.showToast(this, "车智检APP暂不支持外部用户登录！");
            } else if (reqUrl.contains("obd/custom/user-valid")) {
                ToastUtils.showToast(this, "当前账号已被禁止登录车智检APP！");
            } else if (reqUrl.contains("obd/custom/validCode/") && dlykResponeBaseBean.getCode().equals("10005")) {
                ToastUtils.showToast(this, "请输入正确的验证码");
            } else {
                ToastUtils.showToast(this, dlykResponeBaseBean.getMessage());
            }
        }
    }

    //用 vci sn 作为用户名和密码进行 ims 登录
    private void imsLogin() {
        // The serial is passed as both user name and password. Phone, code and check status are
        // left empty because the presenter is driven through loginWithStoredAccount.
        new LoginPresenter(this, new LoginView() {
            @Override
            public Activity getActivity() {
                return DlykLoginActivity.this;
            }

            @Override
            public String getUserName() {
                return mImsLoginName;
            }

            @Override
            public String getPassword() {
                return mImsLoginName;
            }

            @Override
            public String getTel() {
                return null;
            }

            @Override
            public String getCode() {
                return null;
            }

            @Override
            public boolean getCheckStatus() {
                return false;
            }

            @Override
            public void showSelectUserList(LoginBean loginBean) {

            }

            public void loginInputError(int errorInputType) {

            }

            @Override
            public AppPreferences getSharedFileUtils() {
                return mSharedFileUtils;
            }

            @Override
            public void loginSuccess(String userName, LoginBean loginBean) {
                dlykImsLoginSuccess(loginBean);
            }

            @Override
            public void loginFailure(String error) {
                // An IMS login failure still goes home, but with no logged-in user.
                C90Application.getInstance().setLoginUser(null);
                gotoHomeActivity();
            }

            @Override
            public void loginAgain() {
            }

            @Override
            public Dialog getHttpRequestProgress() {
                return null;
            }
        }).loginWithStoredAccount(
                AppConfig.clientServletNewUrl,
                "018024",
                AppConfig.loginServiceNo,
                AppConfig.androidIdKey
        );

    }

    //ims 登录成功后获取 token
    private void dlykImsLoginSuccess(LoginBean loginBean) {
        // Both presenters are created before the token request because getTokenSuccess uses them.
        mGetVciFunctionPowersPresenter = new VciFunctionPowersPresenter(this);
        mGetDeviceStatusPresenter = new DeviceStatusLoader(this);
        //登录成功。获取 token
        new LoginNewPresenter(this, new ITokenView() {
            @Override
            public Activity getActivity() {
                return DlykLoginActivity.this;
            }

            @Override
            public AppPreferences getSharedFileUtils() {
                return mSharedFileUtils;
            }

            @Override
            public void loginAgain() {
            }

            @Override
            public void getTokenFailure(String errorMsg) {
                ToastUtils.showToast(DlykLoginActivity.this, errorMsg);
                C90Application.getInstance().setLoginUser(null);
                gotoHomeActivity();
            }

            @Override
            public void getTokenSuccess() {
                // The device status refresh is started before the default VCI device is looked up.
                mGetDeviceStatusPresenter.refreshStatus(AppConfig.apiV1BaseUrl);
                //获取已选的 vci 设备
                VciDevice vciDevice = DefaultVciSelector.findUserDefault(mSharedFileUtils);
                // Without a default VCI device the user stays on this screen with a toast and is
                // not sent home.
                if (vciDevice != null) {
                    mGetVciFunctionPowersPresenter.getFunctionPowers(AppConfig.apiV1BaseUrl, "018024", vciDevice.getVcisn());
                    // The chosen device's serial is stored as the scan serial and copied into
                    // AppConfig.orderNo before clearToken is called on both TokenInterceptor
                    // classes.
                    mSharedFileUtils.setScanDeviceSn(vciDevice.getVcisn());
                    AppConfig.orderNo = vciDevice.getVcisn();
                    TokenInterceptor.clearToken();
                    com.jallalor.mds.sdk.xml.model.callServiceUtils.interceptor.TokenInterceptor.clearToken();
                    gotoHomeActivity();
                } else {
                    LoadingDialog.dismiss();
                    ToastUtils.showToast(DlykLoginActivity.this, "绑定的没有入库， 禁止使用");
                }
            }

            @Override
            public Dialog getHttpRequestProgress() {
                return null;
            }
        }).getToken(loginBean.getGuid());
        // The login user is set as soon as the getToken call returns; getTokenFailure later sets
        // it back to null.
        C90Application.getInstance().setLoginUser(loginBean);
    }


    //=========================================================UI 显示逻辑

    private void showLoginStep1() {
        // Each show method makes exactly one of the four panels visible and hides the other three.
        // This one also shows the masked SIM number.
        mLoginStep1.setVisibility(View.VISIBLE);
        mLoginStep2.setVisibility(View.GONE);
        mLoginStep3.setVisibility(View.GONE);
        mBindVciStep.setVisibility(View.GONE);
        mTvPhoneNum.setText(hidePhoneNumber(mPhoneNum));
    }

    private void showLoginStep2() {
        mLoginStep1.setVisibility(View.GONE);
        mLoginStep2.setVisibility(View.VISIBLE);
        mLoginStep3.setVisibility(View.GONE);
        mBindVciStep.setVisibility(View.GONE);
    }


    private void showBindVciStep() {
        // Dismisses the dialog left open by dlykLogin, since this panel waits for the user to type
        // a serial.
        LoadingDialog.dismiss();
        mLoginStep1.setVisibility(View.GONE);
        mLoginStep2.setVisibility(View.GONE);
        mLoginStep3.setVisibility(View.GONE);
        mBindVciStep.setVisibility(View.VISIBLE);
    }

    private void showLoginStep3() {
        mLoginStep1.setVisibility(View.GONE);
        mLoginStep2.setVisibility(View.GONE);
        mLoginStep3.setVisibility(View.VISIBLE);
        mBindVciStep.setVisibility(View.GONE);
        mTitleView.setTitle("登录验证", 0);
        // The hint shows the masked number, for example "请输入 123 **** 8901 收到的验证码".
        String text = "请输入 " + hidePhoneNumber(mPhoneNum) + " 收到的验证码";
        mTvInputCodeHint.setText(text);


        // Setting 59 makes the first text read 59 s. startCount then resets the count to 60, and
        // its first tick runs without delay, so the count drops back to 59 at once. Confirmation
        // is enabled only while the countdown runs.
        mTimerCount = 59;
        mTvGetCodeTimer.setEnabled(false);
        mBtLoginConfirm.setEnabled(true);
        mTvGetCodeTimer.setTextColor(getResources().getColor(R.color.color_bright_button_disable));
        updateGetCodeTimerText();
        startCount();
    }

    public String hidePhoneNumber(String phoneNumber) {
        // Masks an 11-character number to its first three and last four characters, so 12345678901
        // becomes "123 **** 8901". Null or any other length is returned unchanged.
        return phoneNumber != null && phoneNumber.length() == 11 ? phoneNumber.substring(0, 3) + " **** " + phoneNumber.substring(7) : phoneNumber;
    }


    private void updateGetCodeTimerText() {
        // At zero the resend link is enabled and the confirm button is disabled, so a code can be
        // confirmed only while the countdown is running.
        if (mTimerCount > 0) {
            mTvGetCodeTimer.setText("重新获取（" + mTimerCount + "S）");
        } else {
            mTvGetCodeTimer.setText("重新获取");
            mTvGetCodeTimer.setEnabled(true);
            mBtLoginConfirm.setEnabled(false);
            mTvGetCodeTimer.setTextColor(getResources().getColor(R.color.color_bright_button_enable));
        }
    }


    //当从其它界面返回 登录界面 时， 调用此函数断开 BT 连接；
    private void setBluetoothDisconnect() {
        // Acts only when isConnected2 reports a connection. Besides closing the socket and
        // stopping scans, it clears the stored default address and cached serial and turns
        // auto-connect off.
        BluetoothConnectManager bluetoothConnectManager = BluetoothConnectManager.getInstance();
        //1-中断BT连接
        if (bluetoothConnectManager.isConnected2()) {
            bluetoothConnectManager.closeSocket();
            bluetoothConnectManager.cancelScan();
            bluetoothConnectManager.setDefaultAddr("");
            bluetoothConnectManager.setCachedSn("");
            bluetoothConnectManager.setAutoConnectEnable(false);
        }
    }


    /**
     * 设置Timer及TimerTask并开始执行
     */
    public void startCount() {
        // The count restarts at 60 whatever value the caller set.
        mTimerCount = 60;
        // 先停止上一次的倒计时，避免多个计时器同时递减
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };

        // Zero delay fires the first tick at once, then one every 1000 ms. Sixty ticks are needed
        // to reach zero, so the resend link opens about 59 s after the start.
        mTimer.schedule(mTimerTask, 0, 1000);//每秒执行一次
    }

}
