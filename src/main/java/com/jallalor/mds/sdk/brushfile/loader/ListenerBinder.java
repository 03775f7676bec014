/*
 * Does all its work in the constructor from a single listing of BrushFileLoader.downloadDir(); no
 * state is kept afterwards.
 */
package com.jallalor.mds.sdk.brushfile.loader;

import com.jallalor.mds.sdk.brushfile.listener.BrushLoadCallback;
import com.jallalor.mds.sdk.brushfile.listener.ProgressCallback;
import com.jallalor.mds.sdk.download.BrushFileLoader;

import java.io.File;

/**
 * 绑定刷写回调：创建时把下载目录中已保存的刷写文件逐个报给 callback，目录不存在时回 -1
 */
public class ListenerBinder {

    public ListenerBinder(BrushLoadCallback callback, ProgressCallback progress) {
        File[] files = new File(BrushFileLoader.downloadDir()).listFiles();
        // listFiles returns null when the directory is missing or unreadable, which gives -1 and
        // no names.
        if (files == null) {
            progress.onIntResult(-1);
            return;
        }
        for (File f : files) {
            // Subdirectories are skipped; names arrive in listFiles order, which is unsorted.
            if (f.isFile()) {
                callback.onFileNameResult(f.getName());
            }
        }
    }
}
