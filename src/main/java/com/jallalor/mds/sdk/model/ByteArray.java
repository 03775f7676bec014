/*
 * Byte buffer that is never null: it starts empty, and setting null stores an empty array.
 */
package com.jallalor.mds.sdk.model;

/**
 * 协议库调用的输出缓冲：由 JNI 填入回复字节
 */
public class ByteArray {
    private byte[] byteArray = new byte[0];

    public byte[] getByteArray() {
        return byteArray;
    }

    public void setByteArray(byte[] byteArray) {
        this.byteArray = byteArray != null ? byteArray : new byte[0];
    }
}
