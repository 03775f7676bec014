/*
 * Writes a byte block to the VCI over a Bluetooth socket on a background thread, using request and
 * reply: a start frame with length and CRC32, an optional overwrite confirmation, numbered
 * 512-byte data frames, then an end frame. writeBlock installs this singleton as the transfer's
 * receive listener for the duration, so receiveData can rebuild reply frames into the shared reply
 * field that request waits on under lock. The UI side settles the pause for an existing file
 * through clear or release, and each outcome reaches the Handler as one result code.
 */
package com.jallalor.mds.sdk.crypto;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;
import com.jallalor.mds.sdk.datatransfer.TransferDevice;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

/**
 * 把一块数据（ECU 刷写文件、APP 演示程序）经蓝牙写入 VCI。
 * 帧为 0xE0、2字节大端长度（含整帧）、负载、1字节校验（前面各字节之和），负载首字节为 0xB1：
 * <pre>
 * 开始  B1 01 类型 分区 长度(4) CRC32(4)   应答 B1 状态：0 可写、1 VCI 已有相同文件、其他 参数错误
 * 覆盖  B1 04                              应答 B1 00
 * 数据  B1 02 序号(2) 数据                 应答 B1 进度(0~100)
 * 结束  B1 03                              应答 B1 结果：0 成功、2 校验失败、其他 写入失败
 * </pre>
 * 结果经 handler 通知：0 程序写入完成、17 文件写入完成、2 校验失败、5 开始失败、7 写入失败、
 * 11 蓝牙断开、15 应答超时、20 VCI 已有相同文件（等待 clear 继续或 release 放弃）、
 * 10000 进度（DeviceState：status 为总块数、count 为已写块数）
 */
public class EcuWriter implements IReceiveDataListener {
    /** 每帧重发次数 */
    public static int maxRetry = 3;
    /** 类型：FILE 写入 VCI 文件区（完成时通知 17），EXE 写入后运行（完成时通知 0） */
    public static final int TYPE_FILE = 1;
    public static final int TYPE_EXE = 0;
    /**
     * Data bytes per data frame; a 1000-byte block goes out as 512 bytes, then 488.
     */
    static final int CHUNK = 512;
    /**
     * Milliseconds request waits for a reply on each attempt, so one frame can stall for up to
     * maxRetry × 3 s before the write ends with 15.
     */
    static final long TIMEOUT = 3000;

    private static EcuWriter instance;
    /**
     * Guards reply, the ByteBuffer2 contents and the overwrite decision; the waiters (request,
     * awaitOverwrite) and the notifiers (receiveData, clear, release) all lock on it.
     */
    private final Object lock = new Object();
    /**
     * Payload of the latest frame with a valid checksum, set by receiveData and reset to null
     * before each send.
     */
    private byte[] reply;
    private volatile boolean cancelled;
    /**
     * Three states for the answer to code 20: null means undecided, TRUE comes from clear and
     * FALSE from release.
     */
    private volatile Boolean overwrite;
    private Thread worker;

    public static synchronized EcuWriter getInstance() {
        if (instance == null) {
            instance = new EcuWriter();
        }
        return instance;
    }

    /**
     * Checked before each data frame, where true ends the write with 7.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /** VCI 已有相同文件时选择覆盖，写入继续 */
    public void clear() {
        synchronized (lock) {
            overwrite = Boolean.TRUE;
            // Wakes awaitOverwrite, which then returns true and lets write send the overwrite
            // frame.
            lock.notifyAll();
        }
    }

    /** 放弃当前写入 */
    public void release() {
        synchronized (lock) {
            // Setting cancelled as well as FALSE makes a waiting awaitOverwrite return false (code
            // 5) and stops a running data loop with 7.
            cancelled = true;
            overwrite = Boolean.FALSE;
            lock.notifyAll();
        }
    }

    public void destroy() {
        release();
        Thread t = worker;
        if (t != null) {
            // An interrupt ends a wait in request, which returns null (code 15), or in
            // awaitOverwrite, which returns false (code 5).
            t.interrupt();
        }
    }

