/*
 * Turns a database file path into a DbSession.Builder and opens it through NetworkHelper.build,
 * returning null instead of throwing on failure.
 */
package com.jallalor.mds.sdk.vin;

import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.LogHelper.NetworkHelper;

import java.io.File;

/**
 * 按文件路径打开本地数据库
 */
public class DBUtils {

    /**
     * dbPath 为数据库文件完整路径；文件不存在或打开失败返回 null。调用方负责关闭
     */
    public static DbSession getManager(String dbPath, String pwd) {
        if (dbPath == null) {
            return null;
        }
        File file = new File(dbPath);
        DbSession.Builder builder = new DbSession.Builder();
        // The builder takes the file name and its parent directory separately.
        builder.setName(file.getName());
        builder.setFile(file.getParentFile());
        builder.setPassword(pwd);
        builder.setCreateIfMissing(true);
        return getManager(builder);
    }

    /**
     * Any exception from building is printed and mapped to null, so callers must check for null.
     */
    public static DbSession getManager(DbSession.Builder config) {
        try {
            return NetworkHelper.build(config);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
