/*
 * Keeps one process-wide TCP client, reached through getInstance, that reports received data and
 * connection-state codes to an ICalibrationSocketCallback. startConnect stores the callback, host
 * and port, then opens the socket on a new thread. Once connected, a ReadThread loops on blocking
 * reads and forwards each chunk; when it exits it reports DISCONNECTED and closes the socket.
 * Outgoing data goes through a single-thread executor, so writes happen in call order off the
 * caller's thread. connectState and the weak socket reference are shared by all these threads, and
 * callbacks fire on whichever thread changes the state.
 */
package com.jallalor.mds.sdk.obdproject.calibration;

import android.text.TextUtils;

import com.jallalor.mds.sdk.common.helper.ByteCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CalibrationSocket {
    private static final String TAG = "KsbData";
    /**
     * State codes passed to connectedStatus and kept in connectState; for example, closeSocket
     * with no socket reports IS_CLOSED, 1005.
     */
    public static final int DISCONNECTED = 1001;
    public static final int CONNECTED = 1002;
    public static final int CONNECT_FAIL = 1003;
    public static final int NOT_SET = 1004;
    public static final int IS_CLOSED = 1005;
    public static final int CLOSE_FAIL = 1006;
    private int connectState = DISCONNECTED;
    private String serverAddress = "192.168.1.210";
    private int serverPort = 60100;
    private ICalibrationSocketCallback mCallback;
    private WeakReference<Socket> mWeakSocket;
    private ReadThread readThread;
    /**
     * Set under the instance lock in startConnect and cleared by the connect thread on success or
     * failure, so overlapping startConnect calls launch only one attempt.
     */
    private volatile boolean isConnecting;
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

    private static CalibrationSocket mInstance;

    public static CalibrationSocket getInstance() {
        if (mInstance == null) {
            synchronized (CalibrationSocket.class) {
                if (mInstance == null) {
                    mInstance = new CalibrationSocket();
                }
            }
        }
        return mInstance;
    }


    /**
     * The Socket constructor connects and blocks, hence the separate thread. An out-of-range port
     * makes it throw IllegalArgumentException, which the catch turns into CONNECT_FAIL like any
     * other connect error.
     */
    private void initSocket() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = new Socket(serverAddress, serverPort);
                    mWeakSocket = new WeakReference<>(socket);
                    // The reader starts before CONNECTED is reported, so received data can reach
                    // the callback before connectedStatus(CONNECTED).
                    readThread = new ReadThread();
                    readThread.start();
                    connectState = CONNECTED;
                    isConnecting = false;
                    setConnectedState(CONNECTED);
                } catch (Exception e) {
                    isConnecting = false;
                    setConnectedState(CONNECT_FAIL);
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Every exit path, whether end of stream, exception, a closed or input-shut socket, or no
     * socket, reports DISCONNECTED.
     */
    private class ReadThread extends Thread {
        private boolean isStart = true;

        @Override
        public void run() {
            super.run();
            Socket socket = mWeakSocket.get();
            if (socket != null) {
                try {
                    InputStream inputStream = socket.getInputStream();
                    // One 1,024,000-byte buffer is reused for every read, and each chunk is
                    // forwarded as it arrives, so one peer message may span several callbacks.
                    byte[] buffer = new byte[1024000];
                    int readSize = 0;
                    while (!socket.isClosed() && !socket.isInputShutdown() && isStart) {
                        readSize = inputStream.read(buffer); //目前是会阻塞住 读不到数据就是 -1
                        if (readSize < 0) {
                            break;
                        }
                        if (readSize > 0) {
                            sendReceivedData(buffer, readSize);
                        }
                    }
                    setConnectedState(DISCONNECTED);
                } catch (Exception e) {
                    e.printStackTrace();
                    setConnectedState(DISCONNECTED);
                } finally {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            } else {
                setConnectedState(DISCONNECTED);
            }
        }

    }

    /**
     * Only the readSize valid bytes are copied; for example, a 10-byte read yields a 10-byte
     * array, so stale buffer bytes never reach ByteCodec.toText.
     */
    private void sendReceivedData(byte[] readMessage, int readSize) {
        if (mCallback != null) {

            byte[] msg = new byte[readSize];
            System.arraycopy(readMessage, 0, msg, 0, readSize);
            String hex = ByteCodec.toText(msg);
            mCallback.receivedData(hex);
        }
    }

    /**
     * connectState is updated before the callback is notified.
     */
    private void setConnectedState(int connectedState) {
        this.connectState = connectedState;
        if (mCallback != null) {
            mCallback.connectedStatus(connectedState);
        }
    }

    /**
     * Returns true whenever a socket was held, even if close threw and CLOSE_FAIL was reported.
     * With no socket it still reports IS_CLOSED and returns false. The reference is cleared only
     * after a successful close.
     */
    public boolean closeSocket() {
        if (mWeakSocket != null && mWeakSocket.get() != null) {
            Socket socket = mWeakSocket.get();
            try {
                socket.close();
                mWeakSocket = null;
                setConnectedState(IS_CLOSED);
            } catch (IOException e) {
                e.printStackTrace();
                setConnectedState(CLOSE_FAIL);
            }
            return true;
        }
        setConnectedState(IS_CLOSED);
        return false;
    }

    public int getConnectState() {
        return connectState;
    }

    /**
     * Encodes with the platform default charset. The lock covers only encoding and queuing, not
     * the later write. A null msg throws inside the try and is only printed.
     */
    public synchronized void sendMessage(String msg) {
        try {
            byte[] msgData = msg.getBytes();
            String logeInfo = "sendMessage: msgData.length:" + msgData.length;
            sendMessage(msgData, msgData.length);
        } catch (Exception e) {
            e.printStackTrace();
            String logeInfo = "sendMessage: e.getMessage():" + e.getMessage();
        }
    }


    /**
     * Only an empty or null ip or port 0 count as unset. The new callback is stored only after
     * both early returns, so NOT_SET and an already-CONNECTED report go to the previously stored
     * callback, if any.
     */
    public void startConnect(String ip, int port, ICalibrationSocketCallback callback) {
        if (TextUtils.isEmpty(ip) || port == 0) {
            setConnectedState(NOT_SET);
            return;
        }

        if (connectState == CONNECTED) {
            connectState =CONNECTED;
            setConnectedState(CONNECTED);
            return;
        }

        synchronized (this) {
            if (isConnecting) {
                return;
            }
            isConnecting = true;
        }

        this.mCallback = callback;
        this.serverAddress = ip;
        this.serverPort = port;
        initSocket();
    }

    /**
     * Calls are written in order on one shared send thread. A missing, closed or output-shutdown socket reports
     * DISCONNECTED instead of throwing.
     */
    public void sendMessage(final byte[] msg, final int msgLen) {
        // Returns at once, and outcomes arrive only through connectedStatus. msgLen must lie
        // within 0 to msg.length for os.write.
        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mWeakSocket == null || mWeakSocket.get() == null) {
                    setConnectedState(DISCONNECTED);
                    return;
                }
                Socket socket = mWeakSocket.get();
                try {
                    if (!socket.isClosed() && !socket.isOutputShutdown()) {
                        OutputStream os = socket.getOutputStream();
                        os.write(msg, 0, msgLen);
                        String logInfo = "sendMessage: " + ByteCodec.toHex(msg);
                    } else {
                        setConnectedState(DISCONNECTED);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    setConnectedState(DISCONNECTED);
                }

            }
        });

    }

}
