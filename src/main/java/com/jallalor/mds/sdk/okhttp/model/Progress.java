/*
 * Mutable record of one download's state, shared by the download code, listeners and
 * OkHttpDownloadDB. changeProgress adds up written bytes and limits callbacks to one per 300 ms,
 * except when the download completes. buildContentValues and parseCursorToBean map the stored
 * fields to and from the table that OkHttpDownloadDB creates from these same column constants.
 * Transient fields live only in memory and are neither serialized nor stored.
 */
package com.jallalor.mds.sdk.okhttp.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;

import com.jallalor.mds.sdk.okhttp.download.DownloadRequest;

import java.io.Serializable;

/**
 * 一个下载任务的进度与状态，可存入 OkHttpDownloadDB
 */
public class Progress implements Serializable {

    /**
     * Status codes are kept in the status column as plain ints; nothing here enforces transitions
     * between them.
     */
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /**
     * Column names shared by OkHttpDownloadDB's CREATE TABLE, buildContentValues and
     * parseCursorToBean. Renaming one changes the schema, and tables that already exist would then
     * lack that column.
     */
    public static final String TAG = "tag";
    public static final String URL = "url";
    public static final String FOLDER = "folder";
    public static final String FILE_PATH = "filePath";
    public static final String FILE_NAME = "fileName";
    public static final String FRACTION = "fraction";
    public static final String TOTAL_SIZE = "totalSize";
    public static final String CURRENT_SIZE = "currentSize";
    public static final String STATUS = "status";
    public static final String PRIORITY = "priority";
    public static final String DATE = "date";
    public static final String UNZIP_PATH = "unzipPath";
    public static final String FILE_SECRET = "fileSecret";
    public static final String FILE_VERSION = "fileVersion";
    public static final String LIFE_CYCLE = "lifeCycle";
    public static final String BRAND = "brand";
    public static final String COUNTRY = "country";
    public static final String BLOCK_INDEX = "blockIndex";
    public static final String BLOCK_MD5 = "blockMd5";
    public static final String BLOCK_FILE_PATH = "blockFilePath";
    public static final String BLOCK_SIZE = "blockSize";
    public static final String IS_NOT_UNZIP = "isNotUnzip";
    public static final String IS_INCREMENT = "isIncrement";
    public static final String DOWNLOAD_TARGET = "downloadTarget";

    /**
     * Minimum number of milliseconds between two callbacks from changeProgress, unless the
     * download has completed.
     */
    private static final long REFRESH_TIME = 300;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    /**
     * Between 0 and 1 when totalSize is positive; set to 0 otherwise.
     */
    public float fraction;
    /**
     * Starts at -1, meaning the size is unknown, until changeProgress sets it.
     */
    public long totalSize;
    public long currentSize;
    /**
     * Bytes per second over the last refresh window; not persisted.
     */
    public transient long speed;
    public int status;
    public int priority;
    public long date;
    /**
     * transient: the request and any error are neither serialized nor written to the database.
     */
    public transient DownloadRequest request;
    public transient Throwable exception;
    public String unzipPath;
    public String fileSecret;
    public String fileVersion;
    /**
     * New objects start at 1; parseCursorToBean overwrites this with the stored value.
     */
    public int lifeCycle = 1;
    public String brand;
    public String country;
    public int blockIndex;
    public String blockMd5;
    public String blockFilePath;
    public long blockSize;
    /**
     * Absent from buildContentValues and from the table, so it is null after a reload from the
     * database.
     */
    public String decryptFileName;
    public int isNotUnzip;
    /**
     * Stored as 1 or 0 in an INTEGER column.
     */
    public boolean isIncrement;
    public String downloadTarget;

    /**
     * Bytes written since the last refresh, used to compute speed.
     */
    private transient long tempSize;
    /**
     * elapsedRealtime of the last refresh. It is a monotonic clock, so changes to the wall clock
     * do not distort speed.
     */
    private transient long lastRefreshTime;

    /**
     * Starts the throttle window at construction, so the first callback comes no sooner than 300
     * ms after creation unless the download finishes first. date is set to the current wall time,
     * and totalSize is marked unknown.
     */
    public Progress() {
        lastRefreshTime = SystemClock.elapsedRealtime();
        totalSize = -1;
        date = System.currentTimeMillis();
    }

    /**
     * Callback that changeProgress invokes each time a refresh is due.
     */
    public interface Action {
        void call(Progress progress);
    }

    /**
     * 累加已下载字节；每 300ms（或下载完成时）刷新一次速度并回调 action
     */
    public static Progress changeProgress(Progress progress, long writeSize, long totalSize, Action action) {
        // totalSize is overwritten on every call, so callers pass the full size each time.
        progress.totalSize = totalSize;
        progress.currentSize += writeSize;
        progress.tempSize += writeSize;
        long now = SystemClock.elapsedRealtime();
        // Completion forces a refresh so the final fraction is reported; an unknown or zero total
        // never counts as done.
        boolean done = progress.currentSize >= totalSize && totalSize > 0;
        if (now - progress.lastRefreshTime >= REFRESH_TIME || done) {
            long diff = now - progress.lastRefreshTime;
            // Avoids division by zero when completion lands in the same millisecond as the last
            // refresh.
            if (diff == 0) diff = 1;
            // Example: 512 of 2048 bytes gives a fraction of 0.25.
            progress.fraction = totalSize > 0 ? progress.currentSize * 1.0f / totalSize : 0;
            // Example: 96000 bytes over 320 ms gives 96000 * 1000 / 320 = 300000 bytes per second.
            progress.speed = progress.tempSize * 1000 / diff;
            progress.lastRefreshTime = now;
            // Resets the window, so the next speed counts only the bytes written after this
            // refresh.
            progress.tempSize = 0;
            // The action runs on the thread calling changeProgress. A null action skips the
            // callback, but the state is still updated.
            if (action != null) {
                action.call(progress);
            }
        }
        return progress;
    }

