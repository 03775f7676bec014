/*
 * Static helpers shared by scan database classes: closing a session while swallowing errors, and
 * giving the database directory from StoragePaths.
 */
package com.jallalor.mds.sdk.vin.db;

import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.LogHelper.DbSession;

/**
 * 扫描相关本地库的公共部分
 */
public class BaseScanDbManager {

    /**
     * 关闭会话；关闭出错只打印
     */
    public static void closeDb(DbSession db) {
        // A null session is ignored, so callers may close without checking first.
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getPwd() {
        return "";
    }

    public static String getScanDbDir() {
        return StoragePaths.scanDbDir;
    }
}
