package com.jallalor.mds.sdk.datatransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PacketBufferTest {

    /** 0xE0、含整帧的2字节长度、负载、前面所有字节之和 */
    private static byte[] frame(int... payload) {
        byte[] f = new byte[payload.length + 4];
        f[0] = (byte) 0xE0;
        f[1] = (byte) (f.length >> 8);
        f[2] = (byte) f.length;
        byte sum = (byte) (f[0] + f[1] + f[2]);
        for (int i = 0; i < payload.length; i++) {
            f[3 + i] = (byte) payload[i];
            sum += f[3 + i];
        }
        f[f.length - 1] = sum;
        return f;
    }

    @Test
    public void frameSplitAcrossChunksIsReassembled() {
        PacketBuffer buffer = new PacketBuffer();
        byte[] f = frame(0x62, 0xF1, 0x90, 0x41);
        buffer.write(f, 0, 3);
        assertNull(buffer.read(1));
        buffer.write(f, 3, f.length - 3);
        assertArrayEquals(f, buffer.read(1));
        assertNull(buffer.read(1));
    }

    @Test
    public void badChecksumAndNoiseAreSkipped() {
        PacketBuffer buffer = new PacketBuffer();
        byte[] bad = frame(0x01, 0x02);
        bad[bad.length - 1]++;
        byte[] good = frame(0x7F, 0x22);
        byte[] stream = new byte[2 + bad.length + good.length];
        stream[0] = 0x55;
        stream[1] = 0x00;
        System.arraycopy(bad, 0, stream, 2, bad.length);
        System.arraycopy(good, 0, stream, 2 + bad.length, good.length);
        buffer.write(stream, 0, stream.length);
        assertArrayEquals(good, buffer.read(1));
    }

    @Test
    public void readWaitsForRequestedFrameCountAndClearDropsAll() {
        PacketBuffer buffer = new PacketBuffer();
        byte[] a = frame(0x01);
        byte[] b = frame(0x02, 0x03);
        buffer.write(a, 0, a.length);
        assertNull(buffer.read(2));
        buffer.write(b, 0, b.length);
        byte[] both = buffer.read(2);
        byte[] expected = new byte[a.length + b.length];
        System.arraycopy(a, 0, expected, 0, a.length);
        System.arraycopy(b, 0, expected, a.length, b.length);
        assertArrayEquals(expected, both);
        buffer.write(a, 0, a.length);
        buffer.clear();
        assertNull(buffer.read(1));
    }
}
