/*
 * Decodes the length-prefixed reply frames of the protocol library into key/value items, and turns
 * their text fields into strings, maps or typed values. fillFrame walks the header and every field
 * length to check a frame and measure it. parseFrames reuses that check and then copies the two
 * fields of each item. The higher-level readers parse, getAttribute, getMap and getValue all go
 * through parseFrames, and frames stored by label in HexConverter.frameMap are parsed again on
 * every read. The class also holds small helpers for parameters, string-table lookup, CRC32,
 * e-mail and VIN checks, and report-name encoding.
 */
package com.jallalor.mds.sdk.callback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.protocol.ItemRegistry;
import com.jallalor.mds.sdk.xml.model.ParamInfo;
import com.jallalor.mds.sdk.xml.model.StrTable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * 协议回复帧的解析与取值。
 * 帧格式：第 0 字节为类型，1~4 字节为数据项个数（小端），之后每个数据项由两个字段组成
 * （ID/代码字段、值/状态字段），每个字段为 4 字节小端长度加内容（文本以 0 结尾）。
 * 按标签保存的帧（HexConverter.frameMap）可作为属性读取。
 */
public class AttributeParser {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * The * quantifier also accepts an empty string, and the ranges exclude I, O and Q.
     */
    private static final Pattern VIN_CHARS = Pattern.compile("^[A-HJ-NPR-Z0-9]*$");

    // ---------------- 帧解析 ----------------

    /**
     * 读取帧头并计算整帧长度；数据不完整时返回 false
     */
    public static boolean fillFrame(byte[] data, DataFrame frame) {
        // Five bytes is the smallest header: one type byte plus the four-byte item count.
        if (data == null || data.length < 5) {
            return false;
        }
        // A count that reads as negative, meaning the top bit of byte 4 is set, is rejected.
        int count = readInt(data, 1);
        if (count < 0) {
            return false;
        }
        int pos = 5;
        // Each item has two fields, so 2 × count fields are walked, and the long product keeps
        // large counts from overflowing int. For example, count 1 with fields of lengths 2 and 3
        // gives a length of 5 + (4+2) + (4+3) = 18.
        for (long i = 0; i < count * 2L; i++) {
            if (pos + 4 > data.length) {
                return false;
            }
            int len = readInt(data, pos);
            // A negative length, or a field that runs past the end of data, rejects the frame.
            if (len < 0 || pos + 4 + len > data.length) {
                return false;
            }
            pos += 4 + len;
        }
        // The frame object is only written after the whole frame has been checked, so a false
        // return leaves it unchanged.
        frame.setType(data[0]);
        frame.setCount(count);
        // The length counts only the bytes of this frame; any bytes after it in data are not
        // included.
        frame.setLength(pos);
        return true;
    }

    public static boolean parseResponse(byte[] data, DataFrame frame) {
        return fillFrame(data, frame);
    }

    /**
     * 整帧长度，帧不完整时为 0
     */
    public static int readLength(byte[] data) {
        DataFrame frame = new DataFrame();
        // Zero covers both a truncated frame and a malformed one, because fillFrame returns false
        // for either.
        return fillFrame(data, frame) ? frame.getLength() : 0;
    }

    /**
     * 解析帧头和全部数据项到 items
     */
    public static boolean parseFrames(Vector<Byte> data, DataFrame frame, Vector<FrameItem> items) {
        // The Vector is first copied into an array, and a null Vector gives false.
        byte[] bytes = toArray(data);
        if (bytes == null || !fillFrame(bytes, frame)) {
            return false;
        }
        int pos = 5;
        // No bounds checks are needed here because fillFrame has already proved that every field
        // fits inside the data.
        for (int i = 0; i < frame.getCount(); i++) {
            Vector<Byte> first = new Vector<>();
            pos = readField(bytes, pos, first);
            Vector<Byte> second = new Vector<>();
            pos = readField(bytes, pos, second);
            // The first field becomes the item key and the second its value; getMap and getValue
            // read them through getKey and getValue.
            items.add(new FrameItem(new ItemRegistry(first), new ItemRegistry(second)));
        }
        return true;
    }

    public static boolean parseFrame(Vector<Byte> data, DataFrame frame, Vector<FrameItem> items) {
        return parseFrames(data, frame, items);
    }

    /**
     * 把帧中全部数据项的值字段依次拼接到 out
     */
    public static boolean parse(Vector<Byte> data, Vector<Byte> out) {
        Vector<FrameItem> items = new Vector<>();
        if (!parseFrames(data, new DataFrame(), items)) {
            return false;
        }
        for (FrameItem item : items) {
            // Each value is cut at its first zero byte before it is appended, so no terminators
            // end up between the joined values.
            out.addAll(textBytes(item.getValue().getValue()));
        }
        return true;
    }

