/*
 * Holds a process-wide cache of vehicle menus keyed by vehicle number, with a single way to drop
 * one entry.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 按车型编号缓存已选的车型菜单路径，车型程序重新下载后清除
 */
public class SelectVehicleMenuCach {
    /**
     * The cache is static, so every caller shares one map, and each access here locks on the map
     * itself.
     */
    private static final Map<String, VehicleMenu> CACHE = new HashMap<>();

    public static void clearSelectVehicleMenuCach(String vehicleNum) {
        synchronized (CACHE) {
            // Removing a key that is not present has no effect.
            CACHE.remove(vehicleNum);
        }
    }
}
