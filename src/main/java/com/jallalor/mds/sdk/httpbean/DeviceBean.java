/*
 * Extends DeviceRestrictTypeBean with device fields: two separate Bluetooth address strings, the
 * int values isDefault and isAuto, a pairing password, and three string lists. Every member is a
 * plain accessor, with no validation or derived values.
 */
package com.jallalor.mds.sdk.httpbean;

import java.util.List;

public class DeviceBean extends DeviceRestrictTypeBean {
    // 蓝牙地址
    private String blueToothAddress;
    /**
     * This field is kept apart from blueToothAddress. Setting one never updates the other, so the
     * caller must read whichever field the data actually fills.
     */
    private String bluetoothAdd;
    /**
     * isDefault is an int here, unlike the boolean of the same name in BindVehicleBean.
     */
    private int isDefault;
    /**
     * The list getters and setters hand over the stored reference itself. A caller's changes to a
     * returned list are therefore seen through this bean, and each list stays null until it is
     * set.
     */
    private List<String> powers;
    private List<String> comboNames;
    private List<String> customerNums;
    private String pairingPwd;
    private int isAuto;

    public String getBlueToothAddress() {
        return blueToothAddress;
    }

    public String getBluetoothAdd() {
        return bluetoothAdd;
    }

    public List<String> getComboNames() {
        return comboNames;
    }

    public List<String> getCustomerNums() {
        return customerNums;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getPairingPwd() {
        return pairingPwd;
    }

    public List<String> getPowers() {
        return powers;
    }

    public void setBlueToothAddress(String blueToothAddress) {
        this.blueToothAddress = blueToothAddress;
    }

    public void setBluetoothAdd(String bluetoothAdd) {
        this.bluetoothAdd = bluetoothAdd;
    }

    public void setComboNames(List<String> comboNames) {
        this.comboNames = comboNames;
    }

    public void setCustomerNums(List<String> customerNums) {
        this.customerNums = customerNums;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setPairingPwd(String pairingPwd) {
        this.pairingPwd = pairingPwd;
    }

    public void setPowers(List<String> powers) {
        this.powers = powers;
    }
}
