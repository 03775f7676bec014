/*
 * Reply that carries a brand list on top of BaseHttpRespond's result fields.
 */
package com.jallalor.mds.sdk.repairdata.model;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import java.util.List;

/**
 * 品牌列表应答
 */
public class ChooseBrandResponse extends BaseHttpRespond {

    /**
     * Null until it is set.
     */
    private List<BaseBrand> brands;

    public List<BaseBrand> getBrands() {
        return brands;
    }

    public void setBrands(List<BaseBrand> brands) {
        this.brands = brands;
    }
}
