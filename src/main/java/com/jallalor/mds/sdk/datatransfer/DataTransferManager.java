/*
 * Runs one reader thread per start call; the thread pulls bytes from the input stream and hands
 * copies to the current listener. sendDataToDevice writes straight to the output stream on the
 * caller's thread. start calls stop first, and each reader checks that it is still mReadThread, so
 * a thread replaced by a later start exits without delivering data or clearing the new run state.
 * stop clears both streams, and sends fail until the next start.
 */
package com.jallalor.mds.sdk.datatransfer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 蓝牙数据通道：读线程把收到的字节交给监听，发送直接写入输出流
 */
public class DataTransferManager implements DataTransfer {
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    /**
     * Volatile because the reader thread reads it while other threads replace it.
     */
    private volatile IReceiveDataListener mReceiveDataListener;
    private volatile boolean mRunning = false;
    private boolean mYmodemMode = false;
    private volatile Thread mReadThread;

    @Override
    public synchronized void start(InputStream in, OutputStream out, IReceiveDataListener receiveDataListener) {
        stop();
        mInputStream = in;
        mOutputStream = out;
        // A null listener keeps the one already set.
        if (receiveDataListener != null) {
            mReceiveDataListener = receiveDataListener;
        }
        mRunning = true;
        // The reader keeps its own stream reference, because stop clears the field.
        final InputStream input = in;
        mReadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                // 被新一次 start 替换的读线程只退出，不动新线程的运行标志
                while (mRunning && mReadThread == Thread.currentThread()) {
                    try {
                        int len = input.read(buffer);
                        if (len < 0) {
                            break;
                        }
                        IReceiveDataListener listener;
                        synchronized (DataTransferManager.this) {
                            // 读阻塞期间已 stop 或被新一次 start 替换时，丢弃这次读到的数据
                            if (!mRunning || mReadThread != Thread.currentThread()) {
                                break;
                            }
                            listener = mReceiveDataListener;
                        }
                        if (len > 0 && listener != null) {
                            // Copied because the buffer is reused by the next read.
                            byte[] data = new byte[len];
                            System.arraycopy(buffer, 0, data, 0, len);
                            listener.receiveData(data, len);
                        }
                    } catch (IOException e) {
                        // A read failure, such as a closed stream, ends the reader.
                        break;
                    }
                }
                // Only the current reader clears mRunning, so an old reader that exits late leaves
                // a newer run untouched.
                synchronized (DataTransferManager.this) {
                    if (mReadThread == Thread.currentThread()) {
                        mRunning = false;
                    }
                }
            }
        }, "DataTransfer");
        mReadThread.start();
    }

    /**
     * Only sets the listener; no reading is started.
     */
    @Override
    public void start(IReceiveDataListener receiveDataListener) {
        mReceiveDataListener = receiveDataListener;
    }

    @Override
    public synchronized void stop() {
        mRunning = false;
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }
        mInputStream = null;
        mOutputStream = null;
    }

    /**
     * 发送len个字节（不超过数组长度），未连接或写失败时返回false。
     * 空数据时 len 是命令类型，发送不带数据的命令帧：类型 + 帧总长 00 04 + 校验（如启动命令 05 00 04 09）
     */
    @Override
    public boolean sendDataToDevice(byte[] buffer, int len) {
        // Read once into a local variable, so a concurrent stop cannot clear it during the write.
        OutputStream out = mOutputStream;
        if (out == null || buffer == null) {
            return false;
        }
        if (buffer.length == 0) {
            // The checksum byte wraps at 256; type 0x10, for example, gives 10 00 04 14.
            buffer = new byte[]{(byte) len, 0, 4, (byte) (len + 4)};
            len = buffer.length;
        }
        try {
            // min keeps the write inside the array when len is larger than its length.
            out.write(buffer, 0, Math.min(len, buffer.length));
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public IReceiveDataListener getReceiveDataListener() {
        return mReceiveDataListener;
    }

    @Override
    public void setReceiveDataListener(IReceiveDataListener receiveDataListener) {
        mReceiveDataListener = receiveDataListener;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Writes the run flag directly: false makes the reader exit after its current read, and true
     * starts no thread.
     */
    @Override
    public void setStart(boolean start) {
        mRunning = start;
    }

    @Override
    public void setYmodemMode(boolean isYmodem) {
        mYmodemMode = isYmodem;
    }
}
