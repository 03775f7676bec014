/*
 * VehicleDownloader subclass that adds one named entry point for downloading a vehicle program.
 */
package com.jallalor.mds.sdk.vehicledata;

import android.content.Context;

import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;

/**
 * 车型程序的下载，即 VehicleDownloader
 */
public class VehicleDownloadHelper extends VehicleDownloader {

    public VehicleDownloadHelper(Context context, ProgressListener progressListener) {
        super(context, progressListener);
    }

    /** 下载或继续下载增量包 */
    public void downloadVehicleData(VehicleData progress, String customerNo, boolean isLatest,
                                    boolean isNoUnzip, String guid) {
        // Passes every argument unchanged to the inherited downloadOrResumeIncrement, which does
        // all the work.
        downloadOrResumeIncrement(progress, customerNo, isLatest, isNoUnzip, guid);
    }
}
