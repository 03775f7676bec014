/*
 * Collects what one OBD inspection reads from the vehicle and turns it into the message text each
 * receiving platform expects. Readers fill the live lists returned by the getters, and
 * setStartTime and setEndTime stamp the run. Each save/get method builds one message on demand
 * from its arguments, these lists and the shared AnCheSingleton state. Most messages are Gson
 * JsonObjects whose "Cmd" field names the message; one is hand-built XML and two serialize bean
 * classes. Most string values pass through nonNull, which turns null into an empty string.
 */
package com.jallalor.mds.sdk.obdproject.anche;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.obdproject.OBDParametersList;
import com.jallalor.mds.sdk.obdproject.ReadyStateParameters;
import com.jallalor.mds.sdk.obdproject.ksb.KsbDataStream;
import com.jallalor.mds.sdk.obdproject.ksb.KsbDataStreamInfo;
import com.jallalor.mds.sdk.obdproject.ksb.KsbLocation;
import com.jallalor.mds.sdk.obdproject.wanguo.bean.FaultsBean;
import com.jallalor.mds.sdk.obdproject.wanguo.bean.StreamsBean;
import com.jallalor.mds.sdk.obdproject.wanguo.bean.WanGuoDataStreamBean;
import com.jallalor.mds.sdk.obdproject.wanguo.bean.WanGuoVehicleResultBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 类的用途：检测过程中采集的数据(版本信息、故障码、就绪状态、IUPR、数据流、冻结帧)与检测时间,
 * 以及按各检测平台的格式把它们组织成上传/发送的 JSON 或 XML 文本。
 */
public class AnCheReportData {

    /**
     * This pattern is used for every timestamp produced here; HH is the 24-hour clock, so an
     * afternoon hour shows as 15 rather than 03.
     */
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static volatile AnCheReportData mInstance;
    /**
     * A single Gson instance with default settings, used to serialize the bean classes and to turn
     * arbitrary vehicle-info objects into JSON trees.
     */
    private final Gson gson = new Gson();

    /**
     * The getters return these lists themselves, not copies, so callers add and clear entries
     * directly. Of these lists, getReportData reads only mEcuInfos and mDtcList.
     */
    private final List<ECUInfo> mEcuInfos = new ArrayList<>();
    private final List<Dtc> mDtcList = new ArrayList<>();
    private final List<DataStreamInfo> mImReadyItems = new ArrayList<>();
    private final List<DataStreamInfo> mIUPRInfos = new ArrayList<>();
    private final List<DataStreamInfo> mDataStreamInfos = new ArrayList<>();
    private final List<DataStreamInfo> mFreezeFrameInfos = new ArrayList<>();
    /**
     * 第二次及以后读取到的数据流, 每次读取一组
     */
    private final List<List<DataStreamInfo>> mOtherTimesDataStreamInfo = new ArrayList<>();
    /**
     * Null until setStartTime is called; messages that carry it send "" in that case.
     */
    private String mStartTime;
    /**
     * Set only by setEndTime(), to the current time.
     */
    private String mEndTime;

    private AnCheReportData() {
    }

    /**
     * Creates the single instance lazily with double-checked locking; mInstance is volatile so
     * other threads see it fully built.
     */
    public static AnCheReportData getInstance() {
        if (mInstance == null) {
            synchronized (AnCheReportData.class) {
                if (mInstance == null) {
                    mInstance = new AnCheReportData();
                }
            }
        }
        return mInstance;
    }

    public List<ECUInfo> getEcuInfos() {
        return mEcuInfos;
    }

    public List<Dtc> getDtcList() {
        return mDtcList;
    }

    public List<DataStreamInfo> getImReadyItems() {
        return mImReadyItems;
    }

    public List<DataStreamInfo> getIUPRInfos() {
        return mIUPRInfos;
    }

    public List<DataStreamInfo> getDataStreamInfos() {
        return mDataStreamInfos;
    }

    public List<DataStreamInfo> getFreezeFrameInfos() {
        return mFreezeFrameInfos;
    }

    public List<List<DataStreamInfo>> getOtherTimesDataStreamInfo() {
        return mOtherTimesDataStreamInfo;
    }

