/*
 * Receives one upload outcome as a success flag plus the response body or the error text.
 */
package com.jallalor.mds.sdk.shfd;

public interface IShfdUploadDataCallback {
    void shfdUplaodDataCallback(boolean status,String responseStr);
}
