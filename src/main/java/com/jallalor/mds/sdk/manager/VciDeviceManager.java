package com.jallalor.mds.sdk.manager;

import android.content.Context;

import com.jallalor.mds.common.AssetsView;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 启动时检查本地版本：由旧版本升级而来时，丢弃旧版本缓存的VCI状态，待重新获取；
 * 检查完后把结果交给启动页（AssetsView.loadAssetsFileResult），启动页据此继续
 */
public class VciDeviceManager {
    private Context mContext;
    private int mVersionCode;
    private AppPreferences mPreferences;

    public VciDeviceManager(Context context, int versionCode, AppPreferences preferences) {
        this.mContext = context;
        this.mVersionCode = versionCode;
        this.mPreferences = preferences;
    }

    public void checkVersion() {
        if (mPreferences != null && mPreferences.getAppVersionCode() < mVersionCode) {
            mPreferences.setVciStatus("");
        }
        if (mContext instanceof AssetsView) {
            ((AssetsView) mContext).loadAssetsFileResult(mPreferences != null);
        }
    }
}
