/*
 * Singleton facade: every method forwards to the VciUpdater singleton, so listener, activity,
 * upgrade state and VCI info all live there.
 */
package com.jallalor.mds.sdk.upgrade;

import android.app.Activity;

import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.update.firmware.BaseCallback;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;

/**
 * VCI升级状态入口，升级本身由 VciUpdater 完成
 */
public class VciUpgradeManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final VciUpgradeManager INSTANCE = new VciUpgradeManager();

    public static VciUpgradeManager getInstance() {
        return INSTANCE;
    }

    public void setUpgradeListener(BaseCallback listener) {
        VciUpdater.getInstance().setCallback(listener);
    }

    public void setActivity(Activity activity) {
        VciUpdater.getInstance().setActivity(activity);
    }

    public boolean isUpgrading() {
        return VciUpdater.getInstance().isUpdating();
    }

    public VciInfo getVciInfo() {
        return VciUpdater.getInstance().getVciInfo();
    }
}
