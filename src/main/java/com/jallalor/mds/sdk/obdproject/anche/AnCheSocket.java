/*
 * Maintains one TCP client connection to a configurable server and exchanges framed binary
 * messages over it. A background thread opens the socket, starts a ReadThread, and posts the
 * connection state as an EventBus Message whose what field is one of the ANCHE_SOCKET_* codes.
 * Depending on the flavor string passed to init, incoming bytes are forwarded as read, gathered
 * until a CR LF pair, or reassembled into length-prefixed frames, and each result goes out as a
 * local broadcast. Most outgoing frames are a type byte, a two-byte big-endian length, a payload
 * and a one-byte additive checksum, and sendMessage queues them on a single-thread executor. Image
 * and file uploads instead write straight to the socket from their own threads.
 */
package com.jallalor.mds.sdk.obdproject.anche;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallalor.mds.sdk.view.debug.logger.Logger;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.UploadPhotoInfo;
import com.jallalor.mds.sdk.common.helper.ByteCodec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Lazily created singleton: every connection, buffer and state field belongs to the instance, so
 * all callers share one socket and one set of reassembly counters.
 */
public class AnCheSocket {

    /**
     * Action of the local broadcast that carries each received frame or chunk as a byte array in
     * the "data" extra.
     */
    public static final String ACTION_DATA_STREAM_REQUEST = "DATA_STREAM_REQUEST";
    public static final String ACTION_WAIT_CHECK_CAR_REQUEST = "WAIT_CHECK_CAR_REQUEST";

    /**
     * Connection state codes; sendConnectStateMessage posts the current one as Message.what, so
     * subscribers switch on these values.
     */
    public static final int ANCHE_SOCKET_DISCONNECTED = 1001;// 已断开连接
    public static final int ANCHE_SOCKET_CONNECTED = 1002;// 已连接
    public static final int ANCHE_SOCKET_CONNECT_FAIL = 1003;// 连接失败
    public static final int ANCHE_SOCKET_NOT_SET = 1004;// IP或端口未设置
    public static final int ANCHE_SOCKET_CONNECTING = 1005;// 正在连接

    private LocalBroadcastManager mLocalBroadcastManager;
    private static final String TAG = "";
    private String mBuildConfigFlavor;
    private static AnCheSocket mInstance;

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static AnCheSocket getInstance() {
        if (mInstance == null) {
            synchronized (AnCheSocket.class) {
                if (mInstance == null) {
                    mInstance = new AnCheSocket();
                }
            }
        }
        return mInstance;
    }

    /**
     * The socket is held weakly here, so every user checks both the reference and get() for null;
     * while ReadThread.run loops, it holds a local strong reference.
     */
    private WeakReference<Socket> weakSocket;
    private ReadThread readThread;
    /**
     * A single worker thread runs queued writes one at a time, in submission order, so frames sent
     * through sendMessage go out whole and in sequence.
     */
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    /**
     * Public and overwritten by startConnect; autoConnect reuses whatever address and port were
     * stored last, including the default port if startConnect never set one.
     */
    public String serverAddress = "";
    public int serverPort = 60100;
    /**
     * Written from the caller's thread, the connect thread, the reader thread, the send executor
     * and the upload threads.
     */
    private int connectState = ANCHE_SOCKET_DISCONNECTED;

    public int getConnectState() {
        return connectState;
    }

    /**
     * The flavor chosen here selects the read path in ReadThread.run and the branch taken in
     * sendReceivedData, so it should be set before connecting.
     */
    public void init(String mBuildConfigFlavor) {
        this.mBuildConfigFlavor = mBuildConfigFlavor;
    }

    private File mSocketLogFile;

    /**
     * Runs initSocket off the caller's thread because new Socket(host, port) blocks until it
     * connects or fails, and Android does not allow network I/O on the main thread.
     */
    private class InitSocketThread extends Thread {
        @Override
        public void run() {
            super.run();
            initSocket();
        }
    }

    /**
     * 初始化Socket
     */
    private void initSocket() {
        try {
            // The constructor resolves the host and connects in one step; an unknown host, a
            // refused connection or no network all go to the catch block with state CONNECT_FAIL.
            Socket socket = new Socket(serverAddress, serverPort);
            weakSocket = new WeakReference<>(socket);
            // The reader gets this socket and keeps its own weak reference to it, so it keeps
            // reading even if weakSocket is later replaced.
            readThread = new ReadThread(socket);
            readThread.start();
            connectState = ANCHE_SOCKET_CONNECTED;
            createAnSocketLogFile();
        } catch (Exception e) {
            String message = "initSocket: Exception：" + e.getMessage();
            connectState = ANCHE_SOCKET_CONNECT_FAIL;
            sendConnectStateMessage();
            e.printStackTrace();
        } finally {
            // On success this posts CONNECTED, the state set just above.
            sendConnectStateMessage();
        }
    }

    /**
     * 创建暗测日志文件
     */
    private void createAnSocketLogFile() {
    }

