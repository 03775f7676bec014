/*
 * Deletes a directory tree on the shared ThreadUtils pool, then shows a toast with the result on
 * the main thread.
 */
package com.jallalor.mds.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

/**
 * 在后台删除 HJG 目录（含其中所有文件），完成后提示结果。
 */
public class CleanHjgDirTask {
    private final String dirPath;
    private final Context context;

    public CleanHjgDirTask(String dirPath, Context context) {
        this.dirPath = dirPath;
        // Keeps the application context, so the toast can still be shown after the calling page
        // has gone.
        this.context = context.getApplicationContext();
    }

    public void execute() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final boolean success = deleteRecursively(new File(dirPath));
                // The toast is posted to the main looper because the deletion runs on a pool
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, success ? "已完成清除" : "清除失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 删除文件或目录（先删目录里的内容）；全部删掉时为 true
     */
    static boolean deleteRecursively(File file) {
        // A path that does not exist counts as success, so cleaning an already removed directory
        // reports done.
        if (!file.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // With &=, one failure makes the result false but the remaining siblings are still
                // attempted.
                ok &= deleteRecursively(child);
            }
        }
        // delete() runs before ok is checked, so the file or directory itself is always attempted,
        // even after a child failed.
        return file.delete() && ok;
    }
}
