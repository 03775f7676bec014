/*
 * Reads the first line of Car_Type_Num.txt under a directory and compares it with the line
 * remembered for that directory. The remembered lines sit in a map inside one shared instance, and
 * that map is used only under synchronization.
 */
package com.jallalor.mds.sdk.diagnose;

import com.jallalor.mds.sdk.callback.FileLines;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车型程序参数（程序目录下 Car_Type_Num.txt 首行：名称,车型编号,版本）。
 * 记住每个目录上次读到的参数，程序被替换（参数变了）或读不到时 parseParams 返回 false，调用方据此重新加载缓存
 */
public class ProgramParser {
    private static final ProgramParser instance = new ProgramParser();
    private final Map<String, String> lastParams = new HashMap<>();

    public static ProgramParser getInstance() {
        return instance;
    }

    /**
     * @return 参数读取成功且与该目录上次读到的相同
     */
    public synchronized boolean parseParams(String dataPath) {
        File file = new File(dataPath, "Car_Type_Num.txt");
        List<String> lines = file.isFile() ? FileLines.readLines(file) : null;
        if (lines == null || lines.isEmpty() || lines.get(0).split(",").length < 3) {
            lastParams.remove(dataPath);
            return false;
        }
        String params = lines.get(0).trim();
        // put returns the old value, so the first read of a directory returns false. Reading
        // "A,1,2" twice gives false, then true.
        String previous = lastParams.put(dataPath, params);
        return params.equals(previous);
    }
}