    /**
     * 当前时间, 格式 yyyy-MM-dd HH:mm:ss
     */
    public String saveTime() {
        // A new SimpleDateFormat is made on each call, so no formatter, which keeps mutable state,
        // is shared between threads.
        return new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(new Date());
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    /**
     * 记录检测结束时间(当前时间)
     */
    public void setEndTime() {
        mEndTime = saveTime();
    }

    /**
     * Produces {"kssj": start time, "hphm": plate number}, with "" for either one when it is null.
     */
    public String getStartTimeAndPlateNum() {
        JsonObject json = new JsonObject();
        json.addProperty("kssj", nonNull(mStartTime));
        json.addProperty("hphm", nonNull(AnCheSingleton.getInstance().getPlateNum()));
        return json.toString();
    }

    /**
     * Yields {"Cmd":"StartOBD","State":state}; state is passed as given, not through nonNull.
     */
    public String getStartTestInfo(String state) {
        JsonObject json = command("StartOBD");
        json.addProperty("State", state);
        return json.toString();
    }

    /**
     * The command name comes from the caller, so one builder serves any message of this shape. The
     * plate comes from the argument, not from AnCheSingleton.
     */
    public String getAbortInfo(String cmd, String state, String plateNum) {
        JsonObject json = command(cmd);
        json.addProperty("State", state);
        json.addProperty("PlateNum", nonNull(plateNum));
        return json.toString();
    }

    public String getBluetoothStatus(String state) {
        JsonObject json = command("BluetoothStatus");
        json.addProperty("State", state);
        return json.toString();
    }

    /**
     * The version fields come from the arguments, not from AnCheSingleton, and each null becomes
     * "".
     */
    public String getSoftwareVersion(String softVersion, String hardVersion, String vciSn) {
        JsonObject json = command("SoftwareVersion");
        json.addProperty("SoftVersion", nonNull(softVersion));
        json.addProperty("HardVersion", nonNull(hardVersion));
        json.addProperty("VciSn", nonNull(vciSn));
        return json.toString();
    }

    /**
     * 生成检测结果(字段与 JBTCheckResultBean/AnCheCheckResultBean 一致), 保存在检测记录中
     *
     * @param communicationStatus 通讯情况
     * @param checkResult         检测结果
     * @param failedReason        通讯不成功原因
     * @param hasOBDFaultCode     是否有故障码
     * @param obdFaultLamp        OBD 故障指示器
     * @param isConsistent        VIN 是否一致: "1" 一致, "2" 不一致
     * @param remark              备注
     */
    public String getReportData(String communicationStatus, String checkResult, String failedReason, String hasOBDFaultCode,
                                String obdFaultLamp, String isConsistent, String remark) {
        // The ready-state object may be null; then jxzt and jxwwcxm are both sent as "".
        AnCheSingleton singleton = AnCheSingleton.getInstance();
        ReadyStateParameters ready = OBDParametersList.getReadyStateParameters();
        JsonObject json = new JsonObject();
        json.addProperty("hphm", nonNull(singleton.getPlateNum()));
        json.addProperty("vin", nonNull(singleton.getVinStr()));
        json.addProperty("kssj", nonNull(mStartTime));
        // jssj is the time this method runs, not mEndTime, so a later call gives a later end time.
        json.addProperty("jssj", saveTime());
        json.addProperty("jcjg", nonNull(checkResult));
        json.addProperty("txjg", nonNull(communicationStatus));
        json.addProperty("txyy", nonNull(failedReason));
        json.addProperty("gzdm", nonNull(hasOBDFaultCode));
        json.addProperty("obdxtgzzsq", nonNull(obdFaultLamp));
        // Turns the singleton flag into the words "有" when it is set and "无" when it is not,
        // rather than a boolean.
        json.addProperty("obdxtgzzsqbj", singleton.isOBDSystemFaultLampOn() ? "有" : "无");
        json.addProperty("sfyz", nonNull(isConsistent));
        json.addProperty("bz", nonNull(remark));
        json.addProperty("obddet", nonNull(singleton.getObdDet()));
        json.addProperty("detModel", nonNull(singleton.getDetModel()));
        json.addProperty("obdTable", nonNull(singleton.getObdType()));
        json.addProperty("rylx", nonNull(singleton.getFuel()));
        json.addProperty("redetterm", nonNull(singleton.getReCheckContent()));
        json.addProperty("milxslc", nonNull(singleton.getMileage()));
        json.addProperty("vcinumber", nonNull(singleton.getVciSn()));
        json.addProperty("countryAndActivatePath", nonNull(singleton.getCountryAndActivatePath()));
        json.addProperty("jxzt", ready == null ? "" : nonNull(ready.getJxztxm()));
        json.addProperty("jxwwcxm", ready == null ? "" : nonNull(ready.getJxwwcxm()));
        // Codes and statuses each get a trailing ";" per entry, so positions in the two strings
        // stay aligned. For example, codes P0100 and P0200 with statuses A and null give
        // "P0100;P0200;" and "A;;". No DTCs gives "" for both.
        StringBuilder codes = new StringBuilder();
        StringBuilder status = new StringBuilder();
        for (Dtc dtc : mDtcList) {
            codes.append(nonNull(dtc.getFaultCode())).append(";");
            status.append(nonNull(dtc.getStatus())).append(";");
        }
        json.addProperty("faultCodeNumber", codes.toString());
        json.addProperty("dtcStatus", status.toString());
        // Each ECU entry becomes its own top-level property, named by its caption and added after
        // the fixed fields. A caption equal to an earlier key, such as another ECU's caption or
        // "vin", replaces that value, and a null caption becomes the key "".
        for (ECUInfo ecuInfo : mEcuInfos) {
            json.addProperty(nonNull(ecuInfo.getStrCaption()), nonNull(ecuInfo.getStrInformation()));
        }
        return json.toString();
    }

    /**
     * 实时数据流: [{"id","name","value","unit"}]
     */
    public String saveRealTimeDataStream(List<DataStreamInfo> dataStreamInfos) {
        // Unlike the other builders, this returns a bare JSON array with no Cmd wrapper; a null
        // list gives "[]".
        return streamArray(dataStreamInfos).toString();
    }

    public String saveNewEnergyRealTimeDataStream(List<DataStreamInfo> dataStreamInfos) {
        // Wraps the stream array with the VIN from AnCheSingleton and the current time.
        JsonObject json = command("NewEnergyDataStream");
        json.addProperty("vin", nonNull(AnCheSingleton.getInstance().getVinStr()));
        json.addProperty("time", saveTime());
        json.add("datastream", streamArray(dataStreamInfos));
        return json.toString();
    }

    /**
     * @param zt 检测状态
     */
    public String saveChiDaRealTimeDataStream(List<DataStreamInfo> dataStreamInfos, String zt, String gasoline, String diesel) {
        // This message has no Cmd field; fuelName resolves the fuel name, and the stream array
        // goes under "sjl".
        JsonObject json = new JsonObject();
        json.addProperty("zt", nonNull(zt));
        json.addProperty("hphm", nonNull(AnCheSingleton.getInstance().getPlateNum()));
        json.addProperty("rylx", fuelName(gasoline, diesel));
        json.addProperty("cjsj", saveTime());
        json.add("sjl", streamArray(dataStreamInfos));
        return json.toString();
    }

    /**
     * 华燕 HBObdRTData 的 RTDataXml
     */
    public String saveHuaYanRealTimeDataStream(List<DataStreamInfo> dataStreamInfos, List<Dtc> dtcs, String gasoline, String diesel) {
        // The XML is built by hand, and this method returns a Java String, so converting it to
        // bytes is left to the caller. Values are escaped by appendXml, while tag names are fixed
        // literals.
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"GB2312\"?><root><head>");
        appendXml(sb, "hphm", AnCheSingleton.getInstance().getPlateNum());
        appendXml(sb, "rylx", fuelName(gasoline, diesel));
        appendXml(sb, "cjsj", saveTime());
        sb.append("</head><body>");
        // Each stream entry becomes one <sjl> element with id, mc, z and dw children. A null
        // stream list adds no <sjl> elements, and a null dtcs list adds no <gzm> elements.
        if (dataStreamInfos != null) {
            for (DataStreamInfo info : dataStreamInfos) {
                sb.append("<sjl>");
                appendXml(sb, "id", info.getStrID());
                appendXml(sb, "mc", info.getStrCaption());
                appendXml(sb, "z", info.getStrValue());
                appendXml(sb, "dw", info.getStrUnit());
                sb.append("</sjl>");
            }
        }
        if (dtcs != null) {
            for (Dtc dtc : dtcs) {
                sb.append("<gzm>");
                appendXml(sb, "dm", dtc.getFaultCode());
                appendXml(sb, "ms", dtc.getDescription());
                sb.append("</gzm>");
            }
        }
        sb.append("</body></root>");
        return sb.toString();
    }

