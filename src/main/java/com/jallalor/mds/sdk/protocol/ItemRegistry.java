/*
 * Wraps the raw bytes of one field without parsing them. Each getter returns the same Vector
 * reference, so a change made through any of them changes the shared field.
 */
package com.jallalor.mds.sdk.protocol;

import java.util.Vector;

/**
 * 回复帧里的一个字段：长度加内容的原始字节
 */
public class ItemRegistry {
    private final Vector<Byte> value;

    public ItemRegistry(Vector<Byte> value) {
        this.value = value;
    }

    public Vector<Byte> getValue() {
        return value;
    }

    public Vector<Byte> getBytes() {
        return value;
    }

    public Vector<Byte> getId() {
        return value;
    }

    public Vector<Byte> getCode() {
        return value;
    }

    public Vector<Byte> getText() {
        return value;
    }

    public Vector<Byte> getPayload() {
        return value;
    }

    public Vector<Byte> getData() {
        return value;
    }
}
