/*
 * Adds a space-separated hex dump to the conversions inherited from ByteCodec.
 */
package com.jallalor.mds.sdk.util;

import com.jallalor.mds.sdk.common.helper.ByteCodec;

/**
 * 字节与十六进制文本的转换（见 ByteCodec）
 */
public class Hex extends ByteCodec {

    /**
     * 前 len 个字节，每个两位大写十六进制、以空格分隔（如 "E0 00 0F"）：DataTransferController 按此格式判断应答
     */
    public static String bytesToHex(byte[] data, int len) {
        // The capacity len*3 covers two digits plus one space per byte.
        StringBuilder sb = new StringBuilder(len * 3);
        for (int i = 0; i < len && i < data.length; i++) {
            // The separator goes before every byte except the first, so there is no trailing
            // space: {0x0A, 0xFF} gives "0A FF". A len beyond the array is capped.
            sb.append(i == 0 ? "" : " ").append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
