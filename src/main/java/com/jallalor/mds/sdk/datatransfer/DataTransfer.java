/*
 * Stream-based link: start binds input, output and a listener and begins reading, and stop ends
 * it.
 */
package com.jallalor.mds.sdk.datatransfer;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 基于输入输出流的数据通道（蓝牙SPP Socket）
 */
public interface DataTransfer extends TransferDevice {

    void start(InputStream in, OutputStream out, IReceiveDataListener receiveDataListener);

    void stop();
}
