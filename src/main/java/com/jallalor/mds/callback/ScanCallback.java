/*
 * Implementers receive each system's info and each found code together with its index.
 */
package com.jallalor.mds.callback;

import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.xml.model.ScanSystemInfo;

/**
 * 扫描过程中逐个报告系统信息与读到的故障码
 */
public interface ScanCallback {

    void onSystemInfo(ScanSystemInfo scanSystemInfo);

    void onDtcFound(Dtc dtc, int index);
}