    /**
     * VehicleInfo entries may be any object; Gson converts each by reflection into a JSON tree. A
     * null list gives an empty array.
     */
    public String saveJBTRealTimeDataStream(List<DataStreamInfo> dataStreamInfos, List<Dtc> dtcs, List<Object> vehicleInfos) {
        JsonObject json = command("RealTimeDataStream");
        json.addProperty("PlateNum", nonNull(AnCheSingleton.getInstance().getPlateNum()));
        json.addProperty("Time", saveTime());
        json.add("DataStream", streamArray(dataStreamInfos));
        json.add("Dtc", dtcArray(dtcs));
        JsonArray vehicle = new JsonArray();
        if (vehicleInfos != null) {
            for (Object info : vehicleInfos) {
                vehicle.add(gson.toJsonTree(info));
            }
        }
        json.add("VehicleInfo", vehicle);
        return json.toString();
    }

    /**
     * Sends only the plate and the DTC array, under Cmd "RealTimeDtc".
     */
    public String saveJbtRealTimeDtcData(List<Dtc> dtcs) {
        JsonObject json = command("RealTimeDtc");
        json.addProperty("PlateNum", nonNull(AnCheSingleton.getInstance().getPlateNum()));
        json.add("Dtc", dtcArray(dtcs));
        return json.toString();
    }

