/*
 * Reads a single progress byte out of one response frame.
 */
package com.jallalor.mds.sdk.callback;

/**
 * 烧录(0xB1)应答帧中的写入进度。帧为 0xE0、2字节长度、负载、校验，负载首字节为 0xB1 时第二字节是进度(0~100)
 */
public class ProgressParser {

    /**
     * @return 进度；不是烧录进度帧时返回 -2
     */
    public static int getProgress(byte[] frame) {
        if (frame == null || frame.length < 6 || frame[0] != (byte) 0xE0 || frame[3] != (byte) 0xB1) {
            return -2;
        }
        // Masking keeps the byte unsigned, so 0x64 gives 100; the value is passed through without
        // a range check.
        return frame[4] & 0xFF;
    }
}
