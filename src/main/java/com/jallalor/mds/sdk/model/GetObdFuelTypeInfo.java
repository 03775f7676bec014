/*
 * Builds a fresh list of FuelTypeInfo entries on each call by pairing FUEL_TYPES and FUEL_NAMES
 * index by index.
 */
package com.jallalor.mds.sdk.model;

import com.jallalor.mds.sdk.scan.bean.FuelTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * OBD 检测可选的燃料类型（汽油、柴油）：fuelType 是检测结果页比较的车型文字，name 是显示的燃料名
 */
public class GetObdFuelTypeInfo {

    /**
     * The two arrays are parallel and must keep equal length; a longer FUEL_TYPES would index past
     * the end of FUEL_NAMES.
     */
    private static final String[] FUEL_TYPES = {"汽油车型", "柴油车型"};
    private static final String[] FUEL_NAMES = {"汽油", "柴油"};

    /**
     * @param flavor 产品型号；各型号目前共用同一组燃料类型
     */
    public List<FuelTypeInfo> getFuelTypeInfoList(String flavor) {
        List<FuelTypeInfo> list = new ArrayList<>();
        for (int i = 0; i < FUEL_TYPES.length; i++) {
            FuelTypeInfo info = new FuelTypeInfo();
            info.setFuelType(FUEL_TYPES[i]);
            info.setName(FUEL_NAMES[i]);
            list.add(info);
        }
        return list;
    }
}
