/*
 * Gathers everything one vehicle scan report needs as a mutable bean that Android can pass between
 * components as a Parcelable. That includes the VIN, per-system ActivateInfo entries, timing,
 * vehicle and device details, counters and JSON payloads. Callers fill it through setters, while
 * getTotalSystemCount and getErrorSystemCount derive counts from activateInfoList on each call
 * instead of storing them. writeToParcel and the protected Parcel constructor form one fixed-order
 * stream that CREATOR replays, so both must change together, and only the fields listed there
 * survive a round trip.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.nmobd.CheckRecord;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;

import java.util.HashMap;
import java.util.List;

import u712eu7e02.u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb.u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb.u6353u8195.u6116u8fb3u85a1u715cu68a0u7dd2u8d62;

/**
 * Description: 扫描结果
 */
public class ScanResult implements Parcelable {

    /**
     * 报告类型，用来识别属于哪种报告
     */
    public static final int TYPE_NORMAL_REPORT       = 1;
    public static final int TYPE_OBD_REPORT          = 2;
    public static final int TYPE_VALUATION_REPORT    = 3;
    public static final int TYPE_SPECIAL_REPORT      = 4;
    public static final int TYPE_CLEAR_DTC_REPORT    = 5;
    public static final int TYPE_BATTERYPACK_REPORT  = 6;
    public static final int TYPE_DIESEL_REPORT       = 7;
    public static final int TYPE_ENGINE_REPORT       = 8;
    public static final int TYPE_MOTO_REPORT         = 9;
    public static final int TYPE_EMOTO_REPORT        = 10;

    /**
     * Stored in the same type field as the report kinds above; setType accepts any int, so nothing
     * rejects a value outside 1 to 10 and 12.
     */
    public static final int TYPE_EDR_TEST            = 12;


    /**
     * Values for finishType: 0 normal, 1 exception, 2 advance, 3 debug, declared out of numeric
     * order; only the bare int is carried in the Parcel.
     */
    public static final int EXCEPTION_FINISH = 1;
    public static final int  NORMAL_FINISH     = 0;
    public static final int  ADVANCE_FINISH    = 2;
    public static final int  DEBUG_FINISH      = 3;

    /**
     * Empty annotation types with no members; they tag finishType and its setter for the reader,
     * and nothing in this class limits the int to the constants above.
     */
    public @interface FinishType {
    }

    /**
     * 报告类型，用来识别属于哪种报告
     */
    public @interface ReportDataType {
    }

    private String vinCode;
    private String manualVin;
    private List<ActivateInfo> activateInfoList;
    private long duration;
    private long startTime;
    private String vehicleNum;
    private String vehicleName;
    private String gps;
    private String brand;
    private String country;
    private int type;
    private int currentFunctionPathIndex;
    private boolean isSunReport;
    private String userName;
    private boolean autoMatch; //是否自动匹配车系

    private String engCapacity;//排量
    private String engType;//排气类型
    private String reserveValue;//储备值

    @FinishType
    private int finishType;

    private HashMap<String, Object> attachment;

    private String checkingTaskNum;//任务单号
    private String checkingCaseNum;//检测案件号
    private List<VehicleInfoItem> vehicleInfoItemList;//车况记录仪数据源
    /**
     * Boxed counters start at 0 and are set only through their setters or the Parcel; they are not
     * updated from activateInfoList, so they can disagree with getTotalSystemCount and
     * getErrorSystemCount.
     */
    private Integer activateNum = 0;//扫描系统数量
    private Integer faultNum = 0;//故障系统数量

    private String valuationJson;//评估Json数据

    private int scanType;//扫描类型
    /**
     * The serialize = false marker has no effect on the Parcel path: writeToParcel still writes
     * functionPathList, and likewise specialFunctionResult and currentScanIndex below.
     */
    @u6116u8fb3u85a1u715cu68a0u7dd2u8d62(serialize = false)
    private ActivatePathList functionPathList;//不参与序列化（serialize = false）
    private String scanVersion;//诊断包的版本号
    private int vehicleType;//车型
    private String function = "";

    private String carBrand;
    private String carModel;

    private String systemCode;
    private String vciSN;
    private CheckRecord obdCheckRecords;

    private String language;//手机的语言

    @u6116u8fb3u85a1u715cu68a0u7dd2u8d62(serialize = false)
    private SpecialFunctionResult specialFunctionResult; //特殊功能结果
    private String specialFunctionJson; //特殊功能结果 json 串
    @u6116u8fb3u85a1u715cu68a0u7dd2u8d62(serialize = false)
    private int currentScanIndex;
    private String orderNum;
    private String deviceSn;
    private String fastCharging;//快充

    private String carNum;

    /**
     * Performs the same assignment as setDeviceSn.
     */
    public void deviceSn(String sn) {
        deviceSn = sn;
    }


    public List<ActivateInfo> getActivateInfoList() {
        return activateInfoList;
    }

