/*
 * Finds, pairs and connects a single VCI device over classic Bluetooth (an RFCOMM socket on the
 * SPP UUID) or hands it to BleConnectManager when the device reports the LE type, then keeps the
 * link alive by rescanning after drops. setContext must run first: it registers the broadcast
 * receiver that drives the whole flow, from discovery results through bond changes to ACL connect
 * and disconnect events. startDiscovery starts a scan guarded by a 10 s timeout. A device that
 * matches deviceAddress, or whose name equals vciSn, is connected directly or bonded first. A
 * main-looper Handler sequences the delayed steps, including connection-success handling once the
 * RFCOMM thread has returned. Results go out as EventBus messages, ScanStateManager states or a
 * connect-status bundle, and many boolean fields carry state between the receiver, the handler and
 * the connect thread.
 */
package com.jallalor.mds.sdk.bluetooth.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.bluetooth.view.VciViewManager;
import com.jallalor.mds.sdk.bluetooth.view.ViewHelper;
import com.jallalor.mds.sdk.common.helper.ClickGuard;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.datatransfer.DataTransfer;
import com.jallalor.mds.sdk.datatransfer.DataTransferManager;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;
import com.jallalor.mds.sdk.device.DeviceManager;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scanstate.ScanStateManager;
import com.jallalor.mds.sdk.update.common.BandCommand;
import com.jallalor.mds.sdk.update.VciUpdater;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙连接核心管理类
 * 负责蓝牙设备的扫描、绑定、连接建立与状态维护
 * 支持传统蓝牙SPP连接和BLE蓝牙连接，管理VCI设备的完整连接生命周期
 * 提供广播接收器监听蓝牙状态变化，实现自动重连机制
 */
public class BluetoothConnectManager {
    // SPP_UUID
    private final static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Lazily created by getInstance; every caller shares the one manager and therefore the same
     * connection state.
     */
    private static BluetoothConnectManager instance;

    /**
     * Emptied at the start of each new discovery and appended to on every ACTION_FOUND broadcast,
     * so the same device can appear more than once within a scan.
     */
    private ArrayList<BluetoothDevice> scannedDevices = new ArrayList<>();
    /**
     * Set on every ACL_CONNECTED broadcast, including ones for devices that are not the current
     * target.
     */
    private BluetoothDevice connectedDevice;
    /**
     * Holds an unbonded classic target seen during discovery until bindPendingDevice bonds it; it
     * stays null until such a device is found.
     */
    private BluetoothDevice pendingDevice;

    /**
     * Used to register and unregister the receiver and to start BLE connections; setContext
     * replaces it.
     */
    private Context context;
    /** 保存的蓝牙默认地址 */
    private String defaultAddr;
    /** 当前要连接的设备地址 */
    private String deviceAddress;
    /** 当前要连接的设备名称 */
    private String deviceName;
    /** VCI设备序列号 */
    private String vciSn;
    /** 缓存的VCI序列号 */
    private String cachedSn;
    /** VCI设备名称 */
    private String vciName;
    /** 传统蓝牙Socket连接 */
    private BluetoothSocket socket;
    /** VCI设备列表 */
    private ArrayList<BandVci> bandVciList;
    /** 是否找到目标设备 */
    private boolean foundTarget = false;
    /** 是否由本类发起了配对 */
    private boolean isBandAction = false;
    /** 是否在配对中 */
    private boolean bondPending = false;
    /** Socket是否已连接*/
    private boolean socketConnected = false;
    /** 是否为BLE连接 */
    private boolean isBle = false;
    /** 是否自动连接使能标志 */
    private boolean autoConnectEnable = true;
    /** 型号标识 */
    private String vehicleModel;
    /** 是否正在扫描中 */
    private boolean discovering = false;
    /** 是否空闲状态 */
    private boolean idle = true;
    /** 是否为带VCI模式 */
    private boolean bandFlag = false;
    /** 是否待处理标志 */
    private boolean pendingFlag = false;
    /** 数据就绪标志 */
    private boolean dataReady = false;
    /**
     * Read and written only through isScanEnabled and setScanEnabled; nothing else in this class
     * checks it.
     */
    private boolean scanEnabled = true;
    /** 蓝牙适配器实例 */
    private BluetoothAdapter bluetoothAdapter;
    /** 是否正在进行第二次扫描 */
    private boolean secondScan = false;
    /** 接收数据监听器 */
    private IReceiveDataListener receiveListener;
    /** 数据传输管理器实例 */
    private DataTransferManager dataTransfer;
    /** 是否正在建立连接 */
    private boolean connecting = false;
    /** 当前发送的蓝牙指令 */
    private BandCommand currentCommand;
    /** RFCOMM连接线程 */
    private Thread connectThread;

    /**
     * Private so that instances are created only through getInstance.
     */
    private BluetoothConnectManager() {
        // Every discovery, cancel and enable call below goes through this adapter.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Carries classic-socket traffic once onConnectSuccess starts it on the socket streams;
        // BLE traffic bypasses it.
        dataTransfer = new DataTransferManager();
    }

    /**
     * 发送连接状态事件
     * @param status 连接状态码
     */
    private void sendConnectStatus(int status) {
        // Status codes in use here are 1 after a successful connection and 2 after a disconnect;
        // the same code goes out through both channels below.
        Bundle extras = new Bundle();
        extras.putString("type", "bluetooth");
        extras.putInt("bluetooth_status", status);
        cn.leo.messenger.u6116u8fb3u85a1u715cu68a0u7dd2u8d62.愖辳薡煜梠緒赢("connect_status", extras);

        // Repeats the status on EventBus as message 150002 with the code boxed in obj, so
        // subscribers that do not read the bundle also receive it.
        Message msg = new Message();
        msg.what = 150002;
        msg.obj = status;
        EventBus.getDefault().镖鑈嚝擟(msg);
    }

