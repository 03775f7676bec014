/*
 * Holds one caption, unit and value string triple, filled field by field through the setters or
 * all at once from a DataStreamInfo.
 */
package com.jallalor.mds.sdk.xml.model;

import com.jallalor.mds.sdk.model.DataStreamInfo;

public class EdrTestinfo {
   private String strCaption;
   private String strUnit;
   private String strValue;
   public EdrTestinfo() {
      super();
   }
   public String getStrCaption() {
      return strCaption;
   }
   public String getStrUnit() {
      return strUnit;
   }
   public String getStrValue() {
      return strValue;
   }
   public void setStrCaption(String strCaption) {
      this.strCaption = strCaption;
   }
   public void setStrUnit(String strUnit) {
      this.strUnit = strUnit;
   }
   public void setStrValue(String strValue) {
      this.strValue = strValue;
   }
   
   /**
    * Copies the three strings once and keeps no reference to item; a null item throws
    * NullPointerException at the first getter call.
    */
   public EdrTestinfo(DataStreamInfo item){
      this.strCaption = item.getStrCaption();
      this.strUnit = item.getStrUnit();
      this.strValue = item.getStrValue();
   }
   
}
