package com.jallalor.mds.sdk.callback;

/**
 * 报告中的时间格式（见 TimeUtils）
 */
public class PdfDocumentWriter extends TimeUtils {
}
