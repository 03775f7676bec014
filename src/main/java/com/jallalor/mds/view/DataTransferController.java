/*
 * Drives a command sequence to a TransferDevice and reports traffic through a callback on the main
 * thread. start sends lastCommand and waits for the ack frame 00 00 05 00 05. That ack leads, 500
 * ms later, to sending initCommand, and its ack enters the phase where each commandList item is
 * sent. The next item goes out on each E0 reply, or through a 100 ms Timer poll after 500 ms
 * without one. Outgoing hex commands get a one-byte additive checksum appended, and in buffer mode
 * incoming bytes go to a frame reassembler that validates and logs E0 frames instead.
 */
package com.jallalor.mds.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.helper.ByteCodec;
import com.jallalor.mds.sdk.view.debug.logger.Logger;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;
import com.jallalor.mds.sdk.datatransfer.PacketBuffer;
import com.jallalor.mds.sdk.datatransfer.TransferDevice;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.util.Hex;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DataTransferController implements IReceiveDataListener {
    private IReceiveDataListener savedListener;
    /**
     * Sequence phase: 100 inactive, 101 waiting for the ack of lastCommand, 102 waiting for the
     * ack of initCommand, 103 sending commandList items; setBufferMode, setSendLocked and stop
     * return it to 100.
     */
    private Integer state = 100;
    private TransferDevice transferDevice;
    DataTransferCallback callback;
    private String initCommand;
    private String lastCommand;
    private String currentItem;
    /**
     * Next position in commandList; it wraps to 0 on reaching the list size, and each wrap
     * increments loopIndex.
     */
    private Integer itemIndex;
    /**
     * Completed passes over commandList; once it reaches loopCount the run ends and onTimeout is
     * reported.
     */
    private Integer loopIndex;
    private List<String> commandList;
    /**
     * Time of the latest send, read by pollSend's 500 ms gap check; receiveData may set it into
     * the future to hold the poll back until a delayed send fires.
     */
    private long lastSendTime;
    private long lastCheckTime;
    private static DataTransferController instance;
    /**
     * Milliseconds to wait before the next item within a pass; sendDelay is used instead when a
     * pass wraps to the first item.
     */
    private Integer initialDelay;
    private Integer sendDelay;
    private boolean running = false;
    private Integer loopCount;
    /**
     * When true, received data is still logged and forwarded but does not advance the sequence.
     */
    private boolean sendLocked = false;
    private boolean bufferMode = false;
    private Timer timer = null;
    private TimerTask pollTask;

    public DataTransferController() {
        new PacketBuffer();
    }

    /**
     * Fallback driver run every 100 ms by the timer: in phase 103, once more than 500 ms passed
     * since the last send, it picks the next item with the same wrap rules as receiveData and
     * sends it at once. Example: two items with loopCount 3 send items 0,1,0,1,0,1, then the next
     * attempt ends the run.
     */
    private synchronized void pollSend() {
        if (!this.running || this.state != 103 || System.currentTimeMillis() - this.lastSendTime <= 500) {
            return;
        }
        int delay = this.initialDelay;
        if (this.itemIndex >= this.commandList.size()) {
            this.itemIndex = 0;
            this.loopIndex = this.loopIndex + 1;
            delay = this.sendDelay;
        }
        // Ending a run posts message 3, which the Handler turns into callback.onTimeout on the
        // main thread.
        if (this.loopIndex >= this.loopCount) {
            this.running = false;
            Message message = new Message();
            message.what = 3;
            this.handler.sendMessage(message);
            return;
        }
        this.currentItem = this.commandList.get(this.itemIndex);
        this.itemIndex = this.itemIndex + 1;
        sendCurrentItem();
    }

    /**
     * Each call schedules a new task on the shared Timer, first run immediately and then every 100
     * ms; stopTimers cancels both.
     */
    private void startPolling() {
        if (this.timer == null) {
            this.timer = new Timer();
        }
        this.pollTask = new TimerTask() {
            @Override
            public void run() {
                if (DataTransferController.this.running) {
                    DataTransferController.this.pollSend();
                }
            }
        };
        this.timer.schedule(this.pollTask, 0L, 100L);
    }

    /**
     * Lazily creates the shared instance with double-checked locking on the class.
     */
    public static DataTransferController getInstance() {
        if (instance == null) {
            synchronized (DataTransferController.class) {
                if (instance == null) {
                    instance = new DataTransferController();
                }
            }
        }
        return instance;
    }

    public void setLastCommand(String command) {
        this.lastCommand = command;
    }

    /**
     * Strips spaces, decodes the hex, appends the low 8 bits of the byte sum as one uppercase hex
     * byte, logs the bytes as outgoing (direction 0) and sends them. Example: 01 02 03 sums to 6,
     * so 01020306 is sent; 80 90 sums to 0x110 and appends 10. Empty or null input sends nothing.
     */
    private void sendCommand(String command) {
        if (TextUtils.isEmpty(command)) {
            return;
        }
        Logger.log("DataTransfer", "send : " + command);
        command = command.replace(" ", "");
        command = command.trim();
        byte[] commandBytes = ByteCodec.hexToBytes(command);
        int len = 0;
        int i = 0;
        while (i < commandBytes.length) {
            // Bytes are signed, but the later cast to byte keeps only the low 8 bits of the int
            // sum, which equals the unsigned sum modulo 256.
            len += commandBytes[i];
            i++;
        }
        String cmdChecksumStr = ByteCodec.bytesToHex(new byte[]{(byte) len}, 1).toUpperCase();
        command = command + cmdChecksumStr;
        commandBytes = ByteCodec.hexToBytes(command);
        LogSaveUtils.getInstance().saveTransferDiagLog(commandBytes, commandBytes.length, 0);
        sendRawData(commandBytes, commandBytes.length);
    }

    public TransferDevice getTransferDevice() {
        return this.transferDevice;
    }

    public void setTransferDevice(TransferDevice device) {
        this.transferDevice = device;
    }

    /**
     * Returns false when no device is set or the device reports the send failed.
     */
    public boolean sendRawData(byte[] data, int len) {
        if (this.transferDevice == null) {
            return false;
        }
        if (!this.transferDevice.sendDataToDevice(data, len)) {
            return false;
        }
        return true;
    }

    public void setInitCommand(String command) {
        this.initCommand = command;
    }

    @Override
    public synchronized void receiveData(byte[] data, int len) {
        Logger.log("DataTransfer", "receivedData : " + Hex.bytesToHex(data, len));
        String hex = Hex.bytesToHex(data, len);
        if (this.bufferMode) {
            parseFrames(data, len);
            return;
        }
        LogSaveUtils.getInstance().saveTransferDiagLog(data, len, 1);
        // Hex text uses two digits plus a space per byte, so skipping 12 characters drops the
        // first four bytes and removing the last 2 characters after trimming drops the final byte;
        // the ack itself is never forwarded.
        if (!TextUtils.equals("00 00 05 00 05", hex.trim()) && hex.startsWith("E0 ") && hex.length() > 12) {
            String payload = hex.substring(12).trim();
            payload = payload.substring(0, payload.length() - 2);
            Message message = new Message();
            message.what = 1;
            message.obj = payload;
            this.handler.sendMessage(message);
        }
        if (this.sendLocked) {
            return;
        }
        if (!this.running) {
            return;
        }
        if (this.bufferMode) {
            return;
        }
        if (this.state == 101) {
            if (TextUtils.equals("00 00 05 00 05", hex.trim())) {
                // A matching ack in 101 is answered 500 ms later by message 4, which sets phase
                // 102 and sends initCommand from the main thread; any other reply goes to onError.
                this.handler.sendEmptyMessageDelayed(4, 500L);
            } else if (this.callback != null) {
                this.callback.onError("初始参数效验失败，请检查参数");
            }
            return;
        }
        if (this.state == 102) {
            if (TextUtils.equals("00 00 05 00 05", hex.trim())) {
                // Entering 103 stamps lastSendTime so that, if no reply arrives, the poll sends
                // the first item only after 500 ms.
                this.state = 103;
                this.lastSendTime = System.currentTimeMillis();
            } else if (this.callback != null) {
                this.callback.onError("流程控制帧参数效验失败，请检查参数");
            }
            return;
        }
        if (this.state == 103) {
            if (TextUtils.equals("00 00 05 00 05", hex.trim())) {
                return;
            }
            if (!hex.startsWith("E0 ") || hex.length() <= 12) {
                return;
            }
            if (!this.running) {
                return;
            }
            // Same pass and wrap logic as pollSend, but the send runs on the main thread after
            // initialDelay, or sendDelay at a wrap.
            int dly = this.initialDelay;
            if (this.itemIndex >= this.commandList.size()) {
                this.itemIndex = 0;
                this.loopIndex = this.loopIndex + 1;
                dly = this.sendDelay;
            }
            if (this.loopIndex >= this.loopCount) {
                this.running = false;
                Message message = new Message();
                message.what = 3;
                this.handler.sendMessage(message);
                return;
            }
            this.currentItem = this.commandList.get(this.itemIndex);
            this.itemIndex = this.itemIndex + 1;
            // Pushing lastSendTime ahead by the delay keeps pollSend's 500 ms check from firing
            // before the delayed send; with a 300 ms delay the poll stays quiet until 800 ms from
            // now, and sendCurrentItem then stamps the real time.
            this.lastSendTime = System.currentTimeMillis() + dly;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataTransferController.this.sendCurrentItem();
                }
            }, dly);
        }

    }

    /**
     * Reassembly buffer of 400 KiB for bytes not yet consumed; bufferedLength counts the leftover
     * bytes at its start from the previous call.
     */
    private byte[] receiveBuffer = new byte[1024 * 400];
    private int bufferedLength = 0;

    /**
     * 解析数据
     */
    public void parseFrames(byte[] data, int len) {
        // Appends the chunk after any leftover, then scans for frames whose 2-byte big-endian
        // length counts the whole frame, header and checksum included. Example: E0 00 05 10 F5 has
        // length 5 and E0+00+05+10 = F5, so it is logged as a valid incoming frame and the scan
        // resumes 5 bytes later. Valid frames are only logged, never passed to the callback.
        try {
            // frame = 0xE0, 2 bytes length, payload, 1 byte checksum (sum of all preceding bytes)
            if (bufferedLength > 0) {
                System.arraycopy(data, 0, receiveBuffer, bufferedLength, len);
                len = bufferedLength + len;
            } else {
                System.arraycopy(data, 0, receiveBuffer, 0, len);
                bufferedLength = len;
            }
            int tmpIdx = 0;

            while (tmpIdx < len) {
                // Fewer than 4 remaining bytes are moved to the buffer start and kept for the next
                // call.
                if (tmpIdx + 4 > len) {
                    bufferedLength = len - tmpIdx;
                    System.arraycopy(receiveBuffer, tmpIdx, receiveBuffer, 0, bufferedLength);
                    Logger.log("TAG", "多余的数据 : " + Hex.bytesToHex(receiveBuffer, bufferedLength));
                    break;
                }

                //帧头 1byte E0
                if (receiveBuffer[tmpIdx] != (byte) 0xE0) {
                    // Bytes before a 0xE0 header are dropped one at a time.
                    tmpIdx++;
                    continue;
                }
                //接着2个字节是长度
                int length = (receiveBuffer[tmpIdx + 1] << 8) & 0xFF00;
                length |= receiveBuffer[tmpIdx + 2] & 0xFF;
                // A zero length cannot form a frame, so that 0xE0 is skipped as noise.
                if (length == 0) {
                    tmpIdx++;
                    continue;
                }
                int frameEnd = tmpIdx + length - 1;
                // An incomplete frame is kept from its header onward for the next call.
                if (frameEnd + 1 > len) {
                    bufferedLength = len - tmpIdx;
                    System.arraycopy(receiveBuffer, tmpIdx, receiveBuffer, 0, bufferedLength);
                    Logger.log("TAG", "多余的数据 : " + Hex.bytesToHex(receiveBuffer, bufferedLength));
                    break;
                }
                //最后1个字节是前面所有字节之和
                byte check = 0;
                for (int i = tmpIdx; i < frameEnd; i++) {
                    check += receiveBuffer[i];
                }

                // On a checksum mismatch the scan moves 2 bytes on and searches for the next 0xE0.
                if (receiveBuffer[frameEnd] == check) {
                    byte[] dst = new byte[length];
                    System.arraycopy(receiveBuffer, tmpIdx, dst, 0, length);
                    Logger.log("TAG", "log" + "buffer : " + Hex.bytesToHex(dst, length));
                    LogSaveUtils.getInstance().saveTransferDiagLog(dst, length, 1);
                    tmpIdx = tmpIdx + length;
                } else {
                    //无效帧
                    tmpIdx += 2;
                }
            }
            // The loop ends only here or at a break, and each break sets bufferedLength itself;
            // reaching exactly the end means nothing is left over.
            if (tmpIdx == len) {
                bufferedLength = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Switching mode also drops the phase to 100, so a running sequence no longer advances on
     * acks.
     */
    public void setBufferMode(boolean flag) {
        this.bufferMode = flag;
        this.state = 100;
    }

    public void sendText(String text) {
        this.lastCommand = text;
        sendCommand(text);
    }

    /**
     * Sends the fixed reset command and records the time that isTimeout measures from.
     */
    public void reset() {
        this.lastCheckTime = System.currentTimeMillis();
        String cmd = "C1 00 0A AA 52 45 53 45 54";
        sendCommand(cmd);
    }

    private void stopTimers() {
        if (this.pollTask != null) {
            this.pollTask.cancel();
            this.pollTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }

    /**
     * Runs on the main looper, so callback methods are called on the main thread: 1 forwards a
     * received payload, 2 a sent item, 3 ends a run with onTimeout, 4 enters phase 102 and sends
     * initCommand.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String str;
            switch (msg.what) {
                case 1:
                    str = (String) msg.obj;
                    DataTransferController.this.notifyCallback(str, false);
                    break;
                case 2:
                    str = (String) msg.obj;
                    DataTransferController.this.notifyCallback(str, true);
                    break;
                case 3:
                    DataTransferController.this.checkTimeout();
                    break;
                case 4:
                    DataTransferController.this.state = 102;
                    DataTransferController.this.sendCommand(DataTransferController.this.initCommand);
                    break;
            }
        }
    };

    public void notifyCallback(String text, boolean sent) {
        if (this.callback != null) {
            this.callback.onData(text, sent);
        }
    }

    /**
     * Reports the item without its first 8 characters to onData as sent, then sends the full item
     * with its checksum; does nothing while no item is selected.
     */
    public synchronized void sendCurrentItem() {
        if (TextUtils.isEmpty(this.currentItem)) {
            return;
        }
        this.lastSendTime = System.currentTimeMillis();
        String cmd = this.currentItem.substring(8);
        Message message = new Message();
        message.what = 2;
        message.obj = cmd;
        this.handler.sendMessage(message);
        sendCommand(this.currentItem);
    }

    /**
     * Resets the indexes and enters phase 101 by sending lastCommand, set by setLastCommand or
     * sendText; commandList, loopCount and both delays must be set beforehand, because the later
     * phases unbox and read them.
     */
    public void start() {
        this.running = true;
        this.itemIndex = 0;
        this.loopIndex = 0;
        this.state = 101;
        sendCommand(this.lastCommand);
    }

    public boolean isRunning() {
        return this.running;
    }

    public void stop(boolean cleanFile) {
        if (this.transferDevice == null) {
            stopTimers();
            return;
        }
        // The reset command is sent before the state is cleared. When transferDevice is null
        // only the timers are stopped; nothing is sent or cleared.
        reset();
        this.state = 100;
        this.running = false;
        this.sendLocked = false;
        stopTimers();
        if (cleanFile) {
            LogSaveUtils.getInstance().DeleteTransferLog();
        }
        // Turns the device's Ymodem mode off and, if attachListener saved an earlier listener,
        // hands receiving back to it.
        this.transferDevice.setYmodemMode(false);
        if (this.savedListener != null) {
            this.transferDevice.setReceiveDataListener(this.savedListener);
        }
    }

    /**
     * Locking also resets the phase to 100, so unlocking alone does not resume a sequence; start
     * must run again.
     */
    public void setSendLocked(boolean locked) {
        this.sendLocked = locked;
        this.state = 100;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Registers this controller as the device's receiver, keeping any other listener so stop can
     * restore it, and starts the poll timer even when no device is set.
     */
    public void attachListener() {
        if (this.transferDevice != null) {
            IReceiveDataListener oldListener = this.transferDevice.getReceiveDataListener();
            if (oldListener != null && oldListener != this) {
                this.savedListener = oldListener;
            }
            this.transferDevice.setReceiveDataListener(this);
        }
        startPolling();
    }

    /**
     * Replaces the whole list with this single command.
     */
    public void setCommand(String command) {
        if (this.commandList == null) {
            this.commandList = new ArrayList<String>();
        }
        this.commandList.clear();
        this.commandList.add(command);
    }

    public void setCommandList(ArrayList<String> list) {
        if (this.commandList == null) {
            this.commandList = new ArrayList<String>();
        }
        this.commandList.clear();
        this.commandList.addAll(list);
    }

    public void setCallback(DataTransferCallback cb) {
        this.callback = cb;
    }

    public void setLoopCount(Integer count) {
        this.loopCount = count;
    }

    public void setSendDelay(Integer delay) {
        this.sendDelay = delay;
    }

    public void setInitialDelay(Integer delay) {
        this.initialDelay = delay;
    }

    /**
     * True once 1000 ms have passed since the last reset call.
     */
    public boolean isTimeout() {
        return System.currentTimeMillis() - this.lastCheckTime >= 1000;
    }

    public void checkTimeout() {
        if (this.callback != null) {
            this.callback.onTimeout();
        }
    }

    /**
     * onData gets hex text with sent false for device replies and true for outgoing items;
     * onTimeout marks the end of the configured loops; onError reports a rejected ack in phase 101
     * or 102.
     */
    public interface DataTransferCallback {
        void onData(String text, boolean sent);

        void onTimeout();

        void onError(String text);
    }
}
