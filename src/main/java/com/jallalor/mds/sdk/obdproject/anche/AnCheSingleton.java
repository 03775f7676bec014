/*
 * Holds the state that the screens of one OBD inspection share through a single lazily created
 * instance: who checks which vehicle, device versions, step results, photos and fault data.
 * Strings start as "", booleans as false, objects as null and the two lists empty, and clear()
 * restores exactly those values. AnCheReportData reads many of these fields, such as the plate,
 * VIN, fuel and VCI serial, when it builds its messages. Only clear() takes the instance lock; the
 * getters and setters are plain field accesses.
 */
package com.jallalor.mds.sdk.obdproject.anche;

import com.jallalor.mds.sdk.httpbean.OcrBean;
import com.jallalor.mds.sdk.obdproject.ChargingPortData;
import com.jallalor.mds.sdk.obdproject.anche.bean.EvObdDataStreamData;
import com.jallalor.mds.sdk.obdproject.anche.bean.EvObdEcuInfoData;
import com.jallalor.mds.sdk.LogUtils.UiShowData;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次 OBD 检测过程中各界面共用的状态: 车辆、检测人员、设备版本、检测步骤的结论与复检内容等。
 * clear() 把所有状态恢复为初始值, 开始新的检测前调用。
 */
public class AnCheSingleton {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile AnCheSingleton instance;

    /**
     * String fields start as "" rather than null, so readers can compare or append them without a
     * null check, until a setter stores null, which no setter prevents.
     */
    private String checkPeople = "";
    private String signeStr = "";
    private String role = "";
    /**
     * Sent as hphm or PlateNum by most AnCheReportData messages, and also set on the WanGuo
     * vehicle bean.
     */
    private String plateNum = "";
    private String vinStr = "";
    /**
     * Sent as vcinumber in the report, and set directly on the Ksb and WanGuo beans, where "" is
     * still sent but a null drops the field.
     */
    private String vciSn = "";
    private String obdType = "";
    /**
     * Compared with the diesel name in AnCheReportData.fuelName; an empty value makes that method
     * fall back to the gasoline name.
     */
    private String fuel = "";
    private String protocol = "";
    private String scanProtocol = "";
    private String hardVersion = "";
    private String softVersion = "";
    private String productModel = "";
    private String wgjc = "";
    private String obdDet = "";
    private String obdjcxh = "";
    private String detModel = "";
    private String reCheckContent = "";
    private String dtcCode = "";
    private String dtcCodeNotPCBU = "";
    private String dtcData = "";
    private String dtcStatus = "";
    private String carOBDInformation = "";
    private String mileage = "";
    private String OBDModel = "";
    private String obdRpData = "";
    private String countryAndActivatePath = "";
    private String obdStartData = "";
    private String groupNum = "";
    private String kckData = "";
    private String evObdData = "";
    private String evRdtData = "";
    private String obdwz = "";
    private String ycpfglczzdtxsfzc = "";
    /**
     * Six separate photo slots rather than a list; clear() resets each one to "".
     */
    private String d93Photo1 = "";
    private String d93Photo2 = "";
    private String d93Photo3 = "";
    private String d93Photo4 = "";
    private String d93Photo5 = "";
    private String d93Photo6 = "";
    /**
     * 异常情况: "0" 表示无异常
     */
    private String exceptionalCase = "0";
    /**
     * Kept apart from the string above. The boolean overloads setExceptionalCase(boolean) and
     * isExceptionalCase() use this flag, while setExceptionalCase(String) and getExceptionalCase()
     * use the string, so setExceptionalCase("1") leaves this flag untouched.
     */
    private boolean exceptionalCaseFlag;
    private boolean afterConnection;
    private boolean checkResult;
    private boolean communicationSucceeded;
    private boolean continueOBDCheck;
    private boolean emissionCheck;
    private boolean engFaultLampOn;
    private boolean faultLampOn;
    private boolean fastFlag;
    private boolean haveOBD;
    private boolean haveDataStream;
    private boolean haveSuccessStories;
    private boolean OBDFastTest;
    private boolean OBDInterfaceCorruption;
    /**
     * Of the lamp flags, only this one is read by the report builder, which writes "有" when it is
     * true and "无" otherwise.
     */
    private boolean OBDSystemFaultLampOn;
    private boolean reTestOrNot;
    private boolean register;
    private boolean visualTest;
    /**
     * Object references start null and clear() resets them to null, so callers have to check for
     * null before use.
     */
    private UiShowData uiShowData;
    private LiuZhouWaitData liuZhouWaitData;
    private OcrBean drivingLicense;
    private EvObdDataStreamData evObdDataStreamData;
    private EvObdEcuInfoData evObdEcuInfoData;
    /**
     * Both lists are final and never replaced; clear() empties them in place, so a list obtained
     * earlier from its getter is still the live one and sees the reset.
     */
    private final List<ChargingPortData> chargingPortDataList = new ArrayList<>();
    private final List<String> faultCode = new ArrayList<>();

