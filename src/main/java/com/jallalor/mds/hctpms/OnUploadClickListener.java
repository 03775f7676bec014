/*
 * Lets a row report that its upload icon was tapped, giving the row's position.
 */
package com.jallalor.mds.hctpms;

public interface OnUploadClickListener {
    void onUploadClick(int position);
}
