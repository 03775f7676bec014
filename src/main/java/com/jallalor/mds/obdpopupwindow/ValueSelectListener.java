/*
 * Callback that receives one selected value as a string.
 */
package com.jallalor.mds.obdpopupwindow;

public interface ValueSelectListener {
    void onValueSelected(String value);
}
