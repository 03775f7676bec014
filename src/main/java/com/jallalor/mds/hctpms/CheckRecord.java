/*
 * Plain data holder for one tire pressure check, stored as JSON by CheckRecordManager. tireData is
 * itself a JSON string, so it is nested as text inside the record file.
 */
package com.jallalor.mds.hctpms;

/**
 * 一次胎压检测记录: VIN、检测时间、各轮胎数据(TireBean 列表的 JSON)与是否已上传
 */
public class CheckRecord {
    private String vin;
    private String time;
    private String tireData;
    /**
     * saveRecord in HcTirePressureActivity sets this to false for every new record.
     */
    private boolean uploaded;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTireData() {
        return tireData;
    }

    public void setTireData(String tireData) {
        this.tireData = tireData;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
