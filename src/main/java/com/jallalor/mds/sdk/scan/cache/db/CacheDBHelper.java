/*
 * Opens the scan cache SQLite database and creates its single table, keyed by cache name and key
 * together. init creates one process-wide instance and getInstance hands it out; CacheBaseDb calls
 * getInstance on every access.
 */
package com.jallalor.mds.sdk.scan.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 扫描缓存数据库：一张键值表，按缓存名分组
 */
public class CacheDBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "scan_cache.db";
    public static final String TABLE_CACHE = "scan_cache";
    public static final String COLUMN_NAME = "cache_name";
    public static final String COLUMN_KEY = "cache_key";
    public static final String COLUMN_VALUE = "cache_value";
    private static final int DB_VERSION = 1;
    /**
     * volatile, so a thread that sees a non-null reference after the double-checked init also sees
     * a fully constructed helper.
     */
    private static volatile CacheDBHelper instance;

    private CacheDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 应用启动时调用一次
     */
    public static void init(Context context) {
        // Double-checked locking: only the first call creates the helper, and later calls with any
        // context are ignored.
        if (instance == null) {
            synchronized (CacheDBHelper.class) {
                if (instance == null) {
                    // Keeps the application context instead of the one passed in, so the helper
                    // does not keep an Activity alive.
                    instance = new CacheDBHelper(context.getApplicationContext());
                }
            }
        }
    }

    /**
     * init 之前调用返回 null
     */
    public static CacheDBHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key is what lets insertWithOnConflict with CONFLICT_REPLACE
        // overwrite an existing name and key pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CACHE + " (" + COLUMN_NAME + " TEXT NOT NULL, "
                + COLUMN_KEY + " TEXT NOT NULL, " + COLUMN_VALUE + " TEXT, PRIMARY KEY(" + COLUMN_NAME + ", " + COLUMN_KEY + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the whole table, so every cached value is lost and the table is
        // recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CACHE);
        onCreate(db);
    }
}
