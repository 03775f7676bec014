/*
 * Transport contract: sends bytes to a device, holds a listener for received data, tracks running
 * state and switches Ymodem mode.
 */
package com.jallalor.mds.sdk.datatransfer;

public interface TransferDevice {

    public boolean sendDataToDevice(byte[] buffer, int len);

    public IReceiveDataListener getReceiveDataListener();

    public void setReceiveDataListener(IReceiveDataListener receiveDataListener);

    public boolean isRunning();

    public void setStart(boolean start);

    public void start(IReceiveDataListener receiveDataListener);

    public void setYmodemMode(boolean isYmodem);
}
