/*
 * Callback delivering a chosen item's name and value as strings.
 */
package com.jallalor.mds.obdpopupwindow;

public interface OnItemSelectedListener {
    void onItemSelected(String name, String value);
}
