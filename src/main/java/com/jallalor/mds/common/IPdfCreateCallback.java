package com.jallalor.mds.common;

/**
 * PDF 报告生成完成；path 为空表示生成失败
 */
public interface IPdfCreateCallback {

    void onPdfCreated(String path);
}
