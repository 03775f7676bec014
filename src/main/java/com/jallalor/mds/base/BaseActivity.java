/*
 * Base Android activity that the app's screens extend. It provides shared login, navigation,
 * dialog and VCI-connection handling. onCreate sets up the application's activity list, the
 * "shared_file" preferences, the language presenter, view injection and the secure window. It then
 * calls the subclass's initView, builds the title bar, calls initData and registers with EventBus
 * last; onDestroy reverses this. Sticky Message events are handled on the main thread, and only by
 * the activity that ClickGuard records as current, which onResume sets. They drive the title-bar
 * VCI state, Bluetooth dialogs, firmware updates, the connect-failure popup and the pairing
 * dialog.
 */
package com.jallalor.mds.base;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.AnCheMainActivity;
import com.jallalor.mds.activity.ChooseCarTypeActivity;
import com.jallalor.mds.activity.DFHSMainActivity;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.activity.ScanResultActivity;
import com.jallalor.mds.activity.TopographyChooseCarTypeActivity;
import com.jallalor.mds.cbz.FindObdActivity;
import com.jallalor.mds.feedback.FeedbackActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.AddDeviceActivity;
import com.jallalor.mds.novel.DiagnosisActivity;
import com.jallalor.mds.novel.FunctionActivity;
import com.jallalor.mds.novel.HomeActivity;
import com.jallalor.mds.novel.MineActivity;
import com.jallalor.mds.novel.PhoneHomeActivity;
import com.jallalor.mds.novel.UpGradeMangerActivity;
import com.jallalor.mds.novel.VehicleRightActivity;
import com.jallalor.mds.novel.TitleBarHolder;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSocket;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ClickGuard;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.authordb.AuthorDbManager;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.bluetooth.connect.DataTransferBinder;
import com.jallalor.mds.sdk.bluetooth.view.BluetoothDialogHelper;
import com.jallalor.mds.sdk.bluetooth.view.BluetoothWaitDialog;
import com.jallalor.mds.sdk.bluetooth.view.VciViewManager;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.language.presenter.LanguageSelectPresenter;
import com.jallalor.mds.sdk.language.presenter.LanguageSelectPresenterImpl;
import com.jallalor.mds.sdk.update.VciFirmwareFactory;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.vci.VciDeviceManager;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.dialog2.SunReportAdvertiseDialog;
import com.jallalor.mds.dialog2.DialogHelper2;
import com.jallalor.mds.dialog2.DialogHelper4;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.dialog2.ViewPopupWindow;
import com.jallalor.mds.zcb.ZcbScanFinishActivity;
import com.lidroid.xutils.ViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses implement initView and initData. Any layout set in initView is the one searched for
 * R.id.titleView. Clicks on the title bar come back through onClick, so an override should call
 * super to keep back and sun-report handling.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Request code for the system Bluetooth-enable screen started by message 7 and matched in
     * onActivityResult.
     */
    private final static int REQUEST_ENABLE_BT = 50001;
    /**
     * Opened in onCreate under the name "shared_file" and shared by every helper here, so it is
     * null until onCreate has run.
     */
    protected AppPreferences mSharedFileUtils;
    /**
     * Holds the dialog most recently built by either questionDlg overload; each call replaces it.
     */
    protected DialogHelper5 questionDlg = null;
    /**
     * Set to this in onCreate; the dialog builders and toasts use it, so they only work after
     * onCreate.
     */
    public Context context;
    protected C90Application appContext;
    /**
     * Built in onCreate after initView and before initData; updateTitleView checks it for null,
     * updateVciConnectState does not.
     */
    protected TitleBarHolder mTitleView;
    /**
     * Created again in onResume as well as in onCreate, so the stored language is read again every
     * time the screen comes back.
     */
    private LanguageSelectPresenter mSelectLanguagePresenter;
    protected TextView mTvSecondPath;

    /*蓝牙连接失败弹窗*/
    protected ViewPopupWindow mBleConnectFailPopupWindow;
    /**
     * Subclasses set this to true to opt in to the connect-failure popup; while it is false,
     * messages 6 and 8 only dismiss the wait dialog.
     */
    protected boolean mShowBleConnectFailView = false;

    /**
     * Called at the end of onCreate, after the title bar holder exists.
     */
    public abstract void initData();

    /**
     * Called in onCreate after the no-title feature, language, injection and secure window are
     * applied, and before mTitleView is looked up.
     */
    public abstract void initView(Bundle   savedInstanceState);

    /**
     * Tears down the Bluetooth side first: it closes the socket only if one is connected, then
     * cancels any scan and clears the default address and cached serial. It also turns off
     * auto-connect so no reconnect starts after the user leaves. Only then does it clear the
     * stored login data.
     */
    private void Logout() {
        BluetoothConnectManager manager = BluetoothConnectManager.getInstance();
        if (manager.isConnected2()) {
            manager.closeSocket();
        }
        manager.cancelScan();
        manager.setDefaultAddr("");
        manager.setCachedSn("");
        manager.setAutoConnectEnable(false);
        clearLoginUserInfo();
    }

    /**
     * Reads host and port from preferences and hands them to the shared socket singleton to start
     * a connection.
     */
    private void connectAnCheSocketServer() {
        String host = mSharedFileUtils.getAnCheHost();
        int port = mSharedFileUtils.getAnChePort();
        AnCheSocket.getInstance().startConnect(host, port);
    }

    /**
     * Lighter than clearLoginUserInfo: only the user and guid are blanked, and the VCI list,
     * function powers and author database are left as they are.
     */
    protected void Logout_cls() {
        mSharedFileUtils.setLoginUser("");
        mSharedFileUtils.setGuid("");
    }

    public void gotoLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Same as the plain overload, but adds the given value as the "loginType" extra for
     * LoginActivity.
     */
    public void  gotoLoginActivity(int  loginSuccess){
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("loginType",loginSuccess);
        startActivity(intent);
    }

    /**
     * Opens login with the fixed loginType value 20005.
     */
    public void loginAgain() {
        gotoLoginActivity(20005);
    }

    /**
     * Full sign-out through Logout, then the login screen.
     */
    public void setCancleApp() {
        Logout();
        loginAgain();
    }

    protected void gotoMineActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MineActivity.class);
        startActivity(intent);
    }

    /**
     * Stores the version code 271 before leaving. The flags reuse an existing home instance if it
     * is already on top, and finish removes this screen so back does not return to it.
     */
    protected void gotoHomeActivity() {
        mSharedFileUtils.setAppVersionCode(271); // 更新应用程序版本号信息
        Intent intent = new Intent();
        intent.setClass(this, PhoneHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Goes through the class-based startActivity overload, so NEW_TASK and SINGLE_TOP are applied.
     */
    protected void gotoFindObdActivity(){
        startActivity(FindObdActivity.class);
    }


    /**
     * 前往添加VCI设备页面
     */
    protected void gotoAddVciView() {
        startActivity(AddDeviceActivity.class);
    }

    public AppPreferences getSharedFileUtils() {
        return mSharedFileUtils;
    }

    public TitleBarHolder getTitleView() {
        return mTitleView;
    }

    /**
     * Blanks the user, VCI list, function powers and guid in preferences, closes the author
     * database and clears the user held by the application. Bluetooth state is left unchanged.
     */
    protected void clearLoginUserInfo() {
        C90Application app = C90Application.getInstance();
        mSharedFileUtils.setLoginUser("");
        mSharedFileUtils.setUserVci("");
        AuthorDbManager.getInstance().close();
        mSharedFileUtils.setVciFunctionPowers("");
        mSharedFileUtils.setGuid("");
        app.setLoginUser(null);
    }

    /**
     * Asks the platform whether this window's theme is translucent or floating. It reads the
     * internal Window styleable array and calls the hidden ActivityInfo.isTranslucentOrFloating
     * through reflection. Any reflective failure is printed and treated as false, which leaves the
     * orientation handling in onCreate and setRequestedOrientation as normal.
     */
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window")
                    .get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Uses reflection to reset the screenOrientation of the ActivityInfo held by this activity to
     * unspecified, so the platform sees no fixed orientation. Returns true on success and false if
     * the field cannot be reached.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Always opens the main fragment type, passed in a Bundle under "fragment_type".
     */
    protected void gotoDFHSActivity( int  clickIndex){
        Intent mIntent = new Intent();
        Bundle mBundle=new Bundle();
        mBundle.putInt("fragment_type",DFHSMainActivity.FRAGMENT_TYPE_MAIN);
        mIntent.setClass(this, DFHSMainActivity.class);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }


    /***
     * 弹出是否提示框
     *
     * @param dialogTitle 提示内容
     * @param textOK      确认字样
     * @param textCancel  取消字样
     * @param cls         要跳转到的页面类名称
     */
    public void questionDlg(String dialogTitle, String textOK,
                            String textCancel, Class<?> cls) {
        // Copied into a final local so the anonymous Yes listener can capture it.
        final Class<?> mCls = cls;

        // The builder takes the context field, so this may only be called after onCreate.
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(
                context);
        builder.setTitle(getResources().getString(
                R.string.str_alert_info_caption));
        builder.setMessage(dialogTitle);
        // Yes navigates through the class-based startActivity, so NEW_TASK and SINGLE_TOP flags
        // apply, and then closes the dialog; No only closes it.
        builder.setYesButton(textOK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(mCls);
                dialog.dismiss();
            }
        });
        builder.setNoButton(textCancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        questionDlg = builder.create();
        questionDlg.setOwnerActivity(this);
        // With both cancel routes turned off, back presses and outside touches are ignored, so
        // only the two buttons can close the dialog.
        questionDlg.setCancelable(false);
        questionDlg.setCanceledOnTouchOutside(false);
        questionDlg.show();
    }

    /***
     * 弹出是否提示框，两个按钮共用同一个监听
     */
    public void questionDlg(String dialogTitle, String dialogMsg, String textOK,
                            String textCancel, String tip, DialogInterface.OnClickListener listener) {
        // Both buttons call the same caller-supplied listener, so any difference in handling comes
        // from the arguments the listener receives.
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(
                context);
        builder.setTitle(dialogTitle);
        builder.setMessage(dialogMsg);
        builder.setYesButton(textOK, listener);
        builder.setNoButton(textCancel, listener);
        // The tip line is optional; when it is null the builder's tip is left untouched.
        if (tip != null) {
            builder.setTip(tip);
        }
        questionDlg = builder.create();
        questionDlg.setOwnerActivity(this);
        questionDlg.setCancelable(false);
        questionDlg.setCanceledOnTouchOutside(false);
        questionDlg.show();
    }

    /**
     * 获取当前Activity的实例
     */

    public Activity getActivity() {
        // Returns this instance; used as the dialog owner and for the window-visibility check in
        // the message handler.
        return this;
    }

    /**
     * 发送复位命令帧
     */
    public void sendResetFrame() {
        // Fixed five-byte command frame; msgLength must equal the array length because send takes
        // the count separately.
        byte[] buf = {(byte) 0xC3, (byte) 0x00, (byte) 0x05, (byte) 0x00,
                (byte) 0xC8};
        int msgLength = 5;
        // Goes through the application's data transfer service, so it depends on that service
        // being available on appContext.
        appContext.getDataTransferService().send(buf, msgLength);
    }

    /**
     * 初始化Application、SharedPreferences、语言设置，注入视图并注册EventBus
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only on API 26 (Oreo 8.0), which rejects a fixed orientation for translucent or floating
        // activities. The requested orientation is reset to unspecified before super.onCreate
        // applies the window.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                boolean result = fixOrientation();
                String log = "onCreate fixOrientation when Oreo, result = " + result;
            }
        }
        // Window features must be requested before any content is set, so this runs before
        // super.onCreate and initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        appContext = C90Application.getInstance();
        // Adds this screen to the application's activity list, which getTopActivity and
        // finishLastActivity work on; onDestroy removes it again.
        appContext.addActivity(this);

        context = this;

        this.mSharedFileUtils = AppPreferences.getInstance(this, "shared_file");

        // Language setup reads the preferences opened just above, so the order of these two steps
        // matters.
        mSelectLanguagePresenter =new LanguageSelectPresenterImpl(this);
        mSelectLanguagePresenter.init(mSharedFileUtils,true);

        // Created before initView so that subclasses can already use it there.
        mBleConnectFailPopupWindow = new ViewPopupWindow(this);

        ViewUtils.inject(this);
        UiHelper.setSecureWindow(context);
        initView(savedInstanceState);
        // Looks up the title view only after initView has set the layout, and before initData, so
        // initData can use mTitleView.
        mTitleView = new TitleBarHolder(this, findViewById(R.id.titleView));
        initData();
        String log = "注册消息AAA:" + this;
        // Registering last means that a sticky Message delivered during registration finds
        // preferences, views and title bar ready. The handler still ignores it unless ClickGuard
        // already names this activity, which happens in onResume.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        // Removes this screen from the application's list so the back-navigation helpers stop
        // seeing it. Dismissing the popup keeps it from outliving its window.
        C90Application.getInstance().activities.remove(this);
        if (mBleConnectFailPopupWindow != null && mBleConnectFailPopupWindow.isShowing()) {
            mBleConnectFailPopupWindow.dismiss();
        }
        String log = "注销EventBus消息BBB:" + this;
        // Unregisters only when registered, which covers an onCreate that stopped before reaching
        // register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(Object event) {
        if (!isFinishing() && isDestroyed()) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSelectLanguagePresenter =new LanguageSelectPresenterImpl(this);
        mSelectLanguagePresenter.init(mSharedFileUtils,true);
        // Marks this screen as current; the message handler and showWaitDialogDialog act only for
        // the activity recorded here.
        ClickGuard.setCurrentActivity(this);
        // Refreshes the back icon and VCI state every time the screen returns, since the
        // connection may have changed while another screen was on top.
        updateTitleView();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the Bluetooth dialog that message 2 may have shown, so it does not remain once
        // this screen is no longer in front.
        BluetoothDialogHelper.dismiss();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Finishes activities from the top of the application's list, one per recursive call, until
     * the top is a HomeActivity or the list is empty. It relies on finishLastActivity changing
     * what getTopActivity returns, otherwise the recursion would not end.
     */
    protected void forceGoBackHomeActivity() {
        Activity activity = appContext.getTopActivity();
        if (activity != null && !(activity instanceof HomeActivity)) {
            appContext.finishLastActivity();
            forceGoBackHomeActivity();
        }
    }

    /***
     * 返回上一页面
     */
    protected void goBackActivity(Activity activity) {
        Activity targetActivity = appContext.getTopActivity();
        if (targetActivity instanceof ScanResultActivity
                || targetActivity instanceof ChooseCarTypeActivity
                || targetActivity instanceof AnCheMainActivity
                || targetActivity instanceof TopographyChooseCarTypeActivity
                || targetActivity instanceof HomeActivity
                || targetActivity instanceof FunctionActivity
                || targetActivity instanceof DiagnosisActivity
                || targetActivity instanceof UpGradeMangerActivity
                || targetActivity instanceof VehicleRightActivity
                || targetActivity instanceof FeedbackActivity
                || targetActivity instanceof ZcbScanFinishActivity) {
            return;
        }

        if (targetActivity != null && targetActivity != activity) {
            appContext.finishLastActivity();
            goBackActivity(activity);
        }
    }

    /***
     * 判断是否连接网络
     */
    public boolean WifiNet() {
        // Any nonzero result counts as connected; this covers any network, not only Wi-Fi.
        int isnet = NetWorkUtils.isNetworkAvailable(context);
        // Only 0 is treated as offline: the user gets a no-network toast and false is returned.
        if (isnet == 0) {
            Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public boolean isChineseLanguage() {
        // Compares the stored language id with the simplified-Chinese id; any other stored
        // language gives false.
        return mSharedFileUtils.getAppLanguage() == AppLanguage.CHINESE_SIMPLE.getLanguageId();
    }

    /**
     * Replaces the resources' display metrics with the real display size of the new base context
     * while keeping the current configuration.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        Configuration configuration = getResources().getConfiguration();
        DisplayMetrics metrics = getRealMetrics(newBase);
        getResources().updateConfiguration(configuration, metrics);
    }

    private DisplayMetrics getRealMetrics(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the area used by system decorations; on API 16 and below
        // getMetrics is used instead, which leaves that area out.
        if (Build.VERSION.SDK_INT >= 17) {
            manager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            manager.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    /**
     * 更新连接页面背景
     */
    private void updateConnectBackground() {

    }

    /**
     * 更新标题栏
     */
    public void updateTitleView() {
        if (mTitleView == null) {
            return;
        }
        Drawable imgDrawable = getDrawable(R.drawable.back);
        mTitleView.showLeftView(View.VISIBLE, imgDrawable, this);
        updateVciConnectState(BluetoothConnectManager.getInstance().isConnected2());
        mTitleView.showSunReport(View.GONE, "", null);
    }

    /**
     * Hook for subclasses, called on messages 0 and 9.
     */
    protected void updateShowBatteryInterfaceCallbackTitle() {

    }

    /**
     * 更新车盒连接状态
     */
    protected void updateVciConnectState(boolean connected) {
        mTitleView.updateVciState(connected, View.VISIBLE, View.GONE);
    }

    /***
     * 车盒蓝牙连接状态
     */
    protected void updateBluetoothConnectState(boolean connected) {
    }

    /**
     * 车盒蓝牙连接状态
     */
    protected void hideBluetoothConnectStateView() {
    }

    /***
     * 暗车盒连接状态
     */
    protected void updateAnCheSocketConnectState(int state) {
    }



    /**
     * Every live BaseActivity is registered at priority 1000, on the main thread, and also
     * receives the last sticky Message when it registers. The checks below narrow handling to the
     * one current screen.
     */
    @Subscribe(priority = 1000, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        // ClickGuard's current activity is the one most recently resumed, so background screens
        // skip the message; nothing is done until some activity has resumed.
        if (ClickGuard.getCurrentActivity() == null) {
            return;
        }
        if (!ClickGuard.getCurrentActivity().equals(this)) {
            return;
        }

        if (msg.what == 0) {
            // Message 0 refreshes the analyse presenter, but only when this screen is an
            // AnalyseActivity and a presenter instance exists.
            if (this instanceof AnalyseActivity) {
                AnalysePresenter mAnalysePresenter = AnalysePresenter.getInstance();
                if (mAnalysePresenter != null) {
                    mAnalysePresenter.refresh();
                }
            }

            updateVciConnectState(BluetoothConnectManager.getInstance().isConnected2());
            updateShowBatteryInterfaceCallbackTitle();
        } else if (msg.what == 1) {
            // Message 1 closes the Bluetooth dialog, refreshes the VCI views and indicator, then
            // starts a firmware check with modeUpdate false. That makes cancelling depend on
            // whether the connection manager is idle.
            BluetoothDialogHelper.dismiss();
            VciViewManager.refresh();
            updateVciConnectState(BluetoothConnectManager.getInstance().isConnected2());
            startVciUpdate(false);
        } else if (msg.what == 2) {
            // Message 2 marks the title bar disconnected and shows the Bluetooth dialog, except in
            // the IMS_SCAN_PHONE flavor. The updater's check still runs in that flavor too.
            updateVciConnectState(false);

            if (!TextUtils.equals(ScanConfig.mFlavor, "IMS_SCAN_PHONE")) {
                BluetoothDialogHelper.show(this);
            }

            VciUpdater.getInstance().checkUpdate();
        } else if (msg.what == 3) {
            // Message 3 shows the Bluetooth wait dialog, except in the IMS_SCAN_PHONE flavor.
            if (!TextUtils.equals(ScanConfig.mFlavor, "IMS_SCAN_PHONE")) {
                BluetoothWaitDialog.show(this);
            }
        } else if (msg.what == AnCheSocket.ANCHE_SOCKET_DISCONNECTED || msg.what == AnCheSocket.ANCHE_SOCKET_CONNECTED || msg.what == AnCheSocket.ANCHE_SOCKET_CONNECT_FAIL || msg.what == AnCheSocket.ANCHE_SOCKET_NOT_SET) {
            // The four socket state codes are passed through unchanged to the subclass hook.
            updateAnCheSocketConnectState(msg.what);
        } else if (msg.what == 5) {
            // Message 5 only shows a fixed short toast.
            ToastUtils.showToastWithDuration(context, "此VCI为非法设备，禁止使用。", Toast.LENGTH_SHORT);
        } else if (msg.what == 6) {
            // Tries to stop lower-priority subscribers from getting this message. A refused cancel
            // is caught and printed so the rest of the handling still runs.
            try {
                EventBus.getDefault().cancelEventDelivery(msg);
            } catch (EventBusException e) {
                e.printStackTrace();
            }
            BluetoothWaitDialog.dismiss();
            // The popup is only considered when this screen has opted in and a default VCI can be
            // chosen from preferences.
            VciDevice vciDevice = VciDeviceManager.DefaultVciSelector.select(mSharedFileUtils);
            if (mShowBleConnectFailView && vciDevice != null) {
                // Any open popup is closed first. It is shown again only if the link is still
                // down, the screen is not finishing and its window is visible. Example: opted in,
                // a default device exists, disconnected and visible, so the popup ends up shown
                // once at the bottom center.
                if (mBleConnectFailPopupWindow != null && mBleConnectFailPopupWindow.isShowing()) {
                    mBleConnectFailPopupWindow.dismiss();
                }

                if (BluetoothConnectManager.getInstance().isConnected2()) {
                    return;
                }

                int visibility = getActivity().getWindow().getDecorView().getVisibility();
                if (isFinishing() || visibility != View.VISIBLE) {
                    return;
                }

                if (!mBleConnectFailPopupWindow.isShowing()) {
                    mBleConnectFailPopupWindow.showAtLocation(getWindow().getDecorView(),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        } else if (msg.what == 7) {
            // Message 7 asks the system to turn Bluetooth on; onActivityResult handles the answer.
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_ENABLE_BT);
        } else if (msg.what == 9) {
            updateShowBatteryInterfaceCallbackTitle();
        }  else if (msg.what == 8) {
            try {
                EventBus.getDefault().cancelEventDelivery(msg);
            } catch (EventBusException e) {
                e.printStackTrace();
            }
            BluetoothWaitDialog.dismiss();
            VciDevice vciDevice = VciDeviceManager.DefaultVciSelector.select(mSharedFileUtils);
            if (mShowBleConnectFailView && vciDevice != null) {
                if (mBleConnectFailPopupWindow != null && mBleConnectFailPopupWindow.isShowing()) {
                    mBleConnectFailPopupWindow.dismiss();
                }

                if (BluetoothConnectManager.getInstance().isConnected2()) {
                    return;
                }

                int visibility = getActivity().getWindow().getDecorView().getVisibility();
                if (isFinishing() || visibility != View.VISIBLE) {
                    return;
                }

                if (!mBleConnectFailPopupWindow.isShowing()) {
                    mBleConnectFailPopupWindow.showAtLocation(getWindow().getDecorView(),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        }else if (msg.what == 11) {
            // Message 11 opens the pairing dialog for the device being connected.
            showBluetoothParingPinDialog();
        }
    }


    /**
     * 显示需要配对方式dialog
     */
    public void showBluetoothParingPinDialog() {
        // Looks up the stored VCI list, which is JSON parsed with Gson, for the entry whose serial
        // equals the connecting device's serial and that has a non-empty combo list. The first
        // such entry supplies the kit names.
        String userVci = mSharedFileUtils.getUserVci();
        List<VciDevice> vciDevices = null;
        List<String> kitList = null;
        if (!TextUtils.isEmpty(userVci)) {
            vciDevices = GsonUtils.fromJson(userVci, new TypeToken<List<VciDevice>>() {
            }.getType());
            for (VciDevice vciDevice : vciDevices) {
                boolean bindGzx = vciDevice.getVcisn().equals(BluetoothConnectManager.getInstance().getVciSn());
                if (bindGzx && vciDevice.getComboNames() != null && vciDevice.getComboNames().size() > 0) {
                    kitList = vciDevice.getComboNames();
                    break;
                }
            }
        }
        // Each name is followed by a space. Example: combos ["A", "B"] give "A B "; with no user
        // VCI or no match, kit stays empty.
        String kit = "";
        if (kitList != null) {
            for (String comboName : kitList) {
                kit = kit + comboName + " ";
            }
        }
        DialogHelper4.AlertDialogBuilder builder = new DialogHelper4.AlertDialogBuilder(getActivity());
        builder.setTitle(getString(R.string.default_tip_title));
        builder.setMessage(getString(R.string.str_vci_unpaired_dialog_msg, BluetoothConnectManager
                .getInstance().getVciSn(), kit, BluetoothConnectManager.getInstance()
                .getDeviceName()));
        builder.setGravity("left");
        builder.setButtonCount(1);
        // The single confirm button closes the dialog and then asks the connection manager to bind
        // the pending device; the dialog cannot be cancelled any other way.
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BluetoothConnectManager.getInstance().bindPendingDevice();
                    }
                });
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(getActivity());
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * General single-button alert: title, message, text gravity and button come from the caller,
     * and back is disabled so the button is the only way out.
     */
    public void showInformationDialog(String dialogTitle, String dialogMsg, String btnTxt, String gravity, DialogInterface.OnClickListener onClickListener) {
        DialogHelper4.AlertDialogBuilder builder = new DialogHelper4.AlertDialogBuilder(getActivity());
        builder.setTitle(dialogTitle);
        builder.setMessage(dialogMsg);
        builder.setGravity(gravity);
        builder.setPositiveButton(btnTxt, onClickListener);

        Dialog dialog = builder.create();
        dialog.setOwnerActivity(getActivity());
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 启动VCI固件更新
     *
     * @param modeUpdate 是否强制更新
     */
    public void startVciUpdate(boolean modeUpdate) {
        // Writes an entry to the diagnostic log before anything else.
        LogSaveUtils.getInstance().saveDiagLog(" BaseActivity startVciUpdate");
        VciUpdater vciUpdater = VciUpdater.getInstance();
        // Firmware images are read from the "IMS_HJG" folder under the VCI storage path.
        List<VciFirmware> firmwares = VciFirmwareFactory.Helper.getFirmwareList(StoragePaths.vciPath + "IMS_HJG");
        // Uses the bound data-transfer binder when there is one, otherwise the Bluetooth
        // connection's data transfer.
        if (DataTransferBinder.getInstance().isBound()) {
            vciUpdater.setBinder(DataTransferBinder.getInstance());
        } else {
            vciUpdater.setTransferDevice(BluetoothConnectManager.getInstance().getDataTransfer());
        }

        // A forced update can never be cancelled; otherwise the user may cancel only while the
        // connection manager reports idle.
        if (modeUpdate) {
            vciUpdater.setCancelable(false);
        } else {
            vciUpdater.setCancelable(BluetoothConnectManager.getInstance().isIdle());
        }
        vciUpdater.setShowProgress(true);
        // This activity hosts the progress UI, so the updater is given the screen that started it.
        vciUpdater.setActivity(this);
        vciUpdater.setFirmwareList(firmwares);
        vciUpdater.startVciUpdate(modeUpdate);
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Works with the reset in onCreate: on API 26, translucent or floating screens silently
        // drop orientation requests instead of passing them to the platform.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Bluetooth-enable request is handled. A cancel shows a toast, and auto-connect
        // is scheduled in both the accepted and the cancelled case.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_CANCELED && requestCode == REQUEST_ENABLE_BT) {
                ToastUtils.showToast(this, getString(R.string.str_bt_enable_request));
            }
            BluetoothConnectManager.getInstance().scheduleAutoConnect();
        }
    }

    @Override
    public void onClick(View v) {
        // The title-bar back icon and tvCbPath both act as back; sunReport opens the advertise
        // dialog; other ids are left to subclasses.
        switch (v.getId()) {
            case R.id.ttlLeftView:
            case R.id.tvCbPath:
                onBackPressed();
                break;
            case R.id.sunReport:
                showSunReportAdvertiseDialog();
                break;
            default:
                break;
        }
    }
    /**
     * Builds a new dialog on every call from the field context and preferences, passing false as
     * its third argument.
     */
    protected void showSunReportAdvertiseDialog() {
        SunReportAdvertiseDialog sunReportAd = new SunReportAdvertiseDialog(
                context, mSharedFileUtils,false);
        sunReportAd.show();
    }

    /**
     * SINGLE_TOP reuses the target if it is already on top of the task instead of creating another
     * instance.
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * setFlags replaces any flags already on the caller's intent, and extras are kept.
     */
    public void startActivity(Intent intent, Class<?> cls) {
        intent.setClass(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Same flags as startActivity(Class); the result comes back through onActivityResult with the
     * given code.
     */
    public void startActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, requestCode);
    }

    /**
     * As above, but it keeps the caller's extras and overwrites the intent's flags.
     */
    public void startActivityForResult(Intent intent, Class<?> cls, int requestCode) {
        intent.setClass(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, requestCode);
    }


    /**
     * Shows a confirm-only alert, but only when the given activity's class equals that of
     * ClickGuard's current activity, which must be set. The dialog is owned by the current
     * activity and closes only through its button.
     */
    protected void showWaitDialogDialog(Activity activity, String message) {
        Activity getCurrentActivity = activity;
        String getCurrentMsg = "activity:" + getCurrentActivity.getClass().toString();
        String getCurrentMsg2 = "getCurrentActivity:" + ClickGuard.getCurrentActivity().getClass().toString();
        if (getCurrentActivity.getClass().equals(ClickGuard.getCurrentActivity().getClass())) {
            String dialogTitle = context.getString(R.string.str_alert_info_caption);
            String string = message;
            DialogHelper2.AlertDialogBuilder builder = new DialogHelper2.AlertDialogBuilder(ClickGuard.getCurrentActivity());
            builder.setTitle(dialogTitle);
            builder.setMessage(string);
            builder.setGravity(Gravity.CENTER);
            builder.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            Dialog dialog = builder.create();
            dialog.setOwnerActivity(ClickGuard.getCurrentActivity());
            dialog.setCancelable(false);
            dialog.show();
        }
    }



}
