/*
 * isUpdateAck is true only for a complete, checksum-valid frame of type 0x06, not for a bare ACK
 * byte.
 */
package com.jallalor.mds.sdk.update.vcicmd;

import com.jallalor.mds.sdk.update.util.VciFrameUtils;

/**
 * VCI应答判断，见 VciFrameUtils
 */
public class UpdateChecker {

    public static boolean isUpdateAck(byte[] data, int len) {
        return VciFrameUtils.isAckFrame(data, len);
    }
}
