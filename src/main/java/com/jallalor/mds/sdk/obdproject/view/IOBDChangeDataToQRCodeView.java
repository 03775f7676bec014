/*
 * Two-step view callback: a loading signal first, then the finished QR-code string.
 */
package com.jallalor.mds.sdk.obdproject.view;

/**
 * 检测结果转换为二维码内容时的回调: 开始转换与转换完成(二维码内容)
 */
public interface IOBDChangeDataToQRCodeView {

    void showDataLoading();

    void showDataLoadFinish(String qrCodeStr);
}