    /**
     * 发送蓝牙指令到设备
     * @param cmd 蓝牙指令命令
     */
    private void sendCommand(BandCommand cmd) {
        // Recorded before sending so a reply handler can compare the response against
        // currentCommand.
        setCurrentCommand(cmd);
        // The transport follows isBle, which the ACL and bond broadcasts set; the classic path
        // passes the byte count as the second argument, whereas sendBytes passes a command type
        // into that same parameter.
        if (isBle) {
            BleConnectManager.getInstance().sendBytes(cmd.getCmdDatas());
        } else {
            dataTransfer.sendDataToDevice(cmd.getCmdDatas(), cmd.getCmdDatas().length);
        }
    }

    /**
     * 发送事件11
     * 发现未配对的目标设备后由Handler延迟触发
     */
    private void notifyDataTimeout() {
        Message msg = new Message();
        msg.what = 11;
        EventBus.getDefault().聡藄泹墻濃坃陋饁(msg);
    }

    /**
     * 建立RFCOMM蓝牙连接：connect() 会阻塞数秒，在连接线程上进行；失败时回到主线程重新扫描
     * @param device 要连接的蓝牙设备
     * @param afterBond 是否刚配对完成：配对时链路已建立，不会再报 ACL_CONNECTED，连上后由这里安排连接成功处理
     */
    private synchronized void connectRfcomm(BluetoothDevice device, boolean afterBond) {
        // A connection counts if a classic socket, USB or BLE link is already up, so no second
        // socket is opened. socketConnected only becomes true in onConnectSuccess, so a connect
        // that is still in flight does not stop a new thread here.
        if (isConnected()) {
            return;
        }
        // connect() blocks, so it runs off the main looper. The socket field is written from this
        // thread, which is why handler message 3 waits until the thread has finished before
        // onConnectSuccess reads the socket.
        connectThread = new Thread(() -> {
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                // Without a fresh bond, success handling comes from the ACL_CONNECTED broadcast
                // instead, so it is scheduled here only in the afterBond case.
                if (afterBond) {
                    handler.post(() -> scheduleNextScan());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, whether socket creation or connect, restarts discovery on the main
                // looper, where startDiscovery expects to run.
                handler.post(() -> startDiscovery());
            }
        });
        connectThread.start();
    }

    /**
     * 记录连接成功日志
     * 记录VCI连接成功的相关信息和日志
     */
    private void logConnectSuccess() {
        // The VCI serial is recorded both as the vehicle id and as the VCI SN. The diagnose fields
        // are filled before setDiagLogInfoFinish, and the text line is saved afterward.
        LogSaveUtils.getInstance().setSystemName("VciConnect_Success");
        DiagnoseLogManager tmpLogMgr = FeedbackService.getFeedbackServiceInstance().getDiagnoseLogManager();
        tmpLogMgr.setIVehicleId(vciSn);
        tmpLogMgr.setICountry("china");
        tmpLogMgr.setIBrand("");
        tmpLogMgr.setVehicle("vci update");
        tmpLogMgr.setIVCISn(vciSn);
        tmpLogMgr.setDiagLogInfoFinish();
        LogSaveUtils.getInstance().saveDiagLog(vciSn + " connect success");
    }

