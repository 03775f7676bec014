/*
 * Holds shared scan-screen definitions; the private constructor prevents instances, so the class
 * only serves as a namespace for ScanCallback.
 */
package com.jallalor.mds.sdk.vci;

/**
 * 扫描入口的公共定义
 */
public final class ScanBase {

    private ScanBase() {
    }

    /**
     * 扫描页面需要弹出的提示：无 VIN、车型程序下载
     */
    public interface ScanCallback {

        void showNoVinDialog();

        void showDownloadDialog(String vehicleBrandEn, String vehicleBrand, String path);

        void showVehicleDialog(String vehicleBrandEn, String title, String vehicleBrand, String path, String menuType);
    }
}
