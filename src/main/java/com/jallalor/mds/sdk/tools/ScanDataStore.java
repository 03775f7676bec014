package com.jallalor.mds.sdk.tools;

import com.jallalor.mds.sdk.callback.AttributeParser;

/**
 * 按标签保存的扫描协议数据（读法见 AttributeParser.getMap / getString）
 */
public class ScanDataStore extends AttributeParser {
}
