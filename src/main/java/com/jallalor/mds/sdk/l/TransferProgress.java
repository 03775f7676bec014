/*
 * Immutable progress snapshot; DemoBinLoader fills current, total and text from the DeviceState
 * count, status and sn.
 */
package com.jallalor.mds.sdk.l;

/**
 * 演示程序写入进度：total 为 0 时只显示 text
 */
public class TransferProgress {
    private final int current;
    private final int total;
    private final String text;

    public TransferProgress(int current, int total, String text) {
        this.current = current;
        this.total = total;
        this.text = text;
    }

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }

    public String getText() {
        return text;
    }
}
