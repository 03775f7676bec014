/*
 * Reads and writes string values in the shared scan cache table, scoped to the one cache name
 * given at construction. Several instances with different names share the table without seeing
 * each other's keys. Each call fetches the database from the CacheDBHelper singleton, so
 * CacheDBHelper.init must run first.
 */
package com.jallalor.mds.sdk.scan.cache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 一组扫描缓存（同一缓存名下的键值）
 */
public class CacheBaseDb {
    private final String cacheName;

    public CacheBaseDb(String cacheName) {
        this.cacheName = cacheName;
    }

    /**
     * Throws IllegalStateException instead of returning null when the helper was never
     * initialised, so a missing init fails at the first access.
     */
    private SQLiteDatabase db() {
        CacheDBHelper helper = CacheDBHelper.getInstance();
        if (helper == null) {
            throw new IllegalStateException("CacheDBHelper.init not called");
        }
        return helper.getWritableDatabase();
    }

    public void saveValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(CacheDBHelper.COLUMN_NAME, cacheName);
        values.put(CacheDBHelper.COLUMN_KEY, key);
        values.put(CacheDBHelper.COLUMN_VALUE, value);
        // The table's primary key is the name and key pair, so saving an existing key replaces its
        // value instead of adding a second row.
        db().insertWithOnConflict(CacheDBHelper.TABLE_CACHE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 没有该键时返回 defaultValue
     */
    public String readValue(String key, String defaultValue) {
        try (Cursor cursor = db().query(CacheDBHelper.TABLE_CACHE, new String[]{CacheDBHelper.COLUMN_VALUE},
                CacheDBHelper.COLUMN_NAME + "=? AND " + CacheDBHelper.COLUMN_KEY + "=?", new String[]{cacheName, key},
                null, null, null)) {
            // At most one row can match because name and key together form the primary key; the
            // try block closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : defaultValue;
        }
    }

    public void clearData() {
        // Deletes every key under this cache name only; rows of other cache names remain.
        db().delete(CacheDBHelper.TABLE_CACHE, CacheDBHelper.COLUMN_NAME + "=?", new String[]{cacheName});
    }
}
