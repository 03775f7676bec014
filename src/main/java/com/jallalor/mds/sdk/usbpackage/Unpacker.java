/*
 * Decodes bytes as UTF-8 after an optional byte-order mark. len, not data.length, bounds the text.
 */
package com.jallalor.mds.sdk.usbpackage;

import java.nio.charset.StandardCharsets;

/**
 * 未加密的车型资源数据（如 topographydata.txt）转为文本；文件以 UTF-8 保存，开头的 BOM 去掉
 */
public class Unpacker {

    public static String unpack(byte[] data, int len) {
        // Skips EF BB BF only when len is at least 3 and those bytes come first. A 10-byte buffer
        // that starts with them decodes as 7 bytes.
        int start = len >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF ? 3 : 0;
        return new String(data, start, len - start, StandardCharsets.UTF_8);
    }
}
