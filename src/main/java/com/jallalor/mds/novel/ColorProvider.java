/*
 * Builds the settings panel's behaviour by binding clicks on a supplied root view to device,
 * system, feedback, cache, login, firmware, report and VCI actions. The constructor registers this
 * object as the click listener, hides several rows and fills the version and cache-size labels.
 * Each click passes a repeat-click check, then `updateSelectedView` disables the clicked row
 * before the matching branch runs. Clear-cache and logout go through a confirm dialog whose
 * positive button calls `startClearCache` or `logout`. `SetDeviceListener` receives the device and
 * system-setting clicks, and `AppPreferences` holds the stored user, VCI and language values that
 * these actions read or reset.
 */
package com.jallalor.mds.novel;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.MessageCenterActivity;
import com.jallalor.mds.activity.ScanRecordActivity;
import com.jallalor.mds.activity.VciFirmwareActivity;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.feedback.FeedbackActivity;
import com.jallalor.mds.feedback.LogUploadOneKeyDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.AppUtils;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.callback.CacheCleaner;
import com.jallalor.mds.sdk.authordb.AuthorDbManager;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.vci.VciDeviceManager;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.shfd.ShfdH5Activity;
import com.jallalor.mds.dialog2.DialogHelper5;

public class ColorProvider implements View.OnClickListener {

    /**
     * Receives the device-info and system-setting clicks; it is called without a null check.
     */
    private SetDeviceListener listener;
    private BaseActivity activity;
    private View rootView;
    /**
     * Holds the most recently created confirm dialog, so the button callbacks dismiss whichever
     * dialog was built last.
     */
    private DialogHelper5 dialog = null;
    /**
     * The row currently disabled by `updateSelectedView`; it is null until the first accepted
     * click.
     */
    public View lastClickedView;
    private AppPreferences config;

    public interface SetDeviceListener {
        void onSetDeviceClick();

        void onSystemSettingClick();
    }

    /**
     * The root view must contain every id looked up here, or `findViewById` returns null and the
     * call on it throws.
     */
    public ColorProvider(BaseActivity activity, View view, AppPreferences config, SetDeviceListener listener) {
        rootView = view;
        this.config = config;
        this.activity = activity;
        this.listener = listener;

        view.findViewById(R.id.llSetDevice).setOnClickListener(this);
        view.findViewById(R.id.llSystemSetting).setOnClickListener(this);
        view.findViewById(R.id.llLogUploadOneKey).setOnClickListener(this);
        view.findViewById(R.id.llProblemFeedback).setOnClickListener(this);
        view.findViewById(R.id.llClearCache).setOnClickListener(this);
        view.findViewById(R.id.btCancel_login).setOnClickListener(this);
        view.findViewById(R.id.vciFirmware).setOnClickListener(this);
        view.findViewById(R.id.llMessge).setOnClickListener(this);
        view.findViewById(R.id.llReportList).setOnClickListener(this);
        view.findViewById(R.id.vciOpenBleMode).setOnClickListener(this);

        // The TBOX row and its divider are hidden, so its click branch is reached only if the row
        // is shown again.
        view.findViewById(R.id.llTboxSetting).setVisibility(View.GONE);
        view.findViewById(R.id.tboxLine).setVisibility(View.GONE);

        //隐藏记录
        view.findViewById(R.id.eobOpenRecord).setVisibility(View.GONE);
        view.findViewById(R.id.eobdOpenRecordLine).setVisibility(View.GONE);

        ((TextView) view.findViewById(R.id.tvAppVersion)).setText(this.activity.getString(R.string.app_name) + "_V2.7.1");
        updateCacheSize();
        hideMessageEntry();
    }

