/*
 * Holder for a platform reply made of command, serial, status and message, all kept as Strings. No
 * method here interprets Status, so checking for the failure value is left to callers. The field
 * names are capitalized, so any field-based mapping uses them exactly as written.
 */
package com.jallalor.mds.sdk.obdproject.wanguo.bean;

/**
 * 万国平台对上传数据的应答: Status 为 "2" 表示失败
 */
public class WanGuoResponseBean {
    private String CMD;
    /**
     * Returned as received and never compared or parsed here.
     */
    private String Serial;
    private String Status;
    private String Message;

    public String getCMD() {
        return CMD;
    }

    public void setCMD(String CMD) {
        this.CMD = CMD;
    }

    public String getSerial() {
        return Serial;
    }

    public void setSerial(String Serial) {
        this.Serial = Serial;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
