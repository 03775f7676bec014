package com.jallalor.mds.sdk.callback;

/**
 * 升级页交给车型下载详情页的车型列表（与 CacheCleaner.vehicleListHolder 为同一对象）
 */
public class VehicleDataHolder {
    /**
     * Reads CacheCleaner.vehicleListHolder once, when this class initializes.
     */
    public static final CacheCleaner.VehicleListHolder vehicleHolder = CacheCleaner.vehicleListHolder;
}
