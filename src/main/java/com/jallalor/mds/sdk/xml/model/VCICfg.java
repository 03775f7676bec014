/*
 * Holds one configuration as lists, string-keyed maps, three path or name strings and an int, each
 * with a paired getter and setter and no other logic. Setters store the reference they are given
 * and getters return that same reference, so the caller that fills a list or map and every later
 * reader share one instance. Nothing is copied, checked or defaulted: object fields stay null and
 * systemType stays 0 until their setter runs.
 */
package com.jallalor.mds.sdk.xml.model;

import com.jallalor.mds.sdk.dialog.StepSequence;

import java.util.List;
import java.util.Map;

public class VCICfg {
    private List<BrushAndWriteEcuInfo> mAppBrushWriteECUList;
    private List<AppDemoBin> mAppDemoBinList;

    /**
     * Defaults to 0 until setSystemType is called, and the setter accepts any int without a range
     * check.
     */
    private int systemType;
    /**
     * Keeps the StepSequence entries in list order; the name is used as it stands by both
     * accessors.
     */
    private List<StepSequence> functionUintList;
    /**
     * String-keyed StepSequence entries, kept apart from the ordered list above.
     */
    private Map<String, StepSequence> mapIdleFunction;
    private Map<String, Command> mapCommand;
    /**
     * Four maps share the ConfigResourceStruct value type, so passing one to the wrong setter
     * still compiles; the setter name is the only thing that tells them apart.
     */
    private Map<String, ConfigResourceStruct> mapProtocols;
    private Map<String, ConfigResourceStruct> mapActiveParams;
    private Map<String, ConfigResourceStruct> mapIdleLinksCfgs;
    private Map<String, ConfigResourceStruct> mapProcessFunConfigs;
    private Map<String, VCIParam> mapVCIParam;
    private Map<String, ConfigResourceStruct> mapSecurityAccessConfigs;
    /**
     * Read back through getProtocolPath and stored apart from mProtocolSoPath; setting one never
     * changes the other.
     */
    private String sProtocolPath;
    private String mProtocolSoName;
    private String mProtocolSoPath;


    /**
     * Returns null if the setter was never called; otherwise it returns the same list the setter
     * received, so changes made through it reach every holder.
     */
    public List<BrushAndWriteEcuInfo> getAppBrushWriteECUList() {
        return mAppBrushWriteECUList;
    }

    public List<AppDemoBin> getAppDemoBinList() {
        return mAppDemoBinList;
    }

    public List<StepSequence> getFunctionUintList() {
        return functionUintList;
    }

    public Map<String, ConfigResourceStruct> getMapActiveParams() {
        return mapActiveParams;
    }

    public Map<String, Command> getMapCommand() {
        return mapCommand;
    }

    public Map<String, StepSequence> getMapIdleFunction() {
        return mapIdleFunction;
    }

    public Map<String, ConfigResourceStruct> getMapIdleLinksCfgs() {
        return mapIdleLinksCfgs;
    }

    public Map<String, ConfigResourceStruct> getMapProcessFunConfigs() {
        return mapProcessFunConfigs;
    }

    public Map<String, ConfigResourceStruct> getMapProtocols() {
        return mapProtocols;
    }

    public Map<String, ConfigResourceStruct> getMapSecurityAccessConfigs() {
        return mapSecurityAccessConfigs;
    }


    public Map<String, VCIParam> getMapVCIParam() {
        return mapVCIParam;
    }

    public String getProtocolPath() {
        return sProtocolPath;
    }

    public String getProtocolSoName() {
        return mProtocolSoName;
    }

    public String getProtocolSoPath() {
        return mProtocolSoPath;
    }

    public int getSystemType() {
        return systemType;
    }

    /**
     * Stores the caller's list itself, not a copy; a null argument clears the field.
     */
    public void setAppBrushWriteECUList(List<BrushAndWriteEcuInfo> mAppBrushWriteECUList) {
        this.mAppBrushWriteECUList = mAppBrushWriteECUList;
    }

    public void setAppDemoBinList(List<AppDemoBin> mAppDemoBinList) {
        this.mAppDemoBinList = mAppDemoBinList;
    }

    public void setFunctionUintList(List<StepSequence> functionUintList) {
        this.functionUintList = functionUintList;
    }

    public void setMapActiveParams(Map<String, ConfigResourceStruct> mapActiveParams) {
        this.mapActiveParams = mapActiveParams;
    }

    public void setMapCommand(Map<String, Command> mapCommand) {
        this.mapCommand = mapCommand;
    }

    public void setMapIdleFunction(Map<String, StepSequence> mapIdleFunction) {
        this.mapIdleFunction = mapIdleFunction;
    }

    public void setMapIdleLinksCfgs(Map<String, ConfigResourceStruct> mapIdleLinksCfgs) {
        this.mapIdleLinksCfgs = mapIdleLinksCfgs;
    }

    public void setMapProcessFunConfigs(Map<String, ConfigResourceStruct> mapProcessFunConfigs) {
        this.mapProcessFunConfigs = mapProcessFunConfigs;
    }

    public void setMapProtocols(Map<String, ConfigResourceStruct> mapProtocols) {
        this.mapProtocols = mapProtocols;
    }

    public void setMapSecurityAccessConfigs(Map<String, ConfigResourceStruct> mapSecurityAccessConfigs) {
        this.mapSecurityAccessConfigs = mapSecurityAccessConfigs;
    }

    /**
     * The map values are VCIParam objects, unlike the ConfigResourceStruct values of the other
     * maps.
     */
    public void setMapVCIParam(Map<String, VCIParam> mapVCIParam) {
        this.mapVCIParam = mapVCIParam;
    }


    public void setProtocolPath(String sProtocolPath) {
        this.sProtocolPath = sProtocolPath;
    }

    public void setProtocolSoName(String mProtocolSoName) {
        this.mProtocolSoName = mProtocolSoName;
    }

    public void setProtocolSoPath(String mProtocolSoPath) {
        this.mProtocolSoPath = mProtocolSoPath;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }
}
