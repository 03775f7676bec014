/*
 * Describes one system on the topology diagram, serializable. TopographyView uses systemEnName as
 * the key for colors, highlighting and hit testing.
 */
package com.jallalor.mds.view.topography;

import java.io.Serializable;

/**
 * 拓扑图上的一个系统：英文名（与扫描结果对应）、显示名、所在总线，以及在图中的相对位置（0~1）。
 */
public class TopographyNode implements Serializable {
    private String systemEnName;
    private String systemName;
    private String bus;
    /**
     * x and y are multiplied by the view's width and height when drawn, so 0.5 means the middle.
     */
    private float x;
    private float y;

    public String getSystemEnName() {
        return systemEnName == null ? "" : systemEnName;
    }

    public void setSystemEnName(String systemEnName) {
        this.systemEnName = systemEnName;
    }

    public String getSystemName() {
        // Falls back to the English name, which is itself "" when unset, so drawing never gets
        // null text.
        return systemName == null ? getSystemEnName() : systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getBus() {
        // Unlike the name getters, this returns null when unset.
        return bus;
    }

    public void setBus(String bus) {
        this.bus = bus;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
