/*
 * Classifies bytes read from the VCI. isFrame checks that the two length bytes equal len and that
 * the last byte is the BandCommand checksum of the bytes before it. The other checks add a test on
 * the type byte.
 */
package com.jallalor.mds.sdk.update.util;

import com.jallalor.mds.sdk.update.common.BandCommand;

/**
 * VCI应答帧判断。完整帧：类型 + 帧总长(2) + 数据 + 校验；不是完整帧的为裸数据（如 YModem 的 ACK、'C'）
 */
public class VciFrameUtils {

    public static final byte TYPE_ACK = 0x06;
    public static final byte TYPE_NAK = 0x15;
    public static final byte TYPE_IDLE = 0x00;

    public static boolean isFrame(byte[] data, int len) {
        // Anything shorter than type, length and checksum, or a len past the buffer, is not a
        // frame.
        if (data == null || len < 4 || len > data.length) {
            return false;
        }
        // Big-endian length: bytes 00 05 give 5, so a 5-byte buffer passes only when it holds
        // exactly one whole frame.
        int frameLen = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
        return frameLen == len && BandCommand.checksum(data, len - 1) == data[len - 1];
    }

    public static boolean isAckFrame(byte[] data, int len) {
        return isFrame(data, len) && data[0] == TYPE_ACK;
    }

    public static boolean isNakFrame(byte[] data, int len) {
        return isFrame(data, len) && data[0] == TYPE_NAK;
    }

    /**
     * 命令的应答帧，类型最高位为1
     */
    public static boolean isDataFrame(byte[] data, int len) {
        // Replies set the high bit of the command type; for example, READ_VCI_INFO 0x44 answers as
        // 0xC4.
        return isFrame(data, len) && (data[0] & 0x80) != 0;
    }

    /**
     * 空数据与VCI空闲时上报的帧不处理
     */
    public static boolean shouldIgnore(byte[] data, int len) {
        // A lone 0x00 byte is not a frame, so it is not ignored; only a complete, valid frame with
        // type 0x00 is.
        return data == null || len <= 0 || (isFrame(data, len) && data[0] == TYPE_IDLE);
    }
}
