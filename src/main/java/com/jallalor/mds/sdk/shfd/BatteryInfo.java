/*
 * Groups one BMS summary with three lists of item readings. The lists are created empty and live
 * as long as the object.
 */
package com.jallalor.mds.sdk.shfd;

import java.util.ArrayList;
import java.util.List;

public class BatteryInfo {
    /**
     * This stays null until setBmsCheckResult is called.
     */
    private BmsCheckResult bmsCheckResult;
    private List<BatteryItemData> bmsCheckDetail;
    private List<BatteryItemData> singleTemperature;
    private List<BatteryItemData> singleVoltage;

    /**
     * The lists are created here and have no setters, so getters never return null. Callers fill a
     * list by adding to the one its getter returns.
     */
    public BatteryInfo(){
        singleTemperature = new ArrayList<>();
        bmsCheckDetail = new ArrayList<>();
        singleVoltage = new ArrayList<>();
    }

    public List<BatteryItemData> getBmsCheckDetail() {
        return bmsCheckDetail;
    }

    public BmsCheckResult getBmsCheckResult() {
        return bmsCheckResult;
    }

    public List<BatteryItemData> getSingleTemperature() {
        return singleTemperature;
    }

    public List<BatteryItemData> getSingleVoltage() {
        return singleVoltage;
    }

    public void setBmsCheckResult(BmsCheckResult bmsCheckResult) {
        this.bmsCheckResult = bmsCheckResult;
    }
}
