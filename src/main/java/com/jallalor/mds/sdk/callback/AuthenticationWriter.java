/*
 * Writes a map of entries as UTF-8 "key=value" lines to Authentication.txt inside a directory that
 * already exists, replacing any earlier file with the same name.
 */
package com.jallalor.mds.sdk.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 在诊断程序目录下写授权文件 Authentication.txt，每项一行 "键=值"
 */
public class AuthenticationWriter {

    public static final String FILE_NAME = "Authentication.txt";

    public static boolean write(String dir, Map<String, String> entries) throws IOException {
        File parent = new File(dir);
        // Returns false without creating anything when dir is missing or is not a directory; write
        // errors still propagate as IOException.
        if (!parent.isDirectory()) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : entries.entrySet()) {
            // Keys and values are written as given, one entry per line in the map's iteration
            // order; a null value is written as "null".
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        try (OutputStream out = new FileOutputStream(new File(parent, FILE_NAME))) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        return true;
    }
}
