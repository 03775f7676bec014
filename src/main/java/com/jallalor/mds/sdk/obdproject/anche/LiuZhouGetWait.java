/*
 * Holds eight plain string values for a query: station and scene codes, inspection method, plate
 * number and plate colour, VIN, and a start and end time. Each field has one getter and one setter
 * that store and return the value unchanged. Nothing is validated, converted or compared with
 * another field, so the setters can be called in any order.
 */
package com.jallalor.mds.sdk.obdproject.anche;

/**
 * 柳州获取待检车数据
 */
public class LiuZhouGetWait {
    /**
     * Every field starts as an empty string, so a freshly built object returns "" rather than null
     * from each getter. A setter given null stores null, and the matching getter then returns
     * null.
     */
    private String StationCode = "";
    private String SceneCode = "";
    private String InspectionMethod = "";
    private String VLPN = "";
    private String VLPNColor = "";
    private String VIN = "";
    /**
     * StartTime and EndTime are kept as free-form strings. No format is enforced, and EndTime is
     * not checked to fall after StartTime.
     */
    private String StartTime = "";
    private String EndTime = "";

    public String getEndTime() {
        return EndTime;
    }

    public String getInspectionMethod() {
        return InspectionMethod;
    }

    public String getSceneCode() {
        return SceneCode;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getStationCode() {
        return StationCode;
    }

    public String getVIN() {
        return VIN;
    }

    public String getVLPN() {
        return VLPN;
    }

    public String getVLPNColor() {
        return VLPNColor;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setInspectionMethod(String inspectionMethod) {
        InspectionMethod = inspectionMethod;
    }

    public void setSceneCode(String sceneCode) {
        SceneCode = sceneCode;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setStationCode(String stationCode) {
        StationCode = stationCode;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public void setVLPN(String VLPN) {
        this.VLPN = VLPN;
    }

    public void setVLPNColor(String VLPNColor) {
        this.VLPNColor = VLPNColor;
    }
}
