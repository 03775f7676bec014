/*
 * Delivers the submitted inspection values and asks for the car-info popup to close.
 */
package com.jallalor.mds.common;

/**
 * 车辆信息上传弹窗提交后回调：外检结果、燃料和品质。
 */
public interface ResultCallback {
    void onSubmitResult(String result, String fuel, String quality);

    void dismissCarInfoPopup();
}
