/*
 * Reply that carries a vehicle model list, with BaseBrand for each entry, on top of
 * BaseHttpRespond's result fields.
 */
package com.jallalor.mds.sdk.repairdata.model;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import java.util.List;

/**
 * 车型列表应答
 */
public class ChooseVehicleResponse extends BaseHttpRespond {

    /**
     * Null until it is set.
     */
    private List<BaseBrand> models;

    public List<BaseBrand> getModels() {
        return models;
    }

    public void setModels(List<BaseBrand> models) {
        this.models = models;
    }
}
