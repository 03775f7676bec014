/*
 * Adapter over the base reference record that swaps the two code fields on read, with getCode
 * giving faultCode and getDisplayCode giving code. It also exposes the three long ids that link to
 * conditions, reasons and recommendations.
 */
package com.jallalor.mds.sdk.cache.entity;

import com.jallalor.mds.sdk.cache.DtcRecords;

/**
 * dtc_ref 公共引用表记录：code 为原始码，displayCode 为显示码
 */
public class DTCRef extends DtcRecords.DtcRef {

    @Override
    public String getCode() {
        return faultCode;
    }

    public String getDisplayCode() {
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
