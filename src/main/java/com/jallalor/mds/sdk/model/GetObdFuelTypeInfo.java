package com.jallalor.mds.sdk.model;

import com.jallalor.mds.sdk.scan.bean.FuelTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * OBD 检测可选的燃料类型（汽油、柴油），检测结果页按此文字区分排放标准
 */
public class GetObdFuelTypeInfo {

    private static final String[] FUEL_TYPES = {"汽油", "柴油"};

    /**
     * @param flavor 产品型号；各型号目前共用同一组燃料类型
     */
    public List<FuelTypeInfo> getFuelTypeInfoList(String flavor) {
        List<FuelTypeInfo> list = new ArrayList<>();
        for (String type : FUEL_TYPES) {
            FuelTypeInfo info = new FuelTypeInfo();
            info.setFuelType(type);
            info.setName(type);
            list.add(info);
        }
        return list;
    }
}
