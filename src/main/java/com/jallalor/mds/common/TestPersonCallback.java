/*
 * Delivers the confirmed inspector name and the base64 signature, which is empty when unsigned.
 */
package com.jallalor.mds.common;

/**
 * 检测人员确认：姓名和签名图片的 base64 码（无签名时为空串）。
 */
public interface TestPersonCallback {
    void onCheckPeopleSelected(String name, String signature);
}
