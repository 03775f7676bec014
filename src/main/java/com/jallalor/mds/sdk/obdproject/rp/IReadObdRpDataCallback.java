/*
 * Callback that receives a single string once a read finishes.
 */
package com.jallalor.mds.sdk.obdproject.rp;

public interface IReadObdRpDataCallback {

    void onReadFinish(String brandBitmapData);

}
