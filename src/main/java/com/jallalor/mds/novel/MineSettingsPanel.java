/*
 * Exposes ColorProvider under a settings-panel name with a narrower listener type. The constructor
 * passes everything to ColorProvider, and setSelectedItem forwards to its updateSelectedView.
 */
package com.jallalor.mds.novel;

import android.view.View;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 个人中心的设置列表：即 ColorProvider，个人中心页面与 MineFragment 用这个名字
 */
public class MineSettingsPanel extends ColorProvider {

    /**
     * 设备设置与系统设置条目的点击回调
     */
    public interface SettingItemListener extends SetDeviceListener {
    }

    public MineSettingsPanel(BaseActivity activity, View view, AppPreferences config, SettingItemListener listener) {
        super(activity, view, config, listener);
    }

    /**
     * 把条目标为选中（选中的条目不可再点）
     */
    public void setSelectedItem(View item) {
        updateSelectedView(item);
    }
}
