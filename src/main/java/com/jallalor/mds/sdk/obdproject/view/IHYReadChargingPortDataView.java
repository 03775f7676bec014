/*
 * Declares the single callback through which a view receives a list of ChargingPortData to
 * display.
 */
package com.jallalor.mds.sdk.obdproject.view;

import com.jallalor.mds.sdk.obdproject.ChargingPortData;

import java.util.List;

public interface IHYReadChargingPortDataView {
    //更新充电口的数据
    void updateChargingPortData(List<ChargingPortData> chargingPortDataList);
}