    public void writeBlock(final BluetoothSocket socket, final byte[] data, final int type, final int section, final Handler handler) {
        // Both are reset on every call, because the singleton still holds the flags from the
        // previous write.
        cancelled = false;
        overwrite = null;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                OutputStream out;
                try {
                    // A null socket and a failing getOutputStream both end up reporting 11,
                    // Bluetooth disconnected.
                    out = socket == null ? null : socket.getOutputStream();
                } catch (IOException e) {
                    out = null;
                }
                if (out == null) {
                    handler.sendEmptyMessage(11);
                    return;
                }
                TransferDevice transfer = BluetoothConnectManager.getInstance().getDataTransfer();
                // The previous listener is saved here and put back in finally, so the transfer's
                // normal receiver returns whatever the outcome.
                IReceiveDataListener previous = transfer == null ? null : transfer.getReceiveDataListener();
                if (transfer != null) {
                    transfer.setReceiveDataListener(EcuWriter.this);
                }
                try {
                    // write returns the final code; progress messages and code 20 are sent from
                    // inside it.
                    handler.sendEmptyMessage(write(out, data, type, section, handler));
                } catch (IOException e) {
                    // An IOException from writing to the stream is reported as a disconnect, 11.
                    handler.sendEmptyMessage(11);
                } finally {
                    if (transfer != null) {
                        transfer.setReceiveDataListener(previous);
                    }
                }
            }
        }, "EcuWriter");
        worker.start();
    }

    /**
     * @return 通知 handler 的结果码
     */
    int write(OutputStream out, byte[] data, int type, int section, Handler handler) throws IOException {
        // The CRC covers the whole block and travels in the start frame, so the VCI can check it
        // after the end frame and answer 2 on a mismatch.
        CRC32 crc = new CRC32();
        crc.update(data);
        long sum = crc.getValue();
        int len = data.length;
        // Length and CRC are sent big-endian; for example len 1000 becomes 00 00 03 E8.
        byte[] start = {(byte) 0xB1, 0x01, (byte) type, (byte) section,
                (byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len,
                (byte) (sum >> 24), (byte) (sum >> 16), (byte) (sum >> 8), (byte) sum};
        byte[] answer = request(out, start);
        if (answer == null) {
            return 15;
        }
        // answer[1] is the status byte; request only returns replies of at least two bytes whose
        // first byte is B1.
        if (answer[1] == 1) {
            handler.sendEmptyMessage(20);
            // Blocks this worker thread until clear, release or destroy; any result other than
            // clear gives 5.
            if (!awaitOverwrite()) {
                return 5;
            }
            answer = request(out, new byte[]{(byte) 0xB1, 0x04});
            if (answer == null) {
                return 15;
            }
        } else if (answer[1] != 0) {
            return 5;
        }
        // Ceiling division: len 1000 gives (1000 + 511) / 512 = 2 blocks, while len 0 gives 0 and
        // goes straight to the end frame.
        int blocks = (len + CHUNK - 1) / CHUNK;
        for (int i = 0; i < blocks; i++) {
            if (cancelled) {
                return 7;
            }
            // The last block is shorter: for len 1000, block 1 carries 1000 - 512 = 488 bytes.
            int n = Math.min(CHUNK, len - i * CHUNK);
            byte[] payload = new byte[4 + n];
            payload[0] = (byte) 0xB1;
            payload[1] = 0x02;
            payload[2] = (byte) (i >> 8);
            payload[3] = (byte) i;
            System.arraycopy(data, i * CHUNK, payload, 4, n);
            if (request(out, payload) == null) {
                return 15;
            }
            // DeviceState fields are reused as total and done, e.g. status 2 and count 1 after the
            // first of two blocks.
            DeviceState state = new DeviceState();
            state.setStatus(blocks);
            state.setCount(i + 1);
            handler.sendMessage(Message.obtain(handler, 10000, state));
        }
        answer = request(out, new byte[]{(byte) 0xB1, 0x03});
        if (answer == null) {
            return 15;
        }
        // End status 2 is a CRC mismatch and maps straight to code 2; any other non-zero status
        // gives 7.
        if (answer[1] == 2) {
            return 2;
        }
        if (answer[1] != 0) {
            return 7;
        }
        // Success code depends on type: 17 for TYPE_FILE and 0 for any other value.
        return type == TYPE_FILE ? 17 : 0;
    }

    private boolean awaitOverwrite() {
        synchronized (lock) {
            // The loop absorbs spurious wakeups; release sets cancelled, so the loop ends even
            // without a decision.
            while (overwrite == null && !cancelled) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return false;
                }
            }
            // A clear followed by setCancelled(true) before this check still returns false.
            return Boolean.TRUE.equals(overwrite) && !cancelled;
        }
    }

    /** 发送一帧并等应答负载，最多发 maxRetry 次；超时返回 null */
    private byte[] request(OutputStream out, byte[] payload) throws IOException {
        // Framed once and resent unchanged on each retry.
        byte[] frame = frame(payload);
        for (int i = 0; i < maxRetry; i++) {
            synchronized (lock) {
                // Clearing reply and the reassembly buffer before sending drops leftovers of an
                // earlier exchange, so they are not taken as this frame's answer.
                reply = null;
                ByteBuffer2.reset();
            }
            out.write(frame);
            out.flush();
            synchronized (lock) {
                // The deadline is fixed per attempt, so spurious wakeups or unrelated notifies can
                // only shorten the remaining wait, never extend it.
                long end = System.currentTimeMillis() + TIMEOUT;
                while (reply == null && System.currentTimeMillis() < end) {
                    try {
                        // Math.max keeps the argument at least 1, because wait(0) would block with
                        // no timeout.
                        lock.wait(Math.max(1, end - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
                // A reply that is too short or whose first byte differs from the sent command
                // counts as no reply, and the frame is sent again.
                if (reply != null && reply.length >= 2 && reply[0] == payload[0]) {
                    return reply;
                }
            }
        }
        return null;
    }

    static byte[] frame(byte[] payload) {
        // Total length is 1 header byte + 2 length bytes + payload + 1 checksum byte, so a 2-byte
        // payload makes a 6-byte frame.
        int len = payload.length + 4;
        byte[] frame = new byte[len];
        frame[0] = (byte) 0xE0;
        frame[1] = (byte) (len >> 8);
        frame[2] = (byte) len;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        // The checksum is the byte sum of everything before it, wrapping modulo 256; E0 00 06 B1
        // 03 sums to 0x19A, stored as 0x9A.
        byte sum = 0;
        for (int i = 0; i < len - 1; i++) {
            sum += frame[i];
        }
        frame[len - 1] = sum;
        return frame;
    }

    /** 收到的字节攒在 ByteBuffer2 中，凑成一整帧后取出负载作为应答 */
    @Override
    public void receiveData(byte[] data, int len) {
        synchronized (lock) {
            // Bytes may arrive split or merged across calls, so they are appended first and then
            // parsed in a loop.
            ByteBuffer2.append(data, len);
            while (ByteBuffer2.size >= 4) {
                // Resynchronises by dropping one byte at a time until a 0xE0 header sits at the
                // front.
                if (ByteBuffer2.buffer[0] != (byte) 0xE0) {
                    ByteBuffer2.discard(1);
                    continue;
                }
                int frameLen = ((ByteBuffer2.buffer[1] & 0xFF) << 8) | (ByteBuffer2.buffer[2] & 0xFF);
                // A length below the 4-byte minimum, or larger than ByteBuffer2.buffer, cannot be
                // a frame, so only the header byte is dropped.
                if (frameLen < 4 || frameLen > ByteBuffer2.buffer.length) {
                    ByteBuffer2.discard(1);
                    continue;
                }
                // Incomplete frame: the bytes are kept until the next call adds more.
                if (ByteBuffer2.size < frameLen) {
                    break;
                }
                byte sum = 0;
                for (int i = 0; i < frameLen - 1; i++) {
                    sum += ByteBuffer2.buffer[i];
                }
                // On a bad checksum only the first byte is dropped, so a real frame starting
                // inside these bytes can still be found.
                if (sum == ByteBuffer2.buffer[frameLen - 1]) {
                    byte[] payload = new byte[frameLen - 4];
                    System.arraycopy(ByteBuffer2.buffer, 3, payload, 0, payload.length);
                    // A newer valid frame replaces an unread reply; request only checks that the
                    // first byte matches its command.
                    reply = payload;
                    lock.notifyAll();
                    ByteBuffer2.discard(frameLen);
                } else {
                    ByteBuffer2.discard(1);
                }
            }
        }
    }
}
