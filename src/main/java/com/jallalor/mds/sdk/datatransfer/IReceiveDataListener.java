/*
 * Receives each chunk read from the link, together with its byte count.
 */
package com.jallalor.mds.sdk.datatransfer;

/**
 * 接收链路数据的监听
 */
public interface IReceiveDataListener {

    void receiveData(byte[] data, int len);
}
