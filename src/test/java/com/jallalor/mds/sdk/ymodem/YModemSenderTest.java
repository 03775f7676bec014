package com.jallalor.mds.sdk.ymodem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YModemSenderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** 记录发给设备的包与结果 */
    static class Recorder implements YModemCallback {
        final List<byte[]> out = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        public void onDataReady(byte[] data) { out.add(data); }
        public void onProgress(int progress, int max) { events.add(progress + "/" + max); }
        public void onSuccess() { events.add("success"); }
        public void onFailed(String msg) { events.add("failed"); }
        byte[] last() { return out.get(out.size() - 1); }
    }

    private YModemSender sender(Recorder r, int size) throws Exception {
        File f = folder.newFile("fw.bin");
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        YModemSender s = new YModemSender.Builder().setFilePath(f.getPath()).setFileName("V1.2.bin")
                .setExtra("").setCallback(r).build();
        s.start();
        return s;
    }

    private static void checkCrc(byte[] packet) {
        byte[] data = Arrays.copyOfRange(packet, 3, packet.length - 2);
        int crc = YModemSender.crc16(data);
        assertEquals((byte) (crc >> 8), packet[packet.length - 2]);
        assertEquals((byte) crc, packet[packet.length - 1]);
    }

    @Test
    public void crcIsXmodem() {
        assertEquals(0x31C3, YModemSender.crc16("123456789".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void wholeTransferWithARetriedBlockAndEot() throws Exception {
        Recorder r = new Recorder();
        YModemSender s = sender(r, 1500);
        assertEquals(YModemSender.STEP_FILE_NAME, YModemSender.step);

        s.send(new byte[]{0x43});
        byte[] info = r.last();
        assertEquals(133, info.length);
        assertEquals(0x01, info[0]);
        assertEquals(0, info[1]);
        assertEquals((byte) 0xFF, info[2]);
        assertEquals("V1.2.bin\u00001500", new String(info, 3, 13, StandardCharsets.US_ASCII));
        checkCrc(info);

        s.send(new byte[]{0x06, 0x43});
        byte[] first = r.last();
        assertEquals(1029, first.length);
        assertEquals(0x02, first[0]);
        assertEquals(1, first[1]);
        checkCrc(first);

        s.send(new byte[]{0x15});
        assertArrayEquals(first, r.last());

        s.send(new byte[]{0x06});
        byte[] second = r.last();
        assertEquals(2, second[1]);
        assertEquals((byte) (1024 + 475), second[3 + 475]);
        assertEquals(0x1A, second[3 + 476]);

        s.send(new byte[]{0x06});
        assertArrayEquals(new byte[]{0x04}, r.last());
        s.send(new byte[]{0x15});
        assertArrayEquals(new byte[]{0x04}, r.last());
        s.send(new byte[]{0x06, 0x43});
        byte[] end = r.last();
        assertEquals(0x01, end[0]);
        assertEquals(0, end[1]);
        assertEquals(0, end[3]);

        s.send(new byte[]{0x06});
        assertEquals("[1/2, 2/2, success]", r.events.toString());
        assertEquals(YModemSender.STEP_HELLO, YModemSender.step);
    }

    @Test
    public void cancelFromDeviceOrMissingFileFails() throws Exception {
        Recorder r = new Recorder();
        YModemSender s = sender(r, 10);
        s.send(new byte[]{0x43});
        s.send(new byte[]{0x18, 0x18});
        assertEquals("[failed]", r.events.toString());
        s.send(new byte[]{0x06, 0x43});
        assertEquals(1, r.out.size());

        Recorder r2 = new Recorder();
        new YModemSender.Builder().setFilePath(new File(folder.getRoot(), "none.bin").getPath())
                .setFileName("x").setCallback(r2).build().start();
        assertEquals("[failed]", r2.events.toString());
        assertTrue(r2.out.isEmpty());
    }
}