    /**
     * 复制字节到 out；输入为空时返回 false
     */
    public static boolean fillBytes(Vector<Byte> data, Vector<Byte> out) {
        // out is not cleared first, so any bytes it already holds stay in front of the copied
        // ones.
        if (data == null || data.isEmpty()) {
            return false;
        }
        out.addAll(data);
        return true;
    }

    // ---------------- 参数 ----------------

    /**
     * 界面数据中的一项参数：JSON 形式（{"type":0,"label":"..","value":".."}）按字段读取，
     * 其他文本作为类型 0 的值
     */
    public static ParamInfo parseParamInfo(String text) {
        ParamInfo info = null;
        // Only text whose trimmed form starts with a brace is tried as JSON. If the JSON parse
        // fails, the error is printed and the text falls back to a type-0 value, the same as
        // non-JSON text. A null input gives type 0 with a null value.
        if (text != null && text.trim().startsWith("{")) {
            try {
                info = new Gson().fromJson(text, ParamInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (info == null) {
            info = new ParamInfo();
            info.setType(0);
            info.setValue(text);
        }
        return info;
    }

    public static ParamInfo getParamInfo(String text) {
        return parseParamInfo(text);
    }

    public static ParamInfo parseParam(String text) {
        return parseParamInfo(text);
    }

    public static ParamInfo parse(String text) {
        return parseParamInfo(text);
    }

    /**
     * 参数类型：十进制或 0x 十六进制数字，或类型名（COMMAND = 8）；无法识别时为 -1
     */
    public static int parseType(String type) {
        if (TextUtils.isEmpty(type)) {
            return -1;
        }
        String t = type.trim();
        // The name check runs before number parsing, so "command" in any letter case maps to 8.
        if ("COMMAND".equalsIgnoreCase(t)) {
            return 8;
        }
        try {
            // For example, "0x1F" gives 31 and "12" gives 12, while "0x" or "abc" give -1 through
            // NumberFormatException. Decimal input may carry a sign, so "-5" returns -5.
            if (t.startsWith("0x") || t.startsWith("0X")) {
                return Integer.parseInt(t.substring(2), 16);
            }
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---------------- 字段取值 ----------------

    /**
     * 文本字段：取到第一个 0 为止，按 UTF-8 解码
     */
    public static String decodeString(Vector<Byte> field) {
        if (field == null) {
            return "";
        }
        // Bytes after the first zero are dropped, so {0x41, 0x42, 0x00, 0x43} decodes to "AB".
        // Invalid UTF-8 sequences become replacement characters.
        return new String(toArray(textBytes(field)), StandardCharsets.UTF_8);
    }

    public static String decodeValue(Vector<Byte> field) {
        return decodeString(field);
    }

    public static String extractValue(Vector<Byte> field) {
        return decodeString(field);
    }

    public static String bytesToString(Vector<Byte> field) {
        return decodeString(field);
    }

    public static String normalizeId(Vector<Byte> field) {
        // Surrounding whitespace is trimmed so that padded IDs group under one key in getMap and
        // count as blank in getValue.
        return decodeString(field).trim();
    }

    public static String toKey(Vector<Byte> field) {
        return normalizeId(field);
    }

    public static String getItemKey(Vector<Byte> field) {
        return normalizeId(field);
    }

    /**
     * 数据项字段的文本（协议库回复的 ID、值字段为以 0 结尾的文本），例如数据流 ID "0101"、值 "3.712"
     */
    public static String toHexString(Vector<Byte> field) {
        return decodeString(field);
    }

    /**
     * 逐字节的大写十六进制，例如 {0x00, 0x28} -> "0028"
     */
    public static String bytesToHex(Vector<Byte> field) {
        StringBuilder sb = new StringBuilder();
        if (field != null) {
            for (Byte b : field) {
                // Masking with 0xFF stops negative bytes from being sign-extended, so (byte) 0xF0
                // prints as "F0" and not "FFFFFFF0".
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * 帧项中的 ID 或值（文本），同 decodeValue；数据流 ID 不足 4 位由调用方补零
     */
    public static String toHexId(Vector<Byte> field) {
        return decodeString(field);
    }

    /**
     * 文件内容的 CRC32（小写十六进制）；无内容时为 null
     */
    public static String computeChecksumHex(byte[] data) {
        // Only a null array gives null; an empty array still gets a CRC computed.
        if (data == null) {
            return null;
        }
        CRC32 crc = new CRC32();
        crc.update(data);
        // toHexString drops leading zeros, so the result can be shorter than eight characters; for
        // example a CRC of 0x00ABCDEF gives "abcdef".
        return Long.toHexString(crc.getValue());
    }

    // ---------------- 字符串表 ----------------

    /**
     * 按当前语言翻译字符串表中的 id，表中没有时返回 id 本身
     */
    public static String translate(String id, Map<String, StrTable> strTable) {
        return LanguageSetting.getString(strTable, id);
    }

    public static String translateKey(String id, Map<String, StrTable> strTable) {
        return translate(id, strTable);
    }

    public static String lookupText(String id, Map<String, StrTable> strTable) {
        return translate(id, strTable);
    }

    public static String lookupValue(String id, Map<String, StrTable> strTable) {
        return translate(id, strTable);
    }

    public static String mapValue(String id, Map<String, StrTable> strTable) {
        return translate(id, strTable);
    }

    public static String getCaptionById(String id, Map<String, StrTable> strTable) {
        return translate(id, strTable);
    }

    // ---------------- 按标签保存的属性 ----------------

    /**
     * 标签对应帧中各数据项的值拼成的文本；没有该帧时为 null
     */
    public static String getAttribute(String label) {
        // Every call parses the stored bytes again.
        Vector<FrameItem> items = itemsOf(label);
        if (items == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (FrameItem item : items) {
            sb.append(decodeString(item.getValue().getValue()));
        }
        return sb.toString();
    }

    public static String getString(String label) {
        return getAttribute(label);
    }

    /**
     * 标签对应帧的 ID -> 值列表（同一 ID 的多项按顺序收集）；没有该帧时为 null
     */
    public static Map<String, List<String>> getMap(String label) {
        Vector<FrameItem> items = itemsOf(label);
        if (items == null) {
            return null;
        }
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (FrameItem item : items) {
            // Values under a repeated ID are added in frame order, and the LinkedHashMap keeps IDs
            // in the order they first appear. For example, items (A,1), (B,2), (A,3) give
            // {A=[1,3], B=[2]}.
            String key = normalizeId(item.getKey().getValue());
            List<String> values = map.get(key);
            if (values == null) {
                values = new ArrayList<>();
                map.put(key, values);
            }
            values.add(decodeString(item.getValue().getValue()));
        }
        return map;
    }

    /**
     * 数据项带 ID 的帧读作 getMap 的表，否则读作 getAttribute 的文本
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String label) {
        Vector<FrameItem> items = itemsOf(label);
        if (items == null) {
            return null;
        }
        for (FrameItem item : items) {
            // A single item with a non-blank ID is enough to return the map. The caller's T must
            // then be a Map, otherwise the unchecked cast fails with ClassCastException where the
            // result is assigned.
            if (!normalizeId(item.getKey().getValue()).isEmpty()) {
                return (T) getMap(label);
            }
        }
        // If every ID is blank, all the values are joined into one String.
        return (T) getAttribute(label);
    }

    public static <T> T getObject(String label) {
        return getValue(label);
    }

    public static <T> T getParserValue(String label) {
        return getValue(label);
    }

    private static Vector<FrameItem> itemsOf(String label) {
        // Returns null both when no frame is stored under the label and when the stored bytes fail
        // to parse.
        Vector<Byte> frame = HexConverter.frameMap.get(label);
        if (frame == null) {
            return null;
        }
        Vector<FrameItem> items = new Vector<>();
        return parseFrames(frame, new DataFrame(), items) ? items : null;
    }

    // ---------------- 校验与命名 ----------------

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * VIN 只能由数字和除 I、O、Q 外的大写字母组成
     */
    public static boolean isInvalidVin(String vin) {
        // Upper-casing first lets lower-case input pass, and only characters are checked, not
        // length. For example "1hgcm" passes, "1HGCO" fails on the O, and null is invalid.
        return vin == null || !VIN_CHARS.matcher(vin.toUpperCase(Locale.ROOT)).matches();
    }

    /**
     * 报告名用作上传地址的一段路径，按 UTF-8 编码
     */
    public static String buildReportName(String name) {
        try {
            // URLEncoder writes + for a space, which is replaced with %20 so the name works as a
            // path segment; for example "my report" becomes "my%20report". The UTF-8 charset is
            // always present in Java, so the fallback that returns the raw name is not expected to
            // run.
            return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }

    // ---------------- 内部 ----------------

    private static int readInt(byte[] data, int pos) {
        // Little-endian: the bytes 0x12, 0x00, 0x00, 0x00 give 18, and a set top bit in the last
        // byte makes the result negative.
        return (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8)
                | ((data[pos + 2] & 0xFF) << 16) | ((data[pos + 3] & 0xFF) << 24);
    }

    private static int readField(byte[] data, int pos, Vector<Byte> out) {
        int len = readInt(data, pos);
        // Relies on the length having been checked already, as parseFrames does through fillFrame;
        // otherwise indexing past the data throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < len; i++) {
            out.add(data[pos + 4 + i]);
        }
        return pos + 4 + len;
    }

    private static Vector<Byte> textBytes(Vector<Byte> field) {
        Vector<Byte> out = new Vector<>();
        for (Byte b : field) {
            // The boxed byte is unboxed for the comparison, so the copy stops at the first zero
            // byte.
            if (b == 0) {
                break;
            }
            out.add(b);
        }
        return out;
    }

    private static byte[] toArray(Vector<Byte> data) {
        if (data == null) {
            return null;
        }
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        return bytes;
    }
}