    /**
     * 数据流检测结束后发送的结果: 冻结帧、故障码与 MIL 灯点亮后行驶里程
     */
    public String saveDataStreamResultData(List<DataStreamInfo> freezeFrameInfos, List<Dtc> dtcs, String milMileage, String flavor) {
        // StartTime is the stored mStartTime, which is "" until setStartTime has been called.
        // milxslc and Flavor come straight from the arguments.
        JsonObject json = command("DataStreamResult");
        json.addProperty("PlateNum", nonNull(AnCheSingleton.getInstance().getPlateNum()));
        json.addProperty("StartTime", nonNull(mStartTime));
        json.addProperty("milxslc", nonNull(milMileage));
        json.addProperty("Flavor", nonNull(flavor));
        json.add("FreezeFrame", streamArray(freezeFrameInfos));
        json.add("Dtc", dtcArray(dtcs));
        return json.toString();
    }

    /**
     * Carries the same plate and start time as the other command messages, plus the
     * appearance-check fields copied from the arguments.
     */
    public String saveJbtAppearanceCheckData(String visualTestData, String checkResult, String opinion, String mileage) {
        JsonObject json = command("AppearanceCheck");
        json.addProperty("PlateNum", nonNull(AnCheSingleton.getInstance().getPlateNum()));
        json.addProperty("StartTime", nonNull(mStartTime));
        json.addProperty("VisualTest", nonNull(visualTestData));
        json.addProperty("Result", nonNull(checkResult));
        json.addProperty("Opinion", nonNull(opinion));
        json.addProperty("Mileage", nonNull(mileage));
        return json.toString();
    }

    /**
     * Fills a KsbDataStreamInfo bean and serializes it with the default Gson, which leaves out
     * null fields. The VCI serial, VIN and location are set without nonNull, so a null value drops
     * that field instead of sending "".
     */
    public String getKsbRealTimeDataStream(List<DataStreamInfo> dataStreamInfos, KsbLocation location) {
        KsbDataStreamInfo info = new KsbDataStreamInfo();
        info.setLocation(location);
        info.setSendTime(saveTime());
        info.setSerial_num(AnCheSingleton.getInstance().getVciSn());
        info.setWindows_vin(AnCheSingleton.getInstance().getVinStr());
        List<KsbDataStream> streams = new ArrayList<>();
        if (dataStreamInfos != null) {
            for (DataStreamInfo dataStreamInfo : dataStreamInfos) {
                KsbDataStream stream = new KsbDataStream();
                stream.setSysID(dataStreamInfo.getStrID());
                stream.setContext(dataStreamInfo.getStrCaption());
                stream.setValue(dataStreamInfo.getStrValue());
                stream.setUnit(dataStreamInfo.getStrUnit());
                streams.add(stream);
            }
        }
        info.setDatastreamInfo(streams);
        return gson.toJson(info);
    }

