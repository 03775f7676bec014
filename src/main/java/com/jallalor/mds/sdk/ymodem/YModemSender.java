/*
 * Runs the sending side of YModem as a state machine that is fed from outside. start loads the
 * whole file and moves step to FILE_NAME. After that, each device reply passed to send advances
 * step through FILE_BODY, EOT and END, and every outgoing packet leaves through onDataReady. emit
 * keeps the last packet, so a NAK or 'C' can repeat it, limited by MAX_RETRY. finished makes send
 * ignore further replies after success, failure or cancel. step is static, so all instances share
 * one value.
 */
package com.jallalor.mds.sdk.ymodem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * YModem 发送端（用于VCI固件升级）。设备回的字节经 send 交进来，要发的包经 onDataReady 交出去：
 * 设备发 'C' 后发文件信息包（0 号包：文件名、长度），设备 ACK+'C' 后逐个发 1024 字节数据包，
 * 数据发完发 EOT，设备 ACK 后发空的 0 号包结束。包格式：SOH/STX、包号、包号反码、数据、CRC16（高字节在前）
 */
public class YModemSender {
    public static final int STEP_HELLO = 0;
    public static final int STEP_FILE_NAME = 1;
    public static final int STEP_FILE_BODY = 2;
    public static final int STEP_EOT = 3;
    public static final int STEP_END = 4;

    static final byte SOH = 0x01;
    static final byte STX = 0x02;
    static final byte EOT = 0x04;
    static final byte ACK = 0x06;
    static final byte NAK = 0x15;
    static final byte CAN = 0x18;
    static final byte C = 0x43;
    static final byte PAD = 0x1A;
    /**
     * resend allows ten repeats in a row, and the eleventh attempt fails the transfer. retry is
     * reset after each acknowledged data block and after the EOT is acknowledged.
     */
    private static final int MAX_RETRY = 10;

    /** 当前阶段，接收方按它分发设备的回复 */
    public static volatile int step = STEP_HELLO;

    private final String filePath;
    private final String fileName;
    private final String extra;
    private final YModemCallback callback;
    /**
     * The whole file is held in memory, read once by start.
     */
    private byte[] fileData;
    private int blockCount;
    /** 已被确认的数据包数 */
    private int acked;
    /**
     * Set only by emit, so it always holds the last packet sent through emit, which is what resend
     * repeats.
     */
    private byte[] lastPacket;
    private int retry;
    /**
     * Once this is true, send drops every reply and cancel does nothing, until start clears it.
     */
    private boolean finished;

    private YModemSender(Builder builder) {
        this.filePath = builder.filePath;
        this.fileName = builder.fileName;
        this.extra = builder.extra;
        this.callback = builder.callback;
    }

    /** 读入文件，等待设备的 'C' */
    public void start() {
        step = STEP_HELLO;
        // Clearing the flag lets send accept replies again after an earlier run ended.
        finished = false;
        try {
            fileData = readFile(filePath);
        } catch (IOException e) {
            fail("read file failed: " + e.getMessage());
            return;
        }
        // Rounds up to whole 1024-byte blocks: 2500 bytes gives (2500+1023)/1024 = 3, 2048 gives
        // 2, and an empty file gives 0.
        blockCount = (fileData.length + 1023) / 1024;
        acked = 0;
        retry = 0;
        // step becomes FILE_NAME only after a successful read, so the device's 'C' is then
        // answered with the info packet.
        step = STEP_FILE_NAME;
    }

    /** 设备回复的字节 */
    public synchronized void send(byte[] reply) {
        if (finished || reply == null || reply.length == 0) {
            return;
        }
        // A CAN anywhere in the reply aborts the transfer before any other byte is looked at.
        if (contains(reply, CAN)) {
            fail("cancelled by device");
            return;
        }
        // Each flag tests whether the byte appears anywhere in the reply, so one reply can set
        // several flags, for example ACK and 'C' together.
        boolean ack = contains(reply, ACK);
        boolean c = contains(reply, C);
        boolean nak = contains(reply, NAK);
        switch (step) {
            case STEP_FILE_NAME:
                // The transfer advances only on ACK and 'C' together, and only after some packet
                // has been emitted.
                if (ack && c && lastPacket != null) {
                    // An empty file has no data blocks, so the transfer goes straight to EOT.
                    if (blockCount == 0) {
                        step = STEP_EOT;
                        emit(new byte[]{EOT});
                    } else {
                        step = STEP_FILE_BODY;
                        sendBlock();
                    }
                } else if (c || nak) {
                    // The info packet is rebuilt and sent on every 'C' or NAK, and these repeats
                    // do not count toward retry.
                    emit(fileInfoPacket());
                }
                break;
            case STEP_FILE_BODY:
                if (ack) {
                    // acked counts confirmed blocks and is also the zero-based index of the next
                    // block that sendBlock sends.
                    acked++;
                    retry = 0;
                    callback.onProgress(acked, blockCount);
                    if (acked < blockCount) {
                        sendBlock();
                    } else {
                        step = STEP_EOT;
                        emit(new byte[]{EOT});
                    }
                } else if (nak || c) {
                    // Repeats the current block, which counts toward MAX_RETRY.
                    resend();
                }
                break;
            case STEP_EOT:
                if (ack) {
                    step = STEP_END;
                    retry = 0;
                    // The closing packet is block 0 with 128 zero bytes, which is 133 bytes on the
                    // wire.
                    emit(packet(SOH, 0, new byte[128]));
                } else if (nak) {
                    // Repeats EOT through emit, without counting a retry.
                    emit(new byte[]{EOT});
                }
                break;
            case STEP_END:
                if (ack) {
                    finished = true;
                    step = STEP_HELLO;
                    callback.onSuccess();
                } else if (nak || c) {
                    resend();
                }
                break;
            default:
                break;
        }
    }

