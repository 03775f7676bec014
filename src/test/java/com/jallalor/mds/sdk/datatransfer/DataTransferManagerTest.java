/*
 * Tests DataTransferManager's reader thread across a repeated start, and the bytes of a command
 * frame sent with no data. Piped streams stand in for device input, and a ByteArrayOutputStream
 * takes the output.
 */
package com.jallalor.mds.sdk.datatransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class DataTransferManagerTest {

    /** 再次 start（重连）后，被替换的读线程退出时不能让新的读线程也停下 */
    @Test
    public void secondStartKeepsItsReader() throws Exception {
        final BlockingQueue<byte[]> received = new ArrayBlockingQueue<>(4);
        DataTransferManager transfer = new DataTransferManager();
        IReceiveDataListener listener = (data, len) -> received.add(data);
        PipedOutputStream firstFeed = new PipedOutputStream();
        transfer.start(new PipedInputStream(firstFeed), new ByteArrayOutputStream(), listener);
        PipedOutputStream secondFeed = new PipedOutputStream();
        transfer.start(new PipedInputStream(secondFeed), new ByteArrayOutputStream(), listener);
        // Gives the replaced reader time to exit before data reaches the new stream.
        Thread.sleep(1500);
        // Five bytes written; the listener must get a 5-byte array within 3 s, and a null poll
        // counts as length 0 so the assert fails with a number.
        secondFeed.write(new byte[]{0x00, 0x00, 0x05, 0x00, 0x05});
        secondFeed.flush();
        byte[] idle = received.poll(3, TimeUnit.SECONDS);
        assertEquals(5, idle == null ? 0 : idle.length);
        assertTrue(transfer.isRunning());
        transfer.stop();
    }

    /** 空数据是不带数据的命令帧，len 是命令类型：启动命令 05 00 04 09 */
    @Test
    public void emptySendIsACommandFrameOfThatType() {
        DataTransferManager transfer = new DataTransferManager();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // No listener is needed because nothing is read in this test.
        transfer.start(new PipedInputStream(), out, null);
        // The frame must already be in out when the call returns, because it is checked right
        // after.
        assertTrue(transfer.sendDataToDevice(new byte[0], 5));
        org.junit.Assert.assertArrayEquals(new byte[]{0x05, 0x00, 0x04, 0x09}, out.toByteArray());
        transfer.stop();
    }
}
