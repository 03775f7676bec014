/*
 * Holds the Context and an optional explicit DataTransferService for the protocol layer.
 * getService falls back to the application-wide service when none was set, and both sendFrame and
 * ProtocolJNI's fallback get the service through it. stop ends the running function through
 * AnalysePresenter and then unregisters protocol callbacks through ProtocolJNI.
 */
package com.jallalor.mds.sdk.protocol;

import android.content.Context;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.model.ByteArray;

/**
 * 协议层与数据传输服务的连接：协议库组好的帧经这里发给VCI
 */
public class ProtocolManager {
    private static ProtocolManager instance;
    private Context context;
    private DataTransferService service;

    public static synchronized ProtocolManager getInstance() {
        if (instance == null) {
            instance = new ProtocolManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }


    public void setService(DataTransferService service) {
        this.service = service;
    }

    /** 交给协议库的数据传输服务：未单独设置时用应用绑定的服务 */
    public DataTransferService getService() {
        // Evaluated on each call, so a service bound to the application later is picked up as long
        // as none was set here; setting null brings the fallback back.
        return service != null ? service : C90Application.getInstance().getDataTransferService();
    }

    public void bindService(DataTransferService service) {
        setService(service);
    }

    public void setDataTransferService(DataTransferService service) {
        setService(service);
    }


    /**
     * 把协议库给出的一帧直接发给VCI；服务未绑定或帧为空时返回 -1
     */
    public int sendFrame(String function, ByteArray frame) {
        // Requires a non-null frame holding a non-null array; an empty array returns -1 before the
        // service is used.
        byte[] data = frame.getByteArray();
        DataTransferService service = getService();
        if (service == null || data.length == 0) {
            return -1;
        }
        // Passes the full array length and returns send's result, so a 12-byte frame is sent as 12
        // bytes.
        return service.send(data, data.length);
    }

    /** 结束正在运行的诊断功能并注销协议库回调 */
    public void stop() {
        AnalysePresenter.getInstance().stop();
        ProtocolJNI.unRegister();
    }
}
