/*
 * Holds one fault-code record as plain mutable fields, each with a getter and a setter and no
 * checks or conversion. GetNetDtcBean carries a list of these as its data. Unset String fields
 * stay null and category stays 0.
 */
package com.jallalor.mds.sdk.v2api;

public class NetDtcBean {
    /**
     * The only numeric field, so a record whose category was never set reads as 0 rather than as
     * missing.
     */
    private int category;
    private String codeTypeCaptionCn;
    private String caption;
    private String cnStr;
    private String enStr;
    /**
     * sequence is a String, so ordering by it compares text, not numbers: "10" sorts before "9".
     */
    private String sequence;
    private String codeType;
    /**
     * id is a String and should be compared with equals, not ==.
     */
    private String id;
    /**
     * function, digest, sourceId and language share their names with the query parameters that
     * ApiV2Request.getFaultCode sends.
     */
    private String function;
    private String content;
    private String codeTypeCaptionEn;
    private String codeTypeContent;
    private String digest;
    private String sourceId;
    private String language;

    public int getCategory() {
        return category;
    }

    public String getCodeTypeCaptionCn() {
        return codeTypeCaptionCn;
    }

    public String getCaption() {
        return caption;
    }

    public String getCnStr() {
        return cnStr;
    }

    public String getEnStr() {
        return enStr;
    }

    public String getSequence() {
        return sequence;
    }

    public String getCodeType() {
        return codeType;
    }

    public String getId() {
        return id;
    }

    public String getFunction() {
        return function;
    }

    public String getContent() {
        return content;
    }

    public String getCodeTypeCaptionEn() {
        return codeTypeCaptionEn;
    }

    public String getCodeTypeContent() {
        return codeTypeContent;
    }

    public String getDigest() {
        return digest;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Setters store the value exactly as given, without trimming or null checks, so passing null
     * replaces any earlier value.
     */
    public void setCategory(int category) {
        this.category = category;
    }

    public void setCodeTypeCaptionCn(String codeTypeCaptionCn) {
        this.codeTypeCaptionCn = codeTypeCaptionCn;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCnStr(String cnStr) {
        this.cnStr = cnStr;
    }

    public void setEnStr(String enStr) {
        this.enStr = enStr;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCodeTypeCaptionEn(String codeTypeCaptionEn) {
        this.codeTypeCaptionEn = codeTypeCaptionEn;
    }

    public void setCodeTypeContent(String codeTypeContent) {
        this.codeTypeContent = codeTypeContent;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
