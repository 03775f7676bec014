/*
 * Static helper that mirrors one assets folder into the app cache dir and returns the copied
 * folder's absolute path, or "" when listing or copying fails. getAssetsCachePath clears the
 * cached folder's files, lists the asset folder and copies each file through copyAssetAndWrite.
 */
package com.baidu.vis.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaiduvisUtils {

    private static final String TAG = "BaiduVisUtils";
    /**
     * 将ASSETS内的模型文件复制到缓存目录
     */
    private static boolean copyAssetAndWrite(Context context, String assetName) {
        // Copies one asset to the same relative path under the cache dir; any IOException turns
        // into false.
        try {
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, assetName);
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                // A cached file longer than 10 bytes is taken as complete and is not rewritten,
                // while one of 10 bytes or fewer is overwritten.
                if (outFile.length() > 10) {
                    return true;
                }
            }

            AssetManager am = context.getAssets();
            // open runs before the try, so if it throws there is nothing to close; the nested
            // finally blocks close os first and is second, even when reading or writing throws.
            InputStream is = am.open(assetName);
            try {
                FileOutputStream os = new FileOutputStream(outFile);
                try {
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {
                        os.write(buffer, 0, byteCount);
                    }
                    os.flush();
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除文件夹里的所有文件
     */
    private static void deleteFilesByDirectory(File dir) {
        // Only direct children are removed, and failed deletes, such as a non-empty subfolder, are
        // ignored.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                file.delete();
            }
        }
    }

    /**
     * @brief Copy an assets folder into the cache directory.
     * @param context
     * @param folder
     * @return path of the cached folder, or "" if the folder is not found in assets or a file fails to copy
     */
    public static String getAssetsCachePath(Context context, String folder) {
        File cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Clears, recreates and refills cacheDir/folder, so callers must call this before using
        // the returned path and must treat "" as failure.
        String res_path = context.getCacheDir() + "/" + folder;
        File resource_path = new File(res_path);

        // 删除文件缓存
        deleteFilesByDirectory(resource_path);

        if (!resource_path.exists()) {
            resource_path.mkdirs();
        }

        AssetManager as = context.getResources().getAssets();

        String[] asset_file;
        try {
            // A throw from list is mapped to null and returns ""; an empty listing copies nothing
            // and still returns the path.
            asset_file = as.list(folder);
        }catch (Exception e){
            asset_file = null;
        }
        if (asset_file == null){
            Log.e(TAG,"Init from assets failed, could not found file in assets");
            return "";
        }

        // The folder was cleared above, so each file is copied fresh. A failed copy returns "".
        for (String filename : asset_file) {
            String message = "Resource : " + filename;
            boolean res = copyAssetAndWrite(context, folder+"/"+filename);
            if (!res) {
                Log.e(TAG, "Init from assets failed, could not copy " + message);
                return "";
            }
        }

        return context.getCacheDir().getAbsolutePath() + "/" + folder;
    }
}
