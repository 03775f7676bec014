/*
 * Shared fields for data sent with a location: a nested KsbLocation, a send time kept as text, a
 * serial number and a VIN. KsbVehicleInfoData and KsbReadyStateInfoData extend it to add their
 * payloads.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

public class KsbSendObdData extends KsbDataBase {
    /**
     * Held by reference, so changes made to the KsbLocation after setLocation show through
     * getLocation.
     */
    private KsbLocation location;
    private String sendTime;
    private String serial_num;
    private String windows_vin;

    public KsbLocation getLocation() {
        return location;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSerial_num() {
        return serial_num;
    }

    public String getWindows_vin() {
        return windows_vin;
    }

    public void setLocation(KsbLocation location) {
        this.location = location;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSerial_num(String serial_num) {
        this.serial_num = serial_num;
    }

    public void setWindows_vin(String windows_vin) {
        this.windows_vin = windows_vin;
    }
}
