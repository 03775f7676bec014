/*
 * Base activity that wraps each subclass layout in a shared frame with a title bar, lead area,
 * divider and path text. It registers the page in the application-wide activity list and, when the
 * class allows it, with EventBus. onCreate builds that frame and onDestroy undoes both
 * registrations, so subclasses that override either must call super. Other helpers cover logout,
 * re-login, network checks, VCI firmware update, a two-button prompt and shortcuts for starting
 * activities.
 */
package com.jallalor.mds.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ClickGuard;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.bluetooth.connect.DataTransferBinder;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.update.VciFirmwareFactory;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.permission.PermissionHelper;
import com.jallalor.mds.view.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * 带标题栏的页面基类：子类给出 getLayoutId，内容放在标题栏和引导栏下面。
 */
public abstract class ActivityBase extends FragmentActivity {
    /**
     * Set to this in onCreate and null before then.
     */
    public Context context;
    protected AppPreferences mSharedFileUtils;
    protected TitleBar mTitleBar;
    protected View mLead;
    protected View mDividerLine;
    protected TextView tvCbPath;
    protected PermissionHelper mPermissionHelper;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        // Every page built on this class reads the same "shared_file" preferences.
        mSharedFileUtils = AppPreferences.getInstance(this, "shared_file");
        C90Application.getInstance().addActivity(this);
        setContentView(R.layout.activity_base_title);
        mTitleBar = findViewById(R.id.base_title_bar);
        mLead = findViewById(R.id.base_lead);
        mDividerLine = findViewById(R.id.base_divider_line);
        tvCbPath = findViewById(R.id.base_path);
        ViewGroup content = findViewById(R.id.base_content);
        // The subclass layout goes into base_content, below the title bar, lead and divider.
        // getLayoutId is called here, so it must not depend on state the subclass sets later in
        // its own onCreate.
        getLayoutInflater().inflate(getLayoutId(), content, true);
        // 默认左边按钮返回上一页
        mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
            @Override
            public void onTitleBarLeftViewClickListener() {
                onBackPressed();
            }

            @Override
            public void onTitleBarTitleTextClickListener() {
            }

            @Override
            public void onTitleBarRightViewClickListener() {
            }
        });
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // 子类没有 @Subscribe 方法时不订阅
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClickGuard.setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the page from the list that onCreate added it to.
        C90Application.getInstance().activities.remove(this);
        // Checked because registration in onCreate may have failed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public FragmentActivity getActivity() {
        return this;
    }

    public void setDividerLineVisibility(int visibility) {
        mDividerLine.setVisibility(visibility);
    }

    public void setTitleBarBackgroud(Drawable drawable) {
        mTitleBar.setBackground(drawable);
    }

    public boolean isChineseLanguage() {
        // True only when the stored language ID equals the ID of simplified Chinese.
        return mSharedFileUtils.getAppLanguage() == AppLanguage.CHINESE_SIMPLE.getLanguageId();
    }

    public AppPreferences getSharedFileUtils() {
        return mSharedFileUtils;
    }

    /**
     * 登录失效时调用，子类可改为自己的处理
     */
    public void loginAgain() {
        startLoginActivity();
    }

    /**
     * 清除登录用户后以"重新登录"方式打开登录页
     */
    protected void startLoginActivity() {
        // Clears the stored user, the GUID and the in-memory user before opening the login page,
        // so the session is gone even if login is then abandoned.
        mSharedFileUtils.setLoginUser("");
        mSharedFileUtils.setGuid("");
        C90Application.getInstance().setLoginUser(null);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("loginType", 20005);
        startActivity(intent);
    }

    protected void toLoginActivity() {
        // Opens the login page without clearing any stored session, unlike startLoginActivity.
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 注销：断开车盒、不再自动重连，清除登录信息并重新登录
     */
    public void setCancelApp() {
        BluetoothConnectManager manager = BluetoothConnectManager.getInstance();
        // The socket is closed only when connected; the scan is cancelled either way.
        if (manager.isConnected2()) {
            manager.closeSocket();
        }
        manager.cancelScan();
        // Clearing the saved address and cached serial, and turning auto-connect off, keeps the
        // box from reconnecting after logout.
        manager.setDefaultAddr("");
        manager.setCachedSn("");
        manager.setAutoConnectEnable(false);
        // The VCI binding and its function permissions are cleared along with the login.
        mSharedFileUtils.setUserVci("");
        mSharedFileUtils.setVciFunctionPowers("");
        startLoginActivity();
    }

    /***
     * 判断是否连接网络
     */
    public boolean WifiNet() {
        // A result of 0 means no network; any other value counts as connected.
        if (NetWorkUtils.isNetworkAvailable(context) == 0) {
            Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    protected void hideBluetoothConnectStateView() {
        mTitleBar.setVciConnectIconVisibility(View.GONE);
    }

    /**
     * 启动VCI固件更新
     *
     * @param modeUpdate 是否强制更新
     */
    public void startVciUpdate(boolean modeUpdate) {
        VciUpdater vciUpdater = VciUpdater.getInstance();
        // Uses the bound transfer service when there is one; otherwise it uses the connection
        // manager's data transfer.
        if (DataTransferBinder.getInstance().isBound()) {
            vciUpdater.setBinder(DataTransferBinder.getInstance());
        } else {
            vciUpdater.setTransferDevice(BluetoothConnectManager.getInstance().getDataTransfer());
        }
        vciUpdater.setActivity(this);
        // Firmware is looked up under the VCI storage path with "IMS_HJG" appended directly, with
        // no separator added here.
        vciUpdater.setFirmwares(VciFirmwareFactory.Helper.getFirmwareList(StoragePaths.vciPath + "IMS_HJG"));
        // Called only after the transport, the activity and the firmware list have been set on the
        // updater.
        vciUpdater.startVciUpdate(modeUpdate);
    }

    /**
     * 两个按钮的提示框，按钮只关闭提示框；子类重写以处理确认
     */
    public void questionDlg(String message, String textOK, String textCancel) {
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(context);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(message);
        // One listener serves both buttons, so neither button reports which choice was made.
        DialogInterface.OnClickListener dismiss = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setYesButton(textOK, dismiss);
        builder.setNoButton(textCancel, dismiss);
        Dialog dialog = builder.create();
        // Not cancelable, so Back and taps outside do not close it; only a button does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void questionDlg(String message, String textOK, String textCancel, String gravity) {
        // Delegates to the three-argument form.
        questionDlg(message, textOK, textCancel);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Intent intent, Class<?> cls) {
        // Replaces the intent's target component but keeps its extras and flags.
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void startActivityForResult(Intent intent, Class<?> cls, int requestCode) {
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }
}
