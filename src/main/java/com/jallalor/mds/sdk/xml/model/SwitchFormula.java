/*
 * Holds a SWITCH formula as a key-to-text map and a default text, identified by strId.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SWITCH 公式：按值取文字，没有匹配时取默认值
 */
public class SwitchFormula {
    private String strId;
    /**
     * A LinkedHashMap keeps keys in insertion order, so iterating it gives the order the entries
     * were added.
     */
    private Map<String, String> mapKeyToValue = new LinkedHashMap<>();
    private String strDefaultValue;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public Map<String, String> getMapKeyToValue() {
        return mapKeyToValue;
    }

    public void setMapKeyToValue(Map<String, String> mapKeyToValue) {
        // Stores the caller's map as it is, so the ordering then depends on that map's own type.
        this.mapKeyToValue = mapKeyToValue;
    }

    public String getStrDefaultValue() {
        return strDefaultValue;
    }

    public void setStrDefaultValue(String strDefaultValue) {
        this.strDefaultValue = strDefaultValue;
    }
}
