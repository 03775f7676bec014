/*
 * Wraps the list of CarAppearance items; setItems keeps the caller's list reference, and getItems
 * returns null until set.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.bean;

import java.util.List;

/**
 * 外观检查的全部项目
 */
public class CarAppearanceBean {
    private List<CarAppearance> items;

    public List<CarAppearance> getItems() {
        return items;
    }

    public void setItems(List<CarAppearance> items) {
        this.items = items;
    }
}
