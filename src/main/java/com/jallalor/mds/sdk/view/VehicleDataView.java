/*
 * Page callback that receives server vehicle data with a status code, plus the members inherited
 * from HttpProgressProvider.
 */
package com.jallalor.mds.sdk.view;

import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.httpbean.VehicleData;

import java.util.List;

/**
 * 查询服务器车型数据的页面
 */
public interface VehicleDataView extends HttpProgressProvider {

    void getNetVehicleDataResult(int status, List<VehicleData> data);
}
