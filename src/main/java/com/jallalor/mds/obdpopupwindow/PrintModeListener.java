/*
 * Receives the chosen print mode; PrintReportDialog sends 0 for app printing and 1 for PC
 * printing.
 */
package com.jallalor.mds.obdpopupwindow;

/**
 * 功能描述：打印监听器
 */
public interface PrintModeListener {
    void onPrintModeSelected(int mode);
}
