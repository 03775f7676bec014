/*
 * Resolves a picked Uri to a readable local file path through a chain of fallbacks. A file Uri, or
 * one with no scheme, is returned by its path. A content Uri first uses the MediaStore DATA column
 * if that names an existing file, and otherwise its bytes are copied into the app cache directory.
 * Any other scheme, or a failure along the way, gives null.
 */
package com.jallalor.mds.sdk.common.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 由相册/文件选择返回的 Uri 得到本地文件路径：file:// 直接取路径，content:// 先查媒体库的 _data 列，
 * 查不到时把内容复制到缓存目录再返回该文件路径；都失败时返回 null。
 */
public final class FilePathUtils {

    private FilePathUtils() {
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme, such as one parsed from a plain path, is treated as a file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String path = queryDataColumn(context, uri);
            // The DATA column can be empty or point to a file that is not present, so the file's
            // existence is checked before its path is used.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                return path;
            }
            // The copy is a new file owned by the app, so the returned path stays readable after
            // the provider's permission ends.
            return copyToCache(context, uri);
        }
        return null;
    }

    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The cursor is closed by try-with-resources; any exception during the query becomes null
        // so that the caller falls back to copying.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            // Without a usable last segment, the name uses the current time, for example
            // picked_1700000000000.
            name = "picked_" + System.currentTimeMillis();
        }
        // getName keeps only the last part, so "a/b.jpg" becomes "b.jpg" and the copy stays inside
        // the cache directory; a copy with the same name overwrites the earlier one.
        File target = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at the end of the stream, which ends the loop; the buffer holds 8192
            // bytes per read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
