/*
 * Stateless static conversions between bytes and hex text, big-endian ints and strings, used as
 * the one codec for byte data. Most public methods are aliases that forward to one of a few core
 * routines, so a change to byteToHex, bytesToHex or hexToBytes affects every alias. The hex output
 * is uppercase with no separators, while hex input skips any character that is not a hex digit.
 */
package com.jallalor.mds.sdk.common.helper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 字节与十六进制文本、整数、字符串之间的转换；多字节整数按大端处理
 */
public class ByteCodec {

    /**
     * Lookup table indexed by a nibble value from 0 to 15.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    // ---------------- 十六进制 ----------------

    /**
     * 一个字节的两位大写十六进制，例如 0x0A -> "0A"
     */
    public static String byteToHex(byte b) {
        // The mask after the shift removes sign extension: (byte)0xF3 is -13, -13 >> 4 is -1, and
        // -1 & 0x0F is 15, so the result is "F3".
        return "" + HEX[(b >> 4) & 0x0F] + HEX[b & 0x0F];
    }

    public static String encodeByte(byte b) {
        return byteToHex(b);
    }

    public static String byteToStr(byte b) {
        return byteToHex(b);
    }

    /**
     * data[offset, offset+len) 的十六进制，不加分隔符
     */
    public static String bytesToHex(byte[] data, int offset, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        // Stops at the end of the array, so a len past the end gives a shorter result instead of
        // an exception; for example, data of length 3 with offset 1 and len 5 encodes two bytes.
        for (int i = offset; i < offset + len && i < data.length; i++) {
            sb.append(byteToHex(data[i]));
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] data, int len) {
        return bytesToHex(data, 0, len);
    }

    public static String toHexString(byte[] data, int len) {
        return bytesToHex(data, 0, len);
    }

    public static String toHex(byte[] data, int offset, int len) {
        return bytesToHex(data, offset, len);
    }

    public static String toHex(byte[] data) {
        // A null array gives "", while the offset and length overloads expect a non-null array.
        return data == null ? "" : bytesToHex(data, 0, data.length);
    }

    public static String toText(byte[] data) {
        return toHex(data);
    }

    public static String encode(byte[] data, int offset, int len) {
        return bytesToHex(data, offset, len);
    }

    /**
     * 十六进制文本转字节，忽略空格等非十六进制字符，例如 "0A 1b" -> {0x0A, 0x1B}
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // Each byte needs two digits, so length/2 + 1 is always enough room; the result is trimmed
        // to n afterwards.
        byte[] out = new byte[hex.length() / 2 + 1];
        int n = 0;
        int high = -1;
        for (int i = 0; i < hex.length(); i++) {
            int d = Character.digit(hex.charAt(i), 16);
            if (d < 0) {
                continue;
            }
            // A digit that has no partner is held across skipped characters, so "A B" gives
            // {0xAB}, while "ABC" gives {0xAB} and drops the final C.
            if (high < 0) {
                high = d;
            } else {
                out[n++] = (byte) ((high << 4) | d);
                high = -1;
            }
        }
        // No digits at all, as with "" or "zz", gives an empty array.
        return Arrays.copyOf(out, n);
    }

    public static byte[] hexStringToBytes(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] strToBytes(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] toBytes(String hex) {
        return hexToBytes(hex);
    }

    /**
     * 便于显示的文本：整段为十六进制时按 ASCII 解出（如 "5744" -> "WD"），否则原样返回
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        // Only spaces are removed, so tabs or other characters make the regex fail and the text is
        // returned unchanged.
        String compact = text.replace(" ", "");
        // Odd length such as "574" fails the check and comes back as is, whereas hexToBytes would
        // have dropped the last digit.
        if (compact.isEmpty() || compact.length() % 2 != 0 || !compact.matches("[0-9A-Fa-f]+")) {
            return text;
        }
        // Bytes above 0x7F decode as the replacement character under US-ASCII.
        return new String(hexToBytes(compact), StandardCharsets.US_ASCII);
    }

    // ---------------- 整数 ----------------

    /**
     * 从 offset 起最多 4 个字节按大端读出整数
     */
    public static int bytesToInt(byte[] data, int offset) {
        int value = 0;
        // Reads up to four bytes, or fewer at the end of the array; for example {0x01, 0x02} at
        // offset 0 gives 0x0102 = 258, and four 0xFF bytes give -1.
        for (int i = offset; i < offset + 4 && i < data.length; i++) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    /**
     * 4 字节大端
     */
    public static byte[] intToBytes(int value) {
        // The inverse of bytesToInt for four bytes: 258 becomes {0x00, 0x00, 0x01, 0x02}.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    // ---------------- 字符串与截取 ----------------

    public static String bytesToString(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decodeString(byte[] data) {
        return bytesToString(data);
    }

    public static String bytesToString(byte[] data, int len, String charsetName) {
        // len is capped at the array length but a negative value still throws, and an unknown
        // charset name makes Charset.forName throw.
        return new String(data, 0, Math.min(len, data.length), Charset.forName(charsetName));
    }

    /**
     * 从 start 起取 count 个字节
     */
    public static byte[] subBytes(byte[] data, int start, int count) {
        // A range past the end is zero-padded: for data of length 4, start 2 and count 4 give two
        // real bytes and then two zeros; a start beyond the length throws.
        return Arrays.copyOfRange(data, start, start + count);
    }

    public static byte[] copyOfRange(byte[] data, int start, int count) {
        return subBytes(data, start, count);
    }
}
