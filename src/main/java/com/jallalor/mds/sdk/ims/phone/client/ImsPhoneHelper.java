/*
 * Thin VehicleGroupLoader subclass bound to one product directory; start only calls the inherited
 * load, so constructing it loads nothing.
 */
package com.jallalor.mds.sdk.ims.phone.client;

import android.content.Context;

import com.jallalor.mds.sdk.record.helper.presenter.VehicleGroupLoader;

/**
 * 手机版产品目录下已下载车型分组的读取，见 VehicleGroupLoader
 */
public class ImsPhoneHelper extends VehicleGroupLoader {

    /**
     * @param product 产品目录名，例如 IMS_HJG_PHONE
     */
    public ImsPhoneHelper(Context context, String product) {
        super(context, product);
    }

    public void start() {
        load();
    }
}