    private AnCheSingleton() {
    }

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static AnCheSingleton getInstance() {
        if (instance == null) {
            synchronized (AnCheSingleton.class) {
                if (instance == null) {
                    instance = new AnCheSingleton();
                }
            }
        }
        return instance;
    }

    /**
     * 恢复为一次新检测开始时的状态
     */
    public synchronized void clear() {
        checkPeople = "";
        signeStr = "";
        role = "";
        plateNum = "";
        vinStr = "";
        vciSn = "";
        obdType = "";
        fuel = "";
        protocol = "";
        scanProtocol = "";
        hardVersion = "";
        softVersion = "";
        productModel = "";
        wgjc = "";
        obdDet = "";
        obdjcxh = "";
        detModel = "";
        reCheckContent = "";
        dtcCode = "";
        dtcCodeNotPCBU = "";
        dtcData = "";
        dtcStatus = "";
        carOBDInformation = "";
        mileage = "";
        OBDModel = "";
        obdRpData = "";
        countryAndActivatePath = "";
        obdStartData = "";
        groupNum = "";
        kckData = "";
        evObdData = "";
        evRdtData = "";
        obdwz = "";
        ycpfglczzdtxsfzc = "";
        d93Photo1 = "";
        d93Photo2 = "";
        d93Photo3 = "";
        d93Photo4 = "";
        d93Photo5 = "";
        d93Photo6 = "";
        exceptionalCase = "0";
        exceptionalCaseFlag = false;
        afterConnection = false;
        checkResult = false;
        communicationSucceeded = false;
        continueOBDCheck = false;
        emissionCheck = false;
        engFaultLampOn = false;
        faultLampOn = false;
        fastFlag = false;
        haveOBD = false;
        haveDataStream = false;
        haveSuccessStories = false;
        OBDFastTest = false;
        OBDInterfaceCorruption = false;
        OBDSystemFaultLampOn = false;
        reTestOrNot = false;
        register = false;
        visualTest = false;
        // These objects are released rather than cleared, so code still holding one keeps its old
        // contents.
        uiShowData = null;
        liuZhouWaitData = null;
        drivingLicense = null;
        evObdDataStreamData = null;
        evObdEcuInfoData = null;
        // Emptied in place rather than replaced, because the fields are final and callers may hold
        // these list objects.
        chargingPortDataList.clear();
        faultCode.clear();
    }

    public String getCheckPeople() {
        return checkPeople;
    }

    public void setCheckPeople(String checkPeople) {
        this.checkPeople = checkPeople;
    }

    public String getSigneStr() {
        return signeStr;
    }

