/*
 * Gives read access to the inherited DTCDescription fields: getId returns recordId, plus the
 * English, Russian and Chinese description texts.
 */
package com.jallalor.mds.sdk.dbresource.bean;

import com.jallalor.mds.sdk.cache.entity.DTCDescription;

/**
 * 故障码描述：id 为所属记录的 id
 */
public class DtcDescription extends DTCDescription {

    public long getId() {
        return recordId;
    }

    public String getEnglish() {
        return enDescription;
    }

    public String getRussian() {
        return ruDescription;
    }

    public String getChinese() {
        return cnDescription;
    }
}
