package com.jallalor.mds.sdk.protocol;

/**
 * 诊断协议动态库（libprotocol.so）的 JNI 入口。库未加载时（例如在 JVM 上运行）调用不做任何事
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
        }
    }

    /** 注销协议库回调 */
    public static void unRegister() {
        if (loaded) {
            nativeUnRegister();
        }
    }

    private static native void nativeReceive(String function, byte[] data, int len);

    private static native void nativeInitConfig(String function, int type, byte[] config);

    private static native void nativeUnRegister();
}
