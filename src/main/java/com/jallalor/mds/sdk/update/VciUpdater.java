/*
 * Runs a firmware update of a VCI device over one of two transports, a Bluetooth binder or a
 * TransferDevice. It works as a command-and-reply state machine held in the fields command and
 * downloadType. startVciUpdate installs this object as the transport's receive listener, and a
 * main-thread Handler then sends READ_VCI_INFO. The info reply picks SDK, APP and DoIP images by
 * board version. Each picked image, in SDK, APP, DoIP order, goes through UPDATE_CMD, AA_CMD,
 * RESTART_CMD, the force command and a download command, then a YModem file transfer and
 * START_PROGRAM_CMD. Dialog updates and retries go through numbered Handler messages, and cleanup
 * puts the earlier listener back.
 */
package com.jallalor.mds.sdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jallalor.mds.sdk.BluetoothHelper;
import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;
import com.jallalor.mds.sdk.datatransfer.TransferDevice;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.logging.util.LogHelper;
import com.jallalor.mds.sdk.update.firmware.BaseCallback;
import com.jallalor.mds.sdk.update.common.BandCommand;
import com.jallalor.mds.sdk.update.common.DownloadType;
import com.jallalor.mds.sdk.update.VciFirmwareFactory;
import com.jallalor.mds.sdk.update.util.VciFrameUtils;
import com.jallalor.mds.sdk.common.helper.ByteCodec;
import com.jallalor.mds.sdk.ymodem.YModemCallback;
import com.jallalor.mds.sdk.ymodem.YModemSender;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;

import java.io.File;
import java.util.List;

/**
 * A single shared instance holds all update state in fields, so each startVciUpdate reuses what
 * the last run left in them, apart from the fields it resets.
 */
public class VciUpdater implements IReceiveDataListener {


    /**
     * Created on the first getInstance call.
     */
    private static VciUpdater instance;
    private BaseCallback callback;

    /**
     * 数据传输设备，蓝牙Binder
     */
    private BluetoothHelper.DataTransferBinder binder;
    private TransferDevice transferDevice;
    /**
     * The listener that was on the transport before readVciInfo replaced it; cleanup restores it.
     */
    private IReceiveDataListener previousListener;

    private boolean updatingFlag;       //标识是否正在升级
    /**
     * Set by onInitFailed when the VCI answers READ_VCI_INFO with an ACK frame instead of info,
     * and reset by each startVciUpdate.
     */
    private boolean initFailed;         //标识上次升级是否初始化失败

    private List<VciFirmware> firmwares;
    private VciInfo vciInfo;
    /**
     * The app, sdk and doip images are chosen again on each info reply; null means that image is
     * skipped.
     */
    private VciFirmware appFirmware;
    private VciFirmware sdkFirmware;
    private VciFirmware doipFirmware;
    /**
     * Working copy of the image being sent; its file is deleted once its transfer succeeds or
     * fails.
     */
    private VciFirmware currentFirmware;
    private UpdateDialogHelper.UpdateDialog dialog;

    private boolean forceUpdate;

    /**
     * downloadType is the image in progress, and command is the last command sent successfully or
     * a download stage; receiveData uses the pair to pick the next step.
     */
    private DownloadType downloadType = DownloadType.DOWNLOAD_NULL;
    private BandCommand command = BandCommand.CMD_NULL;
    /**
     * Built anew for each image and cancelled by cleanup.
     */
    private YModemSender ymodemSender;
    private boolean cancelled = false;
    private boolean ymodemMode = false;
    /**
     * Set while a lone ACK from the VCI is held back in the file-name step, so it can go on
     * together with the following 'C'.
     */
    private boolean ackPending = false;
    private Activity activity;
    private boolean cancelable = true;
    private boolean showProgress;

