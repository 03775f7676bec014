/*
 * Runs the account screen as four tabs (login, login help, register, forgotten password); each tab
 * restyles the tab bar and swaps its fragment into fragment_layout. A password login checks the
 * account field, then hands off to LoginPresenter, which gets this activity as its LoginView. On
 * success it stores the user, turns on Bluetooth auto-connect, refreshes device status, binds any
 * saved VCI device, requests a token and goes home after a fixed delay. Sticky EventBus Message
 * events are routed through a main-thread Handler either to reopen the login tab with a Bundle or
 * to leave the screen. The back key needs two presses within two seconds to end the process.
 */
package com.jallalor.mds.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.personal.ForgetPasswordFragment;
import com.jallalor.mds.activity.personal.LoginHelpFragment;
import com.jallalor.mds.activity.personal.RegisterPhoneFragment;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.LoginBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.vci.store.VciDeviceStore;
import com.jallalor.mds.sdk.device.service.DeviceLoginHelper;
import com.jallalor.mds.sdk.device.service.DeviceStatusLoader;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.activity.personal.LoginFragment;
import com.jallalor.mds.sdk.account.view.LoginView;
import com.jallalor.mds.sdk.account.presenter.LoginPresenter;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.twoHand.ITokenView;
import com.jallalor.mds.twoHand.LoginNewPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：登录的展示界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView, ITokenView {

    private TextView titleText;
    private TextView cancelButton;
    private LinearLayout loginHelpLayout, loginLayout, forgetPasswordLayout, registerLayout;
    private TextView loginText, loginHelpText, registeredText, forgetPasswordText;
    private ImageView loginHelpIcon, loginIcon, registeredIcon, forgetPasswordIcon;
    private EditText accountInput;
    /**
     * Created in initData and used only in loginSuccess to refresh device status.
     */
    private DeviceStatusLoader sdkHelper;
    /**
     * Created in initData; attemptLogin calls it, so a login click before initData would fail on
     * null.
     */
    private LoginPresenter loginManager;
    /**
     * Read from the "loginType" extra, default 0; the value 20005 skips the Bluetooth disconnect
     * on resume and makes message 1000 finish this screen instead of opening home.
     */
    private int loginType = 0;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Inflates the layout, hides vincLoginView, shows the title bar and fragment card, and caches
     * the tab views; initData and every show* method use these fields, so this must run first.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_ims_login);
        findViewById(R.id.vincLoginView).setVisibility(View.GONE);
        findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.fragmentCardView).setVisibility(View.VISIBLE);

        loginLayout = (LinearLayout) findViewById(R.id.layout_login);
        loginHelpLayout = (LinearLayout) findViewById(R.id.layout_login_help);
        forgetPasswordLayout = (LinearLayout) findViewById(R.id.layout_forget_password);
        registerLayout = (LinearLayout) findViewById(R.id.layout_registered);

        loginIcon = (ImageView) findViewById(R.id.img_login);
        loginHelpIcon = (ImageView) findViewById(R.id.img_login_help);
        registeredIcon = (ImageView) findViewById(R.id.img_registered);
        forgetPasswordIcon = (ImageView) findViewById(R.id.img_forget_password);

        loginText = (TextView) findViewById(R.id.tv_login);
        loginHelpText = (TextView) findViewById(R.id.tv_login_help);
        registeredText = (TextView) findViewById(R.id.tv_registered);
        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);

        titleText = (TextView) findViewById(R.id.login_title_tv);
        cancelButton = (TextView) findViewById(R.id.login_title_cancel);

        getIntent().getIntExtra("LOGIN_FROM", 1);

        // The login-help tab is shown only when AppConfig.languageId equals the simplified-Chinese
        // language id.
        if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            loginHelpLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the launch type, wires the tab and cancel listeners, turns the stored auto-login flag
     * off and creates both helpers, then opens the login tab with an empty Bundle.
     */
    @Override
    public void initData() {
        loginType = getIntent().getIntExtra("loginType", 0);
        loginLayout.setOnClickListener(this);
        loginHelpLayout.setOnClickListener(this);
        forgetPasswordLayout.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        mSharedFileUtils.setAutoLogin(false);
        loginManager = new LoginPresenter(this, this);
        sdkHelper = new DeviceStatusLoader(this);

        hideBluetoothConnectStateView();

        showLoginFragment(new Bundle());
    }

    /**
     * Runs on every resume, so an existing Bluetooth link is dropped each time the screen comes
     * back, unless loginType is 20005.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setBluetoothDisconnect();
    }

    /**
     * Acts only when the manager reports a connection: it closes the socket, stops scanning and
     * blanks both the default address and the cached serial.
     */
    private void setBluetoothDisconnect() {
        if (loginType == 20005)
            return;
        BluetoothConnectManager manager = BluetoothConnectManager.getInstance();
        if (manager.isConnected2()) {
            manager.closeSocket();
            manager.cancelScan();
            manager.setDefaultAddr("");
            manager.setCachedSn("");
        }
    }

    /**
     * 密码登录
     */
    private void attemptLogin() {
        // accountInput is assigned only in the btLogin branch of onClick, which must run before
        // this method. Input is trimmed before the length check; for example " abc12 " becomes
        // "abc12", which has 5 characters and is rejected with a toast.
        String username = accountInput.getText().toString().trim();
        if ("".equals(username) || username.length() < 6) {
            ToastUtils.showResToast(context, R.string.hint_register_username, 0);
            return;
        }

        // The account text is not passed here; the presenter holds this activity as its LoginView,
        // whose getters below read the account and password fields.
        loginManager.loginWithStoredAccount(AppConfig.clientServletNewUrl, "018024", AppConfig.loginServiceNo, AppConfig.androidIdKey);

    }

    /**
     * All four show* methods follow one pattern: set the title, give the chosen tab its selected
     * background (left, center or right drawable), jbt_color text and selected icon, reset the
     * other three to normal, then replace the fragment. Only this one forwards a Bundle as
     * fragment arguments. Clicks pass an empty Bundle; handler messages 20001, 20002 and 20004
     * pass msg.obj.
     */
    private void showLoginFragment(Bundle bundle) {
        titleText.setText(getString(R.string.bn_login));
        loginLayout.setBackground(getResources().getDrawable(R.drawable.bg_phone_login_select_left_item));
        loginHelpLayout.setBackground(getResources().getDrawable(R.drawable.bg_login_nomal));
        registerLayout.setBackground(getResources().getDrawable(R.drawable.bg_login_nomal));
        forgetPasswordLayout.setBackground(getResources().getDrawable(R.drawable.bg_login_nomal));

        loginText.setTextColor(getResources().getColor(R.color.jbt_color));
        loginHelpText.setTextColor(getResources().getColor(R.color.color_999999));
        registeredText.setTextColor(getResources().getColor(R.color.color_999999));
        forgetPasswordText.setTextColor(getResources().getColor(R.color.color_999999));

        Glide.with(context).load(R.drawable.icon_login_select).into(loginIcon);
        Glide.with(context).load(R.drawable.icon_login_help_nomal).into(loginHelpIcon);
        Glide.with(context).load(R.drawable.icon_registered_nomal).into(registeredIcon);
        Glide.with(context).load(R.drawable.icon_forget_password_nomal).into(forgetPasswordIcon);
        Fragment fragment = new LoginFragment();
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }

    /**
     * 切换到注册界面
     */
    private void showRegisterFragment() {
        titleText.setText(getString(R.string.register));
        loginLayout.setBackground(getResources().getDrawable(R.drawable.bg_login_nomal));
        loginHelpLayout.setBackground(getResources().getDrawable(R.drawable.bg_login_nomal));
        registerLayout.setBackground(getResources().getDrawable(R.drawable.bg_login_select_center_item));
        forgetPasswordLayout.setBackground(getResources().getDrawable(R.drawable.bg_login_nomal));

        loginText.setTextColor(getResources().getColor(R.color.color_999999));
        loginHelpText.setTextColor(getResources().getColor(R.color.color_999999));
        registeredText.setTextColor(getResources().getColor(R.color.jbt_color));
        forgetPasswordText.setTextColor(getResources().getColor(R.color.color_999999));

        Glide.with(context).load(R.drawable.icon_login_nomal).into(loginIcon);
        Glide.with(context).load(R.drawable.icon_login_help_nomal).into(loginHelpIcon);
        Glide.with(context).load(R.drawable.icon_registered_select).into(registeredIcon);
        Glide.with(context).load(R.drawable.icon_forget_password_nomal).into(forgetPasswordIcon);

        Fragment fragment = new RegisterPhoneFragment();
        replaceFragment(fragment);
    }

    /**
     * Selects the login-help tab, which initView hides outside simplified Chinese, and opens
     * LoginHelpFragment with no arguments.
     */
    private void showLoginHelpFragment() {
        titleText.setText(getString(R.string.bn_login_help));
        loginLayout.setBackground(getResources().getDrawable(R.drawable.bg_login_nomal));
        loginHelpLayout.setBackground(getResources().getDrawable(R.drawable.bg_login_select_center_item));
        registerLayout.setBackground(getResources().getDrawable(R.drawable.bg_login_nomal));
        forgetPasswordLayout.setBackground(getResources().getDrawable(R.drawable.bg_login_nomal));

        loginText.setTextColor(getResources().getColor(R.color.color_999999));
        loginHelpText.setTextColor(getResources().getColor(R.color.jbt_color));
        registeredText.setTextColor(getResources().getColor(R.color.color_999999));
        forgetPasswordText.setTextColor(getResources().getColor(R.color.color_999999));

        Glide.with(context).load(R.drawable.icon_login_nomal).into(loginIcon);
        Glide.with(context).load(R.drawable.icon_login_help_select).into(loginHelpIcon);
        Glide.with(context).load(R.drawable.icon_registered_nomal).into(registeredIcon);
        Glide.with(context).load(R.drawable.icon_forget_password_nomal).into(forgetPasswordIcon);

        Fragment fragment = new LoginHelpFragment();
        replaceFragment(fragment);
    }

    /**
     * Selects the rightmost tab with the right-selected background and opens
     * ForgetPasswordFragment with no arguments.
     */
    private void showForgetPasswordFragment() {
        titleText.setText(getString(R.string.login_forget_psw));
        loginLayout.setBackground(getResources().getDrawable(R.drawable.bg_login_nomal));
        loginHelpLayout.setBackground(getResources().getDrawable(R.drawable.bg_login_nomal));
        registerLayout.setBackground(getResources().getDrawable(R.drawable.bg_login_nomal));
        forgetPasswordLayout.setBackground(getResources().getDrawable(R.drawable.bg_login_select_right_item));

        loginText.setTextColor(getResources().getColor(R.color.color_999999));
        loginHelpText.setTextColor(getResources().getColor(R.color.color_999999));
        registeredText.setTextColor(getResources().getColor(R.color.color_999999));
        forgetPasswordText.setTextColor(getResources().getColor(R.color.jbt_color));

        Glide.with(context).load(R.drawable.icon_login_nomal).into(loginIcon);
        Glide.with(context).load(R.drawable.icon_login_help_nomal).into(loginHelpIcon);
        Glide.with(context).load(R.drawable.icon_registered_nomal).into(registeredIcon);
        Glide.with(context).load(R.drawable.icon_forget_password_select).into(forgetPasswordIcon);

        Fragment fragment = new ForgetPasswordFragment();
        replaceFragment(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either request code 2000 or result code 2001 is enough to enter this branch; a null
        // Intent returns early before its extras are read.
        if (requestCode == 2000 || resultCode == 2001) {
            if (data == null) {
                return;
            }
            String userName = data.getStringExtra("Username");
            String psw = data.getStringExtra("Password");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_login:
                showLoginFragment(new Bundle());
                break;
            case R.id.layout_login_help:
                showLoginHelpFragment();
                break;
            case R.id.layout_registered:
                showRegisterFragment();
                break;
            case R.id.layout_forget_password:
                // Posts a plain, non-sticky Message with what 20003 before the tab switch; this
                // activity's own onEvent has no case for 20003.
                Message message = new Message();
                message.what = 20003;
                EventBus.getDefault().post(message);
                showForgetPasswordFragment();
                break;
            case R.id.btLogin:
                // Looks up the account field on each login click, so the field is only found while
                // the fragment that holds it is shown.
                accountInput = (EditText) findViewById(R.id.etLoginAccount);
                attemptLogin();
                break;
            case R.id.login_title_cancel:
                // Returns result code 208 with an empty Intent to the starting activity before
                // closing.
                setResult(208, new Intent());
                finish();
                break;
        }
    }

    /**
     * Replaces whatever fragment is in fragment_layout without adding a back-stack entry, so the
     * previous tab's fragment is dropped rather than kept for back navigation.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_layout, fragment);
        fragmentTransaction.commit();
    }

    /**
     * As a sticky subscriber, it also gets a Message posted before registration. Code 20000
     * schedules handler message 1000 after 100 ms. Codes 20001, 20002 and 20004 forward the same
     * Message, whose obj must be a Bundle. Every other code is ignored but still clears stickies.
     */
    @Override
    @Subscribe(priority = 1000, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        switch (msg.what) {
            case 20000:
                handler.sendEmptyMessageDelayed(1000, 100);
                break;
            case 20001:
            case 20002:
            case 20004:
                handler.sendMessage(msg);
                break;
        }
        // Clears every sticky event of every type after each delivery, so a handled event is not
        // delivered again on the next registration.
        EventBus.getDefault().removeAllStickyEvents();

    }

    /**
     * Bound to the main looper, so showLoginFragment and navigation always run on the UI thread,
     * whichever thread sent the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by loginSuccess 500 ms after a successful login.
                case 2000:
                    LoadingDialog.dismiss();
                    gotoHomeActivity();
                    break;
                case 20004:
                case 20001:
                case 20002:
                    // The cast throws if obj is something other than a Bundle; a null obj reaches
                    // the fragment as null arguments.
                    Bundle data = (Bundle) msg.obj;
                    showLoginFragment(data);
                    break;
                case 1000:
                    if (loginType == 20005) {
                        finish();
                    } else {
                        gotoHomeActivity();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: the first press at 10000 ms is more than 2000 ms after 0, so it shows the hint
        // and records 10000. A second press at 11500 ms is only 1500 ms later, so it finishes all
        // activities and calls System.exit(0). Returning true consumes the key in both branches.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 两秒内再次按返回键则退出
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 2000) {
                ToastUtils.showToastDuration(this, getResources().getString(R.string.string_logout_tips), 0);
                lastBackPressTime = now;
            } else {
                C90Application.getInstance().finishAllActivities();
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Dialog getHttpRequestProgress() {
        // Shows and returns the loading dialog with the "logging in" text, for the presenter's
        // request.
        return LoadingDialog.show(getActivity(), getString(R.string.str_login_ing), false, false, null);
    }

    @Override
    public String getUserName() {
        // Returns the untrimmed field text, while attemptLogin checked the trimmed value; this is
        // null until a login click has run.
        return accountInput.getText().toString();
    }

    @Override
    public String getPassword() {
        // Looks up the password field on each call, so the result is only read while the login
        // fragment's view is present.
        return ((EditText) findViewById(R.id.etLoginPassword)).getText().toString();
    }

    /**
     * Password login supplies no code, phone number or check state, so these three getters return
     * fixed null, null and false.
     */
    @Override
    public String getCode() {
        return null;
    }

    @Override
    public String getTel() {
        return null;
    }

    @Override
    public boolean getCheckStatus() {
        return false;
    }

    @Override
    public void loginFailure(String errorMsg) {
    }


    /**
     * Shows a wait dialog and stores the logged-in user before any device work. If a device was
     * saved earlier, it is bound by its serial. A token is then requested with the user's guid.
     * Message 2000 always fires after a fixed 500 ms to dismiss the dialog and go home, without
     * waiting for the bind or token callbacks.
     */
    @Override
    public void loginSuccess(String userName, LoginBean loginBean) {
        LoadingDialog.show(getActivity(), getString(R.string.wait_hint), false, false, null);
        C90Application.getInstance().setLoginUser(loginBean);

        BluetoothConnectManager.getInstance().setAutoConnectEnable(true);
        sdkHelper.refreshStatus(AppConfig.apiV1BaseUrl);
        VciDevice device = VciDeviceStore.getSavedDevice(mSharedFileUtils);

        if (device != null) {
            new DeviceLoginHelper(this).bindDevice(AppConfig.apiV1BaseUrl, "018024", device.getVcisn());
        }

        LoginNewPresenter loginNewPresenter = new LoginNewPresenter(LoginActivity.this, this);
        loginNewPresenter.getToken(loginBean.getGuid());
        handler.sendEmptyMessageDelayed(2000, 500);
    }

    @Override
    public void getTokenSuccess() {

    }

    /**
     * Token failure only shows the message; navigation home is already scheduled by loginSuccess.
     */
    @Override
    public void getTokenFailure(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void showSelectUserList(LoginBean loginBean) {

    }
}
