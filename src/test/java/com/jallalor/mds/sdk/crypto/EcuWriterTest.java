/*
 * Tests EcuWriter sending a byte array to a device in framed chunks and turning the device's
 * replies into a result code. FakeVci stands in for the output stream. It checks each frame's
 * header, length and checksum, records the command byte, and feeds a reply back through
 * receiveData in two pieces so reassembly is exercised. Progress arrives as Messages on a
 * main-looper Handler, which the tests drain by idling the looper. The cases are a multi-chunk
 * transfer, a start reply that ends the write after release(), and end replies that become
 * different codes.
 */
package com.jallalor.mds.sdk.crypto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EcuWriterTest {

    /** 模拟 VCI：每收到一帧就按命令回一帧；startStatus、endResult 为开始与结束的应答值 */
    private static class FakeVci extends ByteArrayOutputStream {
        final EcuWriter writer;
        final int startStatus;
        final int endResult;
        final List<Integer> commands = new ArrayList<>();

        FakeVci(EcuWriter writer, int startStatus, int endResult) {
            this.writer = writer;
            this.startStatus = startStatus;
            this.endResult = endResult;
        }

        @Override
        public void write(byte[] frame) {
            // Each frame must start with 0xE0, carry its own total length big-endian in bytes 1
            // and 2, and end with the byte sum of all earlier bytes, which wraps modulo 256.
            assertEquals((byte) 0xE0, frame[0]);
            assertEquals(frame.length, ((frame[1] & 0xFF) << 8) | (frame[2] & 0xFF));
            byte sum = 0;
            for (int i = 0; i < frame.length - 1; i++) {
                sum += frame[i];
            }
            assertEquals(sum, frame[frame.length - 1]);
            // Byte 4 is the command; the reply value is startStatus for command 1, endResult for
            // command 3, and 0 otherwise, so a command 2 gets 0.
            int cmd = frame[4];
            commands.add(cmd);
            int value = cmd == 1 ? startStatus : cmd == 3 ? endResult : 0;
            // Building the reply with EcuWriter.frame gives it the same header, length and
            // checksum layout the writer checks on input.
            byte[] reply = EcuWriter.frame(new byte[]{(byte) 0xB1, (byte) value});
            // 应答分两次到达，验证拼帧
            writer.receiveData(new byte[]{reply[0], reply[1]}, 2);
            byte[] rest = new byte[reply.length - 2];
            System.arraycopy(reply, 2, rest, 0, rest.length);
            writer.receiveData(rest, rest.length);
        }
    }

    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) stores a copy, since the looper recycles the delivered Message
            // after handleMessage returns.
            messages.add(Message.obtain(msg));
        }
    };

    @Test
    public void fileIsSentInChunksWithProgressAndReportsFileWritten() throws Exception {
        EcuWriter writer = new EcuWriter();
        FakeVci vci = new FakeVci(writer, 0, 0);
        // Two full chunks plus 10 bytes needs three data frames, so each write sends command 1,
        // three 2s, then 3.
        byte[] data = new byte[EcuWriter.CHUNK * 2 + 10];

        // With start and end replies both 0, TYPE_FILE returns 17 and TYPE_EXE returns 0.
        assertEquals(17, writer.write(vci, data, EcuWriter.TYPE_FILE, 2, handler));
        assertEquals(0, writer.write(vci, data, EcuWriter.TYPE_EXE, 2, handler));

        assertEquals(List.of(1, 2, 2, 2, 3, 1, 2, 2, 2, 3), vci.commands);
        shadowOf(Looper.getMainLooper()).idle();
        // The final progress message must carry status 3 and count 3.
        DeviceState last = (DeviceState) messages.get(messages.size() - 1).obj;
        assertEquals(3, last.getStatus());
        assertEquals(3, last.getCount());
    }

    @Test
    public void sameFileAsksAndStopsWhenReleased() throws Exception {
        EcuWriter writer = new EcuWriter();
        FakeVci vci = new FakeVci(writer, 1, 0);
        // release comes before write; a start reply of 1 then makes write return 5 after only
        // command 1, and the first message posted has what 20.
        writer.release();

        assertEquals(5, writer.write(vci, new byte[4], EcuWriter.TYPE_FILE, 0, handler));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, messages.get(0).what);
        assertEquals(List.of(1), vci.commands);
    }

    @Test
    public void endResultMapsToChecksumOrWriteError() throws Exception {
        EcuWriter writer = new EcuWriter();
        // An end reply of 2 gives 2, and another nonzero reply such as 9 gives 7; each case needs
        // a new writer because FakeVci replies to the writer it was built with.
        assertEquals(2, writer.write(new FakeVci(writer, 0, 2), new byte[4], EcuWriter.TYPE_FILE, 0, handler));
        writer = new EcuWriter();
        assertEquals(7, writer.write(new FakeVci(writer, 0, 9), new byte[4], EcuWriter.TYPE_FILE, 0, handler));
    }
}
