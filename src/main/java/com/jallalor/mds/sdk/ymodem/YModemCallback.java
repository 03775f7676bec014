/*
 * Receives packets to write, progress, and the final outcome of a YModem send.
 */
package com.jallalor.mds.sdk.ymodem;

/**
 * YModem 发送过程的回调
 */
public interface YModemCallback {

    /** 要写给设备的数据 */
    void onDataReady(byte[] data);

    /** 已发送的数据包数 / 总包数 */
    void onProgress(int progress, int maxProgress);

    void onSuccess();

    void onFailed(String errorMsg);
}
