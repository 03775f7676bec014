/*
 * Holds one snapshot of vehicle readings as plain strings and maps to an XStream element named
 * rdtdate, so XML written from it or read into it uses that element name once XStream has
 * processed the annotation. Every value is a String that defaults to the empty string, so a
 * freshly built bean writes each field as an empty element rather than leaving it out, as XStream
 * does with null fields. Values go in through setters and come back out through getters with no
 * parsing, conversion or validation in between; any numeric meaning is left to the code that
 * builds or reads the strings.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The alias changes the element name only when XStream is told to process this class's
 * annotations; otherwise XStream writes the fully qualified class name instead.
 */
@XStreamAlias("rdtdate")
public class RdtdateBean {

    /**
     * The maxvsubsysno, maxvsubsyscode and maxcellvolt trio and the matching min trio below share
     * one layout of number, code and value; nothing here links the three, so keep each trio in
     * step when filling it.
     */
    private String maxvsubsysno = "";
    private String maxvsubsyscode = "";
    private String maxcellvolt = "";
    private String minvsubsysno = "";
    private String minvsubsyscode = "";
    private String mincellvolt = "";
    /**
     * The temperature fields repeat the number, code and value layout of the voltage trios above,
     * again as independent strings with no cross-checks.
     */
    private String maxtempsysno = "";
    private String maxtempsyscode = "";
    private String maxtemperature = "";
    private String mintempsysno = "";
    private String mintempsyscode = "";
    private String mintemperature = "";
    /**
     * From here on each field stands alone; readings such as crankshaftspeed or odo are kept as
     * text, so a value like "1250" or "" is stored exactly as given and is never compared or
     * range-checked.
     */
    private String engstate = "";
    private String crankshaftspeed = "";
    private String fuelrate = "";
    private String carstate = "";
    private String batterystate = "";
    private String runstate = "";
    private String newenergyspeed = "";
    private String odo = "";
    private String allvoltage = "";
    private String allcurrent = "";
    private String soc = "";
    private String dcdc = "";
    private String gear = "";
    private String resistance = "";
    private String throttlepedal = "";
    private String brakepedal = "";
    private String soh = "";
    private String dcdctemperature = "";
    /**
     * The fuelcell and hydrogen groups hold paired value and number fields, such as
     * hydrogenmaxconc with hydrogenmaxconcno and hydrogenmaxpres with hydrogenmaxpresno, and
     * nothing here keeps a pair consistent.
     */
    private String fuelcellvolt = "";
    private String fuelcellcurrent = "";
    private String fuelcellrate = "";
    private String fueltempprobes = "";
    private String probetemp = "";
    private String hydrogenmaxtemp = "";
    private String hydrogenmaxprobes = "";
    private String hydrogenmaxconc = "";
    private String hydrogenmaxconcno = "";
    private String hydrogenmaxpres = "";
    private String hydrogenmaxpresno = "";
    private String pressuredcdc = "";
    private String drivemotorsno = "";
    /**
     * XStream reads and writes these private fields directly, but other code reaches them only
     * through the accessors below, so a new field needs its own getter and setter.
     */
    private String speed = "";

    /**
     * Getters return the stored reference unchanged, so an untouched field yields "" rather than
     * null; a getter returns null only after its setter was called with null.
     */
    public String getAllcurrent() {
        return allcurrent;
    }

    public String getAllvoltage() {
        return allvoltage;
    }

    public String getBatterystate() {
        return batterystate;
    }

    public String getBrakepedal() {
        return brakepedal;
    }

    public String getCarstate() {
        return carstate;
    }

    public String getCrankshaftspeed() {
        return crankshaftspeed;
    }

    public String getDcdc() {
        return dcdc;
    }

    public String getDcdctemperature() {
        return dcdctemperature;
    }

    public String getDrivemotorsno() {
        return drivemotorsno;
    }

    public String getEngstate() {
        return engstate;
    }

    public String getFuelcellcurrent() {
        return fuelcellcurrent;
    }

