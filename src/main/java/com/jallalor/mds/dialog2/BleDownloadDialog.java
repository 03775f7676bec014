/*
 * Subclass of VehicleProgramDownloadDialog that takes its arguments from a DownloadVehicle: the
 * vehicle name and client path go to the superclass constructor along with the title and message.
 */
package com.jallalor.mds.dialog2;

import android.content.Context;

import com.jallalor.mds.sdk.SharedFileUtils.BaseFragmentInterface;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.DownloadVehicle;

/**
 * 下载蓝牙车盒所选车系的诊断程序：按车系的下载路径(clientPath)下载，结果交给 BaseFragmentInterface
 */
public class BleDownloadDialog extends VehicleProgramDownloadDialog {

    public BleDownloadDialog(Context context, String title, String message, DownloadVehicle downloadVehicle, AppPreferences sharedFileUtils) {
        super(context, title, downloadVehicle.getName(), message, downloadVehicle.getClientPath(), downloadVehicle.getName());
    }

    /**
     * Another name for the inherited setListener.
     */
    public void setOnDownloadListener(BaseFragmentInterface listener) {
        setListener(listener);
    }
}
