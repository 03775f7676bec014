/*
 * Holds, in static fields, the configuration parsed for the current diagnosis session (menus,
 * functions, commands, DTCs, data streams, switch formulas and various scan lists) and turns
 * stored entries into the strings other code consumes. init() must run first: it creates empty
 * collections, and setMapDTC and addMapStrTable merge into those existing objects rather than
 * replacing them. After that, setters install the loaded data and lookup methods such as
 * GetCommandIndexById, GetDataStreamFormatStr and GetFunctionUnitById read it.
 * GetDataStreamFormatStr calls getFormatSwitch, and GetFunctionUnitById calls GetCommandIndexById.
 * clear() nulls most fields, but it leaves edrEcuInfoLibs, the EV OBD lists,
 * isDataStreamValueRange and systemType as they are.
 */
package com.jallalor.mds.sdk.xml.model;

import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.model.MaintencePeriodGroup;
import com.jallalor.mds.sdk.obdproject.anche.AnCheResult;
import com.jallalor.mds.sdk.callback.OrderType;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.dialog.ListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, so the whole program shares one loaded configuration, and each setter or
 * clear() is seen at once by every reader.
 */
public class FunctionList {
    /**
     * Public string codes for the special-series flag; nothing in this class compares specialType
     * against them.
     */
    public static final String NORMAL_SPECIAL_TYPE = "0";
    public static final String VW_SPECIAL_TYPE = "1";
    public static final String MAZDA_SPECIAL_TYPE = "2";

    /**
     * Lookup tables keyed by string id; getters hand out these same objects, so changes made by
     * callers affect every other reader.
     */
    private static Map<String, MDSMenu> mapMenu;
    private static Map<String, StepSequence> mapFunction;
    private static Map<String, Dtc> mapDTC;
    private static Map<String, DataStreamGroup> mapDataStreamGroup;
    private static Map<String, DataStreamGroup> mapFreezeFrameDataStreamGroup;
    private static Map<String, EcuInformationGroup> mapECUInformation;
    private static Map<String, StrTable> mapStrTable;
    private static Map<String, Command> mapCommands;
    private static List<String> arrayCommandIndexToId;
    private static Map<String, ConfigResourceStruct> mapDTCConfigs;
    private static Map<String, ConfigResourceStruct> mapFreezeDTCConfigs;
    private static Map<String, ConfigResourceStruct> mapFreezeDSConfigs;
    private static Map<String, SwitchFormula> mapSwitchFormula;
    private static Map<String, MaintencePeriodGroup> mapMaintencePeriodGroup;
    private static String scanMenuId;
    private static List<ScanDataStreamLib> scanDataStreamLibs;
    private static List<MainScanMenu> mainScanMenuList;
    private static List<ClearDtcFunctionBean> clearDtcFunctionBeans;
    private static List<ReadDtcFunctionBean> readDtcFunctionBeans;
    private static List<ReadFunctionDataLib> scanEcuInfoLibs;
    private static List<ReadVehicleDataInfoItem> obdtsReadVehicleInfoItemList;
    private static List<DataItem> mEvObdData;
    private static List<ScanDataStreamLib> edrEcuInfoLibs;
    private static List<ReadFunctionDataLib> evObdEcuInfoLibs;
    private static List<ScanDataStreamLib> evObdDataStreamInfoLibs;
    private static List<AnCheResult> mEvObdSelectDataStream;
    private static BatteryScanInfo scanBatteryDataMap;
    private static SpeedMonitor speedMonitor;
    private static String vinCfgId;

    private static List<MDSMenu> mMainMenuTwoHands;
    /**
     * Neither init() nor clear() touches this flag, so it keeps its last value across sessions
     * until setDataStreamValueRange changes it.
     */
    private static boolean isDataStreamValueRange;
    /**
     * Arrays.asList gives a fixed-size list: set() works, but add or remove throws
     * UnsupportedOperationException, and any change is shared program-wide through this public
     * reference.
     */
    public static List<String> mEvBatteryScanData = Arrays.asList("SOC", "SOH", "SOE", "CurrentTotalV", "CurrentTotalI",
            "InsulationResistance", "HighVInsulationResistance", "MinVofSingleBatteryNumber", "MinVofSingleBattery",
            "MaxVofSingleBatteryNumber", "MaxVofSingleBattery", "MinTofSingleBatteryNumber", "MinTofSingleBattery",
            "MaxTofSingleBatteryNumber", "MaxTofSingleBattery", "ABatteryTemp", "PowerBatteryRealTimeT", "CellVNumber", "CellTempNumber",
            "BatteryType", "BatteryModel", "NominalEnergy", "RatedCapacity", "AccuChargEnergy", "AccuDischargEnergy",
            "ChargingCapacity", "DischargeCapacity","ChargeAndDisTimes"
    );
    /**
     * 特殊车系使用标识
     */
    private static String specialType;

