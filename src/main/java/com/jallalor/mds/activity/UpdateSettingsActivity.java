/*
 * Lets the user set four stored update preferences: an update network mode, a download network
 * mode, a Wi-Fi flag and an auto-update flag. onCreate reads each one from shared preferences into
 * the views, and every change is written to storage before it is shown. Both mode rows share one
 * ModeSelectDialog whose buttons report back to this activity's onClick. pendingMode records which
 * row opened the dialog, so that applyChoice knows where to store the picked value of 0, 1 or 2.
 */
package com.jallalor.mds.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.widget.ModeSelectDialog;
import com.jallalor.mds.sdk.common.helper.ClickUtils;

//更新设置界面
public class UpdateSettingsActivity extends ActivityBase implements View.OnClickListener {
    private TextView modeText;
    private LinearLayout modeLayout;

    private CheckBox wifiCheckBox;
    private LinearLayout wifiLayout;

    private TextView downloadModeText;
    private LinearLayout downloadLayout;
    private CheckBox autoCheckBox;
    private LinearLayout autoLayout;
    /**
     * 0 means the dialog was opened for the update mode and 1 means the download mode; it is set
     * just before showModeDialog.
     */
    private int pendingMode = 0;

    /**
     * Replaced each time the dialog is shown; the button cases dismiss whichever instance is
     * current.
     */
    private ModeSelectDialog modeDialog = null;

    //保存更新模式
    private void saveDownloadMode(int mode) {
        mSharedFileUtils.setUpdateMode(mode);
        showModeText(mode);
    }

    private void saveWifiCheck(boolean isChecked) {
        mSharedFileUtils.setWifiUpdate(isChecked);
        setWifiChecked(isChecked);
    }

    //下载模式
    private void saveAutoMode(int mode) {
        // Stores the value as the download mode and shows it in downloadModeText.
        mSharedFileUtils.setDownloadMode(mode);
        showDownloadModeText(mode);
    }

    //自动更新
    private void saveAutoCheck(boolean isChecked) {
        mSharedFileUtils.setAutoUpdate(isChecked);
        setAutoChecked(isChecked);
    }

    //更新选择
    private void applyChoice(int mode, int modeFlag) {
        // A pendingMode other than 0 or 1 stores nothing. For example, the download row followed
        // by the mobile button gives applyChoice(1, 1), which stores download mode 1 and shows the
        // gprs text.
        if (mode == 0) {
            saveDownloadMode(modeFlag);
        } else if (mode == 1) {
            saveAutoMode(modeFlag);
        }
    }

    private void showModeText(int downloadMode) {
        // Values 0, 1 and 2 map to the Wi-Fi, mobile and combined strings; any other value leaves
        // the text unchanged.
        switch (downloadMode) {
            case 0:
                modeText.setText(R.string.update_mode_wifi);
                break;
            case 1:
                modeText.setText(R.string.update_mode_gprs);
                break;
            case 2:
                modeText.setText(R.string.update_mode_wifi_gprs);
                break;
        }
    }

    private void setWifiChecked(boolean isChecked) {
        wifiCheckBox.setChecked(isChecked);
    }

    private void showDownloadModeText(int autoMode) {
        switch (autoMode) {
            case 0:
                downloadModeText.setText(R.string.update_mode_wifi);
                break;
            case 1:
                downloadModeText.setText(R.string.update_mode_gprs);
                break;
            case 2:
                downloadModeText.setText(R.string.update_mode_wifi_gprs);
                break;
        }
    }

    private void setAutoChecked(boolean isChecked) {
        autoCheckBox.setChecked(isChecked);
    }

    //初始化ui
    private void initView() {
        modeText = (TextView) findViewById(R.id.modeText);
        modeLayout = (LinearLayout) findViewById(R.id.modeLayout);
        wifiCheckBox = (CheckBox) findViewById(R.id.wifiCheckBox);
        wifiLayout = (LinearLayout) findViewById(R.id.wifiLayout);
        downloadModeText = (TextView) findViewById(R.id.downloadModeText);
        downloadLayout = (LinearLayout) findViewById(R.id.downloadLayout);
        autoCheckBox = (CheckBox) findViewById(R.id.autoCheckBox);
        autoLayout = (LinearLayout) findViewById(R.id.autoLayout);
        // Both the check boxes and their rows get the listener, so tapping either one toggles the
        // same setting.
        modeLayout.setOnClickListener(this);
        wifiCheckBox.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        autoCheckBox.setOnClickListener(this);
        autoLayout.setOnClickListener(this);
    }

    //显示更新模式的对话框
    public void showModeDialog(int selectType) {
        ModeSelectDialog.Builder builder = new ModeSelectDialog.Builder(context);
        builder.setTitle(selectType);
        // The dialog's buttons send their clicks here, and the btnWifi, btnMobile and
        // btnWifiMobile cases of onClick handle them.
        builder.setOnClickListener(this);
        modeDialog = builder.create();
        modeDialog.setOwnerActivity(getActivity());
        // Back cannot close the dialog but a touch outside can, which leaves the stored mode
        // unchanged.
        modeDialog.setCancelable(false);
        modeDialog.setCanceledOnTouchOutside(true);
        modeDialog.show();
    }

    //ui的点击处理
    @Override
    public void onClick(View view) {
        if (!ClickUtils.isClickValid(view, 500L)) {
            return;
        }
        switch (view.getId()) {
            case R.id.modeLayout:
                pendingMode = 0;
                showModeDialog(R.string.update_mode);
                break;
            case R.id.wifiCheckBox:
            case R.id.wifiLayout:
                // Toggles from the stored flag, not from the box's own state, then writes both so
                // they agree.
                saveWifiCheck(!mSharedFileUtils.isWifiUpdate());
                break;
            case R.id.downloadLayout:
                pendingMode = 1;
                showModeDialog(R.string.download_mode);
                break;
            case R.id.autoLayout:
            case R.id.autoCheckBox:
                saveAutoCheck(!mSharedFileUtils.isAutoUpdate());
                break;
            case R.id.btnWifi:
                // Each dialog button dismisses the dialog and stores 0, 1 or 2 for whichever row
                // opened it; for example, the update row followed by the combined button stores
                // update mode 2.
                modeDialog.dismiss();
                applyChoice(pendingMode, 0);
                break;
            case R.id.btnMobile:
                modeDialog.dismiss();
                applyChoice(pendingMode, 1);
                break;
            case R.id.btnWifiMobile:
                modeDialog.dismiss();
                applyChoice(pendingMode, 2);
                break;
        }
    }

    //初始化UI及控件的状态
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The views are filled from stored values; initView must run first, because these setters
        // use the views it found.
        setAutoChecked(mSharedFileUtils.isAutoUpdate());
        setWifiChecked(mSharedFileUtils.isWifiUpdate());
        showModeText(mSharedFileUtils.getUpdateMode());
        showDownloadModeText(mSharedFileUtils.getDownloadMode());
        mTitleBar.setTitleText(getString(R.string.update_download_mode));
        mTitleBar.setLeftIcon(R.mipmap.ic_return);
        mLead.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_settings;
    }
}
