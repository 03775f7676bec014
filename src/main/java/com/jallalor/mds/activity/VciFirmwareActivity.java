/*
 * Shows the connected VCI's identity and whether firmware updates exist, and lets the user start
 * an update. A read briefly takes over the Bluetooth data channel's receive listener, sends the
 * read-info command and waits. A matching reply is parsed and shown, and the listener is handed
 * back; a stop reply or a failed send also hands it back, with a timeout message. The update
 * status comes from matching the firmware list against the VCI info for the SDK and APP parts.
 * After an update ends, the info is read again.
 */
package com.jallalor.mds.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.vci.BluetoothVciManager;
import com.jallalor.mds.sdk.datatransfer.DataTransfer;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;
import com.jallalor.mds.sdk.firmware.FirmwareManager;
import com.jallalor.mds.sdk.firmware.bean.FirmwareInfo;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;
import com.jallalor.mds.sdk.firmware.protocol.VciCommand;
import com.jallalor.mds.sdk.firmware.protocol.VciUpdateListener;
import com.jallalor.mds.sdk.firmware.util.FirmwareUtils;
import com.jallalor.mds.sdk.firmware.util.ResponseUtils;

/**
 * VCI固件版本列表
 */
public class VciFirmwareActivity extends ActivityBase implements View.OnClickListener, VciUpdateListener, IReceiveDataListener {

    private TextView nameText;
    private TextView modelText;
    private TextView codeText;
    private TextView versionText;
    private TextView dateText;
    private TextView vciIdText;
    private TextView statusText;
    private int status = 0;//0 不需要更新, 1 需要更新 2 无可用固件列表

    private FirmwareManager infoManager;//VCI信息管理

    private VciInfo vciInfo;//VCI信息
    private FirmwareInfo sdkFirmware;//VCI固件版本
    private FirmwareInfo appFirmware;//app固件版本

    /**
     * The channel's listener from before this activity took over; it is restored when a read ends
     * or the screen is destroyed.
     */
    private IReceiveDataListener previousListener;

    /**
     * Bound to the main looper, so replies passed on from receiveData change the views on the main
     * thread. Message 0 shows parsed info and 1 reports a timeout, and both restore the previous
     * listener; 2 starts a new read.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showVciInfo();
                    dataChannel.setReceiveDataListener(previousListener);
                    break;
                case 1:
                    ToastUtils.showText(VciFirmwareActivity.this, getString(R.string.msg_receive_data_timeout));
                    dataChannel.setReceiveDataListener(previousListener);
                    break;
                case 2:
                    startReadVciInfo();
                    break;
            }
        }
    };

    private DataTransfer dataChannel;
    /**
     * Set only after a command is actually sent; receiveData uses it to decide which replies
     * belong to the read.
     */
    private VciCommand pendingCommand = VciCommand.CMD_NULL;


    @Override
    public int getLayoutId() {
        return R.layout.activity_vci_firmware;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mTitleBar.setTitleText(getResources().getString(R.string.vcifirmwareVerlist_title));
        mTitleBar.setLeftIcon(R.drawable.public_back1);
        mLead.setVisibility(View.GONE);
        startReadVciInfo();
    }

    /**
     * Shows the manager's cached VCI info before any reply arrives. status becomes 1 when an SDK
     * or APP update is found, and their descriptions are listed. It stays 0 and shows the VCI name
     * and model when none is found, and becomes 2 when no firmware list exists.
     */
    private void initView() {
        findViewById(R.id.bt_upgrade).setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.tv_vtitle);
        modelText = (TextView) findViewById(R.id.tv_versionName);
        codeText = (TextView) findViewById(R.id.tv_versionCode);
        versionText = (TextView) findViewById(R.id.tv_fversion);
        dateText = (TextView) findViewById(R.id.tv_detail);
        vciIdText = (TextView) findViewById(R.id.textView_new1);
        statusText = (TextView) findViewById(R.id.tv_status);
        if (BluetoothVciManager.getInstance().getVciName() != null) {
            vciIdText.setText(BluetoothVciManager.getInstance().getVciName() + getString(R.string.vcifirmwareVerlist_vci_id));
        } else {
            vciIdText.setText(getString(R.string.vcifirmwareVerlist_vci_id));
        }

