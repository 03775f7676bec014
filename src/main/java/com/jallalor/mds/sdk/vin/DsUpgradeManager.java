/*
 * Lazily created process-wide singleton holding a package count, which DsResourceUnzipPresenter
 * overwrites before unzipping.
 */
package com.jallalor.mds.sdk.vin;

/**
 * 诊断资源升级状态：mTotalCount 为本次待解压的资源包数
 */
public class DsUpgradeManager {
    private static volatile DsUpgradeManager instance;
    public int mTotalCount = 100;

    public static DsUpgradeManager getInstance() {
        // Double-checked locking; the volatile field makes the published instance visible to other
        // threads.
        if (instance == null) {
            synchronized (DsUpgradeManager.class) {
                if (instance == null) {
                    instance = new DsUpgradeManager();
                }
            }
        }
        return instance;
    }
}
