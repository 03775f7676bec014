/*
 * Callback that receives either the activated path list of a chosen vehicle or notice that none
 * was chosen.
 */
package com.jallalor.mds.sdk.vinc;

import com.jallalor.mds.sdk.vin.bean.ActivatePathList;

/**
 * 车型选择结果：选中车型对应的系统路径，未选择时 unselectVehicleCallback
 */
public interface IVincSelectVehicleCallback {

    void selectVehicleCallback(ActivatePathList pathList);

    void unselectVehicleCallback();
}