    public Integer getActivateNum() {
        return activateNum;
    }

    public HashMap<String, Object> getAttachment() {
        return attachment;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getCheckingCaseNum() {
        return checkingCaseNum;
    }

    public String getCheckingTaskNum() {
        return checkingTaskNum;
    }

    public String getCountry() {
        return country;
    }

    public int getCurrentFunctionPathIndex() {
        return currentFunctionPathIndex;
    }

    public int getCurrentScanIndex() {
        return currentScanIndex;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public long getDuration() {
        return duration;
    }

    public String getEngCapacity() {
        return engCapacity;
    }

    public String getEngType() {
        return engType;
    }

    /**
     * Counts systems whose DTC list is non-null and non-empty. The loop bound comes from
     * getTotalSystemCount, so a null activateInfoList yields 0 rather than a NullPointerException.
     * For example, three entries with DTC lists of size 2, of size 0 and null give 1.
     */
    public int getErrorSystemCount() {
        int errorSystemCount = 0;
        for (int i = 0; i < getTotalSystemCount(); i++) {
            ActivateInfo ai = activateInfoList.get(i);
            if (ai.getDtcInfoList() != null && ai.getDtcInfoList().size() > 0) {
                errorSystemCount += 1;
            }
        }
        return errorSystemCount;
    }

    public String getFastCharging() {
        return fastCharging;
    }

    public Integer getFaultNum() {
        return faultNum;
    }

    public int getFinishType() {
        return finishType;
    }

    public String getFunction() {
        return function;
    }

    public ActivatePathList getFunctionPathList() {
        return functionPathList;
    }

    public String getGps() {
        return gps;
    }

    public boolean getIsSunReport() {
        return isSunReport;
    }

    public String getLanguage() {
        return language;
    }

    public String getManualVin() {
        return manualVin;
    }

    public CheckRecord getObdCheckRecords() {
        return obdCheckRecords;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getReserveValue() {
        return reserveValue;
    }

    public int getScanType() {
        return scanType;
    }

    public String getScanVersion() {
        return scanVersion;
    }

    public String getSpecialFunctionJson() {
        return specialFunctionJson;
    }

    public SpecialFunctionResult getSpecialFunctionResult() {
        return specialFunctionResult;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSystemCode() {
        return systemCode;
    }

    /**
     * Returns 0 for a null list, so getErrorSystemCount and other callers need no null check of
     * their own.
     */
    public int getTotalSystemCount() {
        if (activateInfoList != null){
            return activateInfoList.size();
        }
        return 0;
    }
    /**
     * 报告类型，用来识别属于哪种报告
     *
     * @return 报告类型
     */
    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getValuationJson() {
        return valuationJson;
    }

    public String getVciSN() {
        return vciSN;
    }

    public List<VehicleInfoItem> getVehicleInfoItemList() {
        return vehicleInfoItemList;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public String getVinCode() {
        return vinCode;
    }


    public boolean isAutoMatch() {
        return autoMatch;
    }


    /**
     * Stored by reference, so later edits to the caller's list change both derived counts.
     */
    public void setActivateInfoList(List<ActivateInfo> activateInfoList) {
        this.activateInfoList = activateInfoList;
    }

    public void setActivateNum(Integer activateNum) {
        this.activateNum = activateNum;
    }

    public void setAttachment(HashMap<String, Object> attachment) {
        this.attachment = attachment;
    }


    public void setAutoMatch(boolean autoMatch) {
        this.autoMatch = autoMatch;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }


    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }


    public void setCheckingCaseNum(String checkingCaseNum) {
        this.checkingCaseNum = checkingCaseNum;
    }

    public void setCheckingTaskNum(String checkingTaskNum) {
        this.checkingTaskNum = checkingTaskNum;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    public void setCurrentFunctionPathIndex(int currentFunctionPathIndex) {
        this.currentFunctionPathIndex = currentFunctionPathIndex;
    }

    public void setCurrentScanIndex(int currentScanIndex) {
        this.currentScanIndex = currentScanIndex;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEngCapacity(String engCapacity) {
        this.engCapacity = engCapacity;
    }

    public void setEngType(String engType) {
        this.engType = engType;
    }

    public void setFastCharging(String fastCharging) {
        this.fastCharging = fastCharging;
    }

    public void setFaultNum(Integer faultNum) {
        this.faultNum = faultNum;
    }

    public void setFinishType(@FinishType int finishType) {
        this.finishType = finishType;
    }


    public void setFunction(String function) {
        this.function = function;
    }

    public void setFunctionPathList(ActivatePathList functionPathList) {
        this.functionPathList = functionPathList;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setIsSunReport(boolean sunReport) {
        isSunReport = sunReport;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setManualVin(String manualVin) {
        this.manualVin = manualVin;
    }

    public void setObdCheckRecords(CheckRecord obdCheckRecords) {
        this.obdCheckRecords = obdCheckRecords;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setReserveValue(String reserveValue) {
        this.reserveValue = reserveValue;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public void setScanVersion(String scanVersion) {
        this.scanVersion = scanVersion;
    }

    public void setSpecialFunctionJson(String specialFunctionJson) {
        this.specialFunctionJson = specialFunctionJson;
    }

    public void setSpecialFunctionResult(SpecialFunctionResult specialFunctionResult) {
        this.specialFunctionResult = specialFunctionResult;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setValuationJson(String valuationJson) {
        this.valuationJson = valuationJson;
    }

    public void setVciSN(String vciSN) {
        this.vciSN = vciSN;
    }

    public void setVehicleInfoItemList(List<VehicleInfoItem> vehicleInfoItemList) {
        this.vehicleInfoItemList = vehicleInfoItemList;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }
    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    /**
     * Field initializers already give these values; the constructor assigns them again explicitly.
     */
    public ScanResult() {
        faultNum = activateNum = 0;
        vehicleType = 0;
        function = "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch in order or
     * primitive width misaligns every later read. Fields never written (function, carBrand,
     * carModel, carNum, vciSN, obdCheckRecords, language, fastCharging, checkingTaskNum and
     * checkingCaseNum) come back null, except function, which keeps "" from its initializer.
     */
    protected ScanResult(Parcel in) {
        vinCode = in.readString();
        manualVin = in.readString();
        activateInfoList = in.createTypedArrayList(ActivateInfo.CREATOR);
        duration = in.readLong();
        startTime = in.readLong();
        vehicleNum = in.readString();
        vehicleName = in.readString();
        gps = in.readString();
        brand = in.readString();
        country = in.readString();
        type = in.readInt();
        currentFunctionPathIndex = in.readInt();
        // Booleans travel as one byte; any non-zero byte reads back as true.
        isSunReport = in.readByte() != 0;
        userName = in.readString();
        autoMatch = in.readByte() != 0;
        engCapacity = in.readString();
        engType = in.readString();
        reserveValue = in.readString();
        vehicleInfoItemList = in.createTypedArrayList(VehicleInfoItem.CREATOR);
        // readParcelable returns null when null was written; the class loader lets Android find
        // ActivatePathList's CREATOR.
        functionPathList = in.readParcelable(ActivatePathList.class.getClassLoader());
        finishType = in.readInt();
        valuationJson = in.readString();
        scanType = in.readInt();
        scanVersion = in.readString();
        systemCode = in.readString();
        specialFunctionResult = in.readParcelable(SpecialFunctionResult.class.getClassLoader());
        specialFunctionJson = in.readString();
        currentScanIndex = in.readInt();
        orderNum = in.readString();
        deviceSn = in.readString();
        // Values are resolved with ScanResult's class loader; a null map, written as a -1 size,
        // reads back as null.
        attachment = in.readHashMap(ScanResult.class.getClassLoader());
        // readInt autoboxes into the Integer counters, so after unparcelling they are never null.
        activateNum = in.readInt();
        faultNum = in.readInt();
        vehicleType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vinCode);
        dest.writeString(manualVin);
        dest.writeTypedList(activateInfoList);
        dest.writeLong(duration);
        dest.writeLong(startTime);
        dest.writeString(vehicleNum);
        dest.writeString(vehicleName);
        dest.writeString(gps);
        dest.writeString(brand);
        dest.writeString(country);
        dest.writeInt(type);
        dest.writeInt(currentFunctionPathIndex);
        dest.writeByte((byte) (isSunReport ? 1 : 0));
        dest.writeString(userName);
        dest.writeByte((byte) (autoMatch ? 1 : 0));
        dest.writeString(engCapacity);
        dest.writeString(engType);
        dest.writeString(reserveValue);
        dest.writeTypedList(vehicleInfoItemList);
        // flags is passed through so nested Parcelables see the same write flags as this object.
        dest.writeParcelable(functionPathList, flags);
        dest.writeInt(finishType);
        dest.writeString(valuationJson);
        dest.writeInt(scanType);
        dest.writeString(scanVersion);
        dest.writeString(systemCode);
        dest.writeParcelable(specialFunctionResult, flags);
        dest.writeString(specialFunctionJson);
        dest.writeInt(currentScanIndex);
        dest.writeString(orderNum);
        dest.writeString(deviceSn);
        // writeMap sends each value through Parcel's generic value writer, so every attachment
        // value must be a type Parcel can marshal, otherwise writing throws a RuntimeException.
        dest.writeMap(attachment);
        // writeInt unboxes the Integer counters, so a null activateNum or faultNum makes this call
        // throw a NullPointerException.
        dest.writeInt(activateNum);
        dest.writeInt(faultNum);
        dest.writeInt(vehicleType);
    }

    /**
     * Static CREATOR that Android looks up to rebuild instances; newArray supports reading typed
     * arrays of ScanResult.
     */
    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };


}
