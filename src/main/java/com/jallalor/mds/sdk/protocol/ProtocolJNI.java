/*
 * Routes protocol calls either to native methods or, when System.loadLibrary fails, to
 * ProtocolEngine. The choice is made once in the static initializer and kept in loaded. In the
 * fallback, callInterface passes ProtocolEngine the data transfer service from ProtocolManager.
 * callReceive acts only when the library is loaded.
 */
package com.jallalor.mds.sdk.protocol;

import com.jallalor.mds.sdk.model.ByteArray;

import standin.engine.ProtocolEngine;

/**
 * 诊断协议动态库（libprotocol.so）的 JNI 入口。库未加载时（例如在 JVM 上运行）由协议库的替身
 * ProtocolEngine 处理，它经 ProtocolManager 的数据传输服务与VCI通信
 */
public class ProtocolJNI {
    private static boolean loaded;

    static {
        try {
            System.loadLibrary("protocol");
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
        }
    }

    /** 把VCI收到的数据交给协议库 */
    public static void callReceive(String function, byte[] data, int len) {
        if (loaded) {
            nativeReceive(function, data, len);
        }
    }

    /** 下发XML中的协议配置 */
    public static void initProtocolConfig(String function, int type, byte[] config) {
        if (loaded) {
            nativeInitConfig(function, type, config);
        } else {
            ProtocolEngine.initConfig(function, type, config);
        }
    }

    /**
     * 调用协议库中的函数，参数按 [4字节小端长度][以0结尾的值] 依次排列，回复写入 output
     */
    public static void callInterface(String function, byte[] input, ByteArray output) {
        if (loaded) {
            // The returned array replaces output's contents, so output must not be null on either
            // path.
            output.setByteArray(nativeCallInterface(function, input));
        } else {
            output.setByteArray(ProtocolEngine.callInterface(function, input, ProtocolManager.getInstance().getService()));
        }
    }

    /** 注销协议库回调 */
    public static void unRegister() {
        if (loaded) {
            nativeUnRegister();
        } else {
            ProtocolEngine.unRegister();
        }
    }

    private static native void nativeReceive(String function, byte[] data, int len);

    private static native void nativeInitConfig(String function, int type, byte[] config);

    private static native void nativeUnRegister();

    private static native byte[] nativeCallInterface(String function, byte[] input);
}
