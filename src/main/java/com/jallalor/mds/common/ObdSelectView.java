package com.jallalor.mds.common;

/**
 * 排放外观检验弹窗：切换 OBD 类型，按地址上传 OBD 信息。
 */
public interface ObdSelectView {
    void onObdTypeChanged(int obdType);

    void uploadObdInfo(String postUrl);
}
