/*
 * Exposes only READ_VCI_SN under this package. The constant wraps the common.BandCommand of the
 * same name and forwards getCmdDatas to it, which returns a fresh copy of that frame on each call.
 */
package com.jallalor.mds.sdk.update;

/**
 * 连接VCI时使用的命令，帧与 update.common.BandCommand 相同
 */
public class VciCommands {

    public enum BandCommand {
        READ_VCI_SN(com.jallalor.mds.sdk.update.common.BandCommand.READ_VCI_SN);

        private final com.jallalor.mds.sdk.update.common.BandCommand command;

        BandCommand(com.jallalor.mds.sdk.update.common.BandCommand command) {
            this.command = command;
        }

        public byte[] getCmdDatas() {
            return command.getCmdDatas();
        }
    }
}
