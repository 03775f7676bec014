/*
 * Reassembles checksummed frames from incoming byte chunks into one shared buffer and passes the
 * collected bytes to ProtocolJNI on a background thread. parse() scans each chunk for frames that
 * start with 0xE0, carry a two-byte length and end in a checksum byte, and appends each payload
 * under a lock. receiveTask drains the whole buffer under the same lock about every millisecond
 * and forwards it as one block. pendingIds lets parse() strike off ids it sees in frames, and
 * stop() ends the drain loop and its thread.
 */
package com.jallalor.mds.sdk.datatransfer;

import android.os.Handler;
import android.os.HandlerThread;

import com.jallalor.mds.sdk.common.helper.ByteCodec;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.device.HexUtils;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.protocol.ProtocolJNI;
import com.jallalor.mds.sdk.view.debug.logger.Logger.Printer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FrameBuffer {

    /**
     * Guards buffer and bufferLength between parse() on the caller's thread and read() on the
     * receive thread.
     */
    private final Lock lock = new ReentrantLock();

    private Handler handler;

    /**
     * Holds up to 100 KiB of payload; frames that would not fit are dropped.
     */
    private byte[] buffer = new byte[100 * 1024];

    private int bufferLength = 0;

    private static volatile FrameBuffer instance;

    /**
     * The drain loop checks this flag; it is volatile so that a stop() called on another thread is
     * seen.
     */
    private volatile boolean running = true;

    /**
     * Counts frames appended since the last drain; it is only logged.
     */
    private int frameCount = 0;

    private HandlerThread receiveThread;

    private Runnable receiveTask = new Runnable() {
        @Override
        public void run() {
            while (running) {
                try {
                    // Draining pauses while AppConfig.showTips is set, so frames keep piling up
                    // until it clears or the buffer fills.
                    if (bufferLength > 0 && !AppConfig.showTips) {
                        byte[] out = new byte[bufferLength];
                        read(out);
                        Printer.print("DataTransfer", "InputData: " + HexUtils.toHexString(out, out.length) + " frame:" + frameCount);
                        frameCount = 0;
                        ProtocolJNI.callReceive("Receive", out, out.length);
                        LogSaveUtils.getInstance().saveDiagLog(out, out.length, 1);
                    }
                    // The 1 ms sleep keeps the loop from spinning. The whole loop runs inside one
                    // posted task, so this looper handles nothing else while running is true.
                    Thread.sleep(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static FrameBuffer getInstance() {
        // Double-checked locking on the volatile field creates one shared instance on first use.
        if (instance == null) {
            synchronized (FrameBuffer.class) {
                if (instance == null) {
                    instance = new FrameBuffer();
                }
            }
        }
        return instance;
    }

    private ArrayList<Integer> pendingIds = new ArrayList<>();

    public FrameBuffer() {
        // Each instance starts its own thread at priority 5 and posts the drain loop to it at
        // once.
        receiveThread = new HandlerThread("Receive", 5);
        receiveThread.start();
        handler = new Handler(receiveThread.getLooper());
        handler.post(receiveTask);
    }

    /**
     * Copies all buffered bytes into out and empties the buffer, so out must hold at least
     * bufferLength bytes.
     */
    public void read(byte[] out) {
        try {
            lock.lock();
            System.arraycopy(buffer, 0, out, 0, bufferLength);
            bufferLength = 0;
        } finally {
            lock.unlock();
        }
    }

    public void setPendingIds(List<Integer> ids) {
        // Replaces the whole list; parse() removes each id as a matching frame arrives.
        pendingIds.clear();
        pendingIds.addAll(ids);
    }

    public void stop() {
        running = false;
        // Quitting the looper ends its thread once the running loop has returned.
        receiveThread.getLooper().quit();
    }

    /**
     * 解析以0xE0开头、末字节为校验和的帧，把帧的负载追加到缓冲区
     */
    public void parse(byte[] data, int len) {
        try {
            lock.lock();
            int offset = 0;
            while (offset < len) {
                // Once the buffer passes 100 KiB, the rest of the chunk is discarded, not kept for
                // the next call.
                if (bufferLength > 100 * 1024) {
                    return;
                }
                // Fewer than 4 remaining bytes cannot hold a frame header, so the rest of the
                // chunk is dropped.
                if (offset + 4 > len) {
                    return;
                }
                if (data[offset] == (byte) 0xE0) {
                    // Bytes 1 and 2 give the total frame length, high byte first, counting the
                    // 0xE0 and the checksum.
                    int frameLength = (data[offset + 2] & 0xFF) | (data[offset + 1] << 8 & 0xFF00);
                    if (frameLength == 0) {
                        offset++;
                        continue;
                    }
                    // A frame split across chunks is not kept; parsing stops here.
                    if (offset + frameLength > len) {
                        return;
                    }
                    int sum = 0;
                    // The checksum is the low byte of the sum of every frame byte but the last.
                    // For E0 00 05 10 F5, the sum is 0x1F5, its low byte F5 matches, and the
                    // 1-byte payload 10 is appended.
                    for (int i = offset; i < offset + frameLength - 1; i++) {
                        sum += data[i];
                    }
                    if ((byte) sum == data[offset + frameLength - 1]) {
                        if (frameLength < 4) {
                            offset++;
                            continue;
                        }
                        if (pendingIds.size() > 0) {
                            // The id width is frameLength minus the byte at offset 3 minus 5,
                            // capped at 4. The bytes after offset 3 are right-aligned into a
                            // 4-byte array before conversion.
                            int srcPos = frameLength - data[offset + 3] - 5;
                            int idLength = srcPos > 4 ? 4 : srcPos;
                            if (idLength > 0 && idLength <= frameLength - 4) {
                                byte[] id = new byte[4];
                                System.arraycopy(data, offset + 4, id, 4 - idLength, idLength);
                                int idValue = ByteCodec.bytesToInt(id, 0);
                                if (pendingIds.contains(idValue)) {
                                    // indexOf followed by remove(int) removes by position, because
                                    // remove(idValue) with an int would also be read as an index.
                                    int index = pendingIds.indexOf(idValue);
                                    pendingIds.remove(index);
                                }
                            }
                        } else {
                            // With no pending ids, any valid frame sets AppConfig.autoSave.
                            AppConfig.autoSave = true;
                        }
                        if (bufferLength + (frameLength - 4) > buffer.length) {
                            return;
                        }
                        frameCount++;
                        // The payload is bytes 3 to frameLength-2 of the frame, leaving out the
                        // 3-byte header and the checksum.
                        System.arraycopy(data, offset + 3, buffer, bufferLength, frameLength - 4);
                        bufferLength += (frameLength - 4);
                        if (bufferLength > 100 * 1024) {
                            return;
                        }
                        offset += frameLength;
                        continue;
                    }
                    // On a checksum mismatch, scanning resumes one byte later, so a stray 0xE0
                    // inside data does not hide the next frame.
                    offset++;
                    continue;
                }
                offset++;
            }
        } finally {
            lock.unlock();
        }
    }

}
