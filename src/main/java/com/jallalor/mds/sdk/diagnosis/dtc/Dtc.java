/*
 * Serializable bean for one fault-code row, made mostly of plain accessors. Two accessor pairs
 * share fields: getDtcCode/setDtcCode use the same field as getFaultCode/setFaultCode, and
 * getDescribe/setDescribe use the same field as getDescription/setDescription.
 */
package com.jallalor.mds.sdk.diagnosis.dtc;

import android.text.TextUtils;

/**
 * 故障码：序号、故障码ID与码值、描述、状态、类型（0为表头行）、未定义标记、原因、条件、维修建议（JSON数组）及图片目录
 */
public class Dtc implements java.io.Serializable {
    private String id;
    private String dtcId;
    /**
     * Kept apart from faultCode; setting one never changes the other.
     */
    private String code;
    /**
     * Written through either setter pair, so the last write wins for both getters.
     */
    private String faultCode;
    private String description;
    private String status;
    /**
     * A plain int, so it is 0, the header-row value, when never set.
     */
    private int type;
    private String undefined;
    private String reasons;
    private String conditions;
    /**
     * Stored as raw JSON text; nothing here parses it.
     */
    private String recommendations;
    private String imgParentPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDtcId() {
        return dtcId;
    }

    public void setDtcId(String dtcId) {
        this.dtcId = dtcId;
    }

    /**
     * 与 getFaultCode 同一字段：查询时写入输入的码，查到后改为库中的显示码
     */
    public String getDtcCode() {
        return faultCode;
    }

    public void setDtcCode(String dtcCode) {
        this.faultCode = dtcCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 显示用的描述，与 getDescription 同一字段；没查到描述时为“未定义”
     * （ParseDtcPresenter 据此试探搜索，ClearDtcActivity 按语言替换）
     */
    public String getDescribe() {
        // getDescription still returns the raw null or empty value; only this getter substitutes
        // the fallback text.
        return TextUtils.isEmpty(description) ? "未定义" : description;
    }

    public void setDescribe(String describe) {
        this.description = describe;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUndefined() {
        return undefined;
    }

    public void setUndefined(String undefined) {
        this.undefined = undefined;
    }

    public String getReasons() {
        return reasons;
    }

    public void setReasons(String reasons) {
        this.reasons = reasons;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(String recommendations) {
        this.recommendations = recommendations;
    }

    public String getImgParentPath() {
        return imgParentPath;
    }

    public void setImgParentPath(String imgParentPath) {
        this.imgParentPath = imgParentPath;
    }
}
