/*
 * Shows the connected VCI's version details in a panel and starts its firmware update. The
 * constructor binds the views and the update button, then takes over the data-receive listener
 * from either the bound DataTransferBinder or the Bluetooth TransferDevice, remembering the
 * previous listener, and sends READ_VCI_INFO. receiveData parses the reply, or treats an update
 * ack as a failed read, and posts a message to a main-looper Handler. The handler refreshes the
 * views, works out the upgrade state and gives the receive listener back. The update button hands
 * the local firmware folder to VciUpdater, and its success callback repeats the read after a
 * delay.
 */
package com.jallalor.mds.novel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.bluetooth.connect.DataTransferBinder;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;
import com.jallalor.mds.sdk.datatransfer.TransferDevice;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.update.common.BandCommand;
import com.jallalor.mds.sdk.update.firmware.BaseCallback;
import com.jallalor.mds.sdk.update.base.FirmwareListHelper;
import com.jallalor.mds.sdk.update.vcicmd.FirmwareFactory;
import com.jallalor.mds.sdk.update.vcicmd.UpdateChecker;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;

import java.util.List;

public class VciInfoPanel implements View.OnClickListener, BaseCallback,IReceiveDataListener {

    /**
     * Message codes for messageHandler: a finished info read, a failed or aborted read, and a
     * completed update that needs a fresh read.
     */
    private static final int MSG_READ_VCI_INFO_RESULT = 0;
    private static final int MSG_RESET_VCI = 1;
    private static final int MSG_UPDATE_SUCCESS = 2;


    private VciUpdater firmwareManager;
    private TextView appVersionView;
    private TextView sdkVersionView;
    private TextView pcbVersionView;
    private TextView snNameView;
    private TextView chipIdView;
    private TextView newInfoView;
    private VciInfo vciInfo;
    private BaseActivity activity;
    private TransferDevice dataTransfer;//数据发射对象
    /**
     * Listener that was installed before this panel took over. It is put back once a read finishes
     * or fails.
     */
    private IReceiveDataListener previousListener;
    private TextView vciInfoText;
    private VciFirmware sdkFirmware;
    private VciFirmware appFirmware;
    private VciFirmware doipFirmware;
    /**
     * onClick blocks updating only for states 2 and 3. States 0 and 1 both go on to VciUpdater.
     */
    private int state = 0;// 0 --无需升级 1--可升级 2--升级列表为空 3--未读取到VCI信息
    /**
     * Set only after a send succeeds. receiveData uses it to decide whether an incoming frame
     * answers the info read.
     */
    private BandCommand currentCmd = BandCommand.CMD_NULL;;
    /**
     * Uses the main looper so the view changes and toasts in the handler run on the UI thread,
     * whatever thread posts the message.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_READ_VCI_INFO_RESULT:
                    //显示VCI信息
                    updateInfoViews();
                    //恢复原来的数据接收监听
                    if (DataTransferBinder.getBinder().isBound()){
                        // The restore must target the same channel that setupReceiver hooked, so
                        // the binder is checked first, as it is there.
                        DataTransferBinder.getBinder().setReceiveListener(previousListener);
                    }else {
                        dataTransfer.setReceiveDataListener(previousListener);
                    }


                    break;
                case MSG_RESET_VCI:
                    //显示VCI信息
                    updateInfoViews();
                    ToastUtils.showToast(activity,activity.getString(R.string.str_vci_info_read_info_failed));
                    //恢复原来的数据接收监听
                    if (DataTransferBinder.getBinder().isBound()){
                        DataTransferBinder.getBinder().setReceiveListener(previousListener);
                    }else if (dataTransfer != null) {
                        dataTransfer.setReceiveDataListener(previousListener);
                    }
                    break;
                case MSG_UPDATE_SUCCESS:
                    //软件升级成功后重新加载
                    setupReceiver();

                    break;
            }
        }
    };



    /**
     * Views are bound before setupReceiver because every message the read produces writes to them.
     */
    public VciInfoPanel(BaseActivity activity, View parent) {
        this.activity = activity;
        bindViews(parent);
        setupReceiver();
    }



