/*
 * A singleton TCP client that exchanges GBK text frames with a station server over one socket. It
 * connects on a background thread and starts a reader thread. It then sends an LJZC registration
 * frame and queues outgoing frames on a single send thread. Replies are split by header and state
 * and posted on the default EventBus as android.os.Message objects. Connection and registration
 * state are plain fields written by the connect, send and read threads, and init must supply the
 * preferences before any frame is built.
 */
package com.jallalor.mds.sdk.obdproject.anche;

import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ByteCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class LiuZhouWaitSocket {
    private static final String TAG = LiuZhouWaitSocket.class.getSimpleName();

    /**
     * Values held by connectState; NOT_SET is stored only by startConnect when it is given an
     * empty address or port 0.
     */
    public static final int ANCHE_SOCKET_DISCONNECTED = 1001;
    public static final int ANCHE_SOCKET_CONNECTED = 1002;
    public static final int ANCHE_SOCKET_CONNECT_FAIL = 1003;
    public static final int ANCHE_SOCKET_NOT_SET = 1004;

    /**
     * Posted as Message.what by parseReceivedData, with the reply's data text (after "@@@", before
     * "tek") as Message.obj.
     */
    public static final int GET_WAIT_DATA_REQUEST_SUCCESS = 5005;
    public static final int GET_WAIT_DATA_RESPONSE = 5006;
    public static final int GET_WAIT_DATA_REQUEST_FAIL = 5007;
    public static final int LJZC_RESPONSE_SUCCESS = 5008;
    public static final int LJZC_RESPONSE_FAIL = 5009;
    public static final int SEND_OBD_RESULT_DATA_SUCCESS = 5010;
    public static final int SEND_OBD_RESULT_DATA_RESPONSE = 5011;
    public static final int SEND_OBD_RESULT_DATA_FAIL = 5012;

    /**
     * Frame markers: "@@@" ends the header, "tek" precedes the checksum hex, and "####" closes an
     * outgoing frame.
     */
    private static final String END_STR = "####";
    private static final String TEK_STR = "tek";
    private static final String SEPARATOR_STR = "@@@";

    public static final String ACTION_DATA_STREAM_REQUEST = "DATA_STREAM_REQUEST";
    public static final String ACTION_WAIT_CHECK_CAR_REQUEST = "WAIT_CHECK_CAR_REQUEST";


    private int connectState = ANCHE_SOCKET_DISCONNECTED;
    /**
     * Defaults used by autoConnect until startConnect replaces them with a non-empty address and
     * non-zero port.
     */
    public String serverAddress = "192.168.1.210";
    public int serverPort = 60100;
    /**
     * True only after an LJZC reply with state "1,"; cleared when LJZC is resent, on a disconnect
     * seen by the send or read thread, and by closeSocket.
     */
    private boolean isLjzcSuccess = false;

    /**
     * Read by every frame builder for the station and line numbers, so init must run before any
     * connect or send.
     */
    private AppPreferences mSharedFileUtils;
    /**
     * Points at the newest socket; sendMessage and closeSocket reach the connection only through
     * this reference.
     */
    private WeakReference<Socket> weakSocket;
    private ReadThread readThread;
    /**
     * One worker thread, so frames are written in the order they were queued.
     */
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

    private String createSendCmdStr(String actionStr, String messageBody) {

        String stationCode = mSharedFileUtils.getLiuZhouStationNo();
        String lineNo = mSharedFileUtils.getLiuZhouLineNo();

        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        String messageHead = actionStr + stationCode + lineNo + dateTime;
        String messageFrame = messageHead + lineNo + SEPARATOR_STR + //消息头
                messageBody + //消息体
                (TEK_STR); //校验位标识

        byte bytes[] = null;
        try {
            bytes = messageFrame.getBytes("GBK");
            int checksum; //校验位计算

            // XOR of every GBK byte of the frame, including the "tek" marker; the frame always
            // contains "@@@tek", so bytes[0] exists. For example, bytes 0x41 and 0x42 give 0x03.
            checksum = 0 ^ bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                checksum = checksum ^ bytes[i];
            }

            // The cast keeps the low 8 bits of the XOR, which ByteCodec.byteToHex turns into the
            // checksum text.
            String hex = ByteCodec.byteToHex((byte) checksum);

            //消息结构: 消息头 + 消息体 + 校验位
            return messageFrame + hex + END_STR;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same frame layout and checksum as createSendCmdStr, but the vehicle key takes the header
     * slot after the time, and the fault item is the body.
     */
    private String createSendObdResultData(String actionStr, String vehicleKey, String faultItem) {

        String stationCode = mSharedFileUtils.getLiuZhouStationNo();
        String lineNo = mSharedFileUtils.getLiuZhouLineNo();

        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        String messageHead = actionStr + stationCode + lineNo + dateTime;
        String messageFrame = messageHead + vehicleKey + SEPARATOR_STR + //消息头
                faultItem + //消息体
                (TEK_STR); //校验位标识

        byte bytes[] = null;
        try {
            bytes = messageFrame.getBytes("GBK");
            int checksum; //校验位计算

            checksum = 0 ^ bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                checksum = checksum ^ bytes[i];
            }

            String hex = ByteCodec.byteToHex((byte) checksum);

            //消息结构: 消息头 + 消息体 + 校验位
            return messageFrame + hex + END_STR;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 单例模式
     */
    private static volatile LiuZhouWaitSocket mInstance;

    /**
     * Double-checked locking on a volatile field, so concurrent first calls create one instance.
     */
    public static LiuZhouWaitSocket getInstance() {
        if (mInstance == null) {
            synchronized (LiuZhouWaitSocket.class) {
                if (mInstance == null) {
                    mInstance = new LiuZhouWaitSocket();
                }
            }
        }
        return mInstance;
    }

    public void init(AppPreferences msf) {
        mSharedFileUtils = msf;
    }

    public boolean isLjzcSuccess() {
        return isLjzcSuccess;
    }

    public int getConnectState() {
        return connectState;
    }

    /**
     * 初始化socket
     */
    private synchronized void initSocket() {
        // A connect that waited here for another one to finish keeps that connection.
        if (connectState == ANCHE_SOCKET_CONNECTED) {
            return;
        }

        try {
            // Stops the old reader loop and closes its socket before a new connection replaces it.
            if (readThread != null) {
                readThread.release();
            }
            // Blocks until connected; on failure the state becomes CONNECT_FAIL and weakSocket
            // keeps its previous value.
            Socket lastSocket = new Socket(serverAddress, serverPort);
            weakSocket = new WeakReference<>(lastSocket);

            readThread = new ReadThread(lastSocket);
            readThread.start();

            connectState = ANCHE_SOCKET_CONNECTED;

            // Registration is queued right after connecting; the server's LJZC reply sets
            // isLjzcSuccess.
            sendLJZCCmd();

        } catch (Exception e) {
            connectState = ANCHE_SOCKET_CONNECT_FAIL;
            e.printStackTrace();
        }
    }


    /**
     * Runs initSocket off the caller's thread because opening the socket blocks.
     */
    private class InitSocketThread extends Thread {

        @Override
        public void run() {
            super.run();
            initSocket();
        }
    }

    /**
     * Reconnects to the current serverAddress and serverPort; it is a no-op while connected.
     */
    public void autoConnect() {
        if (connectState == ANCHE_SOCKET_CONNECTED) {
            return;
        }

        new InitSocketThread().start();
    }


    public void startConnect(String address, int port) {
        // An invalid target records NOT_SET and leaves the stored address, port and any connection
        // untouched.
        if (TextUtils.isEmpty(address) || port == 0) {
            connectState = ANCHE_SOCKET_NOT_SET;
            return;
        }

        // While connected, a new address or port is ignored and not stored.
        if (connectState == ANCHE_SOCKET_CONNECTED) {
            return;
        }

        serverAddress = address;
        serverPort = port;

        new InitSocketThread().start();
    }


    /**
     * 释放上一个socket
     */
    private void releaseLastSocket(WeakReference<Socket> lastWeakSocket) {
        try {
            // Closes only a socket that is still reachable and open; a close error is printed and
            // swallowed.
            if (lastWeakSocket != null) {
                Socket socket = lastWeakSocket.get();
                if (socket != null && !socket.isClosed()) {
                    socket.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private boolean sendSyncTimeCmd() {

        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((System.currentTimeMillis())));

        // The body is the current local time in the same format as the header time.
        String messageFrame = createSendCmdStr("HJ26", dateTime);
        String logMsg = "sendLJZCCmd: cmdStr:" + messageFrame;
        return sendMessage(messageFrame);
    }

    public boolean sendLJZCCmd() {
        // Cleared before sending, so isLjzcSuccess stays false until the server answers this
        // registration with "1,".
        isLjzcSuccess = false;

        String laneOrPileNo = mSharedFileUtils.getLiuZhouLineNo();
        // The body is the lane number, which also appears twice in the header.
        String messageFrame = createSendCmdStr("LJZC", laneOrPileNo);
        String logMsg = "sendLJZCCmd: cmdStr:" + messageFrame;
        return sendMessage(messageFrame);
    }


    public boolean sendGetWaitDataCmd() {

        String stationCode = mSharedFileUtils.getLiuZhouStationNo();

        // The body is the Gson JSON of a request carrying only the station code.
        LiuZhouGetWait liuZhouGetWait = new LiuZhouGetWait();
        liuZhouGetWait.setStationCode(stationCode);

        String messageBody = GsonUtils.toJsonStr(liuZhouGetWait);

        String messageFrame = createSendCmdStr("HJ03", messageBody);
        String logMsg = "sendLJZCCmd: cmdStr:" + messageFrame;
        return sendMessage(messageFrame);
    }

    /**
     * 发送 Obd 检测的结果
     */
    public boolean sendObdCheckResultData(String vehicleKey, String faultItem) {

        // The frame is saved to the diagnostic log before it is queued; if the builder returned
        // null, that null is logged and passed to sendMessage.
        String messageFrame = createSendObdResultData("HJ05", vehicleKey, faultItem);
        String logMsg = "sendObdCheckResultData: cmdStr:" + messageFrame;
        LogSaveUtils.getInstance().saveDiagLog(messageFrame);
        return sendMessage(messageFrame);
    }

    public boolean sendMessage(String msg) {
        try {
            return sendMessage(msg.getBytes("GBK"), msg.getBytes("GBK").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void closeSocket() {
        // The state changes only if close succeeds; the reader then leaves its loop or fails on
        // the closed stream.
        if (weakSocket != null && weakSocket.get() != null) {
            Socket socket = weakSocket.get();
            try {

                socket.close();
                connectState = ANCHE_SOCKET_DISCONNECTED;
                isLjzcSuccess = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Messages are written in order on one send thread, so true only means the write was queued.
     * Write errors are only printed; a closed socket marks the state disconnected.
     */
    public boolean sendMessage(final byte[] msg, final int msgLen) {

        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (weakSocket != null && weakSocket.get() != null) {
                    Socket socket = weakSocket.get();
                    try {
                        if (socket.isClosed() || socket.isOutputShutdown()) {
                            connectState = ANCHE_SOCKET_DISCONNECTED;
                            isLjzcSuccess = false;
                        } else {
                            OutputStream outputStream = socket.getOutputStream();
                            outputStream.write(msg, 0, msgLen);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return true;
    }


    private class ReadThread extends Thread {

        /**
         * Cleared by release(); the loop checks it only between reads, so a blocked read ends when
         * the socket is closed.
         */
        private boolean isStart = true;
        /**
         * Each reader keeps its own reference, so release() closes this reader's socket, not the
         * newest one.
         */
        private WeakReference<Socket> mWeakSocket;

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

            // Returns without touching the state if the socket is no longer reachable.
            Socket socket = mWeakSocket.get();
            if (null == socket) {
                return;
            }

            try {
                InputStream is = socket.getInputStream();

                // Roughly 1 MB buffer per reader; the bytes from one read() are parsed together as
                // one message.
                byte[] buffer = new byte[1024000];

                int len;
                // The loop ends when the socket closes or release() clears isStart. A read error or
                // the end of the stream marks the connection as disconnected and the entry as not
                // confirmed.
                while (!socket.isClosed() && !socket.isInputShutdown()
                        && isStart) {
                    // A zero-length read just loops again; a negative one ends the stream.
                    if ((len = is.read(buffer)) > 0) {
                        parseReceivedData(buffer, len);
                    } else if (len < 0) {
                        throw new IOException("end of stream");
                    }
                }
            } catch (Exception e) {
                String logMsg = "run: e.getMessage():" + e.getMessage();

                connectState = ANCHE_SOCKET_DISCONNECTED;
                isLjzcSuccess = false;

                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the bytes as GB2312 and takes the first four characters as the header. The state is
     * the first two characters of the text between "@@@" and the first "tek". The checksum and
     * "####" of incoming text are not checked.
     */
    private void parseReceivedData(byte[] bytes, int dataLen) {

        String receiveStr = ByteCodec.bytesToString(bytes, dataLen, "GB2312");

        String logMsg = "sendReceivedData: dataLen:" + dataLen + ", receiveStr: " + receiveStr;
        LogSaveUtils.getInstance().saveDiagLog(receiveStr);

        String dataStr;
        String stateStr;
        String receiveHead;

        // Text of four characters or fewer has no room for a header and body and is ignored.
        if (null != receiveStr && receiveStr.length() > 4) {

            receiveHead = receiveStr.substring(0, 4);
            int separatorIndex = receiveStr.indexOf(SEPARATOR_STR);
            int tekIndex = receiveStr.indexOf(TEK_STR);
            // Requires at least two characters between "@@@" and "tek". For example,
            // "LJZCxx@@@1,abctek..." has separatorIndex 6 and tekIndex 14, which passes because 14
            // ≥ 11. That gives dataStr "1,abc" and stateStr "1,".
            if (separatorIndex < 0 || tekIndex < separatorIndex + 5) {
                return;
            }
            dataStr = receiveStr.substring(separatorIndex + 3, tekIndex);
            stateStr = dataStr.substring(0, 2);

            String logMsg1;
            logMsg1 = "sendReceivedData: receiveHead:" + receiveHead;
            logMsg1 = "sendReceivedData: dataStr:" + dataStr;
            logMsg1 = "sendReceivedData: stateStr:" + stateStr;

            // An LJZC reply whose state is neither "1," nor "0," posts nothing and leaves
            // isLjzcSuccess unchanged.
            if (receiveHead.equals("LJZC")) {
                if (stateStr.equals("1,")) {
                    //入场 成功
                    isLjzcSuccess = true;
                    sendResponseStateMessage(LJZC_RESPONSE_SUCCESS, dataStr);

                } else if (stateStr.equals("0,")) {
                    //入场 失败
                    isLjzcSuccess = false;
                    sendResponseStateMessage(LJZC_RESPONSE_FAIL, dataStr);
                }

            } else if (receiveHead.equals("HJ26")) {
                //待诊断同步报文
                sendGetWaitDataCmd();

            } else if (receiveHead.equals("HJ03")) {
                if (stateStr.equals("1,")) {
                    //获取待检测 报文 成功
                    sendResponseStateMessage(GET_WAIT_DATA_REQUEST_SUCCESS, dataStr);

                } else if (stateStr.equals("0,")) {
                    //获取待检测 报文 失败
                    sendResponseStateMessage(GET_WAIT_DATA_REQUEST_FAIL, dataStr);

                } else {
                    //响应数据
                    sendResponseStateMessage(GET_WAIT_DATA_RESPONSE, dataStr);
                }
            } else if (receiveHead.equals("HJ05")) {
                if (stateStr.equals("1,")) {
                    //发送检测结果 成功
                    sendResponseStateMessage(SEND_OBD_RESULT_DATA_SUCCESS, dataStr);

                } else if (stateStr.equals("0,")) {
                    //发送检测结果 失败
                    sendResponseStateMessage(SEND_OBD_RESULT_DATA_FAIL, dataStr);

                } else {
                    //响应数据
                    sendResponseStateMessage(SEND_OBD_RESULT_DATA_RESPONSE, dataStr);
                }
            }
        }
    }

    /**
     * Posts a new android.os.Message to the default EventBus; subscribers read the code from what
     * and the data text from obj.
     */
    private void sendResponseStateMessage(int msgCode, String text) {
        Message msgTmp = new Message();
        msgTmp.what = msgCode;
        msgTmp.obj = text;
        EventBus.getDefault().post(msgTmp);
    }
}
