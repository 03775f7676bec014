/*
 * Each command frame is built once, in the enum constructor, and callers get copies of it.
 * Constants with type -1 carry an empty frame. Example: READ_VCI_SN has no payload, so its frame
 * is 4D 00 04 51, where 0x51 is 0x4D + 0x00 + 0x04.
 */
package com.jallalor.mds.sdk.update.common;

/**
 * 发给VCI的命令帧：类型(1) + 帧总长(2，高位在前) + 数据 + 校验(1，前面各字节之和)。
 * 应答帧类型为命令类型加 0x80；DOWNLOAD_SDK/APP/DOIP 是 YModem 传输阶段，不发送帧
 */
public enum BandCommand {
    CMD_NULL(-1),
    READ_VCI_SN(0x4D),
    READ_VCI_INFO(0x44),
    UPDATE_CMD(0x50),
    AA_CMD(0x51, 0xAA),
    RESTART_CMD(0x52),
    BLUETOOTH_COMMUNICATION_FORCE_CMD(0x53),
    DOWNLOAD_SDK_CMD(0x54, 0x01),
    DOWNLOAD_APP_CMD(0x54, 0x02),
    DOWNLOAD_DOIP_CMD(0x54, 0x03),
    DOWNLOAD_SDK(-1),
    DOWNLOAD_APP(-1),
    DOWNLOAD_DOIP(-1),
    START_PROGRAM_CMD(0x55);

    private final byte[] cmdDatas;

    /**
     * The length counts type, two length bytes, payload and checksum. With one payload byte, len
     * is 5.
     */
    BandCommand(int type, int... payload) {
        if (type < 0) {
            cmdDatas = new byte[0];
            return;
        }
        int len = payload.length + 4;
        cmdDatas = new byte[len];
        cmdDatas[0] = (byte) type;
        // High byte first; for any length below 256 this byte is 0x00.
        cmdDatas[1] = (byte) (len >> 8);
        cmdDatas[2] = (byte) len;
        for (int i = 0; i < payload.length; i++) {
            cmdDatas[3 + i] = (byte) payload[i];
        }
        // The sum wraps. For AA_CMD, 0x51 + 0x00 + 0x05 + 0xAA = 0x100, so its checksum is 0x00.
        cmdDatas[len - 1] = checksum(cmdDatas, len - 1);
    }

    public byte[] getCmdDatas() {
        // Returns a clone so a caller cannot alter the frame shared by the constant.
        return cmdDatas.clone();
    }

    /**
     * 前 len 个字节之和的低8位
     */
    public static byte checksum(byte[] data, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += data[i] & 0xFF;
        }
        // The cast keeps the low 8 bits, so a sum of 256 becomes 0x00.
        return (byte) sum;
    }
}
