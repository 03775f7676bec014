/*
 * Read-only accessors over inherited description fields: getRefId exposes recordId, which links a
 * description to its owning record, and getZhDescription exposes cnDescription.
 */
package com.jallalor.mds.sdk.cache.entity;

import com.jallalor.mds.sdk.cache.DtcRecords;

/**
 * 故障码描述：refId 为所属记录的 id
 */
public class DTCDescription extends DtcRecords.DtcDescription {

    public long getRefId() {
        return recordId;
    }

    public String getZhDescription() {
        return cnDescription;
    }

    public String getRuDescription() {
        return ruDescription;
    }
}
