/*
 * Holds two static maps keyed by integer that every caller in the process shares. It also provides
 * a helper that reads a UTF-8 text file into a list of lines, and returns an empty list when the
 * file is null or does not exist.
 */
package com.jallalor.mds.sdk.cache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前诊断功能的标题引导信息（全局共享）
 */
public class LeaderCache {
    /**
     * Both maps are public and static, so every caller reads and changes the same instances;
     * nothing in this class fills or clears them.
     */
    public static Map<Integer, String> mapLeader = new HashMap<>();
    public static Map<Integer, String> leader = new HashMap<>();

    /**
     * 按行读取文本文件；文件不存在时返回空列表
     */
    public static List<String> readLines(File file) {
        List<String> lines = new ArrayList<>();
        if (file == null || !file.exists()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            // An I/O error part way through is only printed, and the lines read before it are
            // still returned.
            e.printStackTrace();
        }
        return lines;
    }
}
