/*
 * Replaces Libcore's Os with a forwarding wrapper that captures one device path: opening
 * InnerSerialPortDevice.DEVICE_PATH returns a single shared FileDescriptor, and reads, writes and
 * close calls on it go to two in-memory pipes. A TpmsStandIn started in the constructor reads the
 * bytes the app writes from toTool and answers into fromTool, which the app's reads drain. Every
 * other path and descriptor is forwarded to the Os that was installed before.
 */
package com.jallalor.mds;

import android.system.ErrnoException;
import android.system.OsConstants;

import com.jallalor.mds.sdk.tpms.InnerSerialPortDevice;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import libcore.io.ForwardingOs;
import libcore.io.Libcore;
import standin.tpms.TpmsStandIn;

/**
 * 宿主（Robolectric）一侧的内置串口：模拟胎压工具（stubs/standin/tpms）接在胎压串口上，如同焊在板上，
 * 打开该串口得到的就是它；其它文件照常交给宿主的 Os。
 */
final class TpmsPortHost extends ForwardingOs {
    /**
     * Compared by identity only; it is never opened on the host, so close on it does nothing and
     * the next open returns it again.
     */
    private final FileDescriptor port = new FileDescriptor();
    private final Pipe toTool = new Pipe();
    private final Pipe fromTool = new Pipe();

    private TpmsPortHost() {
        super(Libcore.os);
        // The tool's input reads toTool, the bytes the app wrote, and its output fills fromTool,
        // the bytes the app will read.
        new TpmsStandIn().start(new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] b = new byte[1];
                // Masking with 0xFF makes a byte of value 0xFF return 255 instead of a negative
                // number.
                return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                try {
                    return toTool.read(b, off, len);
                } catch (InterruptedException e) {
                    // The interrupt becomes an InterruptedIOException, the type callers of an
                    // InputStream can handle.
                    throw new InterruptedIOException();
                }
            }
        }, new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                fromTool.add(b, off, len);
            }
        });
    }

    /** 装上模拟胎压工具（宿主装一次，之后一直在串口上） */
    static void offer() {
        // The instanceof check stops a second call from wrapping the Os again; compareAndSetOs
        // installs the wrapper only if Libcore.os still holds the value read here.
        if (!(Libcore.os instanceof TpmsPortHost)) {
            Libcore.compareAndSetOs(Libcore.os, new TpmsPortHost());
        }
    }

    @Override
    public FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
        // Only an exact match of the path string is captured; every other path is opened by the
        // previous Os.
        return InnerSerialPortDevice.DEVICE_PATH.equals(path) ? port : super.open(path, flags, mode);
    }

    @Override
    public int read(FileDescriptor fd, byte[] bytes, int byteOffset, int byteCount) throws ErrnoException, InterruptedIOException {
        if (fd != port) {
            return super.read(fd, bytes, byteOffset, byteCount);
        }
        try {
            // Blocks until the tool has written something, then returns only the bytes that are
            // already there.
            return fromTool.read(bytes, byteOffset, byteCount);
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }

    @Override
    public int write(FileDescriptor fd, byte[] bytes, int byteOffset, int byteCount) throws ErrnoException, InterruptedIOException {
        if (fd != port) {
            return super.write(fd, bytes, byteOffset, byteCount);
        }
        toTool.add(bytes, byteOffset, byteCount);
        // Reports every byte as written, since the pipe queues chunks without any size limit.
        return byteCount;
    }

    @Override
    public void close(FileDescriptor fd) throws ErrnoException {
        if (fd != port) {
            super.close(fd);
        }
    }

    /** 串口一个方向上的字节：读时等到有字节，一次读走已到的 */
    private static final class Pipe {
        private final LinkedBlockingQueue<byte[]> chunks = new LinkedBlockingQueue<>();
        private byte[] rest = new byte[0];

        void add(byte[] b, int off, int len) {
            // Copies the range, so a caller reusing its buffer cannot change bytes already queued.
            chunks.add(Arrays.copyOfRange(b, off, off + len));
        }

        /**
         * Synchronized so only one reader at a time uses and replaces rest, and each call returns
         * bytes from one chunk only; e.g. after a 5-byte add, a read with len 3 returns 3 bytes
         * and keeps 2 in rest, and the next read returns those 2 without waiting.
         */
        synchronized int read(byte[] b, int off, int len) throws InterruptedException {
            byte[] data = rest.length > 0 ? rest : chunks.take();
            int n = Math.min(len, data.length);
            System.arraycopy(data, 0, b, off, n);
            rest = Arrays.copyOfRange(data, n, data.length);
            return n;
        }
    }
}