    private void bindViews(View parent){

        View upgradeButton = parent.findViewById(R.id.btVciUpdate);
        upgradeButton.setOnClickListener(this);

        appVersionView = parent.findViewById(R.id.tvAppVersion);
        sdkVersionView = parent.findViewById(R.id.tvSdkVersion);
        pcbVersionView = parent.findViewById(R.id.tvPcbVersion);
        snNameView = parent.findViewById(R.id.tvVciSnName);
        chipIdView = parent.findViewById(R.id.tvChipId);
        vciInfoText = parent.findViewById(R.id.tvVciInfo);
        newInfoView = parent.findViewById(R.id.tvNewInfo);

        // Puts the serial number in front of the label only when the connection manager reports
        // one.
        if (BluetoothConnectManager.getInstance().getVciSn() != null) {
            vciInfoText.setText(BluetoothConnectManager.getInstance().getVciSn() + activity.getString(R.string.str_vci_info_firmware_msg));
        } else {
            vciInfoText.setText(activity.getString(R.string.str_vci_info_firmware_msg));
        }

        // Shared updater singleton. Its firmware list decides whether updateInfoViews reaches
        // states 0, 1 or 2.
        firmwareManager = VciUpdater.getInstance();

    }

    /**
     * Resets currentCmd so a stale command cannot claim incoming frames. It then installs this
     * panel as the receive listener and sends the info request.
     */
    private void setupReceiver(){
        //重置
        currentCmd = BandCommand.CMD_NULL;
        //读取 VCI信息
        if (DataTransferBinder.getBinder().isBound()){
            // Skips saving when this panel is already the listener, so a repeated call never
            // records itself as the listener to restore.
            if (DataTransferBinder.getBinder().getReceiveDataListener() != this) {
                previousListener = DataTransferBinder.getBinder().getReceiveDataListener();
            }
            DataTransferBinder.getBinder().setReceiveListener(this);
        }else {
            dataTransfer = BluetoothConnectManager.getInstance().getDataTransfer();
            if (dataTransfer != null){
                if (dataTransfer.getReceiveDataListener() != this) {
                    previousListener = dataTransfer.getReceiveDataListener();
                }
                dataTransfer.setReceiveDataListener(this);
            }
        }

        // If the request cannot be sent, the reset message still clears the views and restores the
        // previous listener.
        if (!sendCommand(BandCommand.READ_VCI_INFO)){
            ToastUtils.showToast(activity,activity.getString(R.string.str_vci_info_read_info_failed));
            messageHandler.sendEmptyMessage(MSG_RESET_VCI);
        }
    }



