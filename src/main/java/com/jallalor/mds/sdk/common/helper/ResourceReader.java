/*
 * Reads and writes whole files given as a directory plus file name, where an empty name means the
 * directory string is the file. Read failures return null, while write failures are only printed,
 * so callers cannot tell that a write failed. Text uses UTF-8 in both directions.
 */
package com.jallalor.mds.sdk.common.helper;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读写诊断程序与报告文件：目录 + 文件名（文件名为空时目录即文件本身）
 */
public class ResourceReader {

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one makes dir the full file path.
     */
    private static File fileOf(String dir, String name) {
        return TextUtils.isEmpty(name) ? new File(dir) : new File(dir, name);
    }

    /**
     * 文件的全部字节；文件不存在或读取失败时返回 null
     */
    public static byte[] readBytes(String dir, String name) {
        File file = fileOf(dir, name);
        // A missing path or a directory returns null before any read is tried.
        if (!file.isFile()) {
            return null;
        }
        // The buffer is sized from the file length at this moment, cast to int.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            // One read may return less than asked, so the loop continues until the buffer is full
            // or the stream ends.
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] readFileBytes(String dir, String name) {
        return readBytes(dir, name);
    }

    public static byte[] readResource(String dir, String name) {
        return readBytes(dir, name);
    }

    public static byte[] readFile(String dir, String name) {
        return readBytes(dir, name);
    }

    /**
     * 按 UTF-8 读出的文本；文件不存在时返回 null
     */
    public static String readFileAsString(String dir, String name) {
        byte[] data = readBytes(dir, name);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String readFileContent(String dir, String name) {
        return readFileAsString(dir, name);
    }

    /**
     * 覆盖写入，按需创建上级目录；失败只打印
     */
    public static void writeBytes(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getParentFile();
        // The result of mkdirs is ignored; if the directory could not be made, opening the stream
        // fails and the error is only printed.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument order is content, name, dir, the reverse of the readers' (dir, name), so check
     * the order before calling.
     */
    public static void writeFileContent(String content, String name, String dir) {
        writeBytes(fileOf(dir, name).getPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
