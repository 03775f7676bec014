/*
 * Singleton that keeps OBD check records in one SQLite table and maps them to and from
 * CheckRecord. init opens or creates the database file under a given directory and ensures the
 * table exists. save inserts a record, updateRecord rewrites one column or the whole row by id,
 * and the query methods return records newest first. Every path to the database goes through a
 * method synchronized on the instance.
 */
package com.jallalor.mds.sdk.nmobd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * OBD 检测记录的本地数据库(下载目录下的 checkRecords.db)。init 之前的查询返回空列表, 保存不做任何事。
 */
public class CheckRecordManager {

    /**
     * init always places this file directly under the directory it is given.
     */
    public static final String DB_NAME = "checkRecords.db";
    private static final String TABLE = "checkRecords";
    /**
     * This order drives the CREATE TABLE statement; a name added here must also be added to
     * toValues and query to be saved and read back.
     */
    private static final String[] COLUMNS = {"licensePlateNumber", "carType", "detectionTime", "vin", "wVin",
            "checkResultsJson", "checkResult", "communicationStatus", "fuelType", "made", "madeDate", "engType",
            "vciSn", "obdRpData"};

    /**
     * volatile, so the double-checked getInstance never sees a partly built instance.
     */
    private static volatile CheckRecordManager instance;
    private SQLiteDatabase db;
    private AppPreferences mSharedFileUtils;

    private CheckRecordManager() {
    }

    /**
     * The instance is created lazily and never replaced; its database is set only by init.
     */
    public static CheckRecordManager getInstance() {
        if (instance == null) {
            synchronized (CheckRecordManager.class) {
                if (instance == null) {
                    instance = new CheckRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * 打开(不存在时创建) dir 下的 checkRecords.db
     */
    public synchronized void init(String dir, AppPreferences sharedFileUtils) {
        mSharedFileUtils = sharedFileUtils;
        // A repeat call closes the earlier database first, so init can move the store to another
        // directory.
        if (db != null && db.isOpen()) {
            db.close();
        }
        File dbDir = new File(dir);
        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }
        db = SQLiteDatabase.openOrCreateDatabase(new File(dbDir, DB_NAME), null);
        // This builds e.g. CREATE TABLE IF NOT EXISTS checkRecords (id INTEGER PRIMARY KEY
        // AUTOINCREMENT, licensePlateNumber TEXT, …, obdRpData TEXT, uploadState INTEGER DEFAULT
        // 0, uploadSuccess INTEGER DEFAULT 0). IF NOT EXISTS leaves an existing table's columns as
        // they are.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        sql.append(", uploadState INTEGER DEFAULT 0, uploadSuccess INTEGER DEFAULT 0)");
        db.execSQL(sql.toString());
    }

    public synchronized void save(CheckRecord record) {
        if (db == null) {
            return;
        }
        // The new row id, or -1 if the insert fails, is written back to the record so that later
        // updateRecord calls can find the row.
        record.setId(db.insert(TABLE, null, toValues(record)));
    }

    /**
     * Same as save; getRecords, queryAll and getCheckRecords below are likewise plain aliases of
     * getAllRecords.
     */
    public void saveRecord(CheckRecord record) {
        save(record);
    }

    /**
     * 更新一条记录的一个字段, 如 "uploadState"
     */
    public synchronized void updateRecord(CheckRecord record, String column) {
        if (db == null) {
            return;
        }
        ContentValues all = toValues(record);
        ContentValues values = new ContentValues();
        // A known column updates only that field, with its value taken as a string. An unknown
        // name, null or "id" included, writes every column; e.g. "uploadState" writes only
        // uploadState, as 1 for an uploaded record.
        if (all.containsKey(column)) {
            values.put(column, all.getAsString(column));
        } else {
            values = all;
        }
        // The row is matched by id, so a record whose id is still 0 or -1 updates nothing.
        db.update(TABLE, values, "id = ?", new String[]{String.valueOf(record.getId())});
    }

    /**
     * 所有记录, 最新的在前
     */
    public synchronized List<CheckRecord> getAllRecords() {
        return query(null, null);
    }

    public List<CheckRecord> getRecords() {
        return getAllRecords();
    }

    public List<CheckRecord> queryAll() {
        return getAllRecords();
    }

    public List<CheckRecord> getCheckRecords() {
        return getAllRecords();
    }

    /**
     * 按车牌号模糊查询
     */
    public synchronized List<CheckRecord> searchByPlate(String plate) {
        // A null plate becomes "%%", which matches every row whose plate is non-null; % and _
        // inside plate act as LIKE wildcards.
        return query("licensePlateNumber LIKE ?", new String[]{"%" + (plate == null ? "" : plate) + "%"});
    }

    /**
     * 尚未上传的记录
     */
    public synchronized List<CheckRecord> uploadRecords() {
        // toValues always writes uploadState, so this returns exactly the records saved or updated
        // with the flag false.
        return query("uploadState = 0", null);
    }

    private List<CheckRecord> query(String selection, String[] args) {
        List<CheckRecord> records = new ArrayList<>();
        if (db == null) {
            return records;
        }
        // Ordering by id DESC puts the most recently inserted row first for every query.
        Cursor cursor = db.query(TABLE, null, selection, args, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                CheckRecord record = new CheckRecord();
                record.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                record.setLicensePlateNumber(string(cursor, "licensePlateNumber"));
                record.setCarType(string(cursor, "carType"));
                record.setDetectionTime(string(cursor, "detectionTime"));
                record.setVin(string(cursor, "vin"));
                record.setwVin(string(cursor, "wVin"));
                record.setCheckResultsJson(string(cursor, "checkResultsJson"));
                record.setCheckResult(string(cursor, "checkResult"));
                record.setCommunicationStatus(string(cursor, "communicationStatus"));
                record.setFuelType(string(cursor, "fuelType"));
                record.setMade(string(cursor, "made"));
                record.setMadeDate(string(cursor, "madeDate"));
                record.setEngType(string(cursor, "engType"));
                record.setVciSn(string(cursor, "vciSn"));
                record.setObdRpData(string(cursor, "obdRpData"));
                // Any non-zero stored value reads as true.
                record.setUploadState(cursor.getInt(cursor.getColumnIndexOrThrow("uploadState")) != 0);
                record.setUploadSuccess(cursor.getInt(cursor.getColumnIndexOrThrow("uploadSuccess")) != 0);
                records.add(record);
            }
        } finally {
            // The cursor is closed even when a column lookup throws.
            cursor.close();
        }
        return records;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a table that
     * lacks any expected column makes the whole query fail.
     */
    private static String string(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static ContentValues toValues(CheckRecord record) {
        ContentValues values = new ContentValues();
        values.put("licensePlateNumber", record.getLicensePlateNumber());
        values.put("carType", record.getCarType());
        values.put("detectionTime", record.getDetectionTime());
        values.put("vin", record.getVin());
        values.put("wVin", record.getwVin());
        values.put("checkResultsJson", record.getCheckResultsJson());
        values.put("checkResult", record.getCheckResult());
        values.put("communicationStatus", record.getCommunicationStatus());
        values.put("fuelType", record.getFuelType());
        values.put("made", record.getMade());
        values.put("madeDate", record.getMadeDate());
        values.put("engType", record.getEngType());
        values.put("vciSn", record.getVciSn());
        values.put("obdRpData", record.getObdRpData());
        values.put("uploadState", record.isUploadState() ? 1 : 0);
        values.put("uploadSuccess", record.isUploadSuccess() ? 1 : 0);
        return values;
    }
}
