package com.jallalor.mds.sdk.tpms;

/**
 * 胎压设备检测结果: 0 表示可以继续执行功能, 其他值表示胎压设备不在线
 */
public interface ITpmsResult {

    void tpmsResult(int result);
}
