/*
 * Reads one tire sensor for the activation list. A list event picks the selected entry, marks the
 * screen busy, hands the data service to the serial port and starts online detection with this
 * object as callback. When the callback reports online, a worker thread sends the read request
 * through the data service and parses the reply into the selected TireBean. It then turns
 * tire-pressure use off and returns to the main thread, reposting the same list on success and
 * clearing the busy state in every case. beanList and selected are shared between the event, the
 * callback and the worker.
 */
package com.jallalor.mds.sdk.tpms.tpmsPresenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.tpms.ITpmsResult;
import com.jallalor.mds.sdk.tpms.InnerSerialPortDevice;
import com.jallalor.mds.sdk.tpms.TPMSDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * 胎压激活列表的读胎: 收到 100006(列表中选中的轮胎)后经内置串口的胎压设备读该位置的传感器,
 * 读时发 100007(true/false), 读完把填好 ID、压力、温度、频率的列表发回。
 * 帧为 E0 + 帧总长(2，高位在前) + 数据 + 校验(前面各字节之和的低8位);
 * 读传感器 31 + 位置(ASCII), 答 71 + ID(4) + 压力kPa(2) + 温度(1, 摄氏度加40) + 频率(2, 单位0.01MHz)。
 */
public class TpActivationPresenter implements ITpmsResult {
    private static final int READ_SENSOR = 0x31;
    private static final int READ_SENSOR_OK = 0x71;
    /**
     * 1 header + 2 length + 1 command + 4 ID + 2 pressure + 1 temperature + 2 frequency + 1
     * checksum; shorter replies are rejected before any byte is read.
     */
    private static final int REPLY_LENGTH = 14;
    private final Context context;
    /**
     * 胎压程序目录, 存在时胎压设备才会被检测
     */
    private final String tpmsPath;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<TpActivationBean> beanList;
    private TpActivationBean selected;

    public TpActivationPresenter(Context context, String tpmsPath) {
        this.context = context;
        this.tpmsPath = tpmsPath;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTpmsListEvent(Message message) {
        if (message == null || message.what != 100006 || !(message.obj instanceof List)) {
            return;
        }
        // The loop does not stop at a match, so if several entries are selected the last one with
        // a TireBean is read. If none is selected, nothing is posted and the busy state is not
        // set.
        beanList = (List<TpActivationBean>) message.obj;
        selected = null;
        for (TpActivationBean bean : beanList) {
            if (bean.isSelectTag() && bean.getTireBean() != null) {
                selected = bean;
            }
        }
        if (selected == null) {
            return;
        }
        // Every path after this ends in finish, which posts busy false again.
        postBusy(true);
        DataTransferService service = C90Application.getInstance().getDataTransferService();
        if (service == null) {
            finish(R.string.str_tpms_offline);
            return;
        }
        // Opens the built-in port (or only records the service) before detection, because
        // detection reports online only when that port is already open.
        InnerSerialPortDevice.getInstance().init(service);
        TPMSDevice.getInstance().detectDeviceOnlineState(context, this, tpmsPath);
    }

    @Override
    public void tpmsResult(int result) {
        final TPMSDevice device = TPMSDevice.getInstance();
        // Both checks are needed: a function without a tire-pressure program reports online but
        // leaves tpmsData false, and that case is also shown as offline here.
        if (result != TPMSDevice.RESULT_ONLINE || !device.isTpmsData()) {
            finish(R.string.str_tpms_offline);
            return;
        }
        final DataTransferService service = C90Application.getInstance().getDataTransferService();
        final TpActivationBean bean = selected;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The serial exchange runs on its own thread so that the main thread, where the
                // callback arrives, is never blocked while waiting for the reply.
                final boolean read = service != null && readSensor(service, bean);
                // 读完交还给 VCI
                device.setUseTpms(false);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (read) {
                            EventBus.getDefault().post(beanList);
                        }
                        finish(read ? 0 : R.string.str_tpms_transfer_data_error);
                    }
                });
            }
        }, "TpmsRead").start();
    }

    private boolean readSensor(DataTransferService service, TpActivationBean bean) {
        TireBean tire = bean.getTireBean();
        byte[] position = tire.getWZ().getBytes(StandardCharsets.US_ASCII);
        // Frame length is the position length plus header, two length bytes, command and checksum.
        // Only the low length byte is written, so the high byte stays 0. The checksum loop adds
        // bytes with wrap-around. For WZ "1", the frame is E0 00 06 31 31 48, because E0+06+31+31
        // = 0x148 and the low byte is 0x48.
        byte[] request = new byte[position.length + 5];
        request[0] = (byte) 0xE0;
        request[2] = (byte) request.length;
        request[3] = READ_SENSOR;
        System.arraycopy(position, 0, request, 4, position.length);
        for (int i = 0; i < request.length - 1; i++) {
            request[request.length - 1] += request[i];
        }
        service.send(request, request.length);
        byte[] reply = service.recv(1, 3000);
        // The reply is rejected when it is shorter than 14 bytes or its command byte is not 0x71;
        // neither the header nor the checksum is checked.
        if (reply.length < REPLY_LENGTH || (reply[3] & 0xFF) != READ_SENSOR_OK) {
            return false;
        }
        tire.setID(String.format("%02X%02X%02X%02X", reply[4], reply[5], reply[6], reply[7]));
        tire.setQY(String.valueOf(((reply[8] & 0xFF) << 8) | (reply[9] & 0xFF)));
        // Temperature is stored plus 40, so byte 0x41 (65) gives 25.
        tire.setWD(String.valueOf((reply[10] & 0xFF) - 40));
        // Frequency bytes 0x59 0xD8 give 23000, and 23000 / 100 becomes "230.00"; Locale.US keeps
        // the decimal point a dot.
        tire.setPL(String.format(Locale.US, "%.2f", ((((reply[11] & 0xFF) << 8) | (reply[12] & 0xFF)) / 100.0)));
        bean.setHasId(true);
        return true;
    }

    /**
     * A tips of 0 means success and shows no toast; any other value is a string resource id.
     */
    private void finish(int tips) {
        if (tips != 0) {
            ToastUtils.showToast(context, context.getString(tips));
        }
        postBusy(false);
    }

    /**
     * Posts 100007 with a Boolean telling subscribers whether a sensor read is in progress.
     */
    private void postBusy(boolean busy) {
        Message message = new Message();
        message.what = 100007;
        message.obj = busy;
        EventBus.getDefault().post(message);
    }
}