    public String getFuelcellrate() {
        return fuelcellrate;
    }

    public String getFuelcellvolt() {
        return fuelcellvolt;
    }

    public String getFuelrate() {
        return fuelrate;
    }

    public String getFueltempprobes() {
        return fueltempprobes;
    }

    public String getGear() {
        return gear;
    }

    public String getHydrogenmaxconc() {
        return hydrogenmaxconc;
    }

    public String getHydrogenmaxconcno() {
        return hydrogenmaxconcno;
    }

    public String getHydrogenmaxpres() {
        return hydrogenmaxpres;
    }

    public String getHydrogenmaxpresno() {
        return hydrogenmaxpresno;
    }

    public String getHydrogenmaxprobes() {
        return hydrogenmaxprobes;
    }

    public String getHydrogenmaxtemp() {
        return hydrogenmaxtemp;
    }

    /**
     * maxcellvolt is read separately from getMaxvsubsysno and getMaxvsubsyscode, so a caller
     * combining the three sees whatever each setter last stored.
     */
    public String getMaxcellvolt() {
        return maxcellvolt;
    }

    public String getMaxtemperature() {
        return maxtemperature;
    }

    public String getMaxtempsyscode() {
        return maxtempsyscode;
    }

    public String getMaxtempsysno() {
        return maxtempsysno;
    }

    public String getMaxvsubsyscode() {
        return maxvsubsyscode;
    }

    public String getMaxvsubsysno() {
        return maxvsubsysno;
    }

    public String getMincellvolt() {
        return mincellvolt;
    }

    public String getMintemperature() {
        return mintemperature;
    }

    public String getMintempsyscode() {
        return mintempsyscode;
    }

    public String getMintempsysno() {
        return mintempsysno;
    }

    public String getMinvsubsyscode() {
        return minvsubsyscode;
    }

    public String getMinvsubsysno() {
        return minvsubsysno;
    }

    /**
     * newenergyspeed and speed are separate fields with separate accessors; reading one never
     * falls back to the other.
     */
    public String getNewenergyspeed() {
        return newenergyspeed;
    }

    public String getOdo() {
        return odo;
    }

    public String getPressuredcdc() {
        return pressuredcdc;
    }

    public String getProbetemp() {
        return probetemp;
    }

    public String getResistance() {
        return resistance;
    }

    public String getRunstate() {
        return runstate;
    }

    public String getSoc() {
        return soc;
    }

    public String getSoh() {
        return soh;
    }

    public String getSpeed() {
        return speed;
    }

    public String getThrottlepedal() {
        return throttlepedal;
    }

    /**
     * Setters assign without checks: an empty string keeps the element present but empty, while
     * null drops it from XStream output, so pass "" rather than null to keep a field visible.
     */
    public void setAllcurrent(String allcurrent) {
        this.allcurrent = allcurrent;
    }

    public void setAllvoltage(String allvoltage) {
        this.allvoltage = allvoltage;
    }

    public void setBatterystate(String batterystate) {
        this.batterystate = batterystate;
    }

    public void setBrakepedal(String brakepedal) {
        this.brakepedal = brakepedal;
    }

    public void setCarstate(String carstate) {
        this.carstate = carstate;
    }

    public void setCrankshaftspeed(String crankshaftspeed) {
        this.crankshaftspeed = crankshaftspeed;
    }

    public void setDcdc(String dcdc) {
        this.dcdc = dcdc;
    }

    public void setDcdctemperature(String dcdctemperature) {
        this.dcdctemperature = dcdctemperature;
    }

    public void setDrivemotorsno(String drivemotorsno) {
        this.drivemotorsno = drivemotorsno;
    }

    public void setEngstate(String engstate) {
        this.engstate = engstate;
    }

    public void setFuelcellcurrent(String fuelcellcurrent) {
        this.fuelcellcurrent = fuelcellcurrent;
    }

    public void setFuelcellrate(String fuelcellrate) {
        this.fuelcellrate = fuelcellrate;
    }

    public void setFuelcellvolt(String fuelcellvolt) {
        this.fuelcellvolt = fuelcellvolt;
    }

