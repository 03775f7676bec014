/*
 * Reports the size of the app's internal and external cache directories and clears them. It also
 * acts as a static hand-off point between screens for one scan result and one vehicle list.
 * Measuring and clearing both use FileUtils on the same two directories. Clearing runs on a new
 * thread and reports back on the main looper. The static fields last as long as the process, and
 * each new value replaces the old one.
 */
package com.jallalor.mds.sdk.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.scan.bean.ScanResult;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 应用缓存目录（内部与外部 cache）的大小统计与清理；另在内存中暂存页面之间传递的扫描结果和车型列表
 */
public class CacheCleaner {

    /**
     * 扫描完成页交给报告、清码等页面的扫描结果（数据较大，不经 Intent 传递）
     */
    public static ScanResult cachedResult;

    /**
     * 升级页交给车型下载详情页的车型列表
     */
    public static final VehicleListHolder vehicleListHolder = new VehicleListHolder();

    /**
     * Returns whatever was last set on the holder, or null before anything has been set.
     */
    public static List<VehicleData> getList() {
        return vehicleListHolder.getList();
    }

    public static class VehicleListHolder {
        private List<VehicleData> list;

        public List<VehicleData> getList() {
            return list;
        }

        public void setList(List<VehicleData> list) {
            this.list = list;
        }
    }

    public interface Callback {
        void onCleared(boolean success);
    }

    /**
     * 缓存大小，以 M 为单位，例如 "1.25M"
     */
    public static String getCacheSize(Context context) {
        long size = FileUtils.getFileSize(context.getCacheDir().getPath());
        File external = context.getExternalCacheDir();
        if (external != null) {
            size += FileUtils.getFileSize(external.getPath());
        }
        // Bytes are shown in units of 1024 × 1024 with up to two decimals: 1310720 bytes gives
        // "1.25M" and zero gives "0M".
        return new DecimalFormat("0.##").format(size / (1024.0 * 1024)) + "M";
    }

    /**
     * 在后台线程清空缓存目录，结果回到主线程
     */
    public static void clearCache(final Context context, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.clearFolder(context.getCacheDir().getPath());
                File external = context.getExternalCacheDir();
                if (external != null) {
                    FileUtils.clearFolder(external.getPath());
                }
                // Success is judged only by the internal cache directory; the external one does
                // not affect the result.
                final boolean success = FileUtils.getFileSize(context.getCacheDir().getPath()) == 0;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed, and the cache is still cleared.
                        if (callback != null) {
                            callback.onCleared(success);
                        }
                    }
                });
            }
        }).start();
    }
}