    /**
     * 释放上一次的Socket
     *
     * @param socket socket对象
     */
    private void releaseLastSocket(WeakReference<Socket> socket) {
        // Closes the referenced socket unless it is already closed; an IOException from close is
        // printed and otherwise ignored.
        if (socket != null) {
            try {
                Socket mSocket = socket.get();
                if (!mSocket.isClosed()) {
                    mSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 连接服务器
     *
     * @param ip   服务器IP
     * @param port 服务器端口
     */
    public void startConnect(String ip, int port) {
        // An empty address or a zero port posts NOT_SET and returns, leaving the stored address
        // and port unchanged.
        if (TextUtils.isEmpty(ip) || port == 0) {
            connectState = ANCHE_SOCKET_NOT_SET;
            sendConnectStateMessage();
            return;
        }

        // Calls made while connected or while an attempt is running return without effect, so this
        // method starts at most one connect thread at a time.
        if (connectState == ANCHE_SOCKET_CONNECTED) {
            return;
        } else if (connectState == ANCHE_SOCKET_CONNECTING) {
            return;
        }

        // The state is set to CONNECTING before the thread starts, so a second call made before
        // the socket opens returns early.
        connectState = ANCHE_SOCKET_CONNECTING;
        serverAddress = ip;
        serverPort = port;
        new InitSocketThread().start();
    }

    /***
     * 自动连接服务器
     */
    public void autoConnect() {
        // Reconnects to the stored serverAddress and serverPort without checking them, and leaves
        // the state unchanged until initSocket sets CONNECTED or CONNECT_FAIL.
        if (connectState == ANCHE_SOCKET_CONNECTED) {
            return;
        } else if (connectState == ANCHE_SOCKET_CONNECTING) {
            return;
        }
        new InitSocketThread().start();
    }

    /**
     * 发送连接状态消息
     */
    private void sendConnectStateMessage() {
        // A fresh Message is posted on the default EventBus, so it reaches every subscriber
        // registered for Message events.
        Message msg = new Message();
        msg.what = connectState;
        EventBus.getDefault().post(msg);
    }

    /**
     * Size of the reassembly buffer and of each read buffer, and the largest frame length
     * analyzeReceivedData accepts; outgoing frame buffers use a tenth of it, 10240 bytes.
     */
    public static final int mMaxLength = 102400;
    protected byte[] dataBuffer = new byte[mMaxLength];
    /**
     * frameLen, readFrameLen and readHeadLen carry a partly received frame from one read to the
     * next; readHeadLen runs from 0 to 3 and readFrameLen counts the bytes already stored in
     * dataBuffer.
     */
    protected int frameLen = 0; //标记数据帧的长度
    protected int readFrameLen = 0; //标记当前读到第几位
    protected int readHeadLen = 0;//标记包头读取了几位

    /**
     * 分析接收到的数据
     *
     * @param sockBuf 接收到的数据
     * @param dataLen 接收到的数据长度
     */
    public synchronized void analyzeReceivedData(byte[] sockBuf, int dataLen) {
        // Frames are one type byte and a big-endian length in bytes 1 and 2 that counts the whole
        // frame. Example: a 10-byte read holding 05 00 06 a b c 07 00 08 d delivers the 6-byte
        // frame, then decodes length 8 for the next one, stores its 3 header bytes plus d, and
        // returns with readFrameLen 4 to wait for the next read.
        String message = "analyzeReceivedData: " + ByteCodec.toHexString(sockBuf, dataLen);
        int i = 0;  //标记当前读到第几位
        do {
            if (readHeadLen < 3) {  //包头不足三字节继续读包头
                // The header is still incomplete at the end of this read: the bytes left are
                // stored and both counters advance. For example, a 2-byte read leaves readHeadLen
                // at 2, and the next call copies only one more header byte.
                if ((i + 3 - readHeadLen) > dataLen) {
                    //将当前包头字节全部写入到缓冲区中
                    System.arraycopy(sockBuf, i, dataBuffer, readHeadLen, dataLen - i);
                    //记录已有包头长度和包长
                    readFrameLen = readHeadLen += dataLen - i;
                    return;
                }
                //读取包头copy到数据缓冲区
                System.arraycopy(sockBuf, i, dataBuffer, readHeadLen, 3 - readHeadLen);
                //跳过读取了的包头字节
                i += 3 - readHeadLen;
                //记录已有包头长度和包长
                readFrameLen = readHeadLen = 3;

                //获取frame长度
                frameLen = (dataBuffer[2] & 0x00FF) | ((dataBuffer[1] << 8) & 0xFF00); //数据帧总长度
                // A length of 3 or less carries no payload, and one above mMaxLength would not fit
                // in dataBuffer. Both reset the counters and drop the rest of this read, so
                // parsing resumes at the start of the next read.
                if (frameLen <= 3 || frameLen > mMaxLength) {
                    //该帧数据可能出错，重新接包
                    frameLen = readFrameLen = readHeadLen = 0;
                    return;
                }
            }
            // frameLen minus readFrameLen is the number of bytes still missing; if this read ends
            // first, they are stored and the frame completes on a later call.
            if ((i + frameLen - readFrameLen) > dataLen) {
                //如果未读到校验和时，字节读取完了提前结束
                //将当前字节全部写入到缓冲区中
                System.arraycopy(sockBuf, i, dataBuffer, readFrameLen, dataLen - i);
                //记录已读包长
                readFrameLen += dataLen - i;
                return;
            } else {
                //读取剩余数据copy到数据缓冲区
                System.arraycopy(sockBuf, i, dataBuffer, readFrameLen, frameLen - readFrameLen);
                //跳过读取了的字节
                i += frameLen - readFrameLen;
                //发送数据
                sendReceivedData(dataBuffer, frameLen);
                //发数据后清空标记
                readFrameLen = readHeadLen = 0;
            }
        } while (i < dataLen);
    }

    /**
     * 分析接收到的数据
     *
     * @param sockBuf 接收到的数据
     * @param dataLen 接收到的数据长度
     */
    public synchronized void analyzeWanGUoReceivedData(byte[] sockBuf, int dataLen) {
        //最后两位为回车换行符时（回车可在上一次读到的数据里）
        if (readFrameLen + dataLen >= 2 && (dataLen > 1 ? sockBuf[dataLen - 2] : dataBuffer[readFrameLen - 1]) == 13 && sockBuf[dataLen - 1] == 10) {
            //发送数据
            System.arraycopy(sockBuf, 0, dataBuffer, readFrameLen, dataLen);
            readFrameLen += dataLen;
            sendReceivedData(dataBuffer, readFrameLen);
            readFrameLen = 0;
        } else {
            System.arraycopy(sockBuf, 0, dataBuffer, readFrameLen, dataLen);
            readFrameLen += dataLen;
        }
    }

    /***
     * 发送接收的数据
     * @param dataBuffer 数据
     * @param frameLen 数据帧长度
     */
    private void sendReceivedData(byte[] dataBuffer, int frameLen) {
        // Copies exactly frameLen bytes, so the broadcast carries its own array and not the shared
        // buffer.
        byte[] mData = new byte[frameLen];
        System.arraycopy(dataBuffer, 0, mData, 0, frameLen);
        // In the first branch, a frame whose first byte is 0x00 is answered with sendRequestFrames
        // before it is broadcast; both branches broadcast the frame.
        if (!"".equals(mBuildConfigFlavor) &&
                !"".equals(mBuildConfigFlavor) &&
                !"".equals(mBuildConfigFlavor)) {
            //首字节为0x00时先发送请求帧
            if (mData[0] == 0x00) {
                sendRequestFrames();
            }
            sendAnCheBroadcast(mData);
        } else {
            sendAnCheBroadcast(mData);
        }
    }

    /**
     * 发送暗测数据广播
     *
     * @param buf byte数组
     */
    private void sendAnCheBroadcast(byte[] buf) {
        // Only receivers registered on the same LocalBroadcastManager get this, and
        // setLocalBroadcastManager must have run before any data arrives.
        Intent intent = new Intent();
        intent.setAction(ACTION_DATA_STREAM_REQUEST);
        intent.putExtra("data", buf);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 获取校验和
     *
     * @param buffer byte数组
     * @return 校验和
     */
    public int getByteArraysCheckSum(byte[] buffer, int bufferLen) {
        // Adds signed bytes (-128..127); callers keep only the low 8 bits, which match the
        // unsigned sum. For example, 0x80 + 0x90 gives -112 + -128 = -240, and -240 & 0xff = 0x10,
        // the same as 0x110 & 0xff.
        int crc = 0;//校验和
        for (int i = 0; i < bufferLen; i++) {
            crc += buffer[i];
        }
        return crc;
    }

    /**
     * 获取校验和
     * @param buffer byte数组
     * @param start 起始位置
     * @param end 结束位置
     * @return 校验和
     */
    public int getByteArraysCheckSum(byte[] buffer, int start, int end) {
        // Same signed sum, over the half-open range from start up to but not including end.
        int crc = 0;//校验和
        for (int i = start; i < end; i++) {
            crc += buffer[i];
        }
        return crc;
    }

    /**
     * Reads the socket until it is closed, its input is shut down, or release clears isStart.
     * release also closes the socket, which makes a blocked read throw and ends the loop through
     * the catch block.
     */
    private class ReadThread extends Thread {
        private WeakReference<Socket> mWeakSocket;
        private boolean isStart = true;

        public ReadThread(Socket socket) {
            mWeakSocket = new WeakReference<>(socket);
        }

        public void release() {
            isStart = false;
            releaseLastSocket(mWeakSocket);
        }

        @Override
        public void run() {
            super.run();
            Socket socket = mWeakSocket.get();
            if (null != socket) {

                InputStream inputStream;
                try {
                    int len;
                    inputStream = socket.getInputStream();
                    // One read returns up to mMaxLength bytes, and the bytes of a read need not
                    // line up with message boundaries.
                    byte[] buf = new byte[mMaxLength];

                    while (!socket.isClosed() && !socket.isInputShutdown()
                            && isStart) {
                        // The flavor picks the parser for every read: the listed values forward
                        // each read as it is, the second comparison selects CR LF gathering, and
                        // anything else goes through frame reassembly.
                        if ("IMS_ANCHE".equals(mBuildConfigFlavor) ||
                                "".equals(mBuildConfigFlavor) ||
                                "".equals(mBuildConfigFlavor) ||
                                "".equals(mBuildConfigFlavor) ||
                                "".equals(mBuildConfigFlavor) ||
                                "".equals(mBuildConfigFlavor) ||
                                "".equals(mBuildConfigFlavor) ||
                                "IMS_NEWENERGY_OBD".equals(mBuildConfigFlavor) ||
                                "".equals(mBuildConfigFlavor)) {
                            // On this path each read is broadcast as is, even if it holds part of
                            // a message or several of them.
                            if ((len = inputStream.read(buf)) > 0) {
                                sendReceivedData(buf, len);
                            }
                        } else if ("".equals(mBuildConfigFlavor)) {
                            if ((len = inputStream.read(buf)) > 0) {
                                analyzeWanGUoReceivedData(buf, len);
                            }
                        } else {
                            if ((len = inputStream.read(buf)) > 0) {
                                analyzeReceivedData(buf, len);
                            }
                        }
                        // read returns -1 when the server ends the stream; throwing here reuses
                        // the disconnect handling below.
                        if (len < 0) {
                            throw new IOException("end of stream");
                        }
                    }
                } catch (Exception e) {
                    String message = "run: e.getMessage():" + e.getMessage();
                    // Every failure ends up here, including the exception raised when closeSocket
                    // closes the socket under a blocked read, and each one posts DISCONNECTED.
                    connectState = ANCHE_SOCKET_DISCONNECTED;
                    sendConnectStateMessage();
                    e.printStackTrace();
                    // 连接已断：关闭本端
                    try {
                        // Closes this end so the socket is not left half open; errors from close
                        // are ignored.
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }

        }
    }

    /**
     * 判断服务器是否关闭连接
     *
     * @return true 未关闭 false 关闭
     */

    public boolean isServerClosed() {
        // Must be called only after a connection attempt has created the socket, because
        // weakSocket is dereferenced without a null check.
        Socket mSocket = weakSocket.get();
        return (!mSocket.isClosed() && !mSocket.isOutputShutdown());
    }

    /**
     * 关闭连接
     */

    public void closeSocket() {
        // Closing the socket also ends the ReadThread's loop through its catch block.
        if (weakSocket != null && weakSocket.get() != null) {
            Socket socket = weakSocket.get();
            try {
                socket.close();
                connectState = ANCHE_SOCKET_DISCONNECTED;
                sendConnectStateMessage();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送启动检测指令
     */

    public boolean sendStartCheckMsg(String msg) {
        return sendMessage(msg);
    }

    /**
     * 发送请求数据帧指令
     */

    public boolean sendRequestFrames() {
        return sendMessage(new byte[]{}, 5);
    }

    /**
     * 发送重置帧指令
     */
    public boolean sendResetFrames() {
        return sendMessage(new byte[]{}, 6);
    }

    /**
     * 发送激活命令
     */

    public boolean sendActivateMsg(String msg) {
        return sendMessage(msg);
    }

    /**
     * 发送数据流读取完成帧指令
     */

    public boolean sendDataStreamFinishFrames() {
        return sendMessage(new byte[]{}, 5);
    }

    /**
     * 发送数据流开始命令
     */

    public boolean sendDataStreamStartFrames() {
        return sendMessage(new byte[]{}, 5);
    }

    /**
     * 发送错误程码数据
     */

    public boolean sendErrorDataMsg(String msg) {
        // Fixed 6-byte frame: type 0x04, length 6, the first two bytes from
        // ByteCodec.toBytes(msg), then a checksum over bytes 0 to 4; msg must yield at least two
        // bytes.
        byte[] sockBuf = new byte[mMaxLength / 10];
        sockBuf[0] = 0x04;
        sockBuf[1] = 0x00;
        sockBuf[2] = 0x06;
        byte[] msgBytes = ByteCodec.toBytes(msg);
        sockBuf[3] = msgBytes[0];
        sockBuf[4] = msgBytes[1];
        sockBuf[5] = (byte) (getByteArraysCheckSum(sockBuf, 5) & 0xff);
        return sendMessage(sockBuf, 6);

    }

    /**
     * 发送命令
     */

    public boolean sendCheckResponseMsg(String msg) {
        return sendMessage(msg);
    }

    /**
     * 发送实时数据流命令
     */

    public boolean sendRealTimeDataStreamMsg(String msg) {
        return sendMessage(msg);
    }

    /**
     * 发送查询车辆ID消息
     */

    public boolean requestVehicleDatas() {
        return sendMessage(new byte[]{}, 5);
    }

    /**
     * 发送一条消息
     *
     * @param msg 数据
     */
    public boolean sendMessage(String msg) {
        try {
            return sendMessage(msg.getBytes(""), msg.getBytes("").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 发送消息
     *
     * @param msg    字节数组
     * @param length 字节数组长度
     */
    public boolean sendMessage(final byte[] msg, final int length) {
        // Frames are queued only while CONNECTED. A true result means the frame was queued, not
        // written; a later write failure shows only as a posted DISCONNECTED state.
        if (connectState != ANCHE_SOCKET_CONNECTED) {
            return false;
        }
        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (weakSocket != null && weakSocket.get() != null) {
                    Socket socket = weakSocket.get();
                    try {
                        if (!socket.isClosed() && !socket.isOutputShutdown()) {
                            socket.getOutputStream().write(msg, 0, length);
                            // After each successful write the reassembly counters are cleared, so
                            // a reply is parsed from a fresh header and any partly received frame
                            // is dropped.
                            frameLen = readFrameLen = readHeadLen = 0;
                        } else {
                            // A closed socket or a shut-down output found at write time is
                            // reported as DISCONNECTED, and the frame is dropped.
                            connectState = ANCHE_SOCKET_DISCONNECTED;
                            sendConnectStateMessage();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        connectState = ANCHE_SOCKET_DISCONNECTED;
                        sendConnectStateMessage();
                    }
                }
            }
        });
        return true;
    }

    /**
     * 发送实时故障码数据
     */
    public boolean sendJbtRealTimeDtcData(String msg) {
        // This wrapper and the ones below it differ only in the type byte they pass to
        // sendJbtResultData.
        return sendJbtResultData(0x12, msg);
    }

    /**
     * 发送实时数据流数据 返回实时数据流请求 消息
     *
     * @param msg 数据
     */
    public boolean sendJbtRealTimeDataStream(int type, String msg) {
        // The cast to byte and the widening back to int keep the value's low 8 bits; for example
        // 0x90 becomes -112, and sendJbtResultData's & 0xff restores 0x90.
        return sendJbtResultData((byte) type, msg);
    }

    /**
     * 发送数据流数据
     */
    public boolean sendJbtDataStreamResultData(String msg) {
        return sendJbtResultData(0x0D, msg);
    }

    /**
     * sendStartTest, sendProcess and sendAbort all use type 0x1A, so the receiver cannot tell them
     * apart by type alone.
     */
    public boolean sendStartTest(String msg) {
        return sendJbtResultData(0x1A, msg);
    }

    public boolean sendProcess(String msg) {
        return sendJbtResultData(0x1A, msg);
    }

    /**
     * 外观检查数据
     */
    public boolean sendJbtAppearanceCheckData(String msg) {
        return sendJbtResultData(0x0F, msg);
    }

    /**
     * 遥感排放数据
     */
    public boolean sendJbtEmissionDeviceData(String msg) {
        return sendJbtResultData(0x1B, msg);
    }

    /**
     * 发送外观检查、尾气检测过程中断原因
     *
     * @param msg 数据
     */
    public boolean sendAbort(String msg) {
        return sendJbtResultData(0x1A, msg);
    }

    /**
     * 发送外观检查、尾气检测过程中的蓝牙状态
     *
     * @param msg 数据
     */
    public boolean sendBluetoothStatus(String msg) {
        return sendJbtResultData(0x19, msg);
    }

    /**
     * 发送外观检查、尾气检测过程中的app版本号
     *
     * @param msg 数据
     */
    public boolean sendSoftwareVersion(String msg) {
        return sendJbtResultData(0x18, msg);
    }

    /**
     * 发送结果数据
     *
     * @param typeId 消息ID
     * @param msg    数据
     */
    public boolean sendJbtResultData(int typeId, String msg) {
        // Layout: type, big-endian length, msg bytes in the platform default charset, checksum.
        // For example, type 0x0D and "AB" give len 6 and the bytes 0D 00 06 41 42, with checksum
        // 13+6+65+66 = 150 = 0x96. The 10240-byte buffer holds at most 10236 payload bytes.
        byte[] sockBuf = new byte[mMaxLength / 10];
        sockBuf[0] = (byte) (typeId & 0xff);//标志位
        byte[] msgBytes = msg.getBytes();
        int len = 3 + msgBytes.length + 1;
        sockBuf[1] = (byte) ((len >> 8) & 0xff);//长度高位
        sockBuf[2] = (byte) (len & 0xff);//长度低位
        System.arraycopy(msgBytes, 0, sockBuf, 3, msgBytes.length);
        sockBuf[len - 1] = (byte) (getByteArraysCheckSum(sockBuf, len - 1) & 0xff);
        return sendMessage(sockBuf, len);
    }

    /**
     * Same layout as the String overload, with the payload given as bytes.
     */
    public boolean sendJbtResultData(int typeId, byte[] msgBytes) {
        byte[] sockBuf = new byte[mMaxLength / 10];
        sockBuf[0] = (byte) (typeId & 0xff);//标志位
        int len = 3 + msgBytes.length + 1;
        sockBuf[1] = (byte) ((len >> 8) & 0xff);//长度高位
        sockBuf[2] = (byte) (len & 0xff);//长度低位

        System.arraycopy(msgBytes, 0, sockBuf, 3, msgBytes.length);
        sockBuf[len - 1] = (byte) (getByteArraysCheckSum(sockBuf, len - 1) & 0xff);
        return sendMessage(sockBuf, len);
    }

    private String getCurrentTime() {
        return new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
    }
    /**
     * 发送车辆检测结果
     *
     * @param id     巡检id
     * @param result 数据
     */
    public boolean sendZscyResultData(String id, int typeId, String result) {
        // Puts the first 12 ASCII bytes of id before the usual type, length, payload and checksum,
        // and the length counts them. For example, result "OK" gives len 3+12+2+1 = 18, with the
        // checksum at index 17 covering bytes 0 to 16; id must hold at least 12 ASCII bytes.
        byte[] sockBuf = new byte[mMaxLength / 10];
        System.arraycopy(id.getBytes(StandardCharsets.US_ASCII), 0, sockBuf, 0, 12);
        sockBuf[12] = (byte) (typeId & 0xff);//标志位
        byte[] msgBytes = result.getBytes();
        int len = 3 + 12 + msgBytes.length + 1;
        sockBuf[13] = (byte) ((len >> 8) & 0xff);//长度高位
        sockBuf[14] = (byte) (len & 0xff);//长度低位
        System.arraycopy(msgBytes, 0, sockBuf, 15, msgBytes.length);
        sockBuf[len - 1] = (byte) (getByteArraysCheckSum(sockBuf, len - 1) & 0xff);
        return sendMessage(sockBuf, len);
    }


    /**
     * 请求车辆数据
     *
     * @param id     巡检id
     */
    public boolean requestZscyVehicleDatas(String id) {
        // Fixed 17-byte frame: the 12-byte id, type 0x08, length 0x0011 (17), one zero payload
        // byte, and a checksum over the first 16 bytes.
        byte[] sockBuf = new byte[17];
        byte idResult[] = id.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(idResult, 0, sockBuf, 0, 12);
        sockBuf[12] = (byte) (0x08 & 0xff);//标志位
        sockBuf[13] = (byte) 0x00;
        sockBuf[14] = (byte) 0x11;
        sockBuf[15] = 0x00;
        sockBuf[16] = (byte) (getByteArraysCheckSum(sockBuf, 16) & 0xff);
        return sendMessage(sockBuf, 17);
    }


    /**
     * 发送数据流数据
     */
    public boolean sendDataStreams(List<DataStreamInfo> info) {
        // Type 0x06. Each entry adds two bytes from ByteCodec.toBytes(showNum), a one-byte value
        // length, and the value bytes. For example, a single entry with value "12" moves index
        // from 3 to 8, giving dataLength 9 with the checksum at index 8; an empty list gives a
        // 4-byte frame.
        byte[] sockBuf = new byte[mMaxLength / 10];
        sockBuf[0] = (byte) (0x06 & 0xff);//标志位

        int index = 3;
        for (DataStreamInfo streamInfo : info) {
            byte[] contentShowNum = ByteCodec.toBytes(streamInfo.getShowNum());
            sockBuf[index++] = contentShowNum[0];
            sockBuf[index++] = contentShowNum[1];
            byte[] strValue = streamInfo.getStrValue().getBytes();
            sockBuf[index++] = (byte) (strValue.length & 0xff);
            for (int i = 0; i < strValue.length; i++) {
                sockBuf[index++] = strValue[i];
            }
        }
        int dataLength = index + 1;
        sockBuf[1] = (byte) ((dataLength >> 8) & 0xff);
        sockBuf[2] = (byte) (dataLength & 0xff);

        sockBuf[index] = (byte) (getByteArraysCheckSum(sockBuf, index) & 0xff);
        return sendMessage(sockBuf, dataLength);
    }

    /**
     * 发送单个数据流数据
     */
    public boolean sendSingleDataStream(DataStreamInfo info) {
        // Type 0x05 with one entry and no per-value length byte, unlike sendDataStreams. For
        // example, value "12" gives dataLength 3+2+2+1 = 8, with the checksum at index 7.
        byte[] sockBuf = new byte[mMaxLength / 10];
        sockBuf[0] = (byte) (0x05 & 0xff);//标志位

        int dataLength = 3 + 2 + info.getStrValue().getBytes().length + 1;

        sockBuf[1] = (byte) ((dataLength >> 8) & 0xff);
        sockBuf[2] = (byte) (dataLength & 0xff);
        byte[] contentShowNum = ByteCodec.toBytes(info.getShowNum());
        int index = 3;
        sockBuf[index++] = contentShowNum[0];
        sockBuf[index++] = contentShowNum[1];
        byte[] strValue = info.getStrValue().getBytes();
        for (int i = 0; i < strValue.length; i++) {
            sockBuf[index + i] = strValue[i];
        }
        sockBuf[dataLength - 1] = (byte) (getByteArraysCheckSum(sockBuf, dataLength - 1) & 0xff);
        return sendMessage(sockBuf, dataLength);
    }

    /**
     * 设置本地广播管理对象
     *
     * @param localBroadcastManager 对象
     */
    public void setLocalBroadcastManager(LocalBroadcastManager localBroadcastManager) {
        // Must be set before frames arrive, because sendAnCheBroadcast uses it without a null
        // check.
        this.mLocalBroadcastManager = localBroadcastManager;
    }

    /**
     * 发送时间校准请求
     *
     * @param msg 时间
     * @return 状态
     */
    public boolean sendTimeMessage(String msg) {
        // Frame type 0x16, carrying msg as the payload.
        return sendJbtResultData(0x16, msg);
    }

    /**
     * 发送检测部件指令帧
     *
     * @param msg 指令
     * @return 状态
     */
    public boolean sendWanGuoCmdData(String msg) {
        // Sends msg in the platform default charset as raw bytes, with no type byte, length or
        // checksum.
        return sendMessage(msg.getBytes(), msg.getBytes().length);
    }

    /**
     * 上传图片
     *
     * @param listBitmapPath 图片地址集合
     * @param measurementJson 车检流程JSON
     */
    public void sendImageToServer(final ArrayList<byte[]> imageBytes, final ArrayList<String> listBitmapPath, final String measurementJson) {

        // Builds the photo section in memory, then writes the frame from its own thread straight
        // to the socket, bypassing the send executor and the connectState check. Layout: 0x14, a
        // 4-byte big-endian total length, a photo count byte, a 2-byte JSON length, the JSON, then
        // for each photo a 2-byte name length, the name, a 4-byte size and the image bytes, and
        // finally one checksum byte.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(measurementJson)) {
                        Logger.log(TAG, "找不到要上传的信息");
                        return;
                    }

                    byte[] photosAmountByte = new byte[2];
                    byte[] byteJsonSize = new byte[2];
                    int jsonSize = measurementJson.getBytes().length;
                    int headCount = 8;

                    int frameLength = headCount + jsonSize;

                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

                    int tempLength = 0;

                    for (int i = 0; i < listBitmapPath.size(); i++) {
                        // The file name is the text after the last '/', or the whole path if it
                        // contains none, since lastIndexOf returns -1 and substring(0) keeps
                        // everything.
                        int begin = listBitmapPath.get(i).lastIndexOf("/");
                        String fileName = listBitmapPath.get(i).substring(begin + 1);

                        // tempLength adds up the photo section: 2 name-length bytes, the name, 4
                        // size bytes and the image. imageBytes must have an entry at every index
                        // of listBitmapPath.
                        tempLength += 2;
                        tempLength += fileName.getBytes().length;
                        tempLength += 4;
                        tempLength += imageBytes.get(i).length;

                        // Despite its name, this array holds the current photo's file-name length
                        // and is reused for each photo.
                        photosAmountByte[0] = (byte) ((fileName.getBytes().length >> 8) & 0xFF);
                        photosAmountByte[1] = (byte) (fileName.getBytes().length & 0xFF);

                        byte[] byteImageSize = intToByteArray(imageBytes.get(i).length);

                        byteStream.write(photosAmountByte);//图片文件名字节长度
                        byteStream.write(fileName.getBytes());//文件名字节
                        byteStream.write(byteImageSize);//文件字节数量
                        byteStream.write(imageBytes.get(i));//文件的字节
                    }

                    if (weakSocket != null && weakSocket.get() != null) {
                        Socket mSocket = weakSocket.get();

                        if (!mSocket.isClosed() && !mSocket.isOutputShutdown()) {
                            OutputStream outputStream = mSocket.getOutputStream();
                            byte[] byteHead = new byte[frameLength];
                            byteHead[0] = 0x14;//标志位
                            // Total length = 8 header bytes + JSON + photo section + 1 checksum
                            // byte. For example, 10 JSON bytes and one 100-byte photo named
                            // "a.jpg" give tempLength 2+5+4+100 = 111 and a total of 8+10+111+1 =
                            // 130.
                            byte[] byteFrameLength = intToByteArray(frameLength + tempLength + 1);
                            System.arraycopy(byteFrameLength, 0, byteHead, 1, byteFrameLength.length);
                            byteHead[5] = (byte) listBitmapPath.size();//图片数量
                            byteJsonSize[0] = (byte) ((measurementJson.getBytes().length >> 8) & 0xFF);
                            byteJsonSize[1] = (byte) (measurementJson.getBytes().length & 0xFF);
                            System.arraycopy(byteJsonSize, 0, byteHead, 6, 2);//JSON字节数量
                            System.arraycopy(measurementJson.getBytes(), 0, byteHead, 8, measurementJson.getBytes().length);//JSON字节
                            outputStream.write(byteHead);//标志位，长度，图片个数，json大小以及json字节
                            // The checksum covers the header with the JSON plus every photo byte;
                            // only its low byte is sent, last.
                            int checkSum = getByteArraysCheckSum(byteHead, headCount + jsonSize);
                            byte[] bitmapBytes = byteStream.toByteArray();
                            byteStream.close();
                            if (bitmapBytes.length != 0) {
                                outputStream.write(bitmapBytes);//图片文件
                                checkSum += getByteArraysCheckSum(bitmapBytes, bitmapBytes.length);
                            }
                            outputStream.write(new byte[]{(byte) (checkSum & 0xFF)});//校验和
                        }
                    }
                } catch (IOException e) {
                    // The frame may have been partly written when this exception occurs; the state
                    // becomes DISCONNECTED.
                    connectState = ANCHE_SOCKET_DISCONNECTED;
                    sendConnectStateMessage();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 上传图片
     *
     * @param uploadPhotoInfoList 图片信息集合
     * @param measurementJson 车检流程JSON
     */
    public void sendImageToServer(final List<UploadPhotoInfo> uploadPhotoInfoList, final String measurementJson) {
        // Same frame layout as the other overload, but entries with null image bytes are skipped,
        // only the rest are counted into the photo count byte, and each name is the photo name
        // plus ".jpg".
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(measurementJson)) {
                        Logger.log(TAG, "找不到要上传的信息");
                        return;
                    }
                    byte[] photosAmountByte = new byte[2];
                    byte[] byteJsonSize = new byte[2];
                    int jsonSize = measurementJson.getBytes().length;
                    int headCount = 8;

                    int frameLength = headCount + jsonSize;

                    int tempLength = 0;

                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

                    int validPhotoCount = 0;
                    for (UploadPhotoInfo uploadPhotoInfo : uploadPhotoInfoList) {
                        if (uploadPhotoInfo.getImageBytes() != null) {
                            validPhotoCount++;
                            String fileName = uploadPhotoInfo.getPhotoName() + ".jpg";

                            tempLength += 2;
                            tempLength += fileName.getBytes().length;
                            tempLength += 4;
                            tempLength += uploadPhotoInfo.getImageBytes().length;

                            photosAmountByte[0] = (byte) ((fileName.getBytes().length >> 8) & 0xFF);
                            photosAmountByte[1] = (byte) (fileName.getBytes().length & 0xFF);

                            byte[] byteImageSize = intToByteArray(uploadPhotoInfo.getImageBytes().length);

                            byteStream.write(photosAmountByte);//图片文件名字节长度
                            byteStream.write(fileName.getBytes());//文件名字节
                            byteStream.write(byteImageSize);//文件字节数量
                            byteStream.write(uploadPhotoInfo.getImageBytes());//文件的字节
                        }
                    }

                    if (weakSocket != null && weakSocket.get() != null) {
                        Socket mSocket = weakSocket.get();

                        if (!mSocket.isClosed() && !mSocket.isOutputShutdown()) {
                            OutputStream outputStream = mSocket.getOutputStream();
                            byte[] byteHead = new byte[frameLength];
                            byteHead[0] = 0x14;//标志位
                            byte[] byteFrameLength = intToByteArray(frameLength + tempLength + 1);
                            System.arraycopy(byteFrameLength, 0, byteHead, 1, byteFrameLength.length);
                            byteHead[5] = (byte) validPhotoCount;//图片数量
                            byteJsonSize[0] = (byte) ((measurementJson.getBytes().length >> 8) & 0xFF);
                            byteJsonSize[1] = (byte) (measurementJson.getBytes().length & 0xFF);
                            System.arraycopy(byteJsonSize, 0, byteHead, 6, 2);//JSON字节数量
                            System.arraycopy(measurementJson.getBytes(), 0, byteHead, 8, measurementJson.getBytes().length);//JSON字节
                            outputStream.write(byteHead);//标志位，长度，图片个数，json大小以及json字节
                            int checkSum = getByteArraysCheckSum(byteHead, headCount + jsonSize);
                            byte[] bitmapBytes = byteStream.toByteArray();
                            byteStream.close();
                            if (bitmapBytes.length != 0) {
                                outputStream.write(bitmapBytes);//图片文件
                                checkSum += getByteArraysCheckSum(bitmapBytes, bitmapBytes.length);
                            }
                            outputStream.write(new byte[]{(byte) (checkSum & 0xFF)});//校验和
                        }
                    }
                } catch (IOException e) {
                    connectState = ANCHE_SOCKET_DISCONNECTED;
                    sendConnectStateMessage();
                    e.printStackTrace();
                }
            }


        }).start();
    }

    /**
     * 发送文件
     *
     * @param file 文件
     */
    public void sendFileToServer(final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null, missing or non-regular file is logged and nothing is sent.
                    if (file == null || !file.isFile() || !file.exists()) {
                        Logger.log(TAG,"找不到要上传的文件");
                        return;
                    }

                    // The file length is cast to int for the length fields.
                    byte[] fileByte = getSendFileHeadMessage(file.getName(),
                            (int) file.length());
                    if (fileByte == null) {
                        return;
                    }
                    if (weakSocket != null && weakSocket.get() != null) {
                        Socket mSocket = weakSocket.get();

                        if (!mSocket.isClosed() && !mSocket.isOutputShutdown()) {
                            OutputStream outputStream = mSocket.getOutputStream();
                            outputStream.write(fileByte);
                            String headString = "hexMsg:" + ByteCodec.toHexString(fileByte,
                                    fileByte.length);
                            // The running checksum covers the header and then every file chunk,
                            // and its low byte follows the file contents.
                            int checkSum = getByteArraysCheckSum(fileByte, fileByte.length);
                            FileInputStream inputStream = new FileInputStream(file);
                            byte[] bytes = new byte[1024];//缓冲区
                            int len = 0;
                            // The file is streamed in 1024-byte chunks rather than loaded whole
                            // into memory.
                            while ((len = inputStream.read(bytes)) != -1) {
                                outputStream.write(bytes, 0, len);
                                String bufString = "bufMsg:" + ByteCodec.toHexString(bytes,
                                        len);
                                checkSum += getByteArraysCheckSum(bytes, len);
                            }

                            outputStream.write(new byte[]{(byte) (checkSum & 0xFF)});//校验和
                        }
                    }
                } catch (IOException e) {
                    connectState = ANCHE_SOCKET_DISCONNECTED;
                    sendConnectStateMessage();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Header layout: 0xEE, a 4-byte total length from ByteCodec.intToBytes (the array is sized for
     * a 4-byte field), one name-length byte, the name, and a 4-byte file size. Total = 6 + name +
     * 4 + file + 1. For example, "log.txt" with 100 bytes gives 118, and the header array is 17
     * bytes.
     */
    private byte[] getSendFileHeadMessage(String fileFullName, int length) {
        try {
            byte[] fileNameByte = fileFullName.getBytes();
            int headCount = 6;//标志位+长度+文件名大小
            int checkSum = 1;
            int headCheckSum = 4;
            int frameLen = headCount + fileNameByte.length + headCheckSum
                    + length + checkSum;// 数据总长度
            byte[] sendFileMsg = new byte[headCount + fileNameByte.length
                    + headCheckSum];
            sendFileMsg[0] = (byte) 0xee;// 标志位
            byte[] frameLenByte = ByteCodec.intToBytes(frameLen);
            System.arraycopy(frameLenByte, 0, sendFileMsg, 1,
                    frameLenByte.length);// 数据总长
            int indexFileNameLen = 1 + frameLenByte.length;
            // The file-name length is stored in a single byte.
            sendFileMsg[indexFileNameLen] = (byte) ((fileNameByte.length) & 0x00FF);// 文件名长度
            int indexFileName = indexFileNameLen + 1;
            System.arraycopy(fileNameByte, 0, sendFileMsg, indexFileName,
                    fileNameByte.length);// 文件名
            int indexFileSize = indexFileName + fileNameByte.length;
            byte[] fileSizeToBytes = ByteCodec.intToBytes(length);
            System.arraycopy(fileSizeToBytes, 0, sendFileMsg, indexFileSize,
                    fileSizeToBytes.length);// 文件字节数

            return sendFileMsg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Big-endian, four bytes; for example 300 becomes 00 00 01 2C. It encodes the upload total
     * length and each image size.
     */
    public static byte[] intToByteArray(int i) {
        byte[] byteArray = new byte[4];
        byteArray[0] = (byte)(i >> 24 & 255);
        byteArray[1] = (byte)(i >> 16 & 255);
        byteArray[2] = (byte)(i >> 8 & 255);
        byteArray[3] = (byte)(i & 255);
        return byteArray;
    }

    private FileOutputStream mSocketLogFileOutputStream = null;

    /**
     * Encodes message in the platform default charset and passes it to the byte overload.
     */
    public void saveSocketLog(final String message) {
        saveSocketLog(message.getBytes(), message.getBytes().length);
    }

    public void saveSocketLog(byte[] bytes, int length) {

    }

    private void writeDataToFile(FileOutputStream output, byte[] bytes, int length) {

    }


}
