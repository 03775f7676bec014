package com.jallalor.mds.sdk.parser.xml;

import com.jallalor.mds.sdk.config.LanguageSetting;

/**
 * 车型字符串表 StrTable.txt 的读取，见 LanguageSetting.loadStrTable
 */
public class StrTableLoader extends LanguageSetting {
}
