package com.jallalor.mds.sdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

public class HexConverterTest {

    @Test
    public void hexTextWithSeparatorsBecomesBytes() {
        assertEquals(Arrays.asList((byte) 0x0A, (byte) 0x1B, (byte) 0xFF), HexConverter.hexToBytes("0A 1b,ff"));
        // 奇数个十六进制字符时最后一个舍弃
        assertEquals(Collections.singletonList((byte) 0x12), HexConverter.hexToBytes("123"));
        assertNull(HexConverter.hexToBytes(null));
    }

    @Test
    public void savedFramesAreReadByLabelUntilReset() {
        Vector<Byte> frame = HexConverter.hexToBytes("0001000000");
        HexConverter.frameMap.put("scan_gateway", frame);
        HexConverter.activeEcu = new HashMap<>();
        assertEquals(frame, HexConverter.getBytes("scan_gateway"));
        assertNull(HexConverter.getBytes("UpdateSystemsInfo"));

        HexConverter.reset();
        assertNull(HexConverter.getBytes("scan_gateway"));
        assertNull(HexConverter.activeEcu);
    }
}