    public void setFuelrate(String fuelrate) {
        this.fuelrate = fuelrate;
    }

    public void setFueltempprobes(String fueltempprobes) {
        this.fueltempprobes = fueltempprobes;
    }

    public void setGear(String gear) {
        this.gear = gear;
    }

    /**
     * Setting a hydrogen value does not touch its matching number field; set both, or the XML
     * pairs a new value with an old or empty number.
     */
    public void setHydrogenmaxconc(String hydrogenmaxconc) {
        this.hydrogenmaxconc = hydrogenmaxconc;
    }

    public void setHydrogenmaxconcno(String hydrogenmaxconcno) {
        this.hydrogenmaxconcno = hydrogenmaxconcno;
    }

    public void setHydrogenmaxpres(String hydrogenmaxpres) {
        this.hydrogenmaxpres = hydrogenmaxpres;
    }

    public void setHydrogenmaxpresno(String hydrogenmaxpresno) {
        this.hydrogenmaxpresno = hydrogenmaxpresno;
    }

    public void setHydrogenmaxprobes(String hydrogenmaxprobes) {
        this.hydrogenmaxprobes = hydrogenmaxprobes;
    }

    public void setHydrogenmaxtemp(String hydrogenmaxtemp) {
        this.hydrogenmaxtemp = hydrogenmaxtemp;
    }

    public void setMaxcellvolt(String maxcellvolt) {
        this.maxcellvolt = maxcellvolt;
    }

    public void setMaxtemperature(String maxtemperature) {
        this.maxtemperature = maxtemperature;
    }

    public void setMaxtempsyscode(String maxtempsyscode) {
        this.maxtempsyscode = maxtempsyscode;
    }

    public void setMaxtempsysno(String maxtempsysno) {
        this.maxtempsysno = maxtempsysno;
    }

    public void setMaxvsubsyscode(String maxvsubsyscode) {
        this.maxvsubsyscode = maxvsubsyscode;
    }

    public void setMaxvsubsysno(String maxvsubsysno) {
        this.maxvsubsysno = maxvsubsysno;
    }

    /**
     * Min-side setters mirror the max-side ones; for example setMincellvolt("3.1") changes only
     * mincellvolt and leaves minvsubsysno and minvsubsyscode as they were.
     */
    public void setMincellvolt(String mincellvolt) {
        this.mincellvolt = mincellvolt;
    }

    public void setMintemperature(String mintemperature) {
        this.mintemperature = mintemperature;
    }

    public void setMintempsyscode(String mintempsyscode) {
        this.mintempsyscode = mintempsyscode;
    }

    public void setMintempsysno(String mintempsysno) {
        this.mintempsysno = mintempsysno;
    }

    public void setMinvsubsyscode(String minvsubsyscode) {
        this.minvsubsyscode = minvsubsyscode;
    }

    public void setMinvsubsysno(String minvsubsysno) {
        this.minvsubsysno = minvsubsysno;
    }

    public void setNewenergyspeed(String newenergyspeed) {
        this.newenergyspeed = newenergyspeed;
    }

    public void setOdo(String odo) {
        this.odo = odo;
    }

    public void setPressuredcdc(String pressuredcdc) {
        this.pressuredcdc = pressuredcdc;
    }

    public void setProbetemp(String probetemp) {
        this.probetemp = probetemp;
    }

    public void setResistance(String resistance) {
        this.resistance = resistance;
    }

    public void setRunstate(String runstate) {
        this.runstate = runstate;
    }

    public void setSoc(String soc) {
        this.soc = soc;
    }

    public void setSoh(String soh) {
        this.soh = soh;
    }

    /**
     * Setting speed leaves newenergyspeed at its earlier value, which is "" if it was never set.
     */
    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * Calling a setter twice keeps only the last value; a bean reused across readings still holds
     * old strings for any field that is not set again.
     */
    public void setThrottlepedal(String throttlepedal) {
        this.throttlepedal = throttlepedal;
    }
}
