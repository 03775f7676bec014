/*
 * Holds process-wide static state for an OBD inspection session: vehicle data, readiness
 * parameters, login and car-list beans, check-list data, a car-list return object and an XML
 * string. Each init method replaces its own group of fields with fresh instances, and the clear
 * methods either reset existing objects in place or swap in new ones or null. The other fields are
 * exposed through plain getters and setters. jbtClear and readyStateClear dereference mVehicleData
 * and mReadyStateParameters, so one of the init methods must run first or they throw
 * NullPointerException.
 */
package com.jallalor.mds.sdk.obdproject;

import com.jallalor.mds.sdk.obdproject.anche.bean.CheckListDataBean;
import com.jallalor.mds.sdk.obdproject.anche.bean.VehicleData;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.bean.ChiDaLoginBean;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.bean.RowsBean;
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.CarListBean;
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.OBDLoginBean;
import com.jallalor.mds.sdk.obdproject.nmobd.NMWaitCarPara;
import com.jallalor.mds.sdk.obdproject.webservice.bean.CarListReturn;

public class OBDParametersList {

    /**
     * Replaced by every init method and by chiDaClear; jbtClear instead blanks the existing
     * object, so references already handed out by getVehicleData see the change.
     */
    private static VehicleData mVehicleData;
    private static OBDLoginBean mObdLoginBean;
    private static CarListBean mCarListBean;
    private static CheckListDataBean checkListDataBean;
    /**
     * Has no setter: it is only assigned by the init methods and chiDaClear, and readyStateClear
     * resets the current instance in place.
     */
    private static ReadyStateParameters mReadyStateParameters;
    private static NMWaitCarPara mNMWaitPara;

    private static CarListReturn carListReturn;
    /**
     * Set only through its setter; no init or clear method touches it, so it keeps its value
     * across sessions until overwritten.
     */
    private static String huaYanCarInfoXml;

    private static RowsBean mRowsBean;
    private static ChiDaLoginBean mChiDaLoginBean;

    public static VehicleData getVehicleData() {
        return mVehicleData;
    }

    public static void setVehicleData(VehicleData mVehicleData) {
        OBDParametersList.mVehicleData = mVehicleData;
    }

    public static CheckListDataBean getCheckListDataBean() {
        return checkListDataBean;
    }

    public static void setCheckListDataBean(CheckListDataBean checkListDataBean) {
        OBDParametersList.checkListDataBean = checkListDataBean;
    }

    public static ReadyStateParameters getReadyStateParameters() {
        return mReadyStateParameters;
    }

    /**
     * Sets all eleven listed VehicleData fields to empty strings on the current object rather than
     * creating a new one. Throws NullPointerException if no init method has assigned mVehicleData
     * yet.
     */
    public static void jbtClear() {
        mVehicleData.setPlateNum("");
        mVehicleData.setVIN("");
        mVehicleData.setCarType("");
        mVehicleData.setCylsh("");
        mVehicleData.setEngType("");
        mVehicleData.setFuelType("");
        mVehicleData.setMade("");
        mVehicleData.setMadeDate("");
        mVehicleData.setTestTimes("");
        mVehicleData.setProtocolType("");
        mVehicleData.setVehicleType("");
    };

    /**
     * Leaves the login beans, car-list beans and carListReturn untouched, so values from an
     * earlier mode remain readable.
     */
    public static void jbtInit() {
        mVehicleData = new VehicleData();
        mReadyStateParameters = new ReadyStateParameters();
        checkListDataBean = new CheckListDataBean();
    }

    public static void huaYanInit() {
        mVehicleData = new VehicleData();
        mReadyStateParameters = new ReadyStateParameters();
        carListReturn = new CarListReturn();
    }

    /**
     * After this, getCarListReturn returns null until huaYanInit or setCarListReturn assigns a new
     * object.
     */
    public static void huaYanClear() {
        carListReturn = null;
    }


    /**
     * Swaps in a new instance, so callers that still hold the old CheckListDataBean keep the old
     * data.
     */
    public static void anCheClear() {
        checkListDataBean = new CheckListDataBean();
    }

    public static CarListReturn getCarListReturn() {
        return carListReturn;
    }

    public static void setCarListReturn(CarListReturn carListReturn) {
        OBDParametersList.carListReturn = carListReturn;
    }

    public static String getHuaYanCarInfoXml() {
        return huaYanCarInfoXml;
    }

    public static void setHuaYanCarInfoXml(String huaYanCarInfoXml) {
        OBDParametersList.huaYanCarInfoXml = huaYanCarInfoXml;
    }


    public static NMWaitCarPara getNMWaitPara() {
        return mNMWaitPara;
    }

    public static void setNMWaitPara(NMWaitCarPara nMWaitPara) {
        mNMWaitPara = nMWaitPara;
    }

    public static void chiDaInit() {
        mVehicleData = new VehicleData();
        mReadyStateParameters = new ReadyStateParameters();
        mRowsBean = new RowsBean();
        mChiDaLoginBean = new ChiDaLoginBean();
    }

    /**
     * Unlike chiDaInit, it keeps mChiDaLoginBean, so the login object stays in place while
     * vehicle, readiness and row data are renewed.
     */
    public static void chiDaClear() {
        mVehicleData = new VehicleData();
        mReadyStateParameters = new ReadyStateParameters();
        mRowsBean = new RowsBean();
    }
    public static ChiDaLoginBean getChiDaLoginBean() {
        return mChiDaLoginBean;
    }

    public static void setChiDaLoginBean(ChiDaLoginBean chiDaLoginBean) {
        mChiDaLoginBean = chiDaLoginBean;
    }

    /**
     * Renews the vehicle and readiness objects together with the login and car-list beans; the
     * check-list bean and carListReturn keep their values.
     */
    public static void newEnergyInit() {
        mVehicleData = new VehicleData();
        mReadyStateParameters = new ReadyStateParameters();
        mObdLoginBean = new OBDLoginBean();
        mCarListBean = new CarListBean();
    }


    public static RowsBean getRowsBean() {
        return mRowsBean;
    }

    public static void setRowsBean(RowsBean rowsBean) {
        mRowsBean = rowsBean;
    }

    public static CarListBean getCarListBean() {
        return mCarListBean;
    }

    public static void setCarListBean(CarListBean carListBean) {
        mCarListBean = carListBean;
    }

    public static OBDLoginBean getObdLoginBean() {
        return mObdLoginBean;
    }

    public static void setObdLoginBean(OBDLoginBean obdLoginBean) {
        mObdLoginBean = obdLoginBean;
    }

    /**
     * Resets the current object in place: three string fields become empty and all eleven boolean
     * flags become false. Throws NullPointerException if no init method has assigned
     * mReadyStateParameters.
     */
    public static void readyStateClear() {
        mReadyStateParameters.setJxztxm("");
        mReadyStateParameters.setJxwwcxm("");
        mReadyStateParameters.setImReadyState("");
        mReadyStateParameters.setHaveReadyState(false);
        mReadyStateParameters.setReadyStateDOC(false);
        mReadyStateParameters.setReadyStateSCR(false);
        mReadyStateParameters.setReadyStateDPF(false);
        mReadyStateParameters.setReadyStateEGR(false);
        mReadyStateParameters.setReadyStatePOC(false);
        mReadyStateParameters.setIuprCountThanTwo(false);
        mReadyStateParameters.setReadyStateOSensors(false);
        mReadyStateParameters.setReadyStateOSHeater(false);
        mReadyStateParameters.setReadyStateGasolineEGR(false);
        mReadyStateParameters.setReadyStateCatalyticDevice(false);

    }
}
