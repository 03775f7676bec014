/*
 * Plain mutable bean holding an ID and a function string; setters store values unchecked, so
 * either may be null.
 */
package com.jallalor.mds.sdk.xml.model;

/**
 * 清除故障码功能：ID与功能
 */
public class ClearDtcFunctionBean {
    private String id;
    private String function;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }
}
