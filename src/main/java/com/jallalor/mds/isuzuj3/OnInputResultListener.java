package com.jallalor.mds.isuzuj3;

/**
 * 输入框弹窗的结果: key 为输入项(如 "vehicleCode"), value 为输入的内容
 */
public interface OnInputResultListener {

    void onInputResult(String key, String value);
}