    /** 中止：向设备发两个 CAN */
    public synchronized void cancel() {
        if (!finished) {
            finished = true;
            step = STEP_HELLO;
            // Sent straight to the callback rather than through emit, so lastPacket keeps the
            // packet sent before the cancel.
            callback.onDataReady(new byte[]{CAN, CAN});
        }
    }

    private void sendBlock() {
        // For a 2500-byte file with acked = 2: offset is 2048, len is min(1024, 452) = 452, and
        // bytes 452 to 1023 are filled with PAD.
        int offset = acked * 1024;
        byte[] data = new byte[1024];
        int len = Math.min(1024, fileData.length - offset);
        System.arraycopy(fileData, offset, data, 0, len);
        for (int i = len; i < data.length; i++) {
            data[i] = PAD;
        }
        // Data blocks are numbered from 1 because 0 is the info packet. packet keeps only the low
        // byte, so block 256 goes out as 0x00.
        emit(packet(STX, acked + 1, data));
    }

    private void resend() {
        // The pre-increment lets retries 1 to 10 resend, while the 11th calls fail.
        if (++retry > MAX_RETRY) {
            fail("too many retries");
        } else if (lastPacket != null) {
            callback.onDataReady(lastPacket);
        }
    }

    private void emit(byte[] packet) {
        lastPacket = packet;
        callback.onDataReady(packet);
    }

    private void fail(String msg) {
        finished = true;
        step = STEP_HELLO;
        callback.onFailed(msg);
    }

    /** 0 号包：文件名\0长度[ 附加信息]\0，其余补 0 */
    private byte[] fileInfoPacket() {
        // The size is written as decimal text, with a space and extra appended only when extra is
        // non-empty.
        String info = String.valueOf(fileData.length) + (extra == null || extra.isEmpty() ? "" : " " + extra);
        byte[] name = fileName.getBytes(StandardCharsets.UTF_8);
        byte[] size = info.getBytes(StandardCharsets.UTF_8);
        // Adding 2 leaves room for the two zero terminators. For example, name "fw.bin" (6 bytes)
        // and size "3000" (4 bytes) give 12, which is at most 128, so a 128-byte SOH packet is
        // used; anything over 128 switches to 1024 bytes and STX.
        byte[] data = new byte[name.length + size.length + 2 > 128 ? 1024 : 128];
        System.arraycopy(name, 0, data, 0, name.length);
        // Starting at name.length + 1 leaves one zero byte between the name and the size. The rest
        // of the array stays zero from allocation.
        System.arraycopy(size, 0, data, name.length + 1, size.length);
        return packet(data.length == 128 ? SOH : STX, 0, data);
    }

    static byte[] packet(byte head, int seq, byte[] data) {
        // The packet is the data plus 5 bytes: head, seq, ~seq and two CRC bytes. For example,
        // 1024 data bytes make a 1029-byte packet.
        byte[] p = new byte[data.length + 5];
        p[0] = head;
        p[1] = (byte) seq;
        // The complement lets the receiver check the number; seq 1 gives 0xFE.
        p[2] = (byte) ~seq;
        System.arraycopy(data, 0, p, 3, data.length);
        // The CRC covers only the data bytes, not the three header bytes.
        int crc = crc16(data);
        p[p.length - 2] = (byte) (crc >> 8);
        p[p.length - 1] = (byte) crc;
        return p;
    }

    /** CRC-16/XMODEM：多项式 0x1021，初值 0 */
    static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                // The shift happens first, and the polynomial is XORed in when the bit shifted out
                // was 1. The int can grow past 16 bits here, and the final mask trims it.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    private static boolean contains(byte[] data, byte b) {
        for (byte x : data) {
            if (x == b) {
                return true;
            }
        }
        return false;
    }

    private static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        // The buffer is sized from file.length() cast to int. A missing file makes the
        // FileInputStream constructor throw FileNotFoundException, which start reports through
        // onFailed.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                // read can return fewer bytes than asked, so the loop keeps reading until the
                // buffer is full. Hitting end of stream before then is treated as an error.
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    throw new IOException("unexpected end of " + path);
                }
                off += n;
            }
        }
        return data;
    }

    /**
     * Each setter returns the builder so calls can be chained. build passes the values to the
     * constructor without checking them.
     */
    public static class Builder {
        private String filePath;
        private String fileName;
        private String extra;
        private YModemCallback callback;

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setCallback(YModemCallback callback) {
            this.callback = callback;
            return this;
        }

        public YModemSender build() {
            return new YModemSender(this);
        }
    }
}
