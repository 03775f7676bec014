/*
 * Bundles five result objects into one container with a getter and setter for each. Every field
 * starts null and is held by reference, so a caller can fill in only the parts it has, and readers
 * must handle the parts left null.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

public class KsbCheckResultBean {
    private KsbFaultCodeInfoData ksbFaultCodeInfoData;//故障码数据
    private KsbFreezeFrameDataInfo  ksbFreezeFrameDataInfo;//冻结帧数据
    private KsbIuprDataInfo ksbIuprDataInfo;// iupr数据
    private KsbReadyStateInfoData ksbReadyStateInfoData;//就绪状态
    private KsbVehicleInfoData ksbVehicleInfoData;//车辆信息

    public KsbFaultCodeInfoData getKsbFaultCodeInfoData() {
        return ksbFaultCodeInfoData;
    }

    /**
     * The accessor pair for ksbFreezeFrameDataInfo is named getKsbFreezeFrameData and
     * setKsbFreezeFrameData, so code that finds properties by accessor name sees
     * ksbFreezeFrameData rather than the field name.
     */
    public KsbFreezeFrameDataInfo getKsbFreezeFrameData() {
        return ksbFreezeFrameDataInfo;
    }

    public KsbIuprDataInfo getKsbIuprDataInfo() {
        return ksbIuprDataInfo;
    }

    public KsbReadyStateInfoData getKsbReadyStateInfoData() {
        return ksbReadyStateInfoData;
    }

    public KsbVehicleInfoData getKsbVehicleInfoData() {
        return ksbVehicleInfoData;
    }

    public void setKsbFaultCodeInfoData(KsbFaultCodeInfoData ksbFaultCodeInfoData) {
        this.ksbFaultCodeInfoData = ksbFaultCodeInfoData;
    }

    public void setKsbFreezeFrameData(KsbFreezeFrameDataInfo ksbFreezeFrameDataInfo) {
        this.ksbFreezeFrameDataInfo = ksbFreezeFrameDataInfo;
    }

    public void setKsbIuprDataInfo(KsbIuprDataInfo ksbIuprDataInfo) {
        this.ksbIuprDataInfo = ksbIuprDataInfo;
    }

    public void setKsbReadyStateInfoData(KsbReadyStateInfoData ksbReadyStateInfoData) {
        this.ksbReadyStateInfoData = ksbReadyStateInfoData;
    }

    public void setKsbVehicleInfoData(KsbVehicleInfoData ksbVehicleInfoData) {
        this.ksbVehicleInfoData = ksbVehicleInfoData;
    }
}
