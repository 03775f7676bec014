/*
 * Single callback that passes the chosen special case as its number text.
 */
package com.jallalor.mds.common;

/**
 * 特殊情况选择回调，result 为所选情况的序号文字（"1"~"4"）。
 */
public interface PdfDocumentWriter {
    void onCaseChosen(String result);
}