        infoManager = FirmwareManager.getInstance();
        vciInfo = infoManager.getVciInfo();
        showVciInfo();
        if (infoManager.getFirmwareList() != null && infoManager.getFirmwareList().size() > 0) {
            sdkFirmware = FirmwareUtils.findUpdate(infoManager.getFirmwareList(), infoManager.getVciInfo(), "SDK", true);
            appFirmware = FirmwareUtils.findUpdate(infoManager.getFirmwareList(), infoManager.getVciInfo(), "APP", true);

            if (sdkFirmware != null || appFirmware != null) {
                status = 1;
            }

            if (status == 0) {
                if (infoManager.getVciInfo() != null) {
                    statusText.setText(infoManager.getVciInfo().getName() + "\n" + infoManager.getVciInfo().getModel());
                }
            } else {
                String statusStr = "";
                if (sdkFirmware != null) {
                    statusStr += sdkFirmware.getDescription() + "\n";
                }

                if (appFirmware != null) {
                    statusStr += appFirmware.getDescription();
                }

                statusText.setText(statusStr);
            }
        } else {
            status = 2;
            statusText.setText(R.string.vcifirmwareVerlist_status_not_support);
        }

    }

    /**
     * 发送16进制数组
     *
     * @param cmd 要发送的命令
     */
    public boolean sendCommand(VciCommand cmd) {
        // pendingCommand changes only when the bytes were handed to the channel.
        if (sendBytes(cmd.getCmdDatas(), cmd.getCmdDatas().length)) {
            this.pendingCommand = cmd;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 发送字节数据
     *
     * @param datas  要发送的数据
     * @param length 要发送的长度
     */
    public boolean sendBytes(byte[] datas, int length) {
        // Returns false when no data channel has been obtained yet.
        if (dataChannel != null && dataChannel.sendDataToDevice(datas, length)) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_upgrade:
                // Refuses to start without a connected VCI or when status is 2; otherwise
                // registers for the update-finished callback before starting.
                if (!BluetoothVciManager.getInstance().isConnected()) {
                    ToastUtils.showTextRes(this, R.string.change_des_no_connect_vci);
                    return;
                }

                if (status == 2) {
                    ToastUtils.showTextRes(this, R.string.vcifirmwareVerlist_status_not_support);
                } else {
                    infoManager.setVciUpdateListener(this);
                    startVciUpdate(true);
                }
                break;
            case R.id.imageView_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Posts message 2 after 500 ms, so the info is read again on the main thread.
     */
    @Override
    public void onVciUpdated() {
        // 升级流程结束后延时重新读取VCI信息
        handler.sendEmptyMessageDelayed(2, 500L);

    }

    @Override
    protected void onDestroy() {
        // Drops queued messages and the update callback. The previous listener is restored only if
        // this activity still holds the channel, so a listener set elsewhere is not overwritten.
        handler.removeCallbacksAndMessages(null);
        infoManager.setVciUpdateListener(null);
        if (dataChannel != null && dataChannel.getReceiveDataListener() == this) {
            dataChannel.setReceiveDataListener(previousListener);
        }
        super.onDestroy();
    }

    @Override
    public void receiveData(byte[] datas, int length) {

        // Only a reply whose first byte is 0xC4, arriving while a read is pending, is parsed as
        // VCI info. A stop reply during a read is reported as a timeout, and all other data is
        // ignored.
        if (pendingCommand == VciCommand.READ_VCI_INFO && datas[0] == (byte) 0xC4) {
            //读取BVCI信息
            vciInfo = FirmwareUtils.parseVciInfo(datas, length);
            handler.sendEmptyMessage(0);
        } else if (ResponseUtils.isStopReply(datas, length)) {
            //判断是否接收到停止数据成功回复
            if (pendingCommand == VciCommand.READ_VCI_INFO) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Resetting pendingCommand first keeps replies to an earlier command from being taken as the
     * answer. The current listener is saved only when it is not this activity, so a repeated read
     * never stores itself as the listener to restore.
     */
    private void startReadVciInfo() {
        pendingCommand = VciCommand.CMD_NULL;
        dataChannel = BluetoothVciManager.getInstance().getDataTransfer();
        if (dataChannel != null) {
            if (dataChannel.getReceiveDataListener() != this) {
                previousListener = dataChannel.getReceiveDataListener();
            }
            dataChannel.setReceiveDataListener(this);
        }

        if (!sendCommand(VciCommand.READ_VCI_INFO)) {
            if (dataChannel != null) {
                dataChannel.setReceiveDataListener(previousListener);
            }
            ToastUtils.showText(this, getString(R.string.msg_receive_data_timeout));
        }
    }

    /**
     * Blanks every field when vciInfo is null.
     */
    private void showVciInfo() {
        if (vciInfo != null) {
            nameText.setText(vciInfo.getName());
            modelText.setText(vciInfo.getModel());
            codeText.setText(vciInfo.getCode());
            versionText.setText(vciInfo.getVersion());
            dateText.setText(vciInfo.getDate());
        } else {
            nameText.setText("");
            modelText.setText("");
            codeText.setText("");
            versionText.setText("");
            dateText.setText("");
        }
    }
}
