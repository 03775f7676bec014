/*
 * Holds visibility flags for three columns of the scanned-system list, plus the number of columns
 * to show.
 */
package com.jallalor.mds.sdk.xml.model;

/**
 * 扫描系统列表各列是否显示以及显示的列数
 */
public class ScanSystemVisibleInfo {
    /**
     * The visibility values are ints whose meaning is not defined in this class, and all four
     * fields start at 0.
     */
    private int systemStateVisibility;
    private int eventStateVisibility;
    private int codedStateVisibility;
    /**
     * This count is stored on its own and is not derived from the three flags.
     */
    private int showListColumnCount;

    public int getSystemStateVisibility() {
        return systemStateVisibility;
    }

    public void setSystemStateVisibility(int systemStateVisibility) {
        this.systemStateVisibility = systemStateVisibility;
    }

    public int getEventStateVisibility() {
        return eventStateVisibility;
    }

    public void setEventStateVisibility(int eventStateVisibility) {
        this.eventStateVisibility = eventStateVisibility;
    }

    public int getCodedStateVisibility() {
        return codedStateVisibility;
    }

    public void setCodedStateVisibility(int codedStateVisibility) {
        this.codedStateVisibility = codedStateVisibility;
    }

    public int getShowListColumnCount() {
        return showListColumnCount;
    }

    public void setShowListColumnCount(int showListColumnCount) {
        this.showListColumnCount = showListColumnCount;
    }
}
