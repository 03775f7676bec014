/*
 * Reply that carries a series list, with BaseBrand for each entry, on top of BaseHttpRespond's
 * result fields.
 */
package com.jallalor.mds.sdk.repairdata.model;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import java.util.List;

/**
 * 车系列表应答
 */
public class ChooseSeriesResponse extends BaseHttpRespond {

    /**
     * Null until it is set.
     */
    private List<BaseBrand> seriess;

    public List<BaseBrand> getSeriess() {
        return seriess;
    }

    public void setSeriess(List<BaseBrand> seriess) {
        this.seriess = seriess;
    }
}
