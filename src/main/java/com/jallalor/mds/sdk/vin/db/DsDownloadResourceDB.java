/*
 * Keeps download progress and installed resource rows in one SQLite file under the scan database
 * directory, both keyed by the download tag. Each public method opens the file, creates any
 * missing tables, runs one delete and closes it again. The methods are synchronized on the class,
 * so these open-use-close cycles never overlap.
 */
package com.jallalor.mds.sdk.vin.db;

import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.okhttp.model.Progress;

import java.io.File;

/**
 * 诊断资源下载记录库：下载进度（download_progress）与已安装资源（resource_info），以下载 tag 关联
 */
public class DsDownloadResourceDB extends BaseScanDbManager {
    public static final String DB_NAME = "dsDownloadResource.db";
    public static final String TABLE_PROGRESS = "download_progress";
    public static final String TABLE_RESOURCE = "resource_info";

    private static SQLiteDatabase open() {
        File dir = new File(getScanDbDir());
        // The folder must exist before openOrCreateDatabase, which does not create missing parent
        // folders; the result is ignored when the folder is already there.
        dir.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, DB_NAME), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PROGRESS
                + " (tag TEXT PRIMARY KEY, url TEXT, filePath TEXT, unzipPath TEXT, totalSize INTEGER, status INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_RESOURCE
                + " (tag TEXT PRIMARY KEY, country TEXT, brand TEXT, version TEXT, path TEXT)");
        return db;
    }

    /**
     * 删除该下载任务的进度记录；返回删除的行数
     */
    public static synchronized int deleteDsDownloadProgress(Progress progress) {
        // A null progress or tag deletes nothing and returns 0 without opening the database.
        if (progress == null || progress.tag == null) {
            return 0;
        }
        SQLiteDatabase db = open();
        try {
            return db.delete(TABLE_PROGRESS, "tag = ?", new String[]{progress.tag});
        } finally {
            // Closed in finally so a failed delete still releases the handle.
            db.close();
        }
    }

    public static synchronized int removeDsDiagnoseResourceInfoByTag(String tag) {
        if (tag == null) {
            return 0;
        }
        SQLiteDatabase db = open();
        try {
            return db.delete(TABLE_RESOURCE, "tag = ?", new String[]{tag});
        } finally {
            db.close();
        }
    }
}
