/*
 * Head block with code, message and rownum, all kept as text, so callers compare code as a string
 * and parse rownum themselves; NMGetWaitCarResponse holds it as head.
 */
package com.jallalor.mds.sdk.obdproject.nmobd;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("head")
public class NMHead {
    private String code;
    private String message;
    private String rownum;

    public String getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public String getRownum() {
        return this.rownum;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }
}
