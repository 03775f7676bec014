/*
 * Holds the per-system VIN list; Gson serializes it as a single "list" field.
 */
package com.jallalor.mds.sdk.vinc;

import java.util.List;

/**
 * 读 VIN 结果
 */
public class VincReadResult {
    private List<VincResult> list;

    public List<VincResult> getList() {
        return list;
    }

    public void setList(List<VincResult> list) {
        this.list = list;
    }
}