    /**
     * Runs on the main looper so dialog calls happen on the UI thread. Codes: 0, 1 and 8 show the
     * SDK, APP or DoIP start and reset progress; 2 is progress; 4 is failure; 5 is success; 6 is a
     * failed send; 7 is init failure; 10 and 12 are the first and second info reads; 11 starts a
     * transfer.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (dialog != null) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        dialog.setMessage(R.string.vci_update_download_sdk);
                        dialog.setProgress(0, 100);
                    }
                    break;
                case 1:
                    if (dialog != null) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        dialog.setMessage(R.string.vci_update_download_app);
                        dialog.setProgress(0, 100);
                    }
                    break;
                case 2:
                    if (dialog != null) {
                        // arg1 is the progress and arg2 the maximum, as posted from onProgress.
                        dialog.setProgress(msg.arg1, msg.arg2);
                    }
                    break;
                case 4:
                    // Cleanup runs even when no dialog exists, so the listener is restored and
                    // YModem mode is turned off on every failure.
                    cleanup();
                    if (dialog != null) {
                        dialog.showError(R.string.vci_update_failed);
                    }
                    break;
                case 5:
                    // Success is reported only after the transport listener has been restored.
                    dismissDialog();
                    cleanup();
                    notifyUpdateSuccess();
                    break;
                case 6:
                    if (dialog != null) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        dialog.showError(R.string.str_tpms_send_cmd_failed);
                    }
                    cleanup();
                    break;
                case 7:
                    cleanup();
                    // Creates the dialog when none exists, so the init error is shown even after
                    // dismissDialog cleared the field.
                    if (dialog == null) {
                        dialog = UpdateDialogHelper.UpdateDialog.create(activity, ymodemMode);

                    }
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    dialog.showError(R.string.vci_init_failed);
                    break;
                case 8:
                    if (dialog != null) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        // The DoIP text is set as content, while the SDK and APP cases set a
                        // string resource as the message.
                        dialog.setContent("正在更新DOIP SDK固件 \n如长时间无响应，请断电后，重新连接！");
                        dialog.setProgress(0, 100);
                    }
                    break;
                case 10:
                    startReadVciInfo();
                    break;
                case 11:
                    startDownload();
                    break;
                case 12:
                    startSecondReadVciInfo();
                    break;
            }
        }
    };

    private VciUpdater() {

    }

    /**
     * Does nothing when setCancelled(true) was called or no callback is set.
     */
    private void notifyUpdateSuccess() {
        if (callback != null && !cancelled) {
            callback.vciUpdateSuccess();
        }
    }


