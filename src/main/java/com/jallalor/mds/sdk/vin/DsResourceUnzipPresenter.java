/*
 * On a background thread, collects the .zip files in the scan download directory, records their
 * count in DsUpgradeManager, and unzips them one after another through DsUnzipManager into a
 * directory chosen by type and file name. Progress and the final finish or error are posted to the
 * main thread, and the run stops at the first error.
 */
package com.jallalor.mds.sdk.vin;

import android.os.Handler;
import android.os.Looper;

import com.jallalor.mds.sdk.common.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 检查下载目录里尚未解压的资源包并依次解压：type 1 路径库，2 资源库，3 全部资源；
 * 解压后删除资源包，总进度按包数折算为百分比
 */
public class DsResourceUnzipPresenter {
    public static final int TYPE_PATH_DB = 1;
    public static final int TYPE_RESOURCE_DB = 2;
    public static final int TYPE_ALL = 3;
    /**
     * Main-thread handler, so every callback method runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface IDsResourceUnzipCallback {
        void unzipProgress(int progress);

        void unzipError(String msg);

        void unzipFinish();
    }

    public void checkLocalResourceUnzip(final int type, final IDsResourceUnzipCallback callback) {
        new Thread(() -> {
            List<File> zips = new ArrayList<>();
            // A null download path or an unreadable directory gives an empty list, which still
            // ends in unzipFinish.
            File[] files = StoragePaths.scanDownloadPath == null ? null : new File(StoragePaths.scanDownloadPath).listFiles();
            if (files != null) {
                for (File file : files) {
                    // The extension match ignores case, so .ZIP files count too; subdirectories
                    // are skipped.
                    if (file.isFile() && file.getName().toLowerCase().endsWith(".zip")) {
                        zips.add(file);
                    }
                }
            }
            DsUpgradeManager.getInstance().mTotalCount = zips.size();
            // One-element array so the anonymous callback can record an error that both the loop
            // condition and the final post read; unzipFile calls back synchronously on this
            // thread.
            String[] error = new String[1];
            for (int i = 0; i < zips.size() && error[0] == null; i++) {
                final int index = i;
                final int total = zips.size();
                File zip = zips.get(i);
                DsUnzipManager.unzipFile(zip.getAbsolutePath(), targetDir(type, zip.getName()), zip.length(), new IDsUnzipCallback() {
                    @Override
                    public void unzipProgress(int progress) {
                        // Spreads each package's percent over its share of the whole: with 4
                        // packages, package index 2 at 50% gives (200 + 50) / 4 = 62.
                        int overall = (index * 100 + progress) / total;
                        handler.post(() -> callback.unzipProgress(overall));
                    }

                    @Override
                    public void unzipFinish() {
                        // Deletes a package only after it has been fully extracted; a failed
                        // package stays in place.
                        zip.delete();
                    }

                    @Override
                    public void unzipError(String errorMsg) {
                        // A null message is replaced by the package name, so the loop still sees
                        // an error and stops.
                        error[0] = errorMsg == null ? zip.getName() : errorMsg;
                    }
                });
            }
            handler.post(() -> {
                if (error[0] != null) {
                    callback.unzipError(error[0]);
                } else {
                    callback.unzipFinish();
                }
            });
        }).start();
    }

    /**
     * 路径库、资源库包解到数据库目录，其余解到资源目录
     */
    static String targetDir(int type, String zipName) {
        // Name prefixes are compared in lower case: with type 3, Path_x.zip goes to the path db
        // directory and resource_x.zip to the resource db directory, while any other name, or a
        // prefix the type does not cover, goes to the resource directory.
        String lower = zipName.toLowerCase();
        if ((type == TYPE_PATH_DB || type == TYPE_ALL) && lower.startsWith("path")) {
            return StoragePaths.dsPathDbDir;
        }
        if ((type == TYPE_RESOURCE_DB || type == TYPE_ALL) && lower.startsWith("resource")) {
            return StoragePaths.dsResourceDbDir;
        }
        return StoragePaths.dsResourceDir;
    }
}
