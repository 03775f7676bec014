/*
 * Adapter over the base lookup record. getCode returns faultCode, while getDisplayCode and
 * getFaultCode both return code, so the two display getters always agree. It also exposes the ids
 * that link a record to its conditions, reasons and recommendations.
 */
package com.jallalor.mds.sdk.cache.entity;

import com.jallalor.mds.sdk.cache.DtcRecords;

/**
 * dtc 查找表记录：code 为原始码，displayCode / faultCode 为显示码
 */
public class DtcLookupRecord extends DtcRecords.DtcLookupRecord {

    @Override
    public String getCode() {
        return faultCode;
    }

    public String getDisplayCode() {
        return code;
    }

    @Override
    public String getFaultCode() {
        return code;
    }

    public long getConditionsId() {
        return conditionsId;
    }

    public long getReasonsId() {
        return reasonsId;
    }

    public long getRecommendationsId() {
        return recommendationsId;
    }
}
