/*
 * Entry subclass whose getFaultCode returns the raw code field instead of the inherited fault
 * code.
 */
package com.jallalor.mds.sdk.cache.dtcdata;

import com.jallalor.mds.sdk.cache.entity.DTCDBEntry;

/**
 * 子码表记录：code 为原始子码，faultCode 为显示码
 */
public class DtcDbEntry extends DTCDBEntry {

    @Override
    public String getFaultCode() {
        return code;
    }
}