    /**
     * 获取BluetoothConnectManager单例实例
     * @return BluetoothConnectManager实例
     */
    public static BluetoothConnectManager getInstance() {
        // Double-checked creation: the unsynchronized test skips the lock once the instance
        // exists, and the inner test stops two threads that both saw null from each creating their
        // own manager.
        if (instance == null) {
            synchronized (BluetoothConnectManager.class) {
                if (instance == null) {
                    instance = new BluetoothConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * 安排连接成功后的处理
     * 根据连接类型和配对状态延迟触发连接成功处理，并记录连接成功日志
     */
    private void scheduleNextScan() {
        // The updater is told the link is up before the delayed success handling runs.
        VciUpdater.getInstance().setBandConnected(true);
        // Cleared so the next ACTION_FOUND is able to match the target again after a later
        // disconnect.
        foundTarget = false;

        // Message 3 runs onConnectSuccess after a delay that depends on the link. BLE waits 1500
        // ms. A classic link that has just bonded waits 1400 ms on a second scan and 1200 ms
        // otherwise. A classic link that did not bond waits 1200 ms or 1000 ms. For example, an
        // already bonded device on the first scan gets 1000 ms.
        if (isBle) {
            handler.sendEmptyMessageDelayed(3, 1500);
        } else if (bondPending) {
            // Consumed here, so only the first connection after a bond gets the longer delay.
            bondPending = false;
            if (isSecondScan()) {
                handler.sendEmptyMessageDelayed(3, 1400);
            } else {
                handler.sendEmptyMessageDelayed(3, 1200);
            }
        } else if (isSecondScan()) {
            handler.sendEmptyMessageDelayed(3, 1200);
        } else {
            handler.sendEmptyMessageDelayed(3, 1000);
        }
        // The success log is written as soon as the handling is scheduled, before onConnectSuccess
        // has checked the link.
        logConnectSuccess();
    }

    public String getCachedSn() {
        return cachedSn;
    }

    /**
     * 延迟安排自动连接
     * 根据当前设置安排延迟的自动连接操作
     * @return 当前BluetoothConnectManager实例，支持链式调用
     */
    public BluetoothConnectManager scheduleAutoConnect() {
        // With vehicleModel taking the first branch, an auto-reconnect also needs a saved default
        // address; otherwise it needs only autoConnectEnable. In both branches, message 2 runs
        // startDiscovery after 5000 ms, and startDiscovery or cancelScan removes it if it is still
        // queued.
        if (!"".equals(vehicleModel) && !"".equals(vehicleModel) && !"".equals(vehicleModel)) {
            String msg = "autoConnectDelayed==>> mDefaultAddr:" + defaultAddr + ", autoConnectEnable:" + autoConnectEnable;
            if (!TextUtils.isEmpty(defaultAddr) && autoConnectEnable) {
                handler.sendEmptyMessageDelayed(2, 5000);
            }
        } else if (autoConnectEnable) {
            handler.sendEmptyMessageDelayed(2, 5000);
        }
        return this;
    }

    /**
     * 设置接收数据监听器
     * @param listener IReceiveDataListener实例
     * @return 当前BluetoothConnectManager实例，支持链式调用
     */
    public BluetoothConnectManager setReceiveDataListener(IReceiveDataListener listener) {
        receiveListener = listener;
        return this;
    }

    /**
     * 判断是否为带VCI模式
     * @return 如果是带VCI模式返回true，否则返回false
     */
    public boolean isBandFlag() {
        return bandFlag;
    }

    /**
     * 设置缓存的VCI序列号
     * @param sn VCI序列号
     * @return 当前BluetoothConnectManager实例，支持链式调用
     */
    public BluetoothConnectManager setCachedSn(String sn) {
        cachedSn = sn;
        return this;
    }

    /**
     * 获取型号标识
     * @return 型号标识字符串
     */
    public String getVehicleModel() {
        return vehicleModel;
    }

    /**
     * 未找到或未能配对目标设备时的处理
     * 空闲时安排自动连接，否则隐藏加载并显示或隐藏设备对话框
     */
    public void connectDevice2() {
        // Called after a scan that found no target, or after a bond that ended in BOND_NONE. When
        // idle, it just queues the next automatic scan; when a user-started attempt fails, it
        // updates the UI instead.
        if (idle) {
            scheduleAutoConnect();
            if (vehicleModel.equals("")) {
                Message msg = new Message();
                msg.what = 6;
                EventBus.getDefault().聡藄泹墻濃坃陋饁(msg);
            }
        } else {
            // Without a target address, the VCI dialog is hidden; with one, the dialog is shown
            // again for the flavors that pass the ScanConfig.mFlavor test, using the dataReady
            // flag.
            ViewHelper.hideLoading();
            if ("".equals(deviceAddress)) {
                if (VciViewManager.getInstance() != null) {
                    VciViewManager.getInstance().hideDialog();
                }
            } else if (!TextUtils.equals(ScanConfig.mFlavor, "IMS_SCAN_PHONE")
                    && !TextUtils.equals(ScanConfig.mFlavor, "")
                    && !TextUtils.equals(ScanConfig.mFlavor, "")
                    && !TextUtils.equals(ScanConfig.mFlavor, "")
                    && !TextUtils.equals(ScanConfig.mFlavor, "")) {
                VciViewManager.showDialog(ClickGuard.getContext(), isDataReady());
            }
        }
    }

    /**
     * 检查当前连接状态
     * 判断是否已通过蓝牙Socket、USB或BLE建立连接
     * @return 如果有任何类型的连接已建立返回true，否则返回false
     */
    public boolean isConnected() {
        // True if any of three links is up: a classic socket that reached onConnectSuccess, USB
        // attached while DeviceManager is not in peripheral mode, or a live BLE connection.
        // startDiscovery and connectRfcomm both stop early when this holds.
        return socketConnected
                || (!DeviceManager.getInstance().isPeripheral() && DeviceManager.getInstance().isUsbAttached())
                || BleConnectManager.getInstance().isConnected();
    }

    public boolean isConnected2() {
        // Same result as isConnected.
        return isConnected();
    }

    /**
     * 设置数据就绪标志
     * @param dataReady 数据就绪标志
     */
    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    /**
     * 设置设备名称
     * @param vciName 设备名称
     * @return 当前BluetoothConnectManager实例，支持链式调用
     */
    public BluetoothConnectManager setVciName(String vciName) {
        this.vciName = vciName;
        return this;
    }

    /**
     * 获取数据就绪标志
     * @return 数据就绪标志
     */
    public boolean isDataReady() {
        return dataReady;
    }

    /**
     * 关闭蓝牙连接
     */
    public void closeSocket() {
        // The BLE path is taken if BLE is connected now or the last link was LE. This only closes
        // the link: the socket field keeps its reference and dataTransfer keeps running, whereas
        // release clears both.
        if ((BleConnectManager.getInstance().isConnected() || isBle)) {
            BleConnectManager.getInstance().disconnect();
        } else {
            try {
                if (socket != null) {
                    // Closing the socket makes any blocked stream read fail; the ACL_DISCONNECTED
                    // broadcast then does the state cleanup.
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 获取蓝牙Socket连接
     * @return BluetoothSocket实例
     */
    public BluetoothSocket getSocket() {
        return socket;
    }

    /**
     * 设置当前发送的蓝牙指令
     * @param cmd 蓝牙指令命令
     */
    public void setCurrentCommand(BandCommand cmd) {
        currentCommand = cmd;
    }

    /**
     * 以命令类型6发送空数据，并清除连接中标志
     */
    public void sendResetCommand() {
        // connecting is cleared after the send, mirroring sendStartCommand, which sets it before
        // sending.
        sendBytes(new byte[]{}, 6);
        connecting = false;
    }

    /**
     * 释放蓝牙相关资源
     * 关闭所有蓝牙连接并停止数据传输，清理相关资源
     */
    public void release() {
        try {
            // The socket is set to null even if it was never opened. A failing close skips that
            // assignment, because the assignment sits inside the try.
            if (socket != null) {
                socket.close();
            }
            socket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stops the transfer loop on top of closing the socket; BLE links are not touched here.
        if (dataTransfer != null) {
            dataTransfer.stop();
        }
    }

    /**
     * 验证SN是否有效
     * @param sn VCI序列号
     * @return 如果SN有效返回true，否则返回false
     */
    public boolean isValidSn(String sn) {
        // Null, empty or shorter-than-six-character serials are rejected before any prefix test;
        // for example, "12345" returns false here. Longer serials are judged by the nested prefix
        // and vehicleModel tests below.
        if (!TextUtils.isEmpty(sn) && sn.length() >= 6) {
            if (!sn.equals("FFFFFFFFFFFF") && !sn.equals("") && !sn.equals("")
                    && !sn.equals("") && !sn.equals("") && !sn.equals("")
                    && !sn.equals("") && !sn.equals("") && !sn.equals("")
                    && !sn.equals("") && !sn.equals("") && !sn.equals("")
                    && !sn.equals("") && !sn.equals("") && !sn.equals("")
                    && !sn.equals("") && !sn.equals("") && !sn.equals("")
                    && !sn.equals("") && !sn.equals("")) {
                // vehicleModel must be non-null from here on, since equals is called on it.
                if (vehicleModel.equals("")) {
                    return sn.contains("") || sn.startsWith("") || sn.startsWith("5019") || sn.equals("") || sn.equals("") || sn.equals("FFFFFFFFFFFF");
                }
                if (!sn.startsWith("") && !sn.startsWith("") && !sn.startsWith("")
                        && !sn.startsWith("") || !vehicleModel.equals("")) {
                    if (!sn.startsWith("") && !sn.startsWith("") && !sn.startsWith("")
                            && !sn.startsWith("") && !sn.startsWith("") && !sn.startsWith("")
                            || !vehicleModel.equals("")) {
                        if (!sn.startsWith("") && !sn.startsWith("") && !sn.startsWith("")
                                && !sn.startsWith("") && !sn.startsWith("") && !sn.startsWith("")
                                && !sn.startsWith("") && !sn.startsWith("") && !sn.startsWith("")
                                && !sn.startsWith("") && !sn.startsWith("")) {
                            if (vehicleModel.equals("")) {
                                return sn.startsWith("") || sn.equals("");
                            }
                            if (!sn.startsWith("") && !sn.startsWith("") && !sn.startsWith("5019")
                                    && !sn.startsWith("6022") && !sn.startsWith("") && !sn.startsWith("")) {
                                // This model is tested by name before the general model list
                                // below.
                                if (vehicleModel.equals("IMS_HUAYAN_D91")) {
                                    return sn.startsWith("") || sn.startsWith("") || sn.startsWith("");
                                }
                                // At this depth, a serial is rejected unless vehicleModel is one
                                // of the listed models and the serial also passes the prefix
                                // checks, which include "59".
                                if (!vehicleModel.equals("IMS_ANCHE")
                                        && !vehicleModel.equals("IMS_NEWENERGY_OBD")
                                        && !vehicleModel.equals("")
                                        && !vehicleModel.equals("")
                                        || !sn.startsWith("") && !sn.startsWith("") && !sn.startsWith("")
                                        && !sn.startsWith("59")) {
                                    return false;
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                    return true;
                }
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * 判断是否进行第二次扫描
     * @return 如果是第二次扫描返回true，否则返回false
     */
    public boolean isSecondScan() {
        // Read by scheduleNextScan to choose the longer success delays.
        return secondScan;
    }

    /**
     * 设置默认地址
     * @param def 默认地址
     * @return 当前BluetoothConnectManager实例，支持链式调用
     */
    public BluetoothConnectManager setDefaultAddr(String def) {
        this.defaultAddr = def;
        return this;
    }

    /**
     * 获取VCI序列号
     * @return VCI序列号
     */
    public String getVciSn() {
        return vciSn;
    }

    /**
     * 设置型号标识
     * @param vehicleModel 型号标识
     * @return 当前BluetoothConnectManager实例，支持链式调用
     */
    public BluetoothConnectManager setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
        return this;
    }

    /**
     * 判断是否空闲状态
     * @return 如果是空闲状态返回true，否则返回false
     */
    public boolean isIdle() {
        return idle;
    }

    /**
     * 获取VCI设备列表
     * @return VCI设备列表
     */
    public List<BandVci> getBandVciList() {
        // Returns the internal list itself, so later setBandVciList calls change what callers
        // hold; it is null until the first set.
        return bandVciList;
    }

    /**
     * 处理连接断开后的逻辑
     * 执行断开连接后的状态清理和UI更新操作
     */
    public void handleDisconnect() {
        // Each branch stops the transfer loop. The first reports through ScanStateManager state 2;
        // the other sends connect status 2 when vehicleModel allows it, then posts EventBus
        // message 2.
        if ("".equals(StoragePaths.sdkMode)) {
            ScanStateManager.getInstance().sendState(2);
            dataTransfer.stop();
        } else {
            if (!"".equals(vehicleModel) && !"".equals(vehicleModel) && !"".equals(vehicleModel)) {
                sendConnectStatus(2);
            }
            dataTransfer.stop();
            Message msg = new Message();
            msg.what = 2;
            EventBus.getDefault().镖鑈嚝擟(msg);
        }
    }

    /**
     * 判断扫描是否使能
     * @return 如果扫描使能返回true，否则返回false
     */
    public boolean isScanEnabled() {
        return scanEnabled;
    }

    /**
     * 设置VCI设备列表
     * @param list VCI设备列表
     * @return 当前BluetoothConnectManager实例，支持链式调用
     */
    public BluetoothConnectManager setBandVciList(List<BandVci> list) {
        // The list is created once and refilled in place, so a reference from getBandVciList stays
        // valid. Passing null or an empty list leaves it empty.
        if (bandVciList == null) {
            bandVciList = new ArrayList<>();
        }
        bandVciList.clear();
        if (list != null && list.size() > 0) {
            bandVciList.addAll(list);
        }
        return this;
    }

    /**
     * 获取扫描到的蓝牙设备列表
     * @return 蓝牙设备列表
     */
    public List<BluetoothDevice> getScannedDevices() {
        // Returns the live list that the receiver appends to and startDiscovery clears.
        return scannedDevices;
    }

    /**
     * 判断SN前6位是否匹配
     * @return 如果SN前6位匹配返回true，否则返回false
     */
    public boolean isSnPrefixMatch() {
        // Tests the first six characters of the current vciSn, not a parameter; a missing or short
        // SN gives false.
        if (!TextUtils.isEmpty(vciSn) && vciSn.length() >= 6) {
            String snPrefix = vciSn.substring(0, 6);
            return snPrefix.equals("") || snPrefix.equals("");
        }
        return false;
    }

    /**
     * 获取已连接的蓝牙设备
     * @return 已连接的蓝牙设备
     */
    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    /**
     * 判断是否正在建立连接
     * @return 如果正在建立连接返回true，否则返回false
     */
    public boolean isConnecting() {
        return connecting;
    }

    /**
     * 获取当前连接的设备地址
     * @return 设备地址
     */
    public String getDeviceAddress() {
        return deviceAddress;
    }

    /**
     * 获取当前发送的蓝牙指令
     * @return 蓝牙指令命令
     */
    public BandCommand getCurrentCommand() {
        return currentCommand;
    }

    /**
     * 判断SN是否有效
     * @param sn VCI序列号
     * @return 如果SN有效返回true，否则返回false
     */
    public boolean isKnownSn(String sn) {
        // Matches either the six-character prefix or the whole serial; the "6022" test uses only
        // the first four characters, which is safe because the length is at least 6. For example,
        // "6022AB0001" passes through that test alone.
        if (!TextUtils.isEmpty(sn) && sn.length() >= 6) {
            String sn6 = sn.substring(0, 6);
            return "".equals(sn6) || "".equals(sn6) || "".equals(sn6) || "".equals(sn6) || "".equals(sn6) || "".equals(sn6) || "".equals(sn6) || "".equals(sn6) || "6022".equals(sn6.substring(0, 4)) || "".equals(sn6) || "".equals(sn6) || sn.equals("") || sn.equals("") || sn.equals("") || sn.equals("") || sn.equals("") || sn.equals("") || sn.equals("") || sn.equals("") || sn.equals("") || sn.equals("FFFFFFFFFFFF") || sn.equals("");
        } else {
            return false;
        }
    }

    /**
     * 连接成功后的处理逻辑
     * 执行连接成功后的后续操作和状态更新
     */
    public void onConnectSuccess() {
        // Runs from handler message 3 on the main looper, after any RFCOMM connect thread has
        // returned.
        LogSaveUtils.getInstance().saveDiagLog(vciSn + " connectSuccess()-->> isBleDevice:" + isBle);
        ViewHelper.hideLoading();
        if (isBle) {
            // The BLE link may have dropped during the scheduling delay. In that case it is torn
            // down and EventBus message 4 is posted, and socketConnected stays false.
            if (!BleConnectManager.getInstance().isConnected()) {
                BleConnectManager.getInstance().disconnect();
                Message msg = new Message();
                msg.what = 4;
                EventBus.getDefault().镖鑈嚝擟(msg);
                LogSaveUtils.getInstance().saveDiagLog(vciSn + " connectSuccess()-->>CONNECT_FAILED");
                return;
            }
        } else {
            try {
                // If the RFCOMM connect failed, the socket may be null or unconnected. The
                // resulting exception is caught below, clears the updater's connected flag and
                // posts message 4 instead of reporting success.
                dataTransfer.start(socket.getInputStream(), socket.getOutputStream(), receiveListener);
            } catch (Exception e) {
                e.printStackTrace();
                LogSaveUtils.getInstance().saveDiagLog(vciSn + " connectSuccess()-->>A e.getMessage():" + e.getMessage());
                VciUpdater.getInstance().setBandConnected(false);
                Message msg = new Message();
                msg.what = 4;
                EventBus.getDefault().镖鑈嚝擟(msg);
                return;
            }
        }
        try {
            // Set for BLE links as well, so isConnected and the disconnect handlers treat every
            // successful link the same way.
            socketConnected = true;
            // Depending on sdkMode and bandFlag, success is either announced right away (status 1
            // and EventBus message 1) or held back while the device is asked for its serial number
            // first.
            if (!"".equals(StoragePaths.sdkMode) && !isBandFlag()) {
                sendConnectStatus(1);
                Message msg = new Message();
                msg.what = 1;
                EventBus.getDefault().镖鑈嚝擟(msg);
                LogSaveUtils.getInstance().saveDiagLog(vciSn + " connectSuccess()-->>BluetoothEvent.CONNECT_SUCCESS");
            } else {
                sendCommand(BandCommand.READ_VCI_SN);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogSaveUtils.getInstance().saveDiagLog(vciSn + " connectSuccess()-->>B e.getMessage():" + e.getMessage());
        }
    }

    /**
     * 读取到SN后的处理逻辑
     * @param sn 读取到的序列号
     */
    public void onVciSnRead(String sn) {
        // Depending on sdkMode, the serial is checked with isKnownSn and reported as
        // ScanStateManager state 1 or 5. In band mode, isValidSn decides between EventBus message
        // 1 and 5. Rejection closes the link in both cases; outside both modes, nothing happens.
        if ("".equals(StoragePaths.sdkMode)) {
            if (isKnownSn(sn)) {
                ScanStateManager.getInstance().sendState(1);
            } else {
                ScanStateManager.getInstance().sendState(5);
                closeSocket();
            }
        } else if (isBandFlag()) {
            if (isValidSn(sn)) {
                Message msg = new Message();
                msg.what = 1;
                EventBus.getDefault().聡藄泹墻濃坃陋饁(msg);
            } else {
                Message msg = new Message();
                msg.what = 5;
                EventBus.getDefault().聡藄泹墻濃坃陋饁(msg);
                closeSocket();
            }
        }
    }

    /**
     * 取消扫描
     */
    public void cancelScan() {
        // Removes only a queued auto-reconnect (message 2); a pending 10 s scan timeout (message
        // 1) stays queued.
        bluetoothAdapter.cancelDiscovery();
        handler.removeMessages(2);
    }

    /**
     * 连接蓝牙设备：未配对时发起配对，否则直接建立RFCOMM连接
     * @param device 蓝牙设备
     * @param name 设备名称
     * @param sn 设备序列号
     */
    public synchronized void bindDevice(BluetoothDevice device, String name, String sn) {
        // The target is recorded first so that the BOND_STATE_CHANGED and ACL broadcasts can match
        // this device by address.
        deviceAddress = device.getAddress();
        deviceName = name;
        vciSn = sn;
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            // isBandAction makes the receiver ignore DISCOVERY_FINISHED and the classic ACL events
            // until the bond resolves; bondPending lengthens the success delay afterward. The
            // result arrives as ACTION_BOND_STATE_CHANGED.
            isBandAction = true;
            LogUtils.i("VciUpdate", "Start connectDevice()AAA:, isBandAction:" + isBandAction);
            bondPending = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Before API 19 the public createBond method does not exist, so the compatibility
                // helper is used instead.
                device.createBond();
            } else {
                BluetoothCompat.AddressCodec.createBond(device.getClass(), device);
            }
        } else {
            // Already bonded: the socket is opened at once, and success handling waits for the
            // ACL_CONNECTED broadcast.
            connectRfcomm(device, false);
        }
    }

    /**
     * 设置扫描使能
     * @param enabled 是否使能扫描
     */
    public void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
    }

    /**
     * 判断是否待连接标志
     * @return 如果是待处理状态返回true，否则返回false
     */
    public boolean isPendingFlag() {
        return pendingFlag;
    }

    /**
     * 设置idle状态
     * @param idle 是否空闲状态
     * @return 当前BluetoothConnectManager实例，支持链式调用
     */
    public BluetoothConnectManager setIdle(boolean idle) {
        // Setting idle to false only changes the flag. Setting it to true points the target back
        // at the saved default address, name and cached SN, or clears the target when the chosen
        // check rejects cachedSn, so the next automatic scan looks for the remembered device.
        this.idle = idle;
        if (idle) {
            if ("".equals(StoragePaths.sdkMode)) {
                // isKnownSn and isValidSn both accept null and return false for it, so a missing
                // cached SN clears the target rather than throwing.
                if (isKnownSn(cachedSn)) {
                    deviceAddress = defaultAddr;
                    deviceName = vciName;
                    vciSn = cachedSn;
                } else {
                    deviceAddress = "";
                    deviceName = "";
                    vciSn = "";
                }
            } else if ("".equals(vehicleModel)) {
                deviceAddress = defaultAddr;
                deviceName = vciName;
                vciSn = cachedSn;
            } else if (isBandFlag()) {
                if (isValidSn(cachedSn)) {
                    deviceAddress = defaultAddr;
                    deviceName = vciName;
                    vciSn = cachedSn;
                } else {
                    deviceAddress = "";
                    deviceName = "";
                    vciSn = "";
                }
            } else {
                deviceAddress = defaultAddr;
                deviceName = vciName;
                vciSn = cachedSn;
            }
        }
        return this;
    }

    /**
     * 设置带VCI模式
     * @param bandFlag 是否带VCI模式
     * @return 当前BluetoothConnectManager实例，支持链式调用
     */
    public BluetoothConnectManager setBandFlag(boolean bandFlag) {
        this.bandFlag = bandFlag;
        return this;
    }

    /**
     * 设置VCI序列号
     * @param sn VCI序列号
     * @return 当前BluetoothConnectManager实例，支持链式调用
     */
    public BluetoothConnectManager setVciSn(String sn) {
        this.vciSn = sn;
        return this;
    }

    /**
     * 获取设备名称
     * @return 设备名称
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 设置自动连接使能
     * @param autoConnectEnable 是否使能自动连接
     * @return 当前BluetoothConnectManager实例，支持链式调用
     */
    public BluetoothConnectManager setAutoConnectEnable(boolean autoConnectEnable) {
        this.autoConnectEnable = autoConnectEnable;
        return this;
    }
    /**
     * 置连接中标志，并以命令类型5发送空数据
     */
    public void sendStartCommand() {
        // The flag is raised before the send and cleared again by sendResetCommand or by the next
        // ACL_CONNECTED broadcast.
        connecting = true;
        sendBytes(new byte[]{}, 5);
    }

    /**
     * 注销蓝牙广播接收器
     */
    public void unregisterReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; that
        // exception is caught here so that setContext can always unregister first.
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 发送字节数据到设备
     * @param dataOut 要发送的数据字节数组
     * @param commandType 命令类型
     */
    public void sendBytes(byte[] dataOut, int commandType) {
        // Same transport choice as sendCommand, but the command type is forwarded and
        // currentCommand is not updated.
        if (isBle) {
            BleConnectManager.getInstance().sendBytes(dataOut);
        } else {
            dataTransfer.sendDataToDevice(dataOut, commandType);
        }
    }

    /**
     * 设置设备地址
     * @param address 设备地址
     * @return 当前BluetoothConnectManager实例，支持链式调用
     */
    public BluetoothConnectManager setDeviceAddress(String address) {
        deviceAddress = address;
        return this;
    }

    /**
     * 注册蓝牙广播接收器
     */
    public void registerReceiver() {
        // context must already be set; setContext does this before calling here. The high priority
        // lets the pre-API-19 pairing branch abort the PAIRING_REQUEST broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        context.registerReceiver(receiver, filter);
    }

    /**
     * 蓝牙广播接收器
     * 处理蓝牙设备的发现、绑定、状态变化和连接事件
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, as does the handler, so these fields are not touched by two
            // broadcasts at once; only the connect thread writes the socket from elsewhere.
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String msg = "onReceive()==>> action:" + action;
            int state;
            // ACTION_FOUND is the only action that checks device for null; the other device
            // actions rely on EXTRA_DEVICE being present.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                if (device == null) {
                    return;
                }
                String nppstr = "device.getName():" + device.getName() + " device.getAddress():" + device.getAddress() + " device.getType():" + device.getType();
                scannedDevices.add(device);
                // The first device that matches by address (ignoring case) or whose name equals
                // vciSn wins. foundTarget blocks later duplicate reports, and the scan timeout is
                // removed because discovery is cancelled here.
                if (!foundTarget && (device.getAddress().equalsIgnoreCase(deviceAddress) || (vciSn != null && vciSn.equals(device.getName())))) {
                    foundTarget = true;
                    bluetoothAdapter.cancelDiscovery();
                    handler.removeMessages(1);
                    // LE devices go to BleConnectManager, which is initialized before each
                    // connect; the ACL_CONNECTED branch for LE then marks the link as BLE.
                    if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                        BleConnectManager mgr = BleConnectManager.getInstance();
                        mgr.init();
                        mgr.connect(BluetoothConnectManager.this.context, device);
                    } else {
                        int bondState = device.getBondState();
                        // An unbonded classic device is parked in pendingDevice, and handler
                        // message 5 posts EventBus message 11 after 100 ms. Bonding begins only
                        // when bindPendingDevice is called.
                        if (bondState == BluetoothDevice.BOND_NONE) {
                            pendingDevice = device;
                            handler.sendEmptyMessageDelayed(5, 100);
                        } else {
                            bindDevice(device, deviceName, vciSn);
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                String idlestr = "ACTION_DISCOVERY_FINISHED isBandAction:" + isBandAction + ", isFoundConnectDevice:" + foundTarget + ", isUpdating():" + VciUpdater.getInstance().isUpdating() + ", isDiscovering:" + discovering;
                // Acts only on a scan that this class started (discovering) and not during pairing
                // or a VCI update; otherwise the finish broadcast is ignored and discovering stays
                // as it was.
                if (!isBandAction && !VciUpdater.getInstance().isUpdating() && discovering) {
                    discovering = false;
                    handler.removeMessages(1);
                    // A found target is already being connected, so the flag is just reset; with
                    // no match, the not-found path runs unless a socket is already up.
                    if (foundTarget) {
                        foundTarget = false;
                    } else {
                        if (!socketConnected) {
                            connectDevice2();
                        }
                        if ("".equals(StoragePaths.sdkMode) && !autoConnectEnable) {
                            ScanStateManager.getInstance().sendState(4);
                        }
                    }
                }
            } else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                String tmpPairStr = "ACTION_PAIRING_REQUEST, isBandAction:" + isBandAction;
                // Before API 19 the pairing dialog is suppressed by cancelling, aborting the
                // broadcast and setting the PIN from deviceName; from API 19 on, only the app's
                // own pairing dialog is dismissed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    BluetoothCompat.AddressCodec.cancelPairing(device.getClass(), device);
                    abortBroadcast();
                    BluetoothCompat.AddressCodec.setPin(device.getClass(), device, deviceName);
                } else {
                    VciViewManager.cancelPairingDialog();
                }
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                state = device.getBondState();
                String pairingStr = "ACTION_BOND_STATE_CHANGED: " + state + ", isBandAction:" + isBandAction;
                // BONDING is an intermediate state and is skipped, and so are bond changes for
                // devices other than the current target.
                if (state != BluetoothDevice.BOND_BONDING && device.getAddress().equalsIgnoreCase(deviceAddress)) {
                    switch (state) {
                        case BluetoothDevice.BOND_NONE:
                            // Only a bond that this class requested counts as a failed pairing,
                            // and it sends control back to connectDevice2 with scanning marked as
                            // stopped.
                            if (isBandAction) {
                                isBandAction = false;
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                    BluetoothCompat.AddressCodec.removeBond(device.getClass(), device);
                                }
                                handler.removeMessages(1);
                                if (foundTarget) {
                                    foundTarget = false;
                                }
                                discovering = false;
                                connectDevice2();
                            }
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            if (isBandAction) {
                                isBandAction = false;
                                // The bond has just formed, so the socket is opened with afterBond
                                // true, letting the connect thread itself schedule success
                                // handling.
                                connectRfcomm(device, true);
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                    BluetoothCompat.AddressCodec.removeBond(device.getClass(), device);
                                }
                            }
                            // Reached for any bonded target, whether or not this class asked for
                            // the bond, and stops any scan still running.
                            isBle = false;
                            bluetoothAdapter.cancelDiscovery();
                            break;
                    }
                }
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // The Integer.MIN_VALUE default matches no case, so a missing extra is ignored.
                state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                String bondStateStr = "ACTION_STATE_CHANGED STATE_ON state:" + state;
                switch (state) {
                    // The adapter is shutting down: any queued reconnect is dropped, a live link
                    // is reported as disconnected once, and then a fresh reconnect is queued for
                    // when Bluetooth returns.
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        handler.removeMessages(2);
                        if (socketConnected) {
                            socketConnected = false;
                            handleDisconnect();
                        }
                        idle = true;
                        discovering = false;
                        scheduleAutoConnect();
                        break;
                    // Turning the adapter on resumes scanning; startDiscovery returns at once if a
                    // link is already up.
                    case BluetoothAdapter.STATE_ON:
                        startDiscovery();
                        break;
                }
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                String connectStr = "\u84dd\u7259\u8fde\u63a5\u65ad\u5f00:" + device.getAddress() + ", isBandAction:" + isBandAction;
                VciUpdater.getInstance().setBandConnected(false);
                // Every disconnect resets the link type; the updater is told the band is gone
                // before the filter below decides whether to react.
                isBle = false;
                // LE drops always reset the state. Classic drops do so only when no target is set,
                // or when the dropped device is the bonded target and no pairing is in progress,
                // so disconnects during bonding are ignored.
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                    foundTarget = false;
                    if (socketConnected) {
                        socketConnected = false;
                        handleDisconnect();
                    }
                    setIdle(true);
                    scheduleAutoConnect();
                } else if (TextUtils.isEmpty(deviceAddress) || (device.getAddress().equalsIgnoreCase(deviceAddress) && !isBandAction && device.getBondState() == BluetoothDevice.BOND_BONDED)) {
                    // Same reset as the LE branch: handleDisconnect runs only if success had been
                    // reported, then the saved target is restored and a rescan is queued.
                    foundTarget = false;
                    if (socketConnected) {
                        socketConnected = false;
                        handleDisconnect();
                    }
                    setIdle(true);
                    scheduleAutoConnect();
                }
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                String mdsStr = "\u84dd\u7259\u8fde\u63a5\u6210\u529f:" + device.getAddress() + ", isBandAction:" + isBandAction;
                // connectedDevice and the connecting flag are updated for any device, before the
                // target and update checks below.
                connectedDevice = device;
                connecting = false;
                // During a VCI update, connection events are left to the updater and no success
                // handling is scheduled.
                if (!VciUpdater.getInstance().isUpdating()) {
                    // An LE link counts when it matches by address or by name against vciSn,
                    // mirroring ACTION_FOUND.
                    if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE && (device.getAddress().equalsIgnoreCase(deviceAddress) || (vciSn != null && vciSn.equals(device.getName())))) {
                        isBle = true;
                        scheduleNextScan();
                    } else if (device.getAddress().equalsIgnoreCase(deviceAddress) && !isBandAction && device.getBondState() == BluetoothDevice.BOND_BONDED && device.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
                        // A classic link counts only for the bonded target outside of pairing;
                        // fresh bonds are handled by connectRfcomm with afterBond true instead.
                        isBle = false;
                        scheduleNextScan();
                    }
                }
            }
        }
    };

    /**
     * Bound to the main looper, so delayed steps run on the same thread as the receiver. Message 1
     * is the scan timeout, 2 starts discovery, 3 runs success handling, 4 reports an enable
     * failure and 5 reports a parked unbonded device.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Message message;
            switch (msg.what) {
                // Posted 10 s after startDiscovery. Cancelling discovery produces
                // DISCOVERY_FINISHED, which drives the not-found path; when not idle, EventBus
                // message 6 is also sent.
                case 1:
                    bluetoothAdapter.cancelDiscovery();
                    if (!idle) {
                        message = new Message();
                        message.what = 6;
                        EventBus.getDefault().聡藄泹墻濃坃陋饁(message);
                    }
                    break;
                case 2:
                    startDiscovery();
                    break;
                case 3:
                    // Polls every 100 ms while the RFCOMM thread is still blocked. For example,
                    // with a 1000 ms delay and a 1300 ms connect, onConnectSuccess runs after
                    // about 1300 ms, once the socket field is settled.
                    if (connectThread != null && connectThread.isAlive()) {
                        // RFCOMM 还在连接：连接返回后再处理
                        sendEmptyMessageDelayed(3, 100);
                    } else {
                        onConnectSuccess();
                    }
                    break;
                // Posted 100 ms after BluetoothAdapter.enable threw, and turned into EventBus
                // message 7.
                case 4:
                    message = new Message();
                    message.what = 7;
                    EventBus.getDefault().聡藄泹墻濃坃陋饁(message);
                    break;
                // Posted 100 ms after an unbonded classic target is parked in pendingDevice.
                case 5:
                    notifyDataTimeout();
                    break;
            }
        }
    };

    /**
     * 开始扫描
     * @return 当前BluetoothConnectManager实例，支持链式调用
     */
    public BluetoothConnectManager startDiscovery() {
        // Cleared first so that a scan which returns early does not leave a stale match, and any
        // queued auto-reconnect is dropped because this call replaces it.
        foundTarget = false;
        String msg = "startDiscovery==>> isConnected():" + isConnected() + ", isDiscovering:" + discovering;
        handler.removeMessages(2);
        if (isConnected()) {
            return this;
        }
        if (!bluetoothAdapter.isEnabled()) {
            // When idle, the adapter is not turned on automatically. Otherwise enable is requested
            // and the method returns; the STATE_ON broadcast calls startDiscovery again once the
            // adapter is up.
            if (idle) {
                return this;
            }
            int state = bluetoothAdapter.getState();
            if (state == BluetoothAdapter.STATE_TURNING_ON || state == BluetoothAdapter.STATE_ON) {
                Message msg2 = new Message();
                msg2.what = 3;
                EventBus.getDefault().聡藄泹墻濃坃陋饁(msg2);
            }
            try {
                bluetoothAdapter.enable();
            } catch (Exception e) {
                handler.sendEmptyMessageDelayed(4, 100);
            }
            return this;
        }
        // A scan already running is not restarted, but a new 10 s timeout is still queued on each
        // call.
        if (!discovering) {
            scannedDevices.clear();
            // discovering marks this scan as owned by this class, which is what DISCOVERY_FINISHED
            // checks; isBandAction is cleared so that finish is not ignored.
            discovering = true;
            isBandAction = false;
            bluetoothAdapter.startDiscovery();
        }
        handler.sendEmptyMessageDelayed(1, 10000);
        // Depending on sdkMode, progress goes out as ScanStateManager state 3 (only when
        // auto-connect is off) or, when not idle, as EventBus message 3.
        if ("".equals(StoragePaths.sdkMode)) {
            if (!autoConnectEnable) {
                ScanStateManager.getInstance().sendState(3);
            }
        } else if (!idle) {
            Log.e("TAG", "发送链接指令1");
            Message msg3 = new Message();
            msg3.what = 3;
            EventBus.getDefault().聡藄泹墻濃坃陋饁(msg3);
        }
        return this;
    }

    public DataTransfer getDataTransfer() {
        return dataTransfer;
    }

    /**
     * 设置Context
     * @param context Context实例
     * @return 当前BluetoothConnectManager实例，支持链式调用
     */
    public BluetoothConnectManager setContext(Context context) {
        // 先注销上次的注册：接收器只注册一次，否则每个广播处理两遍（连接成功处理两次）
        unregisterReceiver();
        // Set before registerReceiver, which registers through this field.
        this.context = context;
        registerReceiver();
        return this;
    }

    /**
     * 绑定待连接的设备
     */
    public void bindPendingDevice() {
        // Relies on pendingDevice having been set by an ACTION_FOUND for an unbonded target;
        // bindDevice then starts the bond for it.
        bindDevice(pendingDevice, deviceName, vciSn);
    }

}