    public String saveWanGuoRealTimeDataStream(List<DataStreamInfo> dataStreamInfos, List<Dtc> dtcs, String protocolName) {
        // The WanGuo beans are filled and serialized with the default Gson. The command value,
        // protocol name and vehicle fields are copied without nonNull, so a null among them is
        // left out of the output.
        WanGuoDataStreamBean bean = new WanGuoDataStreamBean();
        bean.setCMD("ObdData");
        bean.setSerial(AnCheSingleton.getInstance().getVciSn());
        bean.setProtocol(protocolName);
        WanGuoVehicleResultBean vehicle = new WanGuoVehicleResultBean();
        vehicle.setVIN(AnCheSingleton.getInstance().getVinStr());
        vehicle.setPlateNum(AnCheSingleton.getInstance().getPlateNum());
        vehicle.setFuelType(AnCheSingleton.getInstance().getFuel());
        bean.setVehicle(vehicle);
        StreamsBean streams = new StreamsBean();
        streams.setTime(saveTime());
        // Maps each caption to its value followed directly by its unit; for example, "850" and
        // "rpm" give "850rpm". LinkedHashMap keeps the list order, and a repeated caption
        // overwrites the earlier value while keeping its first position.
        Map<String, String> values = new LinkedHashMap<>();
        if (dataStreamInfos != null) {
            for (DataStreamInfo info : dataStreamInfos) {
                values.put(nonNull(info.getStrCaption()), nonNull(info.getStrValue()) + nonNull(info.getStrUnit()));
            }
        }
        streams.setValues(values);
        bean.setStreams(streams);
        List<FaultsBean> faults = new ArrayList<>();
        if (dtcs != null) {
            for (Dtc dtc : dtcs) {
                FaultsBean fault = new FaultsBean();
                fault.setCode(dtc.getFaultCode());
                fault.setStatus(dtc.getStatus());
                fault.setDesc(dtc.getDescription());
                faults.add(fault);
            }
        }
        bean.setFaults(faults);
        return gson.toJson(bean);
    }

    /**
     * Returns the gasoline argument when the stored fuel is null or empty; otherwise it returns
     * the stored fuel, which equals diesel when the two match. For example, fuel "" gives the
     * gasoline argument, and fuel "X" gives "X" whatever the arguments are.
     */
    private String fuelName(String gasoline, String diesel) {
        String fuel = AnCheSingleton.getInstance().getFuel();
        if (!TextUtils.isEmpty(fuel) && fuel.equals(diesel)) {
            return diesel;
        }
        return TextUtils.isEmpty(fuel) ? gasoline : fuel;
    }

    /**
     * Every command message starts from an object whose only field is "Cmd"; callers add the rest.
     */
    private JsonObject command(String cmd) {
        JsonObject json = new JsonObject();
        json.addProperty("Cmd", cmd);
        return json;
    }

    /**
     * Shared by the JSON builders for data streams and freeze frames, so all of them use the same
     * id/name/value/unit shape. A null list gives an empty array, and null fields become "".
     */
    private JsonArray streamArray(List<DataStreamInfo> dataStreamInfos) {
        JsonArray array = new JsonArray();
        if (dataStreamInfos != null) {
            for (DataStreamInfo info : dataStreamInfos) {
                JsonObject item = new JsonObject();
                item.addProperty("id", nonNull(info.getStrID()));
                item.addProperty("name", nonNull(info.getStrCaption()));
                item.addProperty("value", nonNull(info.getStrValue()));
                item.addProperty("unit", nonNull(info.getStrUnit()));
                array.add(item);
            }
        }
        return array;
    }

    /**
     * Writes each DTC as {code, status, description} with nulls turned into ""; a null list gives
     * an empty array.
     */
    private JsonArray dtcArray(List<Dtc> dtcs) {
        JsonArray array = new JsonArray();
        if (dtcs != null) {
            for (Dtc dtc : dtcs) {
                JsonObject item = new JsonObject();
                item.addProperty("code", nonNull(dtc.getFaultCode()));
                item.addProperty("status", nonNull(dtc.getStatus()));
                item.addProperty("description", nonNull(dtc.getDescription()));
                array.add(item);
            }
        }
        return array;
    }

    private static void appendXml(StringBuilder sb, String tag, String value) {
        sb.append('<').append(tag).append('>');
        String v = nonNull(value);
        // & is replaced first, so the & inside the &lt; and &gt; added afterwards is not escaped
        // again. For example, "a<b&c" becomes "a&lt;b&amp;c".
        sb.append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        sb.append("</").append(tag).append('>');
    }

    /**
     * Used on almost every value, so the output carries "" wherever a null would otherwise appear.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
