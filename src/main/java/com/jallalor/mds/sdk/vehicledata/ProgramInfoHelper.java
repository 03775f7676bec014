/*
 * Builds the program label for diagnosis logs: the directory name, plus "_" and the third comma
 * field of the first line of Car_Type_Num.txt when it exists.
 */
package com.jallalor.mds.sdk.vehicledata;

import com.jallalor.mds.sdk.callback.FileLines;

import java.io.File;
import java.util.List;

/**
 * 诊断日志中的车型程序信息“程序名_版本”：程序名为品牌目录名，版本为目录下 Car_Type_Num.txt 首行第三列
 */
public class ProgramInfoHelper {

    public static String getProgramInfo(String brandPath) {
        if (brandPath == null) {
            return "";
        }
        File dir = new File(brandPath);
        File file = new File(dir, "Car_Type_Num.txt");
        List<String> lines = file.isFile() ? FileLines.readLines(file) : null;
        String[] parts = lines == null || lines.isEmpty() ? new String[0] : lines.get(0).split(",");
        // Example: directory X whose first line is "a,b, 3.1" gives "X_3.1"; a missing file, empty
        // file or fewer than three fields gives just "X".
        return parts.length > 2 ? dir.getName() + "_" + parts[2].trim() : dir.getName();
    }
}