    /**
     * Any exception from the cache-size query is only printed, leaving the label unchanged.
     */
    private void updateCacheSize() {
        TextView tvCacheSize = rootView.findViewById(R.id.tv_cache_file_size);

        try {
            String cacheSize = CacheCleaner.getCacheSize(activity);
            tvCacheSize.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The language is passed in because `clearPreferences` wipes it and it is written back
     * afterwards; `success` is not read.
     */
    private void onCacheCleared(int language, boolean success) {

        try {
            // Preferences are cleared first so that the version code and language written below
            // survive the wipe.
            config.clearPreferences();

            // 清除缓存大小
            TextView tvCacheSize = rootView.findViewById(R.id.tv_cache_file_size);
            tvCacheSize.setText("0M");

            LoadingDialog.dismiss();
            ToastUtils.showToast(activity, R.string.clear_cache_success_hint);
            // The version code is written back as the constant 271 after the wipe.
            config.setAppVersionCode(271);
            config.setAppLanguage(language);
            // All activities are finished before app data is cleared. On any exception the loading
            // dialog is closed and a failure toast replaces the success path.
            C90Application.getInstance().finishAllActivities();
            AppUtils.clearAppData(activity);
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismiss();
            ToastUtils.showToast(activity, R.string.clear_cache_fail_hint);
        }
    }


    private void startClearCache() {

        // A loading dialog covers the clear; `onCacheCleared` dismisses it on both the success and
        // the failure path.
        LoadingDialog.show(activity, R.string.clearing_cache, false, false, null);

        // The language is read before clearing, because the preferences that hold it are wiped in
        // `onCacheCleared`.
        int language = config.getAppLanguage();

        CacheCleaner.clearCache(activity, success ->
                ColorProvider.this.onCacheCleared(language, success)
        );
    }

    /**
     * Tears down the Bluetooth session before dropping the user. The socket is closed only if
     * connected, while scanning is cancelled either way.
     */
    private void logout() {
        BluetoothConnectManager manager = BluetoothConnectManager.getInstance();
        if (manager.isConnected2()) {
            manager.closeSocket();
        }
        manager.cancelScan();

        // Blanking the default address and cached SN and turning auto-connect off stops the
        // manager from reconnecting to the previous VCI.
        manager.setDefaultAddr("");
        manager.setCachedSn("");
        manager.setAutoConnectEnable(false);
        clearUserData();
    }

    @Override
    public void onClick(View v) {
        //防止重复点击
        final int clchk = ClickUtils.checkClick(v.getParent(), 400L);
        // The click is handled only when `checkClick` returns 1 for the view's parent with a 400L
        // window; any other result drops it.
        if (clchk != 1) {
            return;
        }

        // The row is disabled before the branch runs. Most branches leave it disabled until
        // another row is clicked, while the cancel button of the confirm dialog and the BLE branch
        // re-enable it.
        updateSelectedView(v);
        switch (v.getId()) {
            case R.id.llSetDevice://设备信息
                listener.onSetDeviceClick();
                break;
            case R.id.llSystemSetting://系统设置
                listener.onSystemSettingClick();
                break;
            case R.id.llLogUploadOneKey://一键上传日志
                Intent intent = new Intent();
                intent.setClass(activity, LogUploadOneKeyDialog.class);
                activity.startActivity(intent);
                break;
            case R.id.llProblemFeedback://问题反馈
                Intent feedbackIntent = new Intent(activity, FeedbackActivity.class);
                feedbackIntent.putExtra("InType", "set");
                activity.startActivity(feedbackIntent);
                break;
            case R.id.llClearCache://清除缓存
                showConfirmDialog(activity.getString(R.string.string_confirm_clear_cache), 2, 19);
                break;
            case R.id.btCancel_login://退出登录
                // With no logged-in user the button acts as a login entry; otherwise it asks
                // before logging out.
                if (C90Application.getInstance().getLoginUser() == null) {//未登陆
                    activity.gotoLoginActivity();
                } else {
                    showConfirmDialog(activity.getString(R.string.string_confirm_exit_login), 1, 17);
                }
                break;
            case R.id.vciFirmware://固件信息
                if (BluetoothConnectManager.getInstance().isConnected2()) {//VCI信息
                    // Only two host types are handled: `HomeActivity` opens the firmware screen
                    // and `MineActivity` switches to fragment 2019. Any other host does nothing.
                    if (activity instanceof HomeActivity) {
                        activity.startActivity(VciFirmwareActivity.class);
                    } else if (activity instanceof MineActivity) {
                        ((MineActivity) activity).showFragmentById(2019, "");
                    }
                } else {
                    ToastUtils.showTextToast(activity, activity.getString(R.string.str_vci_info_not_connect));
                }
                break;
            case R.id.llTboxSetting://TBOX配置入口
                activity.startActivity(TboxSettingActivity.class);
                break;
            case R.id.shfdEvAmPlatform://AM平台
            case R.id.eobOpenRecord://eobd打开记录
                //未登陆不可查看
                if (C90Application.getInstance().getLoginUser() == null) {
                    activity.gotoLoginActivity();
                    return;
                }

                // The login check above is shared by both ids, and this inner switch then picks
                // the target.
                switch (v.getId()) {
                    case R.id.shfdEvAmPlatform:
                        String sn;
                        // A connected VCI supplies its live SN. Otherwise the stored default
                        // device from preferences is used, and if there is none a toast is shown
                        // and the method returns.
                        if (BluetoothConnectManager.getInstance().isConnected2()) {
                            sn = BluetoothConnectManager.getInstance().getVciSn();
                        } else {
                            VciDevice device = VciDeviceManager.DefaultVciSelector.select(config);
                            if (device == null) {
                                ToastUtils.showTextToast(activity, "您尚未绑定VCI设备");
                                return;
                            }
                            sn = device.getVcisn();
                        }

                        ShfdH5Activity.startAmPlatform(activity, sn);
                        break;
                    case R.id.eobOpenRecord:
                        activity.startActivity(EobdOpenRecordsActivity.class);
                        break;

                }

                break;
            case R.id.llMessge://消息
                if (C90Application.getInstance().getLoginUser() == null) {
                    activity.gotoLoginActivity();
                    return;
                }
                activity.startActivity(MessageCenterActivity.class);
                break;
            case R.id.llReportList://检测报告列表
                activity.startActivity(ScanRecordActivity.class);
                break;
            case R.id.vciOpenBleMode://打开VCI，进入BLE模式
                if (BluetoothConnectManager.getInstance().isConnected2()) {
                    BluetoothDevice device = BluetoothConnectManager.getInstance().getConnectedDevice();
                    // LE or dual-mode devices only get a hint toast. Any other type gets a success
                    // toast and `sendStartCommand` is sent over the current connection.
                    if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE
                            || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) {
                        ToastUtils.showTextToast(activity, activity.getString(R.string.str_vci_is_support_ios_hint));
                    } else {
                        ToastUtils.showTextToast(activity, activity.getString(R.string.str_vci_open_ble_success_hint));
                        BluetoothConnectManager.getInstance().sendStartCommand();
                    }
                } else {
                    ToastUtils.showTextToast(activity, activity.getString(R.string.str_vci_info_not_connect));
                }
                // This action re-enables its own row at once, because it opens no screen or
                // dialog.
                lastClickedView.setEnabled(true);
                break;
            default:
                break;
        }
    }


    /**
     * Hides the message row together with its divider line; the constructor calls it on every
     * build.
     */
    public void hideMessageEntry() {
        rootView.findViewById(R.id.llMessge).setVisibility(View.GONE);
        rootView.findViewById(R.id.msgLineView).setVisibility(View.GONE);
    }

    /**
     * Sets the button label from the current login state, so it should be called whenever that
     * state may have changed.
     */
    public void refreshLoginButton() {
        LoginUser user = C90Application.getInstance().getLoginUser();
        Button btCancel_login = (Button) rootView.findViewById(R.id.btCancel_login);
        if (user == null) {
            btCancel_login.setText(R.string.bn_login);
        } else {
            btCancel_login.setText(R.string.cancel_login);
        }
    }


    /**
     * `type` picks the positive action: 1 logs out and goes to login, 2 clears the cache, and any
     * other value only closes the dialog. `mode` is passed straight to the builder's gravity.
     */
    public void showConfirmDialog(String message, final int type, int mode) {
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(activity);
        builder.setTitle(R.string.str_alert_info_caption);
        builder.setGravity(mode);
        builder.setMessage(message);
        builder.setPositiveButton(activity.getString(R.string.str_alert_info_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (type == 1) {
                            logout();
                            activity.gotoLoginActivity();
                            // Only a `MineActivity` host is finished after logging out; other
                            // hosts stay in the back stack under the login screen.
                            if (activity instanceof MineActivity) {
                                activity.finish();
                            }
                        } else if (type == 2) {
                            startClearCache();
                        }
                        // The positive path does not re-enable `lastClickedView`, unlike the
                        // negative path.
                        ColorProvider.this.dialog.dismiss();
                    }
                });
        builder.setNegativeButton(activity.getString(R.string.str_alert_info_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ColorProvider.this.dialog.dismiss();
                        lastClickedView.setEnabled(true);
                    }
                });
        dialog = builder.create();
        dialog.setOwnerActivity(activity);
        // Because the dialog is neither cancelable nor closed by outside touches, only its two
        // buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Resets the stored login, VCI binding, function powers and GUID to empty strings, closes the
     * author database, and clears the in-memory user. Being protected, subclasses can override it.
     */
    protected void clearUserData() {
        C90Application application = C90Application.getInstance();
        config.setLoginUser("");
        config.setUserVci("");
        AuthorDbManager.getInstance().close();
        config.setVciFunctionPowers("");
        config.setGuid("");
        application.setLoginUser(null);
    }

    /**
     * Re-enables the previous row and disables the new one. For example, clicking A then B leaves
     * A enabled and B disabled. If the same view is passed again, it is re-enabled and stays as
     * `lastClickedView`.
     */
    public void updateSelectedView(View clickView) {
        if (lastClickedView != null) {
            lastClickedView.setEnabled(true);
        }
        if (lastClickedView != clickView) {
            lastClickedView = clickView;
            lastClickedView.setEnabled(false);
        }
    }


}
