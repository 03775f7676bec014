/*
 * Extracts a zip file entry by entry into a target directory, counting the compressed bytes read
 * from the file to report progress against the package size. It rejects entries whose resolved
 * path leaves the target, and after the progress calls it reports either one error or one finish
 * through the callback.
 */
package com.jallalor.mds.sdk.vin;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 诊断资源包解压：按已读字节数相对包大小回调进度（百分比变化时才回调）
 */
public class DsUnzipManager {

    public static void unzipFile(String zipPath, String unzipPath, long totalSize, IDsUnzipCallback callback) {
        File target = new File(unzipPath);
        // A non-positive totalSize falls back to the file's own length on disk.
        long size = totalSize > 0 ? totalSize : new File(zipPath).length();
        int lastPercent = -1;
        try (CountingInputStream counter = new CountingInputStream(new FileInputStream(zipPath));
             ZipInputStream zip = new ZipInputStream(counter)) {
            // A canonical root with a trailing separator makes the prefix test exact, so a sibling
            // such as /data/out2 is not accepted for /data/out.
            String root = target.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                // An entry name such as ../x resolves outside the root and aborts the whole
                // extraction with an error.
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent directories are created because an entry may appear without its directory
                // entry.
                file.getParentFile().mkdirs();
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        // Progress is compressed bytes read so far over the package size, capped
                        // at 100, and reported only when it changes: 3 MB read of a 12 MB package
                        // gives 25.
                        int percent = size > 0 ? (int) Math.min(100, counter.count * 100 / size) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            callback.unzipProgress(percent);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // The error is reported with the exception message, which may be null; files already
            // written are left in place.
            callback.unzipError(e.getMessage());
            return;
        }
        callback.unzipFinish();
    }

    /**
     * Counts the bytes passing from the file into ZipInputStream; unzipFile reads the count field
     * directly.
     */
    private static class CountingInputStream extends java.io.FilterInputStream {
        long count;

        CountingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b >= 0) {
                count++;
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            if (n > 0) {
                count += n;
            }
            return n;
        }
    }
}
