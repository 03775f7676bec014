/*
 * Carries one UI answer back to the diagnostic flow. label starts as an empty string and values as
 * an empty Vector, and every values setter goes through setValues, where a null argument becomes a
 * new empty Vector. getName and getResults are read aliases of label and values.
 */
package com.jallalor.mds.sdk.protocol;

import java.util.Vector;

/**
 * 界面回给诊断流程的应答：对应的显示类型、标签和选择/输入的值（如 "YES"、"OK"、数据流ID）
 */
public class DiagnosisRequest {
    private int type;
    private String label = "";
    private Vector<String> values = new Vector<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return label;
    }

    public Vector<String> getValues() {
        return values;
    }

    public void setValues(Vector<String> values) {
        // Keeps getValues non-null; the Vector passed in is stored by reference, so later changes
        // by the caller show through.
        this.values = values != null ? values : new Vector<String>();
    }

    public Vector<String> getResults() {
        return values;
    }

    public void setResults(Vector<String> values) {
        setValues(values);
    }

    public void setVectorValue(Vector<String> values) {
        setValues(values);
    }

    public void setOptions(Vector<String> values) {
        setValues(values);
    }

    public void setData(Vector<String> values) {
        setValues(values);
    }
}