    /**
     * Builds the full row for insert or replace: it starts from the columns that change while
     * downloading and adds the fixed ones. speed, request, exception and decryptFileName are left
     * out.
     */
    public static ContentValues buildContentValues(Progress progress) {
        ContentValues values = buildUpdateContentValues(progress);
        values.put(TAG, progress.tag);
        values.put(URL, progress.url);
        values.put(FOLDER, progress.folder);
        values.put(FILE_PATH, progress.filePath);
        values.put(FILE_NAME, progress.fileName);
        values.put(UNZIP_PATH, progress.unzipPath);
        values.put(FILE_SECRET, progress.fileSecret);
        values.put(FILE_VERSION, progress.fileVersion);
        values.put(LIFE_CYCLE, progress.lifeCycle);
        values.put(BRAND, progress.brand);
        values.put(COUNTRY, progress.country);
        values.put(BLOCK_INDEX, progress.blockIndex);
        values.put(BLOCK_MD5, progress.blockMd5);
        values.put(BLOCK_FILE_PATH, progress.blockFilePath);
        values.put(BLOCK_SIZE, progress.blockSize);
        values.put(IS_NOT_UNZIP, progress.isNotUnzip);
        // The boolean is stored as 1 or 0 and read back with != 0 in parseCursorToBean.
        values.put(IS_INCREMENT, progress.isIncrement ? 1 : 0);
        values.put(DOWNLOAD_TARGET, progress.downloadTarget);
        return values;
    }

    /**
     * 下载过程中变化的列
     */
    public static ContentValues buildUpdateContentValues(Progress progress) {
        // Only these six columns change during a download, so OkHttpDownloadDB.update can write
        // them without rewriting the whole row.
        ContentValues values = new ContentValues();
        values.put(FRACTION, progress.fraction);
        values.put(TOTAL_SIZE, progress.totalSize);
        values.put(CURRENT_SIZE, progress.currentSize);
        values.put(STATUS, progress.status);
        values.put(PRIORITY, progress.priority);
        values.put(DATE, progress.date);
        return values;
    }

    /**
     * Expects a cursor placed on a row that has every column; getColumnIndexOrThrow throws
     * IllegalArgumentException if a column is missing. Transient fields keep their constructor
     * defaults, and decryptFileName stays null.
     */
    public static Progress parseCursorToBean(Cursor cursor) {
        // The constructor sets date and totalSize, and the reads below replace both; it also
        // restarts the throttle window at the time of loading.
        Progress p = new Progress();
        p.tag = cursor.getString(cursor.getColumnIndexOrThrow(TAG));
        p.url = cursor.getString(cursor.getColumnIndexOrThrow(URL));
        p.folder = cursor.getString(cursor.getColumnIndexOrThrow(FOLDER));
        p.filePath = cursor.getString(cursor.getColumnIndexOrThrow(FILE_PATH));
        p.fileName = cursor.getString(cursor.getColumnIndexOrThrow(FILE_NAME));
        p.fraction = cursor.getFloat(cursor.getColumnIndexOrThrow(FRACTION));
        p.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(TOTAL_SIZE));
        p.currentSize = cursor.getLong(cursor.getColumnIndexOrThrow(CURRENT_SIZE));
        p.status = cursor.getInt(cursor.getColumnIndexOrThrow(STATUS));
        p.priority = cursor.getInt(cursor.getColumnIndexOrThrow(PRIORITY));
        p.date = cursor.getLong(cursor.getColumnIndexOrThrow(DATE));
        p.unzipPath = cursor.getString(cursor.getColumnIndexOrThrow(UNZIP_PATH));
        p.fileSecret = cursor.getString(cursor.getColumnIndexOrThrow(FILE_SECRET));
        p.fileVersion = cursor.getString(cursor.getColumnIndexOrThrow(FILE_VERSION));
        p.lifeCycle = cursor.getInt(cursor.getColumnIndexOrThrow(LIFE_CYCLE));
        p.brand = cursor.getString(cursor.getColumnIndexOrThrow(BRAND));
        p.country = cursor.getString(cursor.getColumnIndexOrThrow(COUNTRY));
        p.blockIndex = cursor.getInt(cursor.getColumnIndexOrThrow(BLOCK_INDEX));
        p.blockMd5 = cursor.getString(cursor.getColumnIndexOrThrow(BLOCK_MD5));
        p.blockFilePath = cursor.getString(cursor.getColumnIndexOrThrow(BLOCK_FILE_PATH));
        p.blockSize = cursor.getLong(cursor.getColumnIndexOrThrow(BLOCK_SIZE));
        p.isNotUnzip = cursor.getInt(cursor.getColumnIndexOrThrow(IS_NOT_UNZIP));
        // Any non-zero value reads as true.
        p.isIncrement = cursor.getInt(cursor.getColumnIndexOrThrow(IS_INCREMENT)) != 0;
        p.downloadTarget = cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_TARGET));
        return p;
    }
}
