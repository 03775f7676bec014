/*
 * Single-method callback, onScanContinue, with no arguments and no result.
 */
package com.jallalor.mds.dialog;

public interface ScanCallback {
    void onScanContinue();
}
