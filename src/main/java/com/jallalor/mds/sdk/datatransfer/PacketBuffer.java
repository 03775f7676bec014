/*
 * Collects link bytes in a fixed 100 KiB buffer. After each write it scans the buffer for
 * checksummed frames, moves complete frames into a first-in, first-out queue and keeps any partial
 * tail for later writes. read removes whole frames from the head of that queue. Every public
 * method is synchronized, so a writer thread and a reader thread can share one instance.
 */
package com.jallalor.mds.sdk.datatransfer;

import java.util.LinkedList;

/**
 * 协议数据缓冲：把收到的字节拼成完整帧（0xE0、2字节大端长度含整帧、负载、1字节前面所有字节之和），
 * 按读取要求的帧数取出
 */
public class PacketBuffer {
    private byte[] mBuffer = new byte[100 * 1024];
    private int mLength = 0;
    private final LinkedList<byte[]> mFrames = new LinkedList<>();

    public synchronized void write(byte[] data, int offset, int len) {
        if (len <= 0) {
            return;
        }
        if (mLength + len > mBuffer.length) {
            // 缓冲区溢出时丢弃未成帧的旧数据
            mLength = 0;
            // A single chunk larger than the whole buffer is dropped in full.
            if (len > mBuffer.length) {
                return;
            }
        }
        System.arraycopy(data, offset, mBuffer, mLength, len);
        mLength += len;
        splitFrames();
    }

    private void splitFrames() {
        int idx = 0;
        while (mLength - idx >= 4) {
            // Bytes before a 0xE0 start byte are skipped one at a time.
            if (mBuffer[idx] != (byte) 0xE0) {
                idx++;
                continue;
            }
            // Big-endian length of the whole frame: length bytes 01 02 give 258.
            int frameLength = ((mBuffer[idx + 1] << 8) & 0xFF00) | (mBuffer[idx + 2] & 0xFF);
            if (frameLength < 4) {
                idx++;
                continue;
            }
            // 帧未收全，等待后续数据
            if (idx + frameLength > mLength) {
                break;
            }
            byte sum = 0;
            for (int i = idx; i < idx + frameLength - 1; i++) {
                sum += mBuffer[i];
            }
            // The checksum is the byte sum modulo 256: E0 00 05 01 sums to E6, so E0 00 05 01 E6
            // is accepted; on a mismatch the scan moves on by one byte to find the next frame
            // start.
            if (sum == mBuffer[idx + frameLength - 1]) {
                byte[] frame = new byte[frameLength];
                System.arraycopy(mBuffer, idx, frame, 0, frameLength);
                mFrames.add(frame);
                idx += frameLength;
            } else {
                idx++;
            }
        }
        mLength -= idx;
        // Moves the bytes not yet consumed to the front, keeping a partial frame for the next
        // write.
        System.arraycopy(mBuffer, idx, mBuffer, 0, mLength);
    }

    /**
     * 取出最先收到的count帧（至少1帧）拼成一块；帧数不够时返回null且不取出
     */
    public synchronized byte[] read(int count) {
        // A count of 0 or less is treated as 1.
        int need = Math.max(count, 1);
        if (mFrames.size() < need) {
            return null;
        }
        int total = 0;
        for (int i = 0; i < need; i++) {
            total += mFrames.get(i).length;
        }
        byte[] out = new byte[total];
        int pos = 0;
        for (int i = 0; i < need; i++) {
            byte[] frame = mFrames.removeFirst();
            System.arraycopy(frame, 0, out, pos, frame.length);
            pos += frame.length;
        }
        return out;
    }

    public synchronized void clear() {
        // Drops both the queued frames and any partial bytes.
        mFrames.clear();
        mLength = 0;
    }
}
