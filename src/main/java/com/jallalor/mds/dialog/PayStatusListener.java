/*
 * Callback contract for payment success and a finished signal carrying a boolean.
 */
package com.jallalor.mds.dialog;

public interface PayStatusListener {
    void onPaySuccess();

    void onPayFinished(boolean val);
}
