/*
 * Groups the vehicle values sent inside KsbVehicleInfoData: the clearDTCODO, obd_req,
 * ignition_Type, faultCodeLampStatus, ODO and type strings plus a list of KsbArrEcu entries. It
 * does not extend KsbDataBase, so it has no inherited fields and its own type field is separate
 * from any in the container. Every scalar is kept as text with no conversion or check.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

import java.util.List;

public class KsbVehicleInfo {
    private String clearDTCODO;
    private String obd_req;
    private String ignition_Type;
    private String faultCodeLampStatus;
    private String ODO;
    private String type;
    /**
     * Stored and returned by reference and null until setArrEcu is called, so callers iterating it
     * must handle null.
     */
    private List<KsbArrEcu> arrEcu;

    public List<KsbArrEcu> getArrEcu() {
        return arrEcu;
    }

    public String getClearDTCODO() {
        return clearDTCODO;
    }

    public String getFaultCodeLampStatus() {
        return faultCodeLampStatus;
    }

    public String getIgnition_Type() {
        return ignition_Type;
    }

    public String getODO() {
        return ODO;
    }

    public String getObd_req() {
        return obd_req;
    }

    public String getType() {
        return type;
    }

    public void setArrEcu(List<KsbArrEcu> arrEcu) {
        this.arrEcu = arrEcu;
    }

    public void setClearDTCODO(String clearDTCODO) {
        this.clearDTCODO = clearDTCODO;
    }

    public void setFaultCodeLampStatus(String faultCodeLampStatus) {
        this.faultCodeLampStatus = faultCodeLampStatus;
    }

    public void setIgnition_Type(String ignition_Type) {
        this.ignition_Type = ignition_Type;
    }

    public void setODO(String ODO) {
        this.ODO = ODO;
    }

    public void setObd_req(String obd_req) {
        this.obd_req = obd_req;
    }

    public void setType(String type) {
        this.type = type;
    }
}
