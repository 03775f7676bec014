/*
 * Keeps the list of vehicles waiting for inspection in memory and mirrors it as JSON in
 * waitCheckVehicles.json under a download directory. setDownloadPath should come first: with no
 * path, every file step is skipped and only the in-memory list changes. setVehicleList replaces
 * the list and rewrites the file, and clearVehicles empties both. searchVehicles reloads the file
 * when the memory copy is empty, so a fresh process can answer queries from the last saved list.
 * Every method that touches the list holds the instance lock, so a search never sees a
 * half-replaced list.
 */
package com.jallalor.mds.sdk.nmobd;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.obdproject.anche.bean.CheckListDataBean;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 待检车辆队列: 保存在内存中并写入下载目录下的 waitCheckVehicles.json, 以便按车牌号查询
 */
public class ObdDataManager {

    public static final String FILE_NAME = "waitCheckVehicles.json";
    private static volatile ObdDataManager instance;
    /**
     * This is the in-memory copy of the queue; the final list is cleared and refilled, never
     * replaced.
     */
    private final List<CheckListDataBean> vehicles = new ArrayList<>();
    private String downloadPath;

    private ObdDataManager() {
    }

    public static ObdDataManager getInstance() {
        if (instance == null) {
            synchronized (ObdDataManager.class) {
                if (instance == null) {
                    instance = new ObdDataManager();
                }
            }
        }
        return instance;
    }

    public synchronized void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public synchronized void clearVehicles() {
        vehicles.clear();
        File file = getFile();
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Copies the entries instead of keeping the caller's list, so later changes to that list don't
     * reach the queue; a null list just empties the queue before the file is rewritten.
     */
    public synchronized void setVehicleList(List<CheckListDataBean> list) {
        vehicles.clear();
        if (list != null) {
            vehicles.addAll(list);
        }
        File file = getFile();
        if (file == null) {
            return;
        }
        // FileOutputStream truncates the existing file, so this write replaces the earlier
        // content; on an IOException the memory list is already replaced while the file may still
        // hold old or partial data.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(GsonUtils.toJsonStr(vehicles).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 号牌号码包含 plate(不区分大小写)的待检车辆; plate 为空时返回全部
     */
    public synchronized List<CheckListDataBean> searchVehicles(String plate) {
        // This also runs after clearVehicles, but that method deleted the file, so load finds
        // nothing. An empty saved list is read again on every search.
        if (vehicles.isEmpty()) {
            load();
        }
        List<CheckListDataBean> result = new ArrayList<>();
        // Matching is a case-insensitive substring test on the trimmed key. For example, " ab1 "
        // becomes "AB1" and matches the plate "XAB123". A null or blank key becomes "", which
        // every plate contains, so all vehicles are returned; an entry with a null plate counts as
        // "" and matches only that empty key.
        String key = plate == null ? "" : plate.trim().toUpperCase();
        for (CheckListDataBean bean : vehicles) {
            String cphm = bean.getCphm() == null ? "" : bean.getCphm().toUpperCase();
            if (cphm.contains(key)) {
                result.add(bean);
            }
        }
        return result;
    }

    private void load() {
        File file = getFile();
        if (file == null || !file.exists()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, and the loop keeps reading because one
            // read call may return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // A return of -1 means the file ended early, so only the bytes actually read are
                // decoded below.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Entries are added only after the whole text parses, so malformed JSON, caught below,
            // leaves the list unchanged rather than half filled.
            List<CheckListDataBean> list = GsonUtils.fromJson(new String(data, 0, read, StandardCharsets.UTF_8),
                    new TypeToken<List<CheckListDataBean>>() {
                    }.getType());
            if (list != null) {
                vehicles.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null while no download path is set; each caller checks for that and skips the file
     * work.
     */
    private File getFile() {
        return downloadPath == null ? null : new File(downloadPath, FILE_NAME);
    }
}
