/*
 * Opens DbSession instances: build wraps the constructor, and getDbSession falls back to a default
 * file when given no Builder. NetworkConfig holds static state that init must set before that
 * fallback works.
 */
package com.jallalor.mds.sdk.LogHelper;

import android.content.Context;

import com.jallalor.mds.sdk.LogHelper.QueryBuilder.DbException;

/**
 * 打开数据库会话；NetworkConfig 保存应用上下文（默认库放在应用的数据库目录）
 */
public class NetworkHelper {
    public static final String DEFAULT_DB_NAME = "app_data.db";

    public static class NetworkConfig {
        private static Context appContext;
        /**
         * Only stored and returned; nothing in this class reads it.
         */
        private static boolean enabled;

        public static void init(Context context) {
            // Keeps the application context when available, so a passed Activity is not held.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public static void setEnabled(boolean enable) {
            enabled = enable;
        }

        public static boolean isEnabled() {
            return enabled;
        }

        public static Context getContext() {
            return appContext;
        }
    }

    public static DbSession build(DbSession.Builder builder) {
        return new DbSession(builder);
    }

    /**
     * builder 为 null 时打开应用数据库目录下的默认库
     */
    public static DbSession getDbSession(DbSession.Builder builder) {
        if (builder == null) {
            Context context = NetworkConfig.getContext();
            if (context == null) {
                throw new DbException("NetworkConfig.init not called");
            }
            // E.g. app_data.db inside the parent of getDatabasePath's result, the app's databases
            // folder.
            builder = new DbSession.Builder().setName(DEFAULT_DB_NAME).setFile(context.getDatabasePath(DEFAULT_DB_NAME).getParentFile());
        }
        return build(builder);
    }
}
