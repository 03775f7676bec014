/*
 * Session-level front for ProtocolManager and AnalysePresenter. init and the service setters only
 * pass through to ProtocolManager, and checkState checks the program and function directory before
 * recording them. The reset family stops the running function and clears the frames HexConverter
 * keeps. The recorded paths stay in this singleton until clearVciRegister nulls them; checkState
 * leaves them unchanged when it returns -1 or 0.
 */
package com.jallalor.mds.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.xml.model.VCICfg;

import java.io.File;

/**
 * 诊断会话的状态：绑定的数据传输服务、当前登记到协议层的车型程序与功能目录
 */
public class AppStateManager {
    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still get one
     * object.
     */
    private static AppStateManager instance;
    private String programPath;
    private String rootPath;

    public static synchronized AppStateManager getInstance() {
        if (instance == null) {
            instance = new AppStateManager();
        }
        return instance;
    }

    public void init(Context context) {
        ProtocolManager.getInstance().init(context);
    }

    public void setDataTransferService(DataTransferService service) {
        ProtocolManager.getInstance().setService(service);
    }

    public void setService(DataTransferService service) {
        setDataTransferService(service);
    }

    /**
     * 登记本次要运行的车型程序和功能目录。
     *
     * @return -1 功能目录不存在；0 VCICfg 中没有协议配置；1 可以继续加载
     */
    public int checkState(VCICfg vciCfg, String programPath, String rootPath) {
        // The directory check runs first, so a bad rootPath yields -1 even when vciCfg is also
        // null; an empty string or a path to a regular file both return -1.
        if (TextUtils.isEmpty(rootPath) || !new File(rootPath).isDirectory()) {
            return -1;
        }
        if (vciCfg == null || vciCfg.getMapProtocols() == null || vciCfg.getMapProtocols().isEmpty()) {
            return 0;
        }
        // Reached only on result 1, and both paths are stored together so they always belong to
        // the same registration.
        this.programPath = programPath;
        this.rootPath = rootPath;
        return 1;
    }



    /** 清除登记的车型程序 */
    public void clearVciRegister() {
        programPath = null;
        rootPath = null;
    }

    /** 结束诊断会话：取消运行中的功能，清空会话中保存的帧 */
    public void reset() {
        // Unlike cancel, this also empties HexConverter's frameMap and paramMap and drops
        // activeEcu.
        AnalysePresenter.getInstance().stop();
        HexConverter.reset();
    }

    public void resetState() {
        reset();
    }

    public void clear() {
        reset();
    }

    public void clearState() {
        reset();
    }

    /** 取消运行中的功能 */
    public void cancel() {
        AnalysePresenter.getInstance().stop();
    }

    public void dismiss() {
        cancel();
    }
}
