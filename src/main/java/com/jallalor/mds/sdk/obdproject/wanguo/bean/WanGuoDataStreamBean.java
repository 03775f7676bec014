/*
 * Groups one data stream reply's command, stream payload, vehicle result and fault list behind
 * plain accessors with no checks; every field but Faults starts null.
 */
package com.jallalor.mds.sdk.obdproject.wanguo.bean;

import java.util.ArrayList;
import java.util.List;

public class WanGuoDataStreamBean {

    private String CMD;
    private StreamsBean Streams;
    private WanGuoVehicleResultBean Vehicle;
    private String Protocol;
    private String Serial;
    /**
     * Starts as an empty list so getFaults has something to iterate when nothing was set, but
     * setFaults stores whatever it is given, null included, in place of that list.
     */
    private List<FaultsBean> Faults=new ArrayList<>();

    public String getCMD() {
        return CMD;
    }

    public List<FaultsBean> getFaults() {
        return Faults;
    }

    public String getProtocol() {
        return Protocol;
    }

    public String getSerial() {
        return Serial;
    }

    public StreamsBean getStreams() {
        return Streams;
    }

    public WanGuoVehicleResultBean getVehicle() {
        return Vehicle;
    }

    public void setCMD(String CMD) {
        this.CMD = CMD;
    }

    public void setFaults(List<FaultsBean> faults) {
        Faults = faults;
    }

    public void setProtocol(String protocol) {
        Protocol = protocol;
    }

    public void setSerial(String serial) {
        Serial = serial;
    }

    public void setStreams(StreamsBean streams) {
        Streams = streams;
    }

    public void setVehicle(WanGuoVehicleResultBean vehicle) {
        Vehicle = vehicle;
    }
}