    /**
     * Fills the version views from vciInfo, or blanks them. It then picks candidate firmware from
     * the loaded list according to the PCB version text and sets state and the new-version text.
     */
    private void updateInfoViews() {
        if (vciInfo != null) {
            appVersionView.setText(vciInfo.getAppVersion());
            sdkVersionView.setText(vciInfo.getSdkVersion());
            pcbVersionView.setText(vciInfo.getPcbVersion());
            snNameView.setText(vciInfo.getSnName());
            chipIdView.setText(vciInfo.getChipId());
        } else {
            appVersionView.setText("");
            sdkVersionView.setText("");
            pcbVersionView.setText("");
            snNameView.setText("");
            chipIdView.setText("");
        }

        // With no parsed info, the panel cannot compare versions, so state 3 makes the button show
        // a hint instead of updating.
        if (vciInfo==null) {
            newInfoView.setText(R.string.str_vci_info_download_hint2);
            state = 3;
        } else {
            // A null or empty firmware list gives state 2, with the hint to download packages
            // first.
            if (firmwareManager.getFirmwares() != null && firmwareManager.getFirmwares().size() > 0) {
                //比较最新版本
                if (vciInfo!=null && vciInfo.getPcbVersion().contains("Box_")) {
                    // The branches are tested in order and the first match wins: Box_, CBZ_, WJZ_,
                    // the serial-prefix match, 315_, then TBOX. For example, a PCB text that
                    // contains both CBZ_ and 315_ takes the CBZ branch.
                    sdkFirmware = FirmwareFactory.createBoxFirmware(firmwareManager.getFirmwares(), vciInfo, "SDK", true);
                    appFirmware = FirmwareFactory.createBoxFirmware(firmwareManager.getFirmwares(), vciInfo, "APP", true);

                }else if (vciInfo!=null && vciInfo.getPcbVersion().contains("CBZ_")) {
                    sdkFirmware = FirmwareFactory.createFirmwareWithPrefix(firmwareManager.getFirmwares(), vciInfo, "SDK", true,"CBZ");
                    appFirmware = FirmwareFactory.createFirmwareWithPrefix(firmwareManager.getFirmwares(), vciInfo, "APP", true,"CBZ");

                }else if (vciInfo!=null && vciInfo.getPcbVersion().contains("WJZ_")) {
                    sdkFirmware = FirmwareFactory.createFirmwareWithPrefix(firmwareManager.getFirmwares(), vciInfo, "SDK", true,"WJZ");
                    appFirmware = FirmwareFactory.createFirmwareWithPrefix(firmwareManager.getFirmwares(), vciInfo, "APP", true,"WJZ");

                } else if(BluetoothConnectManager.getInstance().isSnPrefixMatch()) {


                    // A device whose serial prefix matches is offered only an HPY-tagged package
                    // through the SDK slot.
                    sdkFirmware = FirmwareFactory.createFirmware(firmwareManager.getFirmwares(), vciInfo, "HPY", true);
                    appFirmware = null;
                    doipFirmware = null;
                } else if(vciInfo!=null && vciInfo.getPcbVersion().contains("315_")){
                    sdkFirmware = FirmwareFactory.createFirmware(firmwareManager.getFirmwares(), vciInfo, "SDK", true);
                    appFirmware = FirmwareFactory.createFirmware(firmwareManager.getFirmwares(), vciInfo, "APP", true);
                    doipFirmware = FirmwareFactory.createFirmware(firmwareManager.getFirmwares(), vciInfo, "DoIP", true);

                }else if(vciInfo!=null && vciInfo.getPcbVersion().contains("TBOX")){
                    // TBOX devices, and any PCB text that matches no branch, get no candidates, so
                    // state ends as 0.
                    sdkFirmware = null;
                    appFirmware = null;
                    doipFirmware = null;
                }else {
                    sdkFirmware = null;
                    appFirmware = null;
                    doipFirmware = null;
                }
                // Any non-null candidate means an update is available (state 1). Otherwise the
                // device is treated as current (state 0).
                if (sdkFirmware != null || appFirmware != null || doipFirmware != null) {
                    state = 1;
                } else {
                    state = 0;
                }

                if (state == 0) {
                    state = 0;
                    // With nothing newer, the device's own app and SDK versions are shown, one per
                    // line.
                    newInfoView.setText(vciInfo.getAppVersion() + "\n" + vciInfo.getSdkVersion());
                } else {
                    // Joins the candidate versions. For example, SDK "S2" plus app "A3" gives
                    // "S2\nA3", and a DoIP "D1" adds "\nD1". App "A3" alone gives "A3".
                    String text = "";
                    if (sdkFirmware != null) {
                            text += sdkFirmware.getFileVersion() + "\n";
                    }
                    if (appFirmware != null) {
                            text += appFirmware.getFileVersion();
                    }

                    if (doipFirmware != null) {
                        text += "\n"+ doipFirmware.getFileVersion();
                    }

                    newInfoView.setText(text);
                }


            } else {
                state = 2;
                newInfoView.setText(R.string.str_vci_info_download_hint);
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btVciUpdate:
                // The connection is checked before state, so a disconnected device always gets the
                // not-connected toast.
                if (!BluetoothConnectManager.getInstance().isConnected2()){
                    ToastUtils.showToast(activity,R.string.str_vci_info_not_connect);
                    return;
                }

                if (state == 2) {
                    ToastUtils.showToast(activity, R.string.str_vci_info_download_hint);
                } else if (state == 3) {
                    ToastUtils.showToast(activity, R.string.str_vci_info_download_hint2);
                } else{
                    // The callback is registered before loading so that vciUpdateSuccess reaches
                    // this panel.
                    firmwareManager.setCallback(this);
                    loadFirmwareList(true);
                }
                break;
        }
    }



    @Override
    public void receiveData(byte[] bytes, int length) {
        // A frame counts as the info reply only while READ_VCI_INFO is pending and its first byte
        // equals 0xC4. Frames at other times are left alone.
        if (currentCmd == BandCommand.READ_VCI_INFO && bytes[0] == (byte)0xC4){
            //解析VCI信息
            vciInfo = FirmwareFactory.parseVciInfo(bytes, length);
            messageHandler.sendEmptyMessage(MSG_READ_VCI_INFO_RESULT);
        }else
        if (UpdateChecker.isUpdateAck(bytes, length)){
                if (currentCmd == BandCommand.READ_VCI_INFO) {
                    //读取VCI信息时收到该应答，按读取失败处理
                        messageHandler.sendEmptyMessage(MSG_RESET_VCI);
                }

        }
    }



    @Override
    public void vciUpdateSuccess() {
        //升级完成后延时重新读取VCI的版本信息
        messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_SUCCESS, 500);
    }

