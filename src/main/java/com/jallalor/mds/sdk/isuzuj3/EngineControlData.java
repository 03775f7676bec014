/*
 * Pairs one identifier's value string with its note; the constructor sets both, and the setters
 * can replace either one later.
 */
package com.jallalor.mds.sdk.isuzuj3;

/**
 * 车载测试的一项标识: 数值与注释
 */
public class EngineControlData {
    private String value;
    private String note;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public EngineControlData(String value, String note) {
        this.value = value;
        this.note = note;
    }
}
