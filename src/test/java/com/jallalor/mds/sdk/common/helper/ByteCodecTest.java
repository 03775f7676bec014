package com.jallalor.mds.sdk.common.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.callback.VinValidator;

import org.junit.Test;

public class ByteCodecTest {

    @Test
    public void bytesConvertBigEndianAndHex() {
        assertEquals(0x0102, ByteCodec.bytesToInt(ByteCodec.hexToBytes("0X0102".replace("0X", "")), 0));
        assertArrayEquals(new byte[]{0, 0, 1, 0}, ByteCodec.intToBytes(256));
        assertEquals("0A1B", ByteCodec.toHex(ByteCodec.hexToBytes("0a 1b")));
        assertEquals("LSV", ByteCodec.encode("4C 53 56"));
        assertEquals("{\"a\":1}", ByteCodec.encode("{\"a\":1}"));
        assertArrayEquals(new byte[]{3, 4}, ByteCodec.subBytes(new byte[]{1, 2, 3, 4, 5}, 2, 2));
    }

    @Test
    public void vinRulesRejectPlaceholdersAndForbiddenLetters() {
        assertTrue(VinValidator.isValid("LSVAB12345C678901"));
        assertFalse(VinValidator.isValid("00000000000000000"));
        assertTrue(VinValidator.isPlaceholder("00000000000000000"));
        assertFalse(VinValidator.isValidVin("LSVAB12345C67890O"));
        assertFalse(VinValidator.check("LSVAB12345C6789"));
    }
}