    /**
     * Removes the current image's file from disk; does nothing without a current firmware or when
     * the file is already gone.
     */
    private void deleteFirmwareFile() {
        if (currentFirmware == null) {
            return;
        }
        File file = new File(currentFirmware.getFilePath());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Only logs and posts message 4, so it can be called from any thread, such as the YModem
     * callback; cleanup and the error dialog then run on the main thread.
     */
    private void onUpdateFailed() {
        LogSaveUtils.getInstance().saveDiagLog("vci_update 升级失败");
        handler.sendEmptyMessage(4);
    }


    /**
     * Double-checked creation under the class lock, so concurrent first calls build only one
     * instance.
     */
    public static VciUpdater getInstance() {
        if (null == instance) {
            synchronized (VciUpdater.class) {
                if (null == instance) {
                    instance = new VciUpdater();
                }
            }
        }
        return instance;
    }

    private void startReadVciInfo() {
        LogSaveUtils.getInstance().saveDiagLog(" VciUpdate startReadVciInfo");
        // A second READ_VCI_INFO is sent after 220 ms unless the info reply arrives first and
        // removes message 12. It is scheduled before the send, so a reply that comes at once
        // still removes it. The second read schedules no further retry.
        handler.sendEmptyMessageDelayed(12, 220);
        if (sendCommand(BandCommand.READ_VCI_INFO)) {
            // The dialog is made only after the command has gone out; on a failed send, sendBytes
            // has already posted message 6, and the retry is dropped before cleanup.
            dialog = UpdateDialogHelper.UpdateDialog.create(activity, ymodemMode);
        } else {
            handler.removeMessages(12);
            cleanup();
        }
    }


    /**
     * Maps downloadType to its download command and turns on the transport's YModem mode ahead of
     * the transfer. With no image type set, command becomes CMD_NULL and the callers send nothing.
     */
    private void selectDownloadCommand() {
        switch (downloadType) {
            case DOWNLOAD_SDK_BIN:
                command = BandCommand.DOWNLOAD_SDK_CMD;
                applyYmodemMode(true);
                break;
            case DOWNLOAD_APP_BIN:
                command = BandCommand.DOWNLOAD_APP_CMD;
                applyYmodemMode(true);
                break;
            case DOWNLOAD_DOIP_BIN:
                command = BandCommand.DOWNLOAD_DOIP_CMD;
                applyYmodemMode(true);
                break;
            default:
                command = BandCommand.CMD_NULL;
                break;
        }
    }

    /**
     * Passes what the VCI sends to ymodemSender, chosen by the sender's current step; only the
     * first len bytes of data are forwarded.
     */
    private void handleYModemData(byte[] data, int len) {
        switch (YModemSender.step) {
            case 0:
                LogHelper.log("DataTransfer","receive YModem.STEP_HELLO Data:"+ VciFirmwareFactory.toHexString(data, len));
                // Replies in the hello step are copied but not forwarded.
                byte[] recv = new byte[len];
                System.arraycopy(data, 0, recv, 0, len);
                break;
            case 1:
                LogHelper.log("DataTransfer","receive YModem.STEP_FILE_NAME Data:"+ VciFirmwareFactory.toHexString(data, len));
                // Example: the VCI sends ACK and 'C' as two one-byte frames. The ACK only sets
                // ackPending, and the 'C' then forwards {0x06, 0x43}, the same bytes as when both
                // arrive in one frame. A second ACK while one is held is forwarded alone.
                if (len == 1) {//单帧 ack或者c
                    if (data[0] == 0x06) {//ack
                        if (!ackPending) {
                            ackPending = true;
                        } else {
                            ymodemSender.send(new byte[]{data[0]});
                        }

                    } else if (data[0] == 0x43) {//c
                        if (ackPending) {
                            ymodemSender.send(new byte[]{0x06, 0x43});
                            ackPending = false;
                        } else {
                            ymodemSender.send(new byte[]{data[0]});
                        }
                    }else {
                        ymodemSender.send(new byte[]{data[0]});
                    }
                } else if (len == 2) {
                    if (data[0] == 0x06 && data[1] == 0x43) {//ack
                        ymodemSender.send(new byte[]{data[0],data[1]});
                    } else {
                        byte[] d = new byte[len];
                        System.arraycopy(data, 0, d, 0, len);
                        ymodemSender.send(d);
                    }
                }
                break;
            case 2:
                LogHelper.log("DataTransfer","receive YModem.STEP_FILE_BODY Data:"+ VciFirmwareFactory.toHexString(data, len));
                byte[] d1 = new byte[len];
                System.arraycopy(data, 0, d1, 0, len);
                ymodemSender.send(d1);
                break;
            case 3:
                LogHelper.log("DataTransfer","receive YModem.STEP_EOT Data:"+ VciFirmwareFactory.toHexString(data, len));
                // In the EOT step only the first byte is forwarded.
                ymodemSender.send(new byte[]{data[0]});
                break;
            case 4:
                LogHelper.log("DataTransfer","receive YModem.STEP_END Data:"+ VciFirmwareFactory.toHexString(data, len));
                byte[] d = new byte[len];
                System.arraycopy(data, 0, d, 0, len);
                ymodemSender.send(d);
                break;
        }
    }

    /**
     * Undoes readVciInfo and the transfer setup on whichever transport is set. It drops a pending
     * second read, leaves YModem mode, clears the updating flag and cancels any sender. It leaves
     * the dialog and command as they are.
     */
    private void cleanup() {
        if (binder != null) {
            binder.setReceiveDataListener(previousListener);
        } else if (transferDevice != null) {
            transferDevice.setReceiveDataListener(previousListener);
        }
        handler.removeMessages(12);
        applyYmodemMode(false);
        setUpdating(false);
        if (ymodemSender != null) {
            ymodemSender.cancel();
        }
    }

    /**
     * The binder takes precedence; with neither transport set this does nothing.
     */
    private void applyYmodemMode(boolean enabled) {
        if (binder != null) {
            binder.setYmodemMode(enabled);
        } else if (transferDevice != null) {
            transferDevice.setYmodemMode(enabled);
        }
    }

    /**
     * Retry from message 12; the same as startReadVciInfo but it schedules no further read.
     */
    private void startSecondReadVciInfo() {
        LogSaveUtils.getInstance().saveDiagLog("vci_update 第二次启动读vci信息");
        if (sendCommand(BandCommand.READ_VCI_INFO)) {
            dialog = UpdateDialogHelper.UpdateDialog.create(activity, ymodemMode);
        } else {
            cleanup();
        }
    }

    /**
     * Clearing the field makes message 7 create a new dialog the next time.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * Posts message 5, so the dialog dismissal, cleanup and success callback run on the main
     * thread.
     */
    private void onUpdateComplete() {
        LogSaveUtils.getInstance().saveDiagLog("vci_update 升级完成");
        handler.sendEmptyMessage(5);
    }


    /**
     * Runs from message 11 after the VCI answered a download command with 'C'. It acts only when
     * command and downloadType agree, such as DOWNLOAD_APP_CMD with DOWNLOAD_APP_BIN. command then
     * moves to the matching DOWNLOAD_ stage, so receiveData routes later raw bytes to
     * handleYModemData.
     */
    private void startDownload() {
        if (command == BandCommand.DOWNLOAD_SDK_CMD && downloadType == DownloadType.DOWNLOAD_SDK_BIN) {
            if (sdkFirmware != null) {
                handler.sendEmptyMessage(0);
                currentFirmware = VciFirmwareFactory.copyFirmware(sdkFirmware);
                command = BandCommand.DOWNLOAD_SDK;
                downloadType = DownloadType.DOWNLOAD_SDK_BIN;
            } else {
                // A missing image leaves currentFirmware null, and the run then ends through
                // onUpdateComplete as a success.
                currentFirmware = null;
            }
        } else if (command == BandCommand.DOWNLOAD_APP_CMD && downloadType == DownloadType.DOWNLOAD_APP_BIN) {
            if (appFirmware != null) {
                handler.sendEmptyMessage(1);
                currentFirmware = VciFirmwareFactory.copyFirmware(appFirmware);
                command = BandCommand.DOWNLOAD_APP;
                downloadType = DownloadType.DOWNLOAD_APP_BIN;
            } else {
                currentFirmware = null;
            }
        }else if (command == BandCommand.DOWNLOAD_DOIP_CMD && downloadType == DownloadType.DOWNLOAD_DOIP_BIN) {
            if (doipFirmware != null) {
                handler.sendEmptyMessage(8);
                currentFirmware = VciFirmwareFactory.copyFirmware(doipFirmware);
                command = BandCommand.DOWNLOAD_DOIP;
                downloadType = DownloadType.DOWNLOAD_DOIP_BIN;
            } else {
                currentFirmware = null;
            }
        }
        if (currentFirmware != null) {
            // The name sent is the file version plus ".bin", so version 2.1.0 gives 2.1.0.bin; the
            // extra field is empty.
            startYModemTransfer(currentFirmware.getFilePath(), currentFirmware.getFileVersion() + ".bin", "");
        } else {
            onUpdateComplete();
        }
    }

    /**
     * Installs this object as the listener before any command goes out, so the info reply reaches
     * receiveData. The first read follows 30 ms later as message 10.
     */
    private void readVciInfo() {
        LogSaveUtils.getInstance().saveDiagLog(" VciUpdate readVciInfo");
        if (binder != null) {
            previousListener = binder.getReceiveDataListener();
            binder.setReceiveDataListener(this);
        } else if (transferDevice != null) {
            previousListener = transferDevice.getReceiveDataListener();
            transferDevice.setReceiveDataListener(this);
        }
        handler.sendEmptyMessageDelayed(10, 30);
    }

    private void startYModemTransfer(String filePath, String fileName, String extra) {
        // Cleared for each transfer so an ACK held during an earlier image is not paired with this
        // image's 'C'.
        ackPending = false;
        YModemSender.Builder builder = new YModemSender.Builder();
        builder.setFilePath(filePath);
        builder.setFileName(fileName);
        builder.setExtra(extra);
        builder.setCallback(new YModemCallback() {

            @Override
            public void onDataReady(byte[] data) {
                if (YModemSender.step == 0) {
                    LogHelper.log("DataTransfer","onDataReady STEP_HELLO");
                } else {
                    // Bytes produced after the hello step go straight to the transport.
                    sendBytes(data, data.length);
                }
            }

            @Override
            public void onProgress(int progress, int maxProgress) {
                // Posted as message 2 so the dialog is updated on the main thread.
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = progress;
                msg.arg2 = maxProgress;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                // YModem mode is turned off before START_PROGRAM_CMD is sent. The VCI's data-frame
                // reply to that command moves receiveData on to the next image or to completion.
                applyYmodemMode(false);
                command = BandCommand.START_PROGRAM_CMD;
                sendBytes(command.getCmdDatas(), command.getCmdDatas().length);
                deleteFirmwareFile();
            }

            @Override
            public void onFailed(String errorMsg) {
                // A failed transfer ends the whole run; later images are not tried.
                applyYmodemMode(false);
                onUpdateFailed();
                deleteFirmwareFile();
            }
        });
        ymodemSender = builder.build();
        ymodemSender.start();
    }


    /**
     * initFailed stays true until the next startVciUpdate.
     */
    private void onInitFailed() {
        initFailed = true;
        handler.sendEmptyMessage(7);
    }

    public boolean isInitFailed() {
        return initFailed;
    }

    @Override
    public void receiveData(byte[] data, int len) {
        try {
            LogSaveUtils.getInstance().saveDiagLog("vci_update receive:"+ ByteCodec.toHex(data,0,len));
            // An info reply is accepted only while READ_VCI_INFO is the current command and the
            // first byte is 0xC4. Removing message 12 cancels the pending second read.
            if (command == BandCommand.READ_VCI_INFO && data[0] == (byte) 0xC4) {
                handler.removeMessages(12);
                vciInfo = VciFirmwareFactory.parseVciInfo(data, len);
                LogSaveUtils.getInstance().saveDiagLog("vci_update vciInfo:"+ vciInfo.toString());
                // Reset so that images chosen for an earlier VCI are not reused.
                sdkFirmware = null; appFirmware = null; doipFirmware = null;
                // The board version decides how images are looked up, and the checks run in this
                // order. The SN-prefix check therefore wins over 315_ and TBOX, Box_, CBZ_ and
                // WJZ_ boards get no DoIP image, and a board that matches none leaves all three
                // null.
                if(vciInfo!=null&&vciInfo.getPcbVersion().contains("Box_")){
                    sdkFirmware = VciFirmwareFactory.findFirmware(firmwares, vciInfo, "SDK", forceUpdate);
                    appFirmware = VciFirmwareFactory.findFirmware(firmwares, vciInfo, "APP", forceUpdate);
                } else if (vciInfo != null && vciInfo.getPcbVersion().contains("CBZ_")) {
                    sdkFirmware = VciFirmwareFactory.selectFirmwareWithPcb(firmwares, vciInfo, "SDK", forceUpdate, "CBZ");
                    appFirmware = VciFirmwareFactory.selectFirmwareWithPcb(firmwares, vciInfo, "APP", forceUpdate, "CBZ");
                }else if (vciInfo != null && vciInfo.getPcbVersion().contains("WJZ_")){
                    sdkFirmware = VciFirmwareFactory.selectFirmwareWithPcb(firmwares, vciInfo, "SDK", forceUpdate, "WJZ");
                    appFirmware = VciFirmwareFactory.selectFirmwareWithPcb(firmwares, vciInfo, "APP", forceUpdate, "WJZ");
                }  else if (BluetoothHelper.BluetoothConnectManager.getInstance().isSnPrefixMatch()) {
                    sdkFirmware = VciFirmwareFactory.selectFirmware(firmwares, vciInfo, "HPY", forceUpdate);
                    appFirmware = null;
                    doipFirmware = null;
                } else if (vciInfo != null && vciInfo.getPcbVersion().contains("315_")) {
                    sdkFirmware = VciFirmwareFactory.selectFirmware(firmwares, vciInfo, "SDK", forceUpdate);
                    appFirmware = VciFirmwareFactory.selectFirmware(firmwares, vciInfo, "APP", forceUpdate);
                    doipFirmware = VciFirmwareFactory.selectFirmware(firmwares, vciInfo, "DoIP", forceUpdate);
                } else if (vciInfo != null && vciInfo.getPcbVersion().contains("TBOX")) {
                    sdkFirmware = null;
                    appFirmware = null;
                    doipFirmware = null;
                }
                // Only the first needed image starts now, in SDK, APP, DoIP order; the rest follow
                // after each START_PROGRAM_CMD reply.
                if (sdkFirmware != null) {
                    downloadType = DownloadType.DOWNLOAD_SDK_BIN;
                    command = BandCommand.UPDATE_CMD;
                    handler.sendEmptyMessage(0);
                } else if (appFirmware != null) {
                    downloadType = DownloadType.DOWNLOAD_APP_BIN;
                    command = BandCommand.UPDATE_CMD;
                    handler.sendEmptyMessage(1);
                } else if (doipFirmware != null) {
                    downloadType = DownloadType.DOWNLOAD_DOIP_BIN;
                    command = BandCommand.UPDATE_CMD;
                    handler.sendEmptyMessage(8);
                } else command = BandCommand.CMD_NULL;
                if (command != BandCommand.CMD_NULL) {
                    LogSaveUtils.getInstance().saveDiagLog("vci_update 启动升级");
                    sendCommand(command);
                } else {
                    LogSaveUtils.getInstance().saveDiagLog("vci_update 不需要升级 或 没有升级文件");
                    onUpdateComplete();
                }
            } else if (!VciFrameUtils.shouldIgnore(data, len)) {
                // An ACK to READ_VCI_INFO is an init failure, and an ACK to the force command
                // moves on to the download command. An ACK to any other command fails the update.
                if (VciFrameUtils.isAckFrame(data, len)) {
                    if (command == BandCommand.READ_VCI_INFO) {
                        onInitFailed();
                    } else if (command == BandCommand.BLUETOOTH_COMMUNICATION_FORCE_CMD) {//收到ACK,进入下以下命令
                        selectDownloadCommand();
                        if (command != BandCommand.CMD_NULL) {
                            sendCommand(command);
                        }
                    } else {
                        onUpdateFailed();
                    }
                } else if (VciFrameUtils.isNakFrame(data, len)) {
                    onUpdateFailed();
                } else if (VciFrameUtils.isDataFrame(data, len)) {
                    switch (command) {
                        case UPDATE_CMD:
                            command = BandCommand.AA_CMD;
                            break;
                        case AA_CMD:
                            command = BandCommand.RESTART_CMD;
                            break;
                        case RESTART_CMD:
                            command = BandCommand.BLUETOOTH_COMMUNICATION_FORCE_CMD;
                            break;
                        // Example: after the SDK image with appFirmware null and doipFirmware set,
                        // downloadType becomes DOWNLOAD_DOIP_BIN and UPDATE_CMD is sent again, so
                        // the chain restarts for DoIP.
                        case START_PROGRAM_CMD:
                            switch (downloadType) {
                                case DOWNLOAD_SDK_BIN:
                                    if (appFirmware != null) {
                                        downloadType = DownloadType.DOWNLOAD_APP_BIN;
                                        command = BandCommand.UPDATE_CMD;
                                    } else if (doipFirmware != null) {
                                        downloadType = DownloadType.DOWNLOAD_DOIP_BIN;
                                        command = BandCommand.UPDATE_CMD;
                                    } else {
                                        command = BandCommand.CMD_NULL;
                                        onUpdateComplete();
                                    }
                                    break;
                                case DOWNLOAD_APP_BIN:
                                    if (doipFirmware != null) {
                                        downloadType = DownloadType.DOWNLOAD_DOIP_BIN;
                                        command = BandCommand.UPDATE_CMD;
                                    } else {
                                        command = BandCommand.CMD_NULL;
                                        onUpdateComplete();
                                    }
                                    break;
                                case DOWNLOAD_DOIP_BIN:
                                    command = BandCommand.CMD_NULL;
                                    onUpdateComplete();
                                    break;
                                default:
                                    command = BandCommand.CMD_NULL;
                                    break;
                            }
                            break;
                        case BLUETOOTH_COMMUNICATION_FORCE_CMD:
                            selectDownloadCommand();
                            break;
                        // A data frame under any other command sets CMD_NULL, so nothing is sent.
                        default:
                            command = BandCommand.CMD_NULL;
                            break;
                    }

                    if (command != BandCommand.CMD_NULL) {
                        sendCommand(command);
                    }
                } else {//裸指令
                    // A raw 'C' (67) while a download command is current starts the transfer
                    // through message 11; the return keeps it out of handleYModemData.
                    if (data[0] == 67) {//c
                        if(command == BandCommand.DOWNLOAD_SDK_CMD || command == BandCommand.DOWNLOAD_APP_CMD || command == BandCommand.DOWNLOAD_DOIP_CMD) {
                            handler.sendEmptyMessage(11);
                            return;
                        }
                    }

                    // Other raw bytes go to YModem only during a transfer stage and are dropped
                    // otherwise.
                    if (command == BandCommand.DOWNLOAD_SDK || command == BandCommand.DOWNLOAD_APP || command == BandCommand.DOWNLOAD_DOIP) {
                        handleYModemData(data, len);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including reading data[0] from an empty frame, is logged and ends the
            // run as a failure.
            e.printStackTrace();
            LogSaveUtils.getInstance().saveDiagLog("vci_update updateFail:"+e.getMessage());
            onUpdateFailed();
        }
    }

    /**
     * Bluetooth link state reported by BluetoothConnectManager. A link lost while an update is
     * running fails the update.
     */
    public void setBandConnected(boolean connected) {
        // A new or lost link: info the previous VCI reported no longer holds.
        VciFirmwareFactory.clearReportedVciInfo();
        if (!connected && isUpdating()) {
            onUpdateFailed();
        }
    }

    /**
     * Synchronized with setUpdating, so threads calling either method see the latest flag.
     */
    public synchronized boolean isUpdating() {
        return updatingFlag;
    }

    /**
     * Always drops a pending second read. A failure is posted only while an update runs; when
     * idle, nothing else happens.
     */
    public void cancel() {
        handler.removeMessages(12);
        if (isUpdating()) {
            onUpdateFailed();
        }
    }

    /**
     * Update check after the VCI link is lost: an update still running has failed, and a pending
     * second read is dropped.
     */
    public void checkUpdate() {
        cancel();
    }

    /**
     * Stored only for UpdateDialog.create. Like the other setters, it returns this for chaining.
     */
    public VciUpdater setYmodemMode(boolean enabled) {
        this.ymodemMode = enabled;
        return this;
    }

    public VciUpdater setFirmwares(List<VciFirmware> firmwareList) {
        this.firmwares = firmwareList;
        return this;
    }

    /**
     * Same as setFirmwares.
     */
    public VciUpdater setFirmwareList(List<VciFirmware> firmwareList) {
        return setFirmwares(firmwareList);
    }

    public synchronized void setUpdating(boolean flag) {
        String msg = "setUpdating(): " + flag;
        updatingFlag = flag;
    }

    public VciUpdater setCallback(BaseCallback callback) {
        this.callback = callback;
        return this;
    }

    public List<VciFirmware> getFirmwares(){
        return firmwares;
    }

    /**
     * Firmwares and a transport need to be set first. A null or empty list reports success at
     * once, unless cancelled, without contacting the VCI. Otherwise command is reset, the updating
     * flag is set and readVciInfo installs the listener.
     */
    public void startVciUpdate(boolean forceUpdate) {
        initFailed = false;
        this.forceUpdate = forceUpdate;
        LogSaveUtils.getInstance().saveDiagLog(" VciUpdate startVciUpdate firmwares:"+ firmwares);
        if (firmwares == null || firmwares.size() == 0) {
            notifyUpdateSuccess();
            setUpdating(false);
            return;
        }
        command = BandCommand.CMD_NULL;
        setUpdating(true);
        readVciInfo();
    }

    public VciUpdater setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
        return this;
    }

    public VciUpdater setTransferDevice(TransferDevice transferDevice){
        this.transferDevice = transferDevice;
        // only one transport is used at a time
        this.binder = null;
        return this;
    }

    /**
     * Records cmd as the current command only after a successful send, so a failed send leaves the
     * state machine at the previous command; sendBytes has then posted message 6.
     */
    public boolean sendCommand(BandCommand cmd) {
        LogSaveUtils.getInstance().saveDiagLog("send cmd to vci ==>>"+ByteCodec.toHex(cmd.getCmdDatas()));
        if(sendBytes(cmd.getCmdDatas(), cmd.getCmdDatas().length)) {
            command = cmd;
            return true;
        }else{
            return false;
        }
    }

    public VciUpdater setBinder(BluetoothHelper.DataTransferBinder binder) {
        this.binder = binder;
        // only one transport is used at a time
        this.transferDevice = null;
        return this;
    }

    public VciInfo getVciInfo(){
        return vciInfo;
    }

    public VciUpdater setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public VciUpdater setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    /**
     * Used as the context for the dialogs created in the Handler and the info reads.
     */
    public VciUpdater setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * The binder is used only when it is set and connected; otherwise the TransferDevice is used.
     * With neither, or when the send fails, message 6 is posted and false is returned. The binder
     * path sends the whole array and ignores len.
     */
    public boolean sendBytes(byte[] data, int len) {
        if (binder != null && binder.isConnected()) {
            if (!binder.sendData(data)) {
                handler.sendEmptyMessage(6);
                return false;
            }
            return true;
        } else if (transferDevice != null) {
            if (!transferDevice.sendDataToDevice(data, len)) {
                handler.sendEmptyMessage(6);
                return false;
            }
            return true;
        } else {
            handler.sendEmptyMessage(6);
            return false;
        }
    }


}
