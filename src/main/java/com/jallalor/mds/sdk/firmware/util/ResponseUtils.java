/*
 * Recognizes a VCI stop acknowledgement by delegating the ACK frame check to VciFrameUtils.
 */
package com.jallalor.mds.sdk.firmware.util;

import com.jallalor.mds.sdk.update.util.VciFrameUtils;

/**
 * VCI应答判断
 */
public class ResponseUtils {

    /**
     * VCI停止当前操作的应答（ACK帧）
     */
    public static boolean isStopReply(byte[] data, int len) {
        return VciFrameUtils.isAckFrame(data, len);
    }
}
