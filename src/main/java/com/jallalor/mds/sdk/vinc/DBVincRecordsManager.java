/*
 * Singleton that stores VIN check records in one SQLite table through a single open connection.
 * init must run first: it opens or creates the file in the given directory, closes any earlier
 * connection and makes sure the table exists. Every other method goes through db(), which throws
 * until then. Records are written from and read back into VincRecord objects, booleans are stored
 * as 0/1 integers, and all methods synchronize on the instance.
 */
package com.jallalor.mds.sdk.vinc;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * VIN 检测记录库（目录下的 vincRecords.db，表 record）
 */
public class DBVincRecordsManager {
    public static final String DB_NAME = "vincRecords.db";
    public static final String TABLE = "record";
    private static volatile DBVincRecordsManager instance;
    private SQLiteDatabase db;

    public static DBVincRecordsManager getInstance() {
        if (instance == null) {
            synchronized (DBVincRecordsManager.class) {
                if (instance == null) {
                    instance = new DBVincRecordsManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(String dir) {
        // Calling init again, for example with another directory, replaces the connection instead
        // of leaving the old one open.
        if (db != null) {
            db.close();
        }
        File folder = new File(dir);
        folder.mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(new File(folder, DB_NAME), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, carNum TEXT, checkTime INTEGER,"
                + " vin TEXT, resultState INTEGER, uploadState INTEGER, resultJson TEXT)");
    }

    private SQLiteDatabase db() {
        if (db == null) {
            throw new IllegalStateException("DBVincRecordsManager.init not called");
        }
        return db;
    }

    /**
     * 保存记录并回填 id
     */
    public synchronized long insertRecordData(VincRecord record) {
        ContentValues values = new ContentValues();
        values.put("carNum", record.getCarNum());
        values.put("checkTime", record.getCheckTime());
        values.put("vin", record.getVin());
        // Booleans become 1 or 0; queryAllRecords maps any non-zero value back to true.
        values.put("resultState", record.isResultState() ? 1 : 0);
        values.put("uploadState", record.isUploadState() ? 1 : 0);
        values.put("resultJson", record.getResultJson());
        // insert returns -1 on failure, and that value is still copied into the record.
        long id = db().insert(TABLE, null, values);
        record.setId(id);
        return id;
    }

    /**
     * 全部记录，最近的在前
     */
    public synchronized List<VincRecord> queryAllRecords() {
        List<VincRecord> list = new ArrayList<>();
        // try-with-resources closes the cursor even if a column lookup throws; rows come newest
        // first by checkTime.
        try (Cursor c = db().query(TABLE, null, null, null, null, null, "checkTime DESC")) {
            while (c.moveToNext()) {
                VincRecord record = new VincRecord();
                // getColumnIndexOrThrow fails at once if a column is missing instead of reading a
                // wrong index.
                record.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                record.setCarNum(c.getString(c.getColumnIndexOrThrow("carNum")));
                record.setCheckTime(c.getLong(c.getColumnIndexOrThrow("checkTime")));
                record.setVin(c.getString(c.getColumnIndexOrThrow("vin")));
                record.setResultState(c.getInt(c.getColumnIndexOrThrow("resultState")) != 0);
                record.setUploadState(c.getInt(c.getColumnIndexOrThrow("uploadState")) != 0);
                record.setResultJson(c.getString(c.getColumnIndexOrThrow("resultJson")));
                list.add(record);
            }
        }
        return list;
    }
}
