/*
 * Plain mutable holder for the three header numbers of one reply frame; each is 0 until set, and
 * FrameResult reuses it unchanged.
 */
package com.jallalor.mds.sdk.protocol;

/**
 * 一帧协议回复的帧头：类型、数据项个数和整帧长度
 */
public class DataFrame {
    private int type;
    private int count;
    private int length;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
