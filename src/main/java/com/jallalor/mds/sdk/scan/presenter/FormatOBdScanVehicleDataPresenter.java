/*
 * Copies the DTCs of one scanned system into the shared report singleton and sets the connection
 * flags from whether a system was given. It then builds a check record and reports whether one was
 * produced.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.nmobd.CheckRecord;
import com.jallalor.mds.sdk.obdproject.anche.AnCheReportData;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;

/**
 * 把 OBD 扫描得到的系统结果整理进年检报告数据，生成并保存检测记录
 */
public class FormatOBdScanVehicleDataPresenter {

    public void formatAndSaveScanDate(ActivateInfo activateInfo, IFormatOBdScanResultDateCallback callback) {
        AnCheReportData reportData = AnCheReportData.getInstance();
        // The shared list is cleared first so that DTCs from an earlier report never carry over; a
        // null activateInfo leaves it empty.
        reportData.getDtcList().clear();
        if (activateInfo != null && activateInfo.getDtcInfoList() != null) {
            for (DtcInfo dtcInfo : activateInfo.getDtcInfoList()) {
                if (dtcInfo.getDtcList() != null) {
                    reportData.getDtcList().addAll(dtcInfo.getDtcList());
                }
            }
        }
        // Both flags are true exactly when activateInfo is non-null.
        AnCheSingleton.getInstance().setAfterConnection(activateInfo != null);
        AnCheSingleton.getInstance().setCommunicationSucceeded(activateInfo != null);
        CheckRecord record = new FormatObdScanResultDataPresenter().formatResultDate();
        callback.FormatOBdScanResultFinish(record != null);
    }
}
