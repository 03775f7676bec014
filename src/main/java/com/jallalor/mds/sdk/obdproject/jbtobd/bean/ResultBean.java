/*
 * Carries one vin-keyed set of check outcomes as strings and maps to an XStream element named
 * result. Each field starts as the empty string, so an unset value still appears as an empty
 * element, while a setter given null drops that element from XStream output. Accessors store and
 * return values exactly as given, with no parsing or validation.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("result")
public class ResultBean {

    /**
     * vin is just one string among the rest; nothing here requires it to be non-empty, so a result
     * can be serialized with an empty vin.
     */
    private String vin = "";
    private String obdmillamp = "";
    private String commsituation = "";
    private String commdetails = "";
    private String obdmilbj = "";
    private String testresult = "";
    private String recheck = "";
    private String recheckitem = "";
    private String recheckstatus = "";
    private String comparemil = "";

    public String getCommdetails() {
        return commdetails;
    }

    public String getCommsituation() {
        return commsituation;
    }

    public String getComparemil() {
        return comparemil;
    }

    public String getObdmilbj() {
        return obdmilbj;
    }

    public String getObdmillamp() {
        return obdmillamp;
    }

    public String getRecheck() {
        return recheck;
    }

    public String getRecheckitem() {
        return recheckitem;
    }

    public String getRecheckstatus() {
        return recheckstatus;
    }

    public String getTestresult() {
        return testresult;
    }

    public String getVin() {
        return vin;
    }

    public void setCommdetails(String commdetails) {
        this.commdetails = commdetails;
    }

    public void setCommsituation(String commsituation) {
        this.commsituation = commsituation;
    }

    public void setComparemil(String comparemil) {
        this.comparemil = comparemil;
    }

    public void setObdmilbj(String obdmilbj) {
        this.obdmilbj = obdmilbj;
    }

    public void setObdmillamp(String obdmillamp) {
        this.obdmillamp = obdmillamp;
    }

    /**
     * recheck, recheckitem and recheckstatus are set independently; changing or clearing one does
     * not reset the others.
     */
    public void setRecheck(String recheck) {
        this.recheck = recheck;
    }

    public void setRecheckitem(String recheckitem) {
        this.recheckitem = recheckitem;
    }

    public void setRecheckstatus(String recheckstatus) {
        this.recheckstatus = recheckstatus;
    }

    public void setTestresult(String testresult) {
        this.testresult = testresult;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
