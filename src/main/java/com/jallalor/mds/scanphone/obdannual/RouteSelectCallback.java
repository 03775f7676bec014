/*
 * Callback that receives the diagnostic route chosen from VIN matches.
 */
package com.jallalor.mds.scanphone.obdannual;

import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;

/**
 * 选中了 VIN 匹配出的诊断路径
 */
public interface RouteSelectCallback {

    void onRouteSelected(RouteMenuTable route);
}