    public void setSigneStr(String signeStr) {
        this.signeStr = signeStr;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Read by AnCheReportData for the hphm or PlateNum field of its messages; an empty plate is
     * sent as "".
     */
    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    /**
     * Read as the report vin and used in the new-energy, Ksb and WanGuo messages.
     */
    public String getVinStr() {
        return vinStr;
    }

    public void setVinStr(String vinStr) {
        this.vinStr = vinStr;
    }

    public String getVciSn() {
        return vciSn;
    }

    public void setVciSn(String vciSn) {
        this.vciSn = vciSn;
    }

    /**
     * Goes into the report under the key obdTable, not obdType.
     */
    public String getObdType() {
        return obdType;
    }

    public void setObdType(String obdType) {
        this.obdType = obdType;
    }

    /**
     * Read by fuelName, and copied as rylx in the report and as the WanGuo fuel type.
     */
    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getScanProtocol() {
        return scanProtocol;
    }

    public void setScanProtocol(String scanProtocol) {
        this.scanProtocol = scanProtocol;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getWgjc() {
        return wgjc;
    }

    public void setWgjc(String wgjc) {
        this.wgjc = wgjc;
    }

    /**
     * Goes into the report as obddet.
     */
    public String getObdDet() {
        return obdDet;
    }

    public void setObdDet(String obdDet) {
        this.obdDet = obdDet;
    }

    public String getObdjcxh() {
        return obdjcxh;
    }

    public void setObdjcxh(String obdjcxh) {
        this.obdjcxh = obdjcxh;
    }

    public String getDetModel() {
        return detModel;
    }

    public void setDetModel(String detModel) {
        this.detModel = detModel;
    }

    /**
     * Goes into the report as redetterm.
     */
    public String getReCheckContent() {
        return reCheckContent;
    }

    public void setReCheckContent(String reCheckContent) {
        this.reCheckContent = reCheckContent;
    }

    public String getDtcCode() {
        return dtcCode;
    }

    public void setDtcCode(String dtcCode) {
        this.dtcCode = dtcCode;
    }

    public String getDtcCodeNotPCBU() {
        return dtcCodeNotPCBU;
    }

    public void setDtcCodeNotPCBU(String dtcCodeNotPCBU) {
        this.dtcCodeNotPCBU = dtcCodeNotPCBU;
    }

    public String getDtcData() {
        return dtcData;
    }

    public void setDtcData(String dtcData) {
        this.dtcData = dtcData;
    }

    public String getDtcStatus() {
        return dtcStatus;
    }

    public void setDtcStatus(String dtcStatus) {
        this.dtcStatus = dtcStatus;
    }

    public String getCarOBDInformation() {
        return carOBDInformation;
    }

    public void setCarOBDInformation(String carOBDInformation) {
        this.carOBDInformation = carOBDInformation;
    }

    /**
     * Goes into the report as milxslc.
     */
    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getOBDModel() {
        return OBDModel;
    }

    public void setOBDModel(String OBDModel) {
        this.OBDModel = OBDModel;
    }

    public String getObdRpData() {
        return obdRpData;
    }

    public void setObdRpData(String obdRpData) {
        this.obdRpData = obdRpData;
    }

    /**
     * Goes into the report under its own name, countryAndActivatePath.
     */
    public String getCountryAndActivatePath() {
        return countryAndActivatePath;
    }

    public void setCountryAndActivatePath(String countryAndActivatePath) {
        this.countryAndActivatePath = countryAndActivatePath;
    }

    public String getObdStartData() {
        return obdStartData;
    }

    public void setObdStartData(String obdStartData) {
        this.obdStartData = obdStartData;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public String getKckData() {
        return kckData;
    }

    public void setKckData(String kckData) {
        this.kckData = kckData;
    }

    public String getEvObdData() {
        return evObdData;
    }

    public void setEvObdData(String evObdData) {
        this.evObdData = evObdData;
    }

    public String getEvRdtData() {
        return evRdtData;
    }

    public void setEvRdtData(String evRdtData) {
        this.evRdtData = evRdtData;
    }

    public String getObdwz() {
        return obdwz;
    }

    public void setObdwz(String obdwz) {
        this.obdwz = obdwz;
    }

    public String getYcpfglczzdtxsfzc() {
        return ycpfglczzdtxsfzc;
    }

    public void setYcpfglczzdtxsfzc(String ycpfglczzdtxsfzc) {
        this.ycpfglczzdtxsfzc = ycpfglczzdtxsfzc;
    }

    public String getD93Photo1() {
        return d93Photo1;
    }

    public void setD93Photo1(String d93Photo1) {
        this.d93Photo1 = d93Photo1;
    }

    public String getD93Photo2() {
        return d93Photo2;
    }

    public void setD93Photo2(String d93Photo2) {
        this.d93Photo2 = d93Photo2;
    }

    public String getD93Photo3() {
        return d93Photo3;
    }

    public void setD93Photo3(String d93Photo3) {
        this.d93Photo3 = d93Photo3;
    }

    public String getD93Photo4() {
        return d93Photo4;
    }

    public void setD93Photo4(String d93Photo4) {
        this.d93Photo4 = d93Photo4;
    }

    public String getD93Photo5() {
        return d93Photo5;
    }

    public void setD93Photo5(String d93Photo5) {
        this.d93Photo5 = d93Photo5;
    }

    public String getD93Photo6() {
        return d93Photo6;
    }

    public void setD93Photo6(String d93Photo6) {
        this.d93Photo6 = d93Photo6;
    }

    public boolean isAfterConnection() {
        return afterConnection;
    }

    public void setAfterConnection(boolean afterConnection) {
        this.afterConnection = afterConnection;
    }

    public boolean isCheckResult() {
        return checkResult;
    }

    public void setCheckResult(boolean checkResult) {
        this.checkResult = checkResult;
    }

    public boolean isCommunicationSucceeded() {
        return communicationSucceeded;
    }

    public void setCommunicationSucceeded(boolean communicationSucceeded) {
        this.communicationSucceeded = communicationSucceeded;
    }

    public boolean isContinueOBDCheck() {
        return continueOBDCheck;
    }

    public void setContinueOBDCheck(boolean continueOBDCheck) {
        this.continueOBDCheck = continueOBDCheck;
    }

    public boolean isEmissionCheck() {
        return emissionCheck;
    }

    public void setEmissionCheck(boolean emissionCheck) {
        this.emissionCheck = emissionCheck;
    }

    public boolean isEngFaultLampOn() {
        return engFaultLampOn;
    }

    public void setEngFaultLampOn(boolean engFaultLampOn) {
        this.engFaultLampOn = engFaultLampOn;
    }

    public boolean isFaultLampOn() {
        return faultLampOn;
    }

    public void setFaultLampOn(boolean faultLampOn) {
        this.faultLampOn = faultLampOn;
    }

    public boolean isFastFlag() {
        return fastFlag;
    }

    public void setFastFlag(boolean fastFlag) {
        this.fastFlag = fastFlag;
    }

    public boolean isHaveOBD() {
        return haveOBD;
    }

    public void setHaveOBD(boolean haveOBD) {
        this.haveOBD = haveOBD;
    }

    public boolean isHaveDataStream() {
        return haveDataStream;
    }

    public void setHaveDataStream(boolean haveDataStream) {
        this.haveDataStream = haveDataStream;
    }

    public boolean isHaveSuccessStories() {
        return haveSuccessStories;
    }

    public void setHaveSuccessStories(boolean haveSuccessStories) {
        this.haveSuccessStories = haveSuccessStories;
    }

    public boolean isOBDFastTest() {
        return OBDFastTest;
    }

    public void setOBDFastTest(boolean OBDFastTest) {
        this.OBDFastTest = OBDFastTest;
    }

    public boolean isOBDInterfaceCorruption() {
        return OBDInterfaceCorruption;
    }

    public void setOBDInterfaceCorruption(boolean OBDInterfaceCorruption) {
        this.OBDInterfaceCorruption = OBDInterfaceCorruption;
    }

    /**
     * getReportData reads this to choose between "有" and "无" for obdxtgzzsqbj.
     */
    public boolean isOBDSystemFaultLampOn() {
        return OBDSystemFaultLampOn;
    }

    public void setOBDSystemFaultLampOn(boolean OBDSystemFaultLampOn) {
        this.OBDSystemFaultLampOn = OBDSystemFaultLampOn;
    }

    public boolean isReTestOrNot() {
        return reTestOrNot;
    }

    public void setReTestOrNot(boolean reTestOrNot) {
        this.reTestOrNot = reTestOrNot;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public boolean isVisualTest() {
        return visualTest;
    }

    public void setVisualTest(boolean visualTest) {
        this.visualTest = visualTest;
    }

    public UiShowData getUiShowData() {
        return uiShowData;
    }

    public void setUiShowData(UiShowData uiShowData) {
        this.uiShowData = uiShowData;
    }

    public LiuZhouWaitData getLiuZhouWaitData() {
        return liuZhouWaitData;
    }

    public void setLiuZhouWaitData(LiuZhouWaitData liuZhouWaitData) {
        this.liuZhouWaitData = liuZhouWaitData;
    }

    public OcrBean getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(OcrBean drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public EvObdDataStreamData getEvObdDataStreamData() {
        return evObdDataStreamData;
    }

    public void setEvObdDataStreamData(EvObdDataStreamData evObdDataStreamData) {
        this.evObdDataStreamData = evObdDataStreamData;
    }

    public EvObdEcuInfoData getEvObdEcuInfoData() {
        return evObdEcuInfoData;
    }

    public void setEvObdEcuInfoData(EvObdEcuInfoData evObdEcuInfoData) {
        this.evObdEcuInfoData = evObdEcuInfoData;
    }

    public String getExceptionalCase() {
        return exceptionalCase;
    }

    public void setExceptionalCase(String exceptionalCase) {
        this.exceptionalCase = exceptionalCase;
    }

    /**
     * Named like the string getter, but returns the separate boolean flag; it does not test
     * exceptionalCase against "0".
     */
    public boolean isExceptionalCase() {
        return exceptionalCaseFlag;
    }

    public void setExceptionalCase(boolean exceptionalCase) {
        this.exceptionalCaseFlag = exceptionalCase;
    }

    /**
     * Returns the live list, not a copy: adding to it changes the shared state directly, and the
     * list is never null.
     */
    public List<ChargingPortData> getChargingPortDataList() {
        return chargingPortDataList;
    }

    /**
     * Returns the live list of fault code strings, the same object that clear() empties.
     */
    public List<String> getFaultCode() {
        return faultCode;
    }
}
