/*
 * Two callbacks for scan results: a system row was tapped, or a trouble code's more action was
 * chosen.
 */
package com.jallalor.mds.callback;

import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.xml.model.ScanSystemInfo;

/**
 * 扫描结果列表的点击：点系统行，或点某系统下故障码的“更多”（position 为系统的位置）。
 */
public interface IAnalyseView {
    void onSystemClick(ScanSystemInfo bean);

    void onDtcMoreClick(Dtc dtcInfo, int position);
}
