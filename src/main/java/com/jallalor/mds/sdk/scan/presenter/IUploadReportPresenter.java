/*
 * Three overloads of the report upload entry point, taking a scan result, a car name with VIN, or
 * a prepared string.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.scan.bean.ScanResult;

public interface IUploadReportPresenter {
    void uploadReport(ScanResult scanResult);


    void uploadReport(String carName,String vin);

    void uploadReport(String preStr);

}
