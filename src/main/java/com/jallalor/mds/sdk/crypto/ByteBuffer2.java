package com.jallalor.mds.sdk.crypto;

import java.util.Arrays;

public class ByteBuffer2 {
    public static byte[] buffer = new byte[128];

    public static int size;

    // Drops the first count bytes and moves the rest to the front
    public static void discard(int count) {
        size -= count;
        if (size == 0) {
            Arrays.fill(buffer, (byte) 0);
        } else {
            byte[] b = new byte[128];
            Arrays.fill(b, (byte) 0);
            System.arraycopy(buffer, count, b, 0, size);
            buffer = b;
        }
    }

    public static void append(byte[] n, int count) {
        if (size + count > 128) {
            // not enough room: the data is dropped
        } else {
            System.arraycopy(n, 0, buffer, size, count);
            size += count;
        }
    }

    public static void reset() {
        Arrays.fill(buffer, (byte) 0);
        size = 0;
    }
}
