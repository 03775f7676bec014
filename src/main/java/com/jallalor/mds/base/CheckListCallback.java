/*
 * One callback receiving the data bean of the vehicle that was picked.
 */
package com.jallalor.mds.base;

import com.jallalor.mds.sdk.obdproject.anche.bean.CheckListDataBean;

/**
 * 待检车辆列表中选中一辆车开始检测。
 */
public interface CheckListCallback {
    void onCheckStart(CheckListDataBean bean);
}
