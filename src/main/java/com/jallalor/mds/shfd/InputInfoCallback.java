/*
 * Receives the dialog outcome: a confirmed flag, plus capacity, voltage and SOC as text.
 */
package com.jallalor.mds.shfd;

public interface InputInfoCallback {
    void onResult(boolean isConfirm, String ratedCapacity, String ratedVoltage, String soc);
}
