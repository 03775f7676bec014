package com.jallalor.mds.base;

/**
 * 外观检验结果回调（JSON 或 XML 文本）。
 */
public interface ResultCallback {
    void onResult(String result);
}