    /**
     * Returns null for an unknown id; mapCommands must already be set by init() or
     * setMapCommands(), since clear() leaves it null and get() would then throw.
     */
    public static Command GetCommandById(String command) {
        return mapCommands.get(command);
    }

    /**
     * Splits the comma-separated ids, looks each one up and joins the index strings of the
     * commands found, for example "A,B,C" with B missing gives "idxA,idxC"; null input gives ""
     * and ids are not trimmed, so "A, B" looks up " B".
     */
    public static String GetCommandIndexById(String strCommands) {
        if (strCommands == null) {
            return "";
        }
        String[] arrIds = strCommands.split(",");
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < arrIds.length; i++) {
            Command command = mapCommands.get(arrIds[i]);
            if (command != null) {
                // The separator is added only once something is already in the buffer, so skipped
                // ids never leave a leading or doubled comma.
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(command.getStrIndex());
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Builds a length-prefixed record of six fields, each preceded by its length in at least four
     * uppercase hex digits (a command "2101" becomes "00042101"); lengths above 0xFFFF print five
     * or more digits. An unknown id or missing parameters give "".
     */
    public static String GetDataStreamFormatStr(String strId) {
        StringBuffer strReturn = new StringBuffer();
        DataStream objDataStream = DataStream.getDataStreamByID(mapDataStreamGroup, strId);
        if (objDataStream != null) {
            DataStreamParam objDataStreamParam = objDataStream.getObjDataStreamParam();
            if (objDataStreamParam != null) {
                strReturn.append(String.format("%04X", objDataStreamParam.getStrCommand().length()));
                strReturn.append(objDataStreamParam.getStrCommand());
                strReturn.append(String.format("%04X", objDataStreamParam.getStrValidByteOffset().length()));
                strReturn.append(objDataStreamParam.getStrValidByteOffset());
                strReturn.append(String.format("%04X", objDataStreamParam.getStrValidByteNumber().length()));
                strReturn.append(objDataStreamParam.getStrValidByteNumber());
                strReturn.append(String.format("%04X", objDataStreamParam.getStrCaculateType().length()));
                strReturn.append(objDataStreamParam.getStrCaculateType());

                // The format formula is derived once, by passing the raw formula through
                // getFormatSwitch, and then cached on the parameter object, so later calls reuse
                // it and ignore any later change to the raw formula.
                String strTempFormatFormula = objDataStreamParam.getStrFormatFormula();
                if (strTempFormatFormula == null) {
                    strTempFormatFormula = objDataStreamParam.getStrFormula();
                    //替换Swtich
                    strTempFormatFormula=getFormatSwitch(strTempFormatFormula);
                    objDataStreamParam.setStrFormatFormula(strTempFormatFormula);
                }
                strReturn.append(String.format("%04X", strTempFormatFormula.length()));
                strReturn.append(strTempFormatFormula);

                strReturn.append(String.format("%04X", objDataStreamParam.getStrFormat().length()));
                strReturn.append(objDataStreamParam.getStrFormat());
            }
        }
        return strReturn.toString();
    }

    /**
     * Parses text like "F01('x','C1,C2')" into the id "F01" and the quoted arguments, then sets
     * the title of each item in that function's parameter list from the argument at the same
     * position; this changes the shared StepSequence held in mapFunction, so titles stay until the
     * next call.
     */
    public static StepSequence GetFunctionUnitById(String value) {
        int iStart = value.indexOf("(");
        String functionObjectId;
        // A "(" at position 0 counts as absent, so the whole trimmed value is used as the id.
        if (iStart > 0) {
            functionObjectId = value.substring(0, iStart).trim();
        } else {
            functionObjectId = value.trim();
        }
        int iClose = value.lastIndexOf(")");
        String functionParmString = null;
        // With no "(" at all, iStart is -1 and the argument text becomes everything before the
        // last ")".
        if (iClose > 0) {
            functionParmString = value.substring(iStart + 1, iClose);
        }
        // Even when parsing succeeds, the result is null if no function map is loaded.
        if (mapFunction == null) {
            return null;
        }
        StepSequence objStepSequence = mapFunction.get(functionObjectId);
        if (functionParmString != null) {
            List<String> vtFunctionParm = new ArrayList<String>();
            // The lazy match picks each single-quoted segment with its quotes, so commas inside
            // quotes stay part of one argument; unquoted arguments are not picked up.
            Pattern regex = Pattern.compile("('.*?')");
            Matcher match = regex.matcher(functionParmString);
            while (match.find()) {
                vtFunctionParm.add(match.group(1));
            }
            // Once arguments are present, the id must exist in mapFunction and there must be at
            // least as many quoted arguments as list items; otherwise these lines throw.
            List<ListItem> lstParmList = objStepSequence.getParamList();
            if (lstParmList != null) {
                for (int i = 0; i < lstParmList.size(); i++) {
                    ListItem objListItem = lstParmList.get(i);
                    String functionPermParmNArr = vtFunctionParm.get(i);
                    functionPermParmNArr = functionPermParmNArr.trim();
                    // Each match starts and ends with a quote, so this strips the outer quotes:
                    // "'C1,C2'" becomes "C1,C2".
                    iStart = functionPermParmNArr.indexOf("'");
                    iStart = iStart < 0 ? 0 : iStart;
                    int iEnd = functionPermParmNArr.lastIndexOf("'");
                    String strTitle = "";
                    if (iEnd >= 0) {
                        strTitle = functionPermParmNArr.substring(iStart + 1, iEnd);
                    } else {
                        strTitle = functionPermParmNArr.substring(iStart + 1);
                    }
                    // For command items, the id list is replaced by the command indexes, so
                    // "C1,C2" becomes their joined index strings.
                    if (objListItem.getOrder() == OrderType.COMMAND) {
                        strTitle = GetCommandIndexById(strTitle);
                    } else if (objListItem.getOrder() == OrderType.OTHER) {
                    }
                    objListItem.setTitle(strTitle);
                }
            }
        }

        return objStepSequence;
    }

    /**
     * Merges into the existing table, and incoming keys overwrite equal ones; init() or
     * setMapStrTable() must have run first, because after clear() the table is null.
     */
    public static void addMapStrTable(Map<String, StrTable> mapStrTable) {
        FunctionList.mapStrTable.putAll(mapStrTable);
    }

    /**
     * Nulls the fields rather than emptying them, so most getters return null afterwards until
     * init() or the setters run again.
     */
    public static void clear() {
        mapMenu = null;
        mapFunction = null;
        mapDTC = null;
        mapDataStreamGroup = null;
        mapFreezeFrameDataStreamGroup = null;
        mapECUInformation = null;
        mapStrTable = null;
        mapCommands = null;
        arrayCommandIndexToId = null;
        mapDTCConfigs = null;
        mapFreezeDTCConfigs = null;
        mapFreezeDSConfigs = null;
        mapSwitchFormula = null;
        mapMaintencePeriodGroup = null;
        scanDataStreamLibs = null;
        mainScanMenuList = null;
        clearDtcFunctionBeans = null;
        readDtcFunctionBeans = null;
        scanEcuInfoLibs = null;
        scanBatteryDataMap = null;
        mMainMenuTwoHands = null;
        obdtsReadVehicleInfoItemList = null;
        specialType = null;
        speedMonitor = null;
        vinCfgId = null;
        scanMenuId = null;
    }

    public static List<String> getArrayCommandIndexToId() {
        return arrayCommandIndexToId;
    }

    public static List<ClearDtcFunctionBean> getClearDtcFunctionBeans() {
        return clearDtcFunctionBeans;
    }

    public static List<ScanDataStreamLib> getEdrEcuInfoLibs() {
        return edrEcuInfoLibs;
    }

    public static List<DataItem> getEvObdData() {
        return mEvObdData;
    }

    public static List<ScanDataStreamLib> getEvObdDataStreamInfoLibs() {
        return evObdDataStreamInfoLibs;
    }

    public static List<ReadFunctionDataLib> getEvObdEcuInfoLibs() {
        return evObdEcuInfoLibs;
    }

    public static List<AnCheResult> getEvObdSelectDataStream() {
        return mEvObdSelectDataStream;
    }

    /**
     * Expects "SWITCH(name, arg)" after upper-casing and trimming: "switch(S1, X0)" gives name
     * "S1" and arg "X0", and with entries 0→OFF and 1→ON plus default UNK the result is
     * "X0:<0,OFF><1,ON><UNK>". An unknown name returns just the upper-cased text.
     */
    public static String getFormatSwitch(String strSrc) {
        String strTemp = strSrc.toUpperCase().trim();
        // "SWITCH" may appear anywhere in the text, but the parsing below assumes it is the first
        // six characters and that at least one comma follows.
        if (strTemp.indexOf("SWITCH") >= 0) {
            String strTemps[];
            String strArgument = strTemp.substring(6, strTemp.length()).trim();
            // Dropping the first character removes the "(", and the name before the first comma is
            // not trimmed, so "( S1,X)" looks up " S1".
            strTemps = strArgument.substring(1).split(",");
            strArgument = strTemps[1].trim();
            // Removes the last character, taken as the closing ")" of the call.
            strArgument = strArgument.substring(0, strArgument.length() - 1);
            Map<String, SwitchFormula> mapSwitchFormula = getMapSwitchFormula();
            if (mapSwitchFormula != null) {
                // Because the source was upper-cased, only upper-case formula names can match keys
                // in the switch map.
                SwitchFormula objSwitchFormula = mapSwitchFormula.get(strTemps[0]);
                StringBuffer stringBuffer = new StringBuffer();
                if (objSwitchFormula != null) {
                    // Pairs come out in the map's own iteration order, and the default value is
                    // always appended last as a single-element group.
                    for (Map.Entry<String, String> item : objSwitchFormula.getMapKeyToValue().entrySet()) {
                        stringBuffer.append("<");
                        stringBuffer.append(item.getKey());
                        stringBuffer.append(",");
                        stringBuffer.append(item.getValue());
                        stringBuffer.append(">");
                    }
                    stringBuffer.append("<");
                    stringBuffer.append(objSwitchFormula.getStrDefaultValue());
                    stringBuffer.append(">");
                    strTemp = strArgument + ":" + stringBuffer.toString();
                }
            }
        }
        return strTemp;
    }

    public static List<MDSMenu> getMainMenuTwoHands() {
        return mMainMenuTwoHands;
    }

    public static List<MainScanMenu> getMainScanMenuList() {
        return mainScanMenuList;
    }

    public static Map<String, Command> getMapCommands() {
        return mapCommands;
    }

    public static Map<String, Dtc> getMapDTC() {
        return mapDTC;
    }

    public static Map<String, ConfigResourceStruct> getMapDTCConfigs() {
        return mapDTCConfigs;
    }

    public static Map<String, DataStreamGroup> getMapDataStreamGroup() {
        return mapDataStreamGroup;
    }

    public static Map<String, EcuInformationGroup> getMapECUInformation() {
        return mapECUInformation;
    }

    public static Map<String, ConfigResourceStruct> getMapFreezeDSConfigs() {
        return mapFreezeDSConfigs;
    }

    public static Map<String, ConfigResourceStruct> getMapFreezeDTCConfigs() {
        return mapFreezeDTCConfigs;
    }

    public static Map<String, DataStreamGroup> getMapFreezeFrameDataStreamGroup() {
        return mapFreezeFrameDataStreamGroup;
    }

    public static Map<String, StepSequence> getMapFunction() {
        return mapFunction;
    }

    public static Map<String, MaintencePeriodGroup> getMapMaintencePeriodGroup() {
        return mapMaintencePeriodGroup;
    }

    public static Map<String, MDSMenu> getMapMenu() {
        return mapMenu;
    }

    public static Map<String, StrTable> getMapStrTable() {
        return mapStrTable;
    }

    public static Map<String, SwitchFormula> getMapSwitchFormula() {
        return mapSwitchFormula;
    }

    public static List<ReadVehicleDataInfoItem> getObdtsReadVehicleInfoItemList() {
        return obdtsReadVehicleInfoItemList;
    }

    public static List<ReadDtcFunctionBean> getReadDtcFunctionBeans() {
        return readDtcFunctionBeans;
    }

    public static BatteryScanInfo getScanBatteryDataMap() {
        return scanBatteryDataMap;
    }

    public static List<ScanDataStreamLib> getScanDataStreamLibs() {
        return scanDataStreamLibs;
    }

    public static List<ReadFunctionDataLib> getScanEcuInfoLibs() {
        return scanEcuInfoLibs;
    }

    public static String getScanMenuId() {
        return scanMenuId;
    }

    public static String getSpecialType() {
        return specialType;
    }

    public static SpeedMonitor getSpeedMonitor() {
        return speedMonitor;
    }

    public static String getVinCfgId() {
        return vinCfgId;
    }

    /**
     * Starts a session with fresh empty collections and nulls for the single-value fields;
     * edrEcuInfoLibs, mEvObdSelectDataStream, isDataStreamValueRange and systemType keep whatever
     * they held before.
     */
    public static void init() {
        mapMenu = new HashMap<>();
        mapFunction = new HashMap<>();
        mapDTC = new HashMap<>();
        // Both data-stream maps use LinkedHashMap, so groups iterate in the order they were put
        // in.
        mapDataStreamGroup = new LinkedHashMap<String, DataStreamGroup>();
        mapFreezeFrameDataStreamGroup = new LinkedHashMap<String, DataStreamGroup>();
        mapECUInformation = new HashMap<>();
        mapStrTable = new HashMap<>();
        mapCommands = new HashMap<>();
        arrayCommandIndexToId = new ArrayList<>();
        mapDTCConfigs = new HashMap<>();
        mapFreezeDTCConfigs = new HashMap<>();
        mapFreezeDSConfigs = new HashMap<>();
        mapSwitchFormula = new HashMap<>();
        mapMaintencePeriodGroup = new HashMap<>();
        scanDataStreamLibs = new ArrayList<>();
        mainScanMenuList = new ArrayList<>();
        clearDtcFunctionBeans = new ArrayList<>();
        readDtcFunctionBeans = new ArrayList<>();
        scanEcuInfoLibs = new ArrayList<>();
        scanBatteryDataMap = null;
        mMainMenuTwoHands = null;
        evObdEcuInfoLibs = new ArrayList<>();
        evObdDataStreamInfoLibs = new ArrayList<>();
        obdtsReadVehicleInfoItemList = new ArrayList<>();
        mEvObdData = new ArrayList<>();
        specialType = null;
        speedMonitor = null;
        vinCfgId = null;
        scanMenuId = null;
    }

    public static boolean isDataStreamValueRange() {
        return isDataStreamValueRange;
    }

    public static void setArrayCommandIndexToId(List<String> arrayCommandIndexToId) {
        FunctionList.arrayCommandIndexToId = arrayCommandIndexToId;
    }

    public static void setClearDtcFunctionBeans(List<ClearDtcFunctionBean> clearDtcFunctionBeans) {
        FunctionList.clearDtcFunctionBeans = clearDtcFunctionBeans;
    }

    public static void setDataStreamValueRange(boolean b) {
        isDataStreamValueRange = b;
    }

    public static void setEdrEcuInfoLibs(List<ScanDataStreamLib> edrEcuInfoLibs) {
        FunctionList.edrEcuInfoLibs = edrEcuInfoLibs;
    }

    public static void setEvObdData(List<DataItem> mEvObdData) {
        FunctionList.mEvObdData = mEvObdData;
    }

    public static void setEvObdDataStreamInfoLibs(List<ScanDataStreamLib> evObdDataStreamInfoLibs) {
        FunctionList.evObdDataStreamInfoLibs = evObdDataStreamInfoLibs;
    }

    public static void setEvObdEcuInfoLibs(List<ReadFunctionDataLib> evObdEcuInfoLibs) {
        FunctionList.evObdEcuInfoLibs = evObdEcuInfoLibs;
    }

    public static void setEvObdSelectDataStream(List<AnCheResult> mEvObdSelectDataStream) {
        FunctionList.mEvObdSelectDataStream = mEvObdSelectDataStream;
    }

    public static void setMainMenuTwoHands(List<MDSMenu> mMainMenuTwoHands) {
        FunctionList.mMainMenuTwoHands = mMainMenuTwoHands;
    }

    public static void setMainScanMenuList(List<MainScanMenu> mainScanMenuList) {
        FunctionList.mainScanMenuList = mainScanMenuList;
    }

    /**
     * Setters store the given reference itself, so later changes the caller makes to that
     * collection show up here.
     */
    public static void setMapCommands(Map<String, Command> mapCommands) {
        FunctionList.mapCommands = mapCommands;
    }

    /**
     * If the current map is empty, the caller's own map object is adopted, and later calls then
     * putAll into that object; for example, after setMapDTC(A) and then setMapDTC(B), A also holds
     * B's entries, and B wins on duplicate keys. The map must not be null (init() first).
     */
    public static void setMapDTC(Map<String, Dtc> mapDTC) {
        if (FunctionList.mapDTC.size() == 0) {
            FunctionList.mapDTC = mapDTC;
        } else {
            FunctionList.mapDTC.putAll(mapDTC);
        }
    }

    public static void setMapDTCConfigs(Map<String, ConfigResourceStruct> mapDTCConfigs) {
        FunctionList.mapDTCConfigs = mapDTCConfigs;
    }

    public static void setMapDataStreamGroup(Map<String, DataStreamGroup> mapDataStreamGroup) {
        FunctionList.mapDataStreamGroup = mapDataStreamGroup;
    }

    public static void setMapECUInformation(Map<String, EcuInformationGroup> mapECUInformation) {
        FunctionList.mapECUInformation = mapECUInformation;
    }

    public static void setMapFreezeDSConfigs(Map<String, ConfigResourceStruct> mapFreezeDSConfigs) {
        FunctionList.mapFreezeDSConfigs = mapFreezeDSConfigs;
    }

    public static void setMapFreezeDTCConfigs(Map<String, ConfigResourceStruct> mapFreezeDTCConfigs) {
        FunctionList.mapFreezeDTCConfigs = mapFreezeDTCConfigs;
    }

    public static void setMapFreezeFrameDataStreamGroup(Map<String, DataStreamGroup> mapFreezeFrameDataStreamGroup) {
        FunctionList.mapFreezeFrameDataStreamGroup = mapFreezeFrameDataStreamGroup;
    }

    public static void setMapFunction(Map<String, StepSequence> mapFunction) {
        FunctionList.mapFunction = mapFunction;
    }

    public static void setMapMaintencePeriodGroup(Map<String, MaintencePeriodGroup> mapMaintencePeriodGroup) {
        FunctionList.mapMaintencePeriodGroup = mapMaintencePeriodGroup;
    }

    public static void setMapMenu(Map<String, MDSMenu> mapMenu) {
        FunctionList.mapMenu = mapMenu;
    }

    public static void setMapStrTable(Map<String, StrTable> mapStrTable) {
        FunctionList.mapStrTable = mapStrTable;
    }

    public static void setMapSwitchFormula(Map<String, SwitchFormula> mapSwitchFormula) {
        FunctionList.mapSwitchFormula = mapSwitchFormula;
    }

    public static void setObdtsReadVehicleInfoItemList(List<ReadVehicleDataInfoItem> obdtsReadVehicleInfoItemList) {
        FunctionList.obdtsReadVehicleInfoItemList = obdtsReadVehicleInfoItemList;
    }

    public static void setReadDtcFunctionBeans(List<ReadDtcFunctionBean> readDtcFunctionBeans) {
        FunctionList.readDtcFunctionBeans = readDtcFunctionBeans;
    }

    public static void setScanBatteryDataMap(BatteryScanInfo scanBatteryDataMap) {
        FunctionList.scanBatteryDataMap = scanBatteryDataMap;
    }

    public static void setScanDataStreamLibs(List<ScanDataStreamLib> scanDataStreamLibs) {
        FunctionList.scanDataStreamLibs = scanDataStreamLibs;
    }

    public static void setScanEcuInfoLibs(List<ReadFunctionDataLib> scanEcuInfoLibs) {
        FunctionList.scanEcuInfoLibs = scanEcuInfoLibs;
    }

    public static void setScanMenuId(String scanMenuId) {
        FunctionList.scanMenuId = scanMenuId;
    }

    public static void setSpecialType(String specialType) {
        FunctionList.specialType = specialType;
    }

    public static void setSpeedMonitor(SpeedMonitor speedMonitor) {
        FunctionList.speedMonitor = speedMonitor;
    }

    public static void setVinCfgId(String vinCfgId) {
        FunctionList.vinCfgId = vinCfgId;
    }
    /**
     * A public mutable flag that defaults to 0 and that neither init() nor clear() resets.
     */
    public static int systemType=0;

}
