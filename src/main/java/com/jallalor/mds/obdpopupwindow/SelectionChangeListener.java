package com.jallalor.mds.obdpopupwindow;

/**
 * Callback for a selection event. The flag says whether the selection changed.
 */
public interface SelectionChangeListener {

    /**
     * Fire event
     *
     * @param bChanged has selected changed
     */
    void onChanged(boolean bChanged);
}
