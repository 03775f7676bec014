/*
 * Static shortcuts into the AnalysePresenter singleton: cancel stops the running function and
 * reset clears its settings. Neither one touches HexConverter.
 */
package com.jallalor.mds.sdk.protocol;

import com.jallalor.mds.sdk.config.loader.AnalysePresenter;

/**
 * 正在运行的诊断功能
 */
public class ProtocolTask {

    /** 取消正在运行的功能 */
    public static void cancel() {
        AnalysePresenter.getInstance().stop();
    }

    /** 清除功能的设置 */
    public static void reset() {
        AnalysePresenter.getInstance().reset();
    }
}
