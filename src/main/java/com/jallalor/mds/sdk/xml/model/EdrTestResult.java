/*
 * Gathers the results of one EDR test: an EdrTestVehicle record plus sixteen lists, one per
 * recorded signal such as speed, gear, angle, brake, yaw and the ABS, ESP, AEB and EPB states. The
 * lists are typed List<Object>, so their element types aren't fixed here and readers have to cast.
 * Each setter keeps the list it is given by reference and each getter returns that same list, so
 * changes made by a reader change this result. Every field stays null until its setter is called.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.List;

/**
 * EDR测试结果Bean
 */
public class EdrTestResult {
    /**
     * Null until setAbstatus is called; no empty list is created by default, which holds for every
     * list here.
     */
    private List<Object> abstatus;//ABS故障状态
    private List<Object> speed;   //车速

    private List<Object> gear;

    /**
     * The only non-list field; the vehicle data travels with the signal lists but is set
     * separately.
     */
    private EdrTestVehicle edrTestVehicleinfo;
    private List<Object> angle;
    private List<Object> accstatus;
    private List<Object> transtatus;  //变速器状态
    private List<Object> aebstatus;    //AEB状态
    private List<Object> turnstatus;  //转向状态
    private List<Object> gaspedal;
    private List<Object> longitudinalc;  //纵向稳定
    private List<Object> esptatus; //ESP状态
    private List<Object> crosswisechang;  //横向稳定
    /**
     * A separate list from brake below; the two are set and read independently.
     */
    private List<Object> brakebraking;
    private List<Object> brake;  //刹车
    /**
     * Typed List<Object> like the others, so nothing here fixes whether elements are numbers or
     * text.
     */
    private List<Object> yaw;
    private List<Object> epb;  //EPB状态

    public List<Object> getAbstatus() {
        return abstatus;
    }

    public List<Object> getAccstatus() {
        return accstatus;
    }

    public List<Object> getAebstatus() {
        return aebstatus;
    }

    public List<Object> getAngle() {
        return angle;
    }

    public List<Object> getBrake() {
        return brake;
    }

    public List<Object> getBrakebraking() {
        return brakebraking;
    }

    public List<Object> getCrosswisechang() {
        return crosswisechang;
    }

    public EdrTestVehicle getEdrTestVehicleinfo() {
        return edrTestVehicleinfo;
    }

    public List<Object> getEpb() {
        return epb;
    }

    public List<Object> getEsptatus() {
        return esptatus;
    }

    public List<Object> getGaspedal() {
        return gaspedal;
    }

    public List<Object> getGear() {
        return gear;
    }

    public List<Object> getLongitudinalc() {
        return longitudinalc;
    }

    public List<Object> getSpeed() {
        return speed;
    }

    public List<Object> getTranstatus() {
        return transtatus;
    }

    public List<Object> getTurnstatus() {
        return turnstatus;
    }

    public List<Object> getYaw() {
        return yaw;
    }

    public void setAbstatus(List<Object> abstatus) {
        this.abstatus = abstatus;
    }

    public void setAccstatus(List<Object> accstatus) {
        this.accstatus = accstatus;
    }

    public void setAebstatus(List<Object> aebstatus) {
        this.aebstatus = aebstatus;
    }

    public void setAngle(List<Object> angle) {
        this.angle = angle;
    }

    public void setBrake(List<Object> brake) {
        this.brake = brake;
    }

    public void setBrakebraking(List<Object> brakebraking) {
        this.brakebraking = brakebraking;
    }

    public void setCrosswisechang(List<Object> crosswisechang) {
        this.crosswisechang = crosswisechang;
    }

    public void setEdrTestVehicleinfo(EdrTestVehicle edrTestVehicleinfo) {
        this.edrTestVehicleinfo = edrTestVehicleinfo;
    }

    public void setEpb(List<Object> epb) {
        this.epb = epb;
    }

    public void setEsptatus(List<Object> esptatus) {
        this.esptatus = esptatus;
    }

    public void setGaspedal(List<Object> gaspedal) {
        this.gaspedal = gaspedal;
    }

    public void setGear(List<Object> gear) {
        this.gear = gear;
    }

    public void setLongitudinalc(List<Object> longitudinalc) {
        this.longitudinalc = longitudinalc;
    }

    public void setSpeed(List<Object> speed) {
        this.speed = speed;
    }

    public void setTranstatus(List<Object> transtatus) {
        this.transtatus = transtatus;
    }

    public void setTurnstatus(List<Object> turnstatus) {
        this.turnstatus = turnstatus;
    }

    public void setYaw(List<Object> yaw) {
        this.yaw = yaw;
    }
}
