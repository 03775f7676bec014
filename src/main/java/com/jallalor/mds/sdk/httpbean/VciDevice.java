/*
 * Maps one device record from JSON through Gson, and @SerializedName lets several fields accept
 * either an all-lowercase or a camelCase key. Values arrive through deserialization or the setters
 * and are read back through the getters. isTargetDevice ties the record to a live BluetoothDevice
 * by comparing that device's address with the decoded form of the stored bluetoothadd.
 */
package com.jallalor.mds.sdk.httpbean;

import android.bluetooth.BluetoothDevice;

import com.google.gson.annotations.SerializedName;
import com.jallalor.mds.sdk.connect.util.AddressCodec;

import java.util.List;

public class VciDevice {

    /**
     * Gson reads either the value key or the alternate key on input, but writes only the value
     * name. Serialized output therefore always uses the lowercase keys for this and the other
     * annotated fields.
     */
    @SerializedName(value = "bluetoothadd", alternate = "bluetoothAdd")
    private String bluetoothadd;
    private List<String> comboNames;
    private List<String> customerNums;
    private int freeCount;
    @SerializedName(value = "isauto", alternate = "isAuto")
    private int isauto;                 //是否自动连接（0不自动连接，1自动连接）
    @SerializedName(value = "isdefault", alternate = "isDefault")
    private int isdefault;
    private int masterstatus;
    @SerializedName(value = "pairingpwd", alternate = "pairingPwd")
    private String pairingpwd;
    /**
     * Unlike the other annotated fields, this alternate key differs in wording, not just in case:
     * a "vciNum" key also fills vcisn.
     */
    @SerializedName(value = "vcisn", alternate = "vciNum")
    private String vcisn;

    public String getBluetoothadd() {
        return bluetoothadd;
    }

    public List<String> getComboNames() {
        return comboNames;
    }

    public List<String> getCustomerNums() {
        return customerNums;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public int getIsauto() {
        return isauto;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public int getMasterstatus() {
        return masterstatus;
    }

    public String getPairingpwd() {
        return pairingpwd;
    }

    public String getVcisn() {
        return vcisn;
    }

    /**
     * A null device, or a device with a null address, gives false before the decoder is ever
     * called. Otherwise the comparison is an exact String.equals, so the decoded stored address
     * must match the device's address in letter case and separators as well.
     */
    public boolean isTargetDevice(BluetoothDevice bluetoothDevice){
        return bluetoothDevice != null
                && bluetoothDevice.getAddress() != null
                && bluetoothDevice.getAddress()
                .equals(AddressCodec.decodeAddress(getBluetoothadd()));
    }

    /**
     * Expected in the encoded form, since isTargetDevice decodes this value before comparing
     * rather than using it raw.
     */
    public void setBluetoothadd(String bluetoothadd) {
        this.bluetoothadd = bluetoothadd;
    }

    public void setComboNames(List<String> comboNames) {
        this.comboNames = comboNames;
    }

    public void setCustomerNums(List<String> customerNums) {
        this.customerNums = customerNums;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public void setIsauto(int isauto) {
        this.isauto = isauto;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public void setMasterstatus(int masterstatus) {
        this.masterstatus = masterstatus;
    }

    public void setPairingpwd(String pairingpwd) {
        this.pairingpwd = pairingpwd;
    }

    public void setVcisn(String vcisn) {
        this.vcisn = vcisn;
    }
}
