/*
 * Keeps the tire check records in one JSON file under StoragePaths.downloadPath. getRecords reads
 * and parses the whole file. addRecord reads the list, appends one record and rewrites the whole
 * file. Both are synchronized on the single instance, so within this process a read cannot
 * interleave with a rewrite and two appends cannot lose each other's record.
 */
package com.jallalor.mds.hctpms;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 胎压检测记录, 保存在下载目录下的 hcTpmsRecords.json
 */
public class CheckRecordManager {

    public static final String FILE_NAME = "hcTpmsRecords.json";
    /**
     * volatile together with the second null check inside the lock makes every thread see the
     * lazily built instance only once it is fully constructed.
     */
    private static volatile CheckRecordManager instance;

    private CheckRecordManager() {
    }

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
     * 全部记录; 没有记录文件或文件无法解析时返回 null
     */
    public synchronized List<CheckRecord> getRecords() {
        if (StoragePaths.downloadPath == null) {
            return null;
        }
        File file = new File(StoragePaths.downloadPath, FILE_NAME);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The whole file is read into one array sized from its length at this moment.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // If the file shrinks during the read, the loop stops at end of stream and only
                // the bytes actually read are parsed.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return GsonUtils.fromJson(new String(data, 0, read, StandardCharsets.UTF_8),
                    new TypeToken<List<CheckRecord>>() {
                    }.getType());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 追加一条记录并写回记录文件; 没有存储目录或写入失败时返回 false
     */
    public synchronized boolean addRecord(CheckRecord record) {
        if (StoragePaths.downloadPath == null) {
            return false;
        }
        File file = new File(StoragePaths.downloadPath, FILE_NAME);
        List<CheckRecord> records = getRecords();
        if (records == null) {
            // null covers both a missing file and an unreadable one. A non-empty file that failed
            // to parse is left alone and the add fails, rather than being overwritten with only
            // the new record.
            if (file.isFile() && file.length() > 0) {
                return false;
            }
            records = new ArrayList<>();
        }
        records.add(record);
        File dir = file.getParentFile();
        // Missing parent folders are created, and a failed mkdirs ends the add with false.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        // FileOutputStream truncates the file, so the full list is written again on every add.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(GsonUtils.toJsonStr(records).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
