/*
 * Static helpers for local files: recursive delete, copy and size walks, zip extraction kept
 * inside a target directory, whole-file byte reads and writes, PNG saving, and string clean-up of
 * paths. The recursive helpers call themselves once per child. They handle files at the leaves and
 * reach directories through listFiles. The stream copies share one private buffer loop. IO
 * failures go to the caller, except in copyFiles and saveBitmap, where they are printed and
 * swallowed.
 */
package com.jallalor.mds.sdk.callback;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.StoragePaths;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件与路径工具：删除、复制、解压、读写字节、保存图片、路径规整
 */
public class FileUtils {

    /**
     * 诊断报告缓存文件（*.ds）
     */
    public static class ReportFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            // Accepts only regular files whose name ends in ".ds", so a directory with that suffix
            // is skipped.
            return file.isFile() && file.getName().endsWith(".ds");
        }
    }

    /**
     * 删除文件；目录连同其内容一并删除
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because File.delete fails on a non-empty directory. For a
        // plain file, listFiles is never called.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result reflects only this entry, and a child that could not be deleted makes its
        // directory's delete fail too.
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        // A null or empty path returns false without touching the disk.
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    public static boolean deleteDirectory(File dir) {
        return deleteFile(dir);
    }

    public static boolean deleteDirectory(String path) {
        return deleteFile(path);
    }

    /**
     * 删除单个文件或空目录，返回是否删除成功
     */
    public static boolean removeFile(String path) {
        File file = new File(path);
        // A non-empty directory is not deleted and gives false.
        return file.exists() && file.delete();
    }

    /**
     * 清空目录内容，保留目录本身
     */
    public static void clearFolder(String path) {
        // listFiles is null when the path is missing or is not a directory, and then nothing
        // happens.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    public static void copyFile(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing destination, so the copy overwrites it.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        }
    }

    /**
     * 把 src 目录下的内容合并复制进 dest 目录（同名文件覆盖）
     */
    public static void copyFolder(File src, File dest) throws IOException {
        if (src.isFile()) {
            copyFile(src, dest);
            return;
        }
        if (!dest.exists()) {
            dest.mkdirs();
        }
        File[] children = src.listFiles();
        if (children != null) {
            for (File child : children) {
                copyFolder(child, new File(dest, child.getName()));
            }
        }
    }

    /**
     * 把外部存储中旧版本留下的诊断程序（path/DiagnosisProgram）复制进当前的诊断程序目录，
     * 目标中已有的文件不覆盖
     */
    public static void copyFiles(String path) {
        File src = new File(path, "DiagnosisProgram");
        if (!src.isDirectory() || TextUtils.isEmpty(StoragePaths.diagnosisProgramPath)) {
            return;
        }
        File dest = new File(StoragePaths.diagnosisProgramPath);
        // Skipped when the source already is the configured program directory, so a folder is
        // never copied onto itself.
        if (src.getAbsolutePath().equals(dest.getAbsolutePath())) {
            return;
        }
        try {
            copyMissing(src, dest);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copyMissing(File src, File dest) throws IOException {
        if (src.isFile()) {
            // Existing target files win and only missing ones are written. Directories appear only
            // because copyFile creates parents, so empty source folders are not recreated.
            if (!dest.exists()) {
                copyFile(src, dest);
            }
            return;
        }
        File[] children = src.listFiles();
        if (children != null) {
            for (File child : children) {
                copyMissing(child, new File(dest, child.getName()));
            }
        }
    }

    /**
     * 解压 zip 到 destDir；条目名带 ".." 越出目标目录时抛出异常
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File root = new File(destDir);
        // The trailing separator keeps a sibling such as "out2" from passing the prefix test for
        // "out".
        String rootPath = root.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(root, entry.getName());
                // Canonical paths resolve ".." and links, so an entry "../x" lands outside root
                // and aborts the extraction. Entries extracted before it remain on disk.
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    copy(in, os);
                }
            }
        }
    }

    public static byte[] readBytes(File file) throws IOException {
        // The array is sized from the length at call time and cast to int, so a file that grows
        // afterwards is read only up to that size.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            // read may return fewer bytes than asked for, so the loop runs until the array is full
            // or the stream ends.
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
        }
        return data;
    }

    public static void writeBytes(byte[] data, String dir, String fileName) throws IOException {
        File parent = new File(dir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(new File(parent, fileName))) {
            out.write(data);
        }
    }

    /**
     * 文件存在且不为空
     */
    public static boolean isValidFile(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * 文件大小（字节）；目录为其下所有文件之和，不存在时为 0
     */
    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0 : getFileSize(new File(path));
    }

    private static long getFileSize(File file) {
        // A missing path is neither a file nor listable, so it adds 0.
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getFileSize(child);
            }
        }
        return total;
    }

    /**
     * 例如 1536 -> "1.50KB"，52428800 -> "50.00MB"
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are exclusive: 1023 gives "1023B" and 1024 gives "1.00KB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and clamping to 1 keeps createBitmap from
        // getting a zero or negative size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints into the drawable's bounds, so they are first set to cover the whole bitmap.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 以 PNG 保存图片，失败只打印
     */
    public static void saveBitmap(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so compress ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 统一分隔符为 "/"，合并重复的分隔符
     */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        // Example: a\b//c becomes a/b/c.
        return path.replace('\\', '/').replaceAll("/{2,}", "/");
    }

    /**
     * 规整路径并消去其中的 "." 与 ".." 段，例如 "/a/b/./c/../d.xml" -> "/a/b/d.xml"
     */
    public static String resolvePath(String path) {
        String normalized = normalizePath(path);
        if (normalized == null) {
            return null;
        }
        Deque<String> parts = new ArrayDeque<>();
        for (String part : normalized.split("/")) {
            // Empty segments come from leading or repeated slashes, and "." names the current
            // directory, so both are dropped.
            if (part.isEmpty() || ".".equals(part)) {
                continue;
            }
            // ".." cancels the previous segment unless there is none or that segment is itself
            // "..". For example, "../a/../../b" gives "../../b".
            if ("..".equals(part) && !parts.isEmpty() && !"..".equals(parts.peekLast())) {
                parts.pollLast();
            } else {
                parts.addLast(part);
            }
        }
        String joined = TextUtils.join("/", parts);
        // A trailing slash is lost, so "/a/b/" gives "/a/b".
        return normalized.startsWith("/") ? "/" + joined : joined;
    }

    /**
     * 绝对路径形式的 resolvePath
     */
    public static String getFullPath(String path) {
        return resolvePath(new File(path).getAbsolutePath());
    }

    public static String toFile(String path) {
        return resolvePath(path);
    }

    /**
     * 规整后的目录路径，不带末尾分隔符
     */
    public static String getBaseDir(String path) {
        String dir = normalizePath(path);
        // The length guard keeps a root "/" intact. path must not be null, because normalizePath
        // would return null and dir.length() would throw.
        while (dir.length() > 1 && dir.endsWith("/")) {
            dir = dir.substring(0, dir.length() - 1);
        }
        return dir;
    }

    /**
     * 当前激活的诊断程序目录（AppConfig.activePath 保存的完整路径），规整后不带末尾分隔符
     */
    public static String getDiagnosisDir(String activePath) {
        return getBaseDir(activePath);
    }

    /**
     * Streams stay open here; each caller closes them through try-with-resources.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
