/*
 * XStream mapping for a body element whose repeated vehispara children are gathered straight into
 * a list, with no wrapper element between them.
 */
package com.jallalor.mds.sdk.obdproject.nmobd;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import java.util.List;

/**
 * 待检车辆应答的 body: 每个 vehispara 一辆待检车
 */
@XStreamAlias("body")
public class NMWaitCarBody {

    /**
     * Implicit collection: each vehispara element becomes one NMWaitCarPara, and the field has no
     * initializer.
     */
    @XStreamImplicit(itemFieldName = "vehispara")
    private List<NMWaitCarPara> vehisparas;

    public List<NMWaitCarPara> getVehisparas() {
        return vehisparas;
    }

    public void setVehisparas(List<NMWaitCarPara> vehisparas) {
        this.vehisparas = vehisparas;
    }
}
