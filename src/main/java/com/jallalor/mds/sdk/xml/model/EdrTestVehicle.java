/*
 * Groups twenty-one named EdrTestinfo entries into one holder, each reached only through its own
 * getter and setter pair. Nothing is computed or checked here: a caller fills the slots it has
 * data for through the setters, and readers pull them back by name. The class is therefore only as
 * complete as the code that filled it. Every slot is independent, so setters may run in any order
 * and any number of times, and a later call replaces the earlier reference.
 */
package com.jallalor.mds.sdk.xml.model;

public class EdrTestVehicle {
   /**
    * Each field starts as null and stays null until its setter runs, so a consumer must handle a
    * missing entry rather than assume all twenty-one are present.
    */
   private EdrTestinfo crashtime;
   private EdrTestinfo crashdata;
   private EdrTestinfo vin;
   private EdrTestinfo ecuhard;
   private EdrTestinfo ecusoft;
   private EdrTestinfo record;
   private EdrTestinfo ecuserial;
   private EdrTestinfo tpmserrorstatus;
   private EdrTestinfo driverstatus;
   private EdrTestinfo passengerstatus;
   private EdrTestinfo passengererrorstatus;
   private EdrTestinfo maxcrosswisechang;
   private EdrTestinfo maxcrosswisechangt;
   private EdrTestinfo maxcrosswisechangallt;
   private EdrTestinfo maxcrosswisechangkmh2;
   private EdrTestinfo maxlongitudinal;
   private EdrTestinfo maxlongitudinaltime;
   private EdrTestinfo epbstatus;
   /**
    * collIgnitioncycle and readIgnitioncycle are separate slots with no link between them; setting
    * one never fills or changes the other.
    */
   private EdrTestinfo collIgnitioncycle;
   private EdrTestinfo readIgnitioncycle;
   private EdrTestinfo tend;
   
   
   /**
    * Getters return the stored reference itself, so a caller that changes the returned EdrTestinfo
    * through its setters also changes what this holder reports afterwards.
    */
   public EdrTestinfo getCollIgnitioncycle() {
      return collIgnitioncycle;
   }
   public EdrTestinfo getCrashdata() {
      return crashdata;
   }
   public EdrTestinfo getCrashtime() {
      return crashtime;
   }
   public EdrTestinfo getDriverstatus() {
      return driverstatus;
   }
   public EdrTestinfo getEcuhard() {
      return ecuhard;
   }
   public EdrTestinfo getEcuserial() {
      return ecuserial;
   }
   public EdrTestinfo getEcusoft() {
      return ecusoft;
   }
   public EdrTestinfo getEpbstatus() {
      return epbstatus;
   }
   public EdrTestinfo getMaxcrosswisechang() {
      return maxcrosswisechang;
   }
   public EdrTestinfo getMaxcrosswisechangallt() {
      return maxcrosswisechangallt;
   }
   public EdrTestinfo getMaxcrosswisechangkmh2() {
      return maxcrosswisechangkmh2;
   }
   public EdrTestinfo getMaxcrosswisechangt() {
      return maxcrosswisechangt;
   }
   public EdrTestinfo getMaxlongitudinal() {
      return maxlongitudinal;
   }
   public EdrTestinfo getMaxlongitudinaltime() {
      return maxlongitudinaltime;
   }
   public EdrTestinfo getPassengererrorstatus() {
      return passengererrorstatus;
   }
   public EdrTestinfo getPassengerstatus() {
      return passengerstatus;
   }
   public EdrTestinfo getReadIgnitioncycle() {
      return readIgnitioncycle;
   }
   public EdrTestinfo getRecord() {
      return record;
   }
   public EdrTestinfo getTend() {
      return tend;
   }
   public EdrTestinfo getTpmserrorstatus() {
      return tpmserrorstatus;
   }
   public EdrTestinfo getVin() {
      return vin;
   }
   
   /**
    * Setters store the given reference as it is, with no null check and no copy. Passing null
    * clears the slot. The same EdrTestinfo object may sit in several slots at once, and an edit to
    * it then shows through all of them.
    */
   public void setCollIgnitioncycle(EdrTestinfo collIgnitioncycle) {
      this.collIgnitioncycle = collIgnitioncycle;
   }
   public void setCrashdata(EdrTestinfo crashdata) {
      this.crashdata = crashdata;
   }
   public void setCrashtime(EdrTestinfo crashtime) {
      this.crashtime = crashtime;
   }
   public void setDriverstatus(EdrTestinfo driverstatus) {
      this.driverstatus = driverstatus;
   }
   public void setEcuhard(EdrTestinfo ecuhard) {
      this.ecuhard = ecuhard;
   }
   public void setEcuserial(EdrTestinfo ecuserial) {
      this.ecuserial = ecuserial;
   }
   public void setEcusoft(EdrTestinfo ecusoft) {
      this.ecusoft = ecusoft;
   }
   public void setEpbstatus(EdrTestinfo epbstatus) {
      this.epbstatus = epbstatus;
   }
   public void setMaxcrosswisechang(EdrTestinfo maxcrosswisechang) {
      this.maxcrosswisechang = maxcrosswisechang;
   }
   public void setMaxcrosswisechangallt(EdrTestinfo maxcrosswisechangallt) {
      this.maxcrosswisechangallt = maxcrosswisechangallt;
   }
   public void setMaxcrosswisechangkmh2(EdrTestinfo maxcrosswisechangkmh2) {
      this.maxcrosswisechangkmh2 = maxcrosswisechangkmh2;
   }
   public void setMaxcrosswisechangt(EdrTestinfo maxcrosswisechangt) {
      this.maxcrosswisechangt = maxcrosswisechangt;
   }
   public void setMaxlongitudinal(EdrTestinfo maxlongitudinal) {
      this.maxlongitudinal = maxlongitudinal;
   }
   public void setMaxlongitudinaltime(EdrTestinfo maxlongitudinaltime) {
      this.maxlongitudinaltime = maxlongitudinaltime;
   }
   public void setPassengererrorstatus(EdrTestinfo passengererrorstatus) {
      this.passengererrorstatus = passengererrorstatus;
   }
   public void setPassengerstatus(EdrTestinfo passengerstatus) {
      this.passengerstatus = passengerstatus;
   }
   public void setReadIgnitioncycle(EdrTestinfo readIgnitioncycle) {
      this.readIgnitioncycle = readIgnitioncycle;
   }
   public void setRecord(EdrTestinfo record) {
      this.record = record;
   }
   public void setTend(EdrTestinfo tend) {
      this.tend = tend;
   }
   public void setTpmserrorstatus(EdrTestinfo tpmserrorstatus) {
      this.tpmserrorstatus = tpmserrorstatus;
   }
   /**
    * vin is typed as EdrTestinfo like every other slot, so its caption, unit and value travel
    * together as strings, with no format check here.
    */
   public void setVin(EdrTestinfo vin) {
      this.vin = vin;
   }
   
   
}
