/*
 * Holds the current interface language and reads tab-separated string tables into ID-keyed
 * StrTable maps, then resolves IDs to text in that language. language starts as the device locale
 * and is replaced by any non-empty value passed to the String overload of loadStrTable. getString
 * reads language at lookup time, so the latest load decides how all later lookups are translated.
 * Loading first decrypts or reads the file, then parses its lines.
 */
package com.jallalor.mds.sdk.config;

import android.text.TextUtils;

import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ResourceReader;
import com.jallalor.mds.sdk.xml.model.StrTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 界面语言（zh_CN / en_US / ru_RU）以及车型字符串表 StrTable.txt 的读取。
 * StrTable.txt 每行一条，以Tab分隔：ID、中文、英文、俄文、中文显示名、英文显示名（后几列可省略），
 * 空行和以#开头的行忽略。
 */
public class LanguageSetting {

    /**
     * Takes the form language_COUNTRY. Only "en_US" and "ru_RU" are recognised; any other value
     * selects Chinese.
     */
    public static String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

    /**
     * Copied once at class initialisation and not changed when language is later reassigned.
     */
    public static String languageCode = language;

    /**
     * 按 language（如 "zh_CN"）取文字的字符串表；是否读加密资源由 AppEnvironment 决定
     */
    public static Map<String, StrTable> loadStrTable(String path, String fileName, String language) {
        // A null or empty argument keeps the current global language.
        if (!TextUtils.isEmpty(language)) {
            LanguageSetting.language = language;
        }
        return loadStrTable(path, fileName, AppEnvironment.getInstance().isUseAssets());
    }

    public static Map<String, StrTable> loadStrTables(String path, String fileName, String language) {
        return loadStrTable(path, fileName, language);
    }

    /**
     * 读取目录 path 下的字符串表 fileName（为空时 path 即文件）；useAssets 时，文件本身为密文
     * （CipherUtils.isEncrypted）则解密，否则按明文读。读不到时返回空表。
     */
    public static Map<String, StrTable> loadStrTable(String path, String fileName, boolean useAssets) {
        // Entries keep file order; a repeated ID replaces the earlier entry's value but keeps its
        // original position.
        Map<String, StrTable> map = new LinkedHashMap<>();
        String text = null;
        try {
            File source = TextUtils.isEmpty(fileName) ? new File(path) : new File(path, fileName);
            // The decrypt branch runs only when useAssets is set and the file is flagged as
            // encrypted; otherwise the file is read as plain UTF-8.
            if (useAssets && CipherUtils.isEncrypted(source.getPath())) {
                byte[] bytes = ResourceReader.readBytes(path, fileName == null ? "" : fileName);
                // Missing or empty bytes leave text null, which yields an empty map.
                if (bytes != null && bytes.length > 0) {
                    text = CipherUtils.decrypt(bytes, AppConfig.aesKey);
                }
            } else {
                File file = source;
                if (file.isFile()) {
                    byte[] bytes = new byte[(int) file.length()];
                    try (FileInputStream in = new FileInputStream(file)) {
                        int off = 0;
                        // Loops because a single read can return fewer bytes than requested, and
                        // stops early at end of stream.
                        while (off < bytes.length) {
                            int n = in.read(bytes, off, bytes.length - off);
                            if (n < 0) {
                                break;
                            }
                            off += n;
                        }
                    }
                    text = new String(bytes, StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (text == null) {
            return map;
        }
        try (BufferedReader reader = new BufferedReader(new StringReader(text))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Strips a UTF-8 byte-order mark.
                if (line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                // A line counts as a comment only when # is its first character.
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Limit -1 keeps trailing empty columns. Example: "S1\tA\tB" gives three columns,
                // so Russian and both display names become "" via column().
                String[] cols = line.split("\t", -1);
                StrTable strTable = new StrTable();
                // Only the ID is trimmed; text columns are kept exactly as written.
                strTable.setId(cols[0].trim());
                strTable.setStrChinese(column(cols, 1));
                strTable.setStrEnglish(column(cols, 2));
                strTable.setStrRussian(column(cols, 3));
                strTable.setStrCnDisplay(column(cols, 4));
                strTable.setStrEnDisplay(column(cols, 5));
                map.put(strTable.getId(), strTable);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    private static String column(String[] cols, int index) {
        return index < cols.length ? cols[index] : "";
    }

    /**
     * 按当前语言取 id 对应的文字；没有该语言的文字时取中文，表中没有该 id 时返回 id 本身
     */
    public static String translate(Map<String, StrTable> map, String id) {
        return getString(map, id);
    }

    /**
     * Example: with language "ru_RU", an empty Russian column and Chinese "X", the result is "X";
     * if both are empty, the ID itself is returned.
     */
    public static String getString(Map<String, StrTable> map, String id) {
        if (map == null || id == null) {
            return id;
        }
        StrTable strTable = map.get(id);
        if (strTable == null) {
            return id;
        }
        String str = "en_US".equals(language) ? strTable.getStrEnglish()
                : ("ru_RU".equals(language) ? strTable.getStrRussian() : strTable.getStrChinese());
        if (TextUtils.isEmpty(str)) {
            str = strTable.getStrChinese();
        }
        return TextUtils.isEmpty(str) ? id : str;
    }
}
