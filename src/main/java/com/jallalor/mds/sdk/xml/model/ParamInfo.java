/*
 * Holds the six attributes of one call_protocol parameter as plain fields.
 */
package com.jallalor.mds.sdk.xml.model;

/**
 * call_protocol 的一个参数：标签、类型、值、键、名称、同步模式
 */
public class ParamInfo {
    private String label;
    /**
     * This is the only int field, so it reads 0 until it is set, while the five string fields read
     * null.
     */
    private int type;
    private String value;
    private String strKey;
    private String strName;
    /**
     * This field is stored as a free string, and nothing in this class limits which values it may
     * take.
     */
    private String mode;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStrKey() {
        return strKey;
    }

    public void setStrKey(String strKey) {
        this.strKey = strKey;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
