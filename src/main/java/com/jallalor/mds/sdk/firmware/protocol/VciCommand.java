/*
 * Maps each command to the BandCommand of the same name and hands out that command's frame bytes.
 */
package com.jallalor.mds.sdk.firmware.protocol;

import com.jallalor.mds.sdk.update.common.BandCommand;

/**
 * 固件信息页发给VCI的命令，帧与 BandCommand 相同
 */
public enum VciCommand {
    CMD_NULL(BandCommand.CMD_NULL),
    READ_VCI_INFO(BandCommand.READ_VCI_INFO);

    private final BandCommand command;

    VciCommand(BandCommand command) {
        this.command = command;
    }

    public byte[] getCmdDatas() {
        return command.getCmdDatas();
    }
}
