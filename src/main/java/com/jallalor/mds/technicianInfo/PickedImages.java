/*
 * Copies the picked image's bytes into a new cache file and returns the file's absolute path. The
 * file name is the given prefix, an underscore, the current time in milliseconds and ".jpg".
 */
package com.jallalor.mds.technicianInfo;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把相册选中的图片复制到应用缓存目录，返回文件路径，失败返回 null
 */
class PickedImages {

    static String save(Context context, Uri uri, String name) {
        if (uri == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), name + "_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            // On a read or write error, the partly written file is deleted before null is
            // returned.
            file.delete();
            return null;
        }
    }
}
