/*
 * One callback receiving the selected car's list bean after it loads.
 */
package com.jallalor.mds.base;

import com.jallalor.mds.sdk.obdproject.jbtobd.bean.CarListBean;

/**
 * 车辆列表选中后加载该车信息。
 */
public interface ObdPresenter {
    void onCarInfoLoaded(CarListBean carListBean);
}
