/*
 * One row of a multilingual string table, holding an ID, Chinese, English and Russian text, and
 * Chinese and English display names.
 */
package com.jallalor.mds.sdk.xml.model;

/**
 * 字符串表的一行：ID、中文、英文、俄文以及中英文显示名
 */
public class StrTable implements java.io.Serializable {
    /**
     * It implements java.io.Serializable, so instances can be written with Java serialization, and
     * all six fields are strings that take part in it.
     */
    private String id;
    private String strChinese;
    private String strEnglish;
    private String strRussian;
    /**
     * The display names are stored separately from the plain translations, and nothing here
     * derives one from the other.
     */
    private String strCnDisplay;
    private String strEnDisplay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStrChinese() {
        return strChinese;
    }

    public void setStrChinese(String strChinese) {
        this.strChinese = strChinese;
    }

    public String getStrEnglish() {
        return strEnglish;
    }

    public void setStrEnglish(String strEnglish) {
        this.strEnglish = strEnglish;
    }

    public String getStrRussian() {
        return strRussian;
    }

    public void setStrRussian(String strRussian) {
        this.strRussian = strRussian;
    }

    public String getStrCnDisplay() {
        return strCnDisplay;
    }

    public void setStrCnDisplay(String strCnDisplay) {
        this.strCnDisplay = strCnDisplay;
    }

    public String getStrEnDisplay() {
        return strEnDisplay;
    }

    public void setStrEnDisplay(String strEnDisplay) {
        this.strEnDisplay = strEnDisplay;
    }
}
