/*
 * SQLite store of download Progress rows, one per tag, so that a download can resume from its
 * saved currentSize. The single instance is built lazily from JbtOkHttp's context, so
 * JbtOkHttp.init must run first. Every access method is synchronized on the instance. Any version
 * upgrade drops the table and loses the saved progress.
 */
package com.jallalor.mds.sdk.okhttp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.jallalor.mds.sdk.okhttp.model.Progress;

/**
 * 下载进度表（断点续传用），以 tag 为主键
 */
public class OkHttpDownloadDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "okhttp_download.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "download";

    /**
     * volatile so the double-checked locking publishes a fully built helper.
     */
    private static volatile OkHttpDownloadDB sInstance;

    private OkHttpDownloadDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static OkHttpDownloadDB getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpDownloadDB.class) {
                if (sInstance == null) {
                    // If JbtOkHttp.init has not run, the context passed here is null.
                    sInstance = new OkHttpDownloadDB(JbtOkHttp.getInstance().getContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names come from the Progress constants, so this schema matches buildContentValues
        // and parseCursorToBean. tag is the primary key, which lets replace overwrite by tag.
        // decryptFileName and the transient fields have no column.
        db.execSQL("CREATE TABLE " + TABLE + "("
                + Progress.TAG + " TEXT PRIMARY KEY, "
                + Progress.URL + " TEXT, "
                + Progress.FOLDER + " TEXT, "
                + Progress.FILE_PATH + " TEXT, "
                + Progress.FILE_NAME + " TEXT, "
                + Progress.FRACTION + " REAL, "
                + Progress.TOTAL_SIZE + " INTEGER, "
                + Progress.CURRENT_SIZE + " INTEGER, "
                + Progress.STATUS + " INTEGER, "
                + Progress.PRIORITY + " INTEGER, "
                + Progress.DATE + " INTEGER, "
                + Progress.UNZIP_PATH + " TEXT, "
                + Progress.FILE_SECRET + " TEXT, "
                + Progress.FILE_VERSION + " TEXT, "
                + Progress.LIFE_CYCLE + " INTEGER, "
                + Progress.BRAND + " TEXT, "
                + Progress.COUNTRY + " TEXT, "
                + Progress.BLOCK_INDEX + " INTEGER, "
                + Progress.BLOCK_MD5 + " TEXT, "
                + Progress.BLOCK_FILE_PATH + " TEXT, "
                + Progress.BLOCK_SIZE + " INTEGER, "
                + Progress.IS_NOT_UNZIP + " INTEGER, "
                + Progress.IS_INCREMENT + " INTEGER, "
                + Progress.DOWNLOAD_TARGET + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing rows are dropped, not migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Returns null for a null tag or when no row matches. The cursor is closed in finally, even if
     * parsing throws.
     */
    public synchronized Progress get(String tag) {
        if (tag == null) return null;
        Cursor cursor = getReadableDatabase().query(TABLE, null, Progress.TAG + "=?", new String[]{tag}, null, null, null);
        try {
            // Only the first row is read; since tag is the primary key, at most one row can match.
            return cursor.moveToFirst() ? Progress.parseCursorToBean(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Inserts the full row for progress.tag, or replaces it if it exists. Returns false for null
     * input, a null tag, or when SQLite returns -1.
     */
    public synchronized boolean replace(Progress progress) {
        if (progress == null || progress.tag == null) return false;
        return getWritableDatabase().replace(TABLE, null, Progress.buildContentValues(progress)) != -1;
    }

    /**
     * Writes only the given columns into an existing row, such as those from
     * Progress.buildUpdateContentValues during a download. Returns false for a null tag or when no
     * row matched, so it never creates a row.
     */
    public synchronized boolean update(ContentValues values, String tag) {
        if (tag == null) return false;
        return getWritableDatabase().update(TABLE, values, Progress.TAG + "=?", new String[]{tag}) > 0;
    }

    /**
     * Deleting a tag that has no row changes nothing.
     */
    public synchronized void delete(String tag) {
        if (tag == null) return;
        getWritableDatabase().delete(TABLE, Progress.TAG + "=?", new String[]{tag});
    }
}