    /**
     * Returns false when there is no TransferDevice or when the device refuses the data.
     */
    public boolean sendBytes(byte[] bytes, int len) {
        if (dataTransfer != null && dataTransfer.sendDataToDevice(bytes, len)) {
            return true;
        }
        return false;
    }


 
    /**
     * Collects the packages from the IMS_HJG folder under the VCI storage path, points the updater
     * at the current channel and starts it. load is passed through to startVciUpdate.
     */
    public void loadFirmwareList(boolean load) {
        VciUpdater updater = VciUpdater.getInstance();
        //加载升级包所在文件夹
        List<VciFirmware> fileList = FirmwareListHelper.queryFirmwareList(StoragePaths.vciPath+"IMS_HJG");
        // A bound binder takes priority. Otherwise the Bluetooth transfer device is used directly.
        if (DataTransferBinder.getBinder().isBound()) {
            updater.setBinder(DataTransferBinder.getBinder());
        } else {
            updater.setTransferDevice(BluetoothConnectManager.getInstance().getDataTransfer());
            // With load true, the updater is told no connection step is needed. Otherwise it needs
            // one only when the manager reports idle.
            if (load) updater.setConnectRequired(false);
            else updater.setConnectRequired(BluetoothConnectManager.getInstance().isIdle());
        }
        updater.setActivity(activity);
        updater.setFirmwareList(fileList);
        //检查版本 并且开始升级
        updater.startVciUpdate(load);
    }

    /**
     * Prefers the bound binder and otherwise falls back to sendBytes. In both paths currentCmd
     * changes only when the send succeeds, so a failed send keeps the earlier value.
     */
    public boolean sendCommand(BandCommand cmd) {
        boolean sendResult=true;
        if (DataTransferBinder.getBinder().isBound()) {
            sendResult = DataTransferBinder.getBinder().sendData(cmd.getCmdDatas());
            if (sendResult) currentCmd=cmd;
            return sendResult;
        }

        sendResult = sendBytes(cmd.getCmdDatas(), cmd.getCmdDatas().length);
        if (sendResult) currentCmd=cmd;
        return sendResult;
    }

}
