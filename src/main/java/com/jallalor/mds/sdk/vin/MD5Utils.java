/*
 * Hashes bytes with MD5 and formats digests as lowercase hex; HmacMd5 shares toHex.
 */
package com.jallalor.mds.sdk.vin;

import java.security.MessageDigest;

/**
 * MD5 摘要（小写十六进制）
 */
public class MD5Utils {

    public static String getMd5Hex(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException("MD5 failed", e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two hex digits, high nibble first; masking with 0xF avoids sign
            // extension, so byte -1 becomes ff.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
