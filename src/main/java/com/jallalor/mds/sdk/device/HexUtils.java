/*
 * Formats bytes as upper-case hex pairs separated by spaces for display.
 */
package com.jallalor.mds.sdk.device;

/**
 * 十六进制显示工具
 */
public class HexUtils {

    /**
     * 前len个字节转成以空格分隔的大写十六进制，如 "E0 00 05"
     */
    public static String toHexString(byte[] data, int len) {
        if (data == null) {
            return "";
        }
        // len is clamped to the array length. Masking with 0xFF prints a negative byte such as -1
        // as "FF", not as a sign-extended value.
        int n = Math.min(len, data.length);
        StringBuilder sb = new StringBuilder(n * 3);
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
