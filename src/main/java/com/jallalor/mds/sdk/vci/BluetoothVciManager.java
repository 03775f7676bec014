/*
 * Process-wide facade over BluetoothConnectManager's singleton. Nearly every setter and query
 * forwards to it, many under several alias names: setVcisn, setNeedConnect, setDeviceAddress,
 * setAutoReconnect and others reach the same underlying setter. A screen sets the context, the
 * target address or serial and the bound VCI list, then calls connect. Received bytes reach a
 * DataTransferService through the listener built in setDataTransferService. Name, serial, PIN and
 * two flags are also kept locally, and of these only the name is pushed to the manager.
 */
package com.jallalor.mds.sdk.vci;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.datatransfer.DataTransfer;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;

import java.util.List;

/**
 * 界面使用的VCI蓝牙连接入口：保存要连接的VCI（地址、序列号、配对名/PIN），连接由 BluetoothConnectManager 完成
 */
public class BluetoothVciManager {
    /** getConnectState 的值 */
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_DISCONNECTED = 2;
    public static final int STATE_CONNECTING = 3;

    /**
     * Created lazily under the class lock in getInstance and never reset afterwards.
     */
    private static BluetoothVciManager instance;
    /**
     * Fetched once at construction; all connection state lives in this shared manager, so every
     * caller of this facade sees the same link.
     */
    private final BluetoothConnectManager manager = BluetoothConnectManager.getInstance();
    private String vciName;
    private String vciSerial;
    private String vciPin;
    /** 名称、序列号、PIN 已保存到设置 */
    private boolean vciInfoSaved;
    /** 当前车型程序的蓝牙模式（程序目录无 NoBluetooth 文件时为 true） */
    private boolean noBluetoothMode;

    public static synchronized BluetoothVciManager getInstance() {
        if (instance == null) {
            instance = new BluetoothVciManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        manager.setContext(context);
    }

    public void setActivity(Activity activity) {
        manager.setContext(activity);
    }

    /** 蓝牙收到的数据交给数据传输服务 */
    public void setDataTransferService(final DataTransferService service) {
        // A null service clears the listener; otherwise each received buffer and its valid length
        // are forwarded unchanged.
        manager.setReceiveDataListener(service == null ? null : new IReceiveDataListener() {
            @Override
            public void receiveData(byte[] data, int len) {
                service.receiveData(data, len);
            }
        });
    }

    public void setBandVciList(List<BandVci> list) {
        manager.setBandVciList(list);
    }

    public void setBandVcis(List<BandVci> list) {
        setBandVciList(list);
    }

    /**
     * Sets both the default address and the current device address to the same value.
     */
    public void setBluetoothAddress(String address) {
        manager.setDefaultAddr(address);
        manager.setDeviceAddress(address);
    }

    /** 配对名称（设备名） */
    public void setPairingPassword(String pairingPassword) {
        // The value goes to the manager as its VCI name; the local vciName field is unchanged, so
        // getVciName still returns what setVciName last stored.
        manager.setVciName(pairingPassword);
    }

    public void setVciSn(String sn) {
        manager.setVciSn(sn);
    }

    public void setVcisn(String sn) {
        setVciSn(sn);
    }

    public void setAutoConnect(boolean autoConnect) {
        manager.setAutoConnectEnable(autoConnect);
    }

    public void setNeedConnect(boolean needConnect) {
        setAutoConnect(needConnect);
    }

    public void setScanning(boolean scanning) {
        manager.setScanEnabled(scanning);
    }

    /**
     * Running maps to the inverse of idle: setRunning(true) makes the manager non-idle.
     */
    public void setRunning(boolean running) {
        manager.setIdle(!running);
    }

    /**
     * Same effect as setRunning, so whichever of the two is called last decides the idle flag.
     */
    public void setServiceConnected(boolean connected) {
        manager.setIdle(!connected);
    }

    public String getVciName() {
        return vciName;
    }

    public void setVciName(String vciName) {
        this.vciName = vciName;
        manager.setVciName(vciName);
    }

    public String getVciSerial() {
        return vciSerial;
    }

    /**
     * Kept only here; the manager's serial is set through setVciSn or setConnectSerial.
     */
    public void setVciSerial(String vciSerial) {
        this.vciSerial = vciSerial;
    }

    /** 按序列号找设备 */
    public void setConnectSerial(String serial) {
        manager.setVciSn(serial);
    }

    public String getVciPin() {
        return vciPin;
    }

    public void setVciPin(String vciPin) {
        this.vciPin = vciPin;
    }

    public void setVciInfoSaved(boolean vciInfoSaved) {
        this.vciInfoSaved = vciInfoSaved;
    }

    /** 开始扫描，找到地址或序列号相符的设备后配对并连接 */
    public void connect() {
        // While a link is up or being made, discovery is not started again, so repeated connect
        // calls do nothing.
        if (!manager.isConnected() && !manager.isConnecting()) {
            manager.startDiscovery();
        }
    }

    public boolean isConnected() {
        return manager.isConnected();
    }

    public boolean isConnecting() {
        return manager.isConnecting();
    }

    public int getConnectState() {
        // Connected takes precedence: if the manager reports both connected and connecting, the
        // result is STATE_CONNECTED (1).
        return manager.isConnected() ? STATE_CONNECTED : (manager.isConnecting() ? STATE_CONNECTING : STATE_DISCONNECTED);
    }

    public void disconnect() {
        manager.closeSocket();
    }

    public void stopScan() {
        manager.cancelScan();
    }

    public void release() {
        manager.release();
    }

    public void setNoBluetoothMode(boolean noBluetoothMode) {
        this.noBluetoothMode = noBluetoothMode;
    }

    /** 已保存要连接的VCI（地址或绑定列表） */
    public boolean hasDevice() {
        List<BandVci> list = manager.getBandVciList();
        // Either a non-empty stored address or a non-empty bound list is enough; for example, an
        // empty address with one bound VCI gives true.
        return !TextUtils.isEmpty(getVciAddress()) || (list != null && !list.isEmpty());
    }

    public String getVciAddress() {
        return manager.getDeviceAddress();
    }

    public String getVciSn() {
        return manager.getVciSn();
    }

    /** 与VCI的链路已建立 */
    public boolean isPaired() {
        // Same answer as isConnected; no separate pairing state is tracked.
        return manager.isConnected();
    }

    public void setAutoReconnect(boolean autoReconnect) {
        setAutoConnect(autoReconnect);
    }

    public void setDeviceAddress(String address) {
        setBluetoothAddress(address);
    }

    public void setDevicePassword(String password) {
        setPairingPassword(password);
    }

    /** 蓝牙数据通道 */
    public DataTransfer getDataTransfer() {
        return manager.getDataTransfer();
    }

    public void setPairingPwd(String password) {
        setPairingPassword(password);
    }

    /** 正在连接VCI，设置不能改动 */
    public boolean isBusy() {
        return manager.isConnecting();
    }
}
