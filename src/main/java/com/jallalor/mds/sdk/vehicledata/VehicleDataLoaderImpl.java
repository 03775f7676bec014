/*
 * Concrete VehicleDataLoader that adds nothing; the constructor only passes the view on.
 */
package com.jallalor.mds.sdk.vehicledata;

import com.jallalor.mds.sdk.view.BaseView;

/**
 * 升级管理页使用的 VehicleDataLoader
 */
public class VehicleDataLoaderImpl extends VehicleDataLoader {

    public VehicleDataLoaderImpl(BaseView view) {
        super(view);
    }
}
