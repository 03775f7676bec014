/*
 * Swaps the inherited fields on read: getCode returns faultCode and getDisplayCode returns code,
 * so reading the fields directly gives the opposite meaning.
 */
package com.jallalor.mds.sdk.cache.entity;

import com.jallalor.mds.sdk.cache.DtcRecords;

/**
 * dtc_entry 子码表记录：code 为原始子码，displayCode 为显示码
 */
public class DTCDBEntry extends DtcRecords.DtcLookupRecord {

    @Override
    public String getCode() {
        return faultCode;
    }

    public String getDisplayCode() {
        return code;
    }
}
