/*
 * Reads a text file into a list of lines. Also keeps several static insertion-ordered maps and one
 * line list that any caller can read or change.
 */
package com.jallalor.mds.sdk.callback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按行读取文本文件；另存放各界面共用的标题导航（层级 -> 标题）
 */
public class FileLines {

    /**
     * 当前菜单路径上各级的标题
     */
    public static Map<Integer, String> entries = new LinkedHashMap<>();
    /**
     * Like the other static maps, this is a LinkedHashMap, so iteration follows insertion order.
     */
    public static Map<Integer, String> titleMap = new LinkedHashMap<>();
    public static Map<Integer, String> entryCache = new LinkedHashMap<>();
    public static Map<Integer, String> sharedLeaderMap = new LinkedHashMap<>();
    public static List<String> cachedLines = new ArrayList<>();

    /**
     * 读取全部行（UTF-8，去掉开头的 BOM）；文件不存在或读失败时返回空列表
     */
    public static List<String> readLines(File file) {
        List<String> lines = new ArrayList<>();
        if (file == null || !file.isFile()) {
            return lines;
        }
        // readLine strips line terminators, so a blank line is stored as "".
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                // Only the first line can carry the byte order mark, which Java's UTF-8 decoder
                // keeps as a character.
                if (first && line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                first = false;
                lines.add(line);
            }
        } catch (IOException e) {
            // An error partway through still returns the lines read up to that point.
            e.printStackTrace();
        }
        return lines;
    }

    public static List<String> readLines(String path) {
        // A null path gives an empty list instead of failing inside new File.
        return path == null ? new ArrayList<String>() : readLines(new File(path));
    }

    public static List<String> read(File file) {
        return readLines(file);
    }
}
