/*
 * Serializable holder of the file list handed to a download page.
 */
package com.jallalor.mds.sdk.install;

import com.jallalor.mds.sdk.install.device.DownloadFileInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 传给设备文件下载页的文件列表
 */
public class DownloadLoadInfo implements Serializable {

    private List<DownloadFileInfo> listDevice = new ArrayList<>();

    public List<DownloadFileInfo> getListDevice() {
        return listDevice;
    }

    public void setListDevice(List<? extends DownloadFileInfo> list) {
        // Copies into a new ArrayList, so later changes to the caller's list do not show here;
        // null gives an empty list.
        listDevice = list == null ? new ArrayList<DownloadFileInfo>() : new ArrayList<DownloadFileInfo>(list);
    }
}
