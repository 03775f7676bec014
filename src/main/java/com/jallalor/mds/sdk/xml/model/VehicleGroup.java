/*
 * Describes one group row: a name, a caption that can be localized through a StrTable, icon, path,
 * count, a type string, download counters, a shop item type and three lists. The type string is
 * compared with the TYPE_ constants in isSingleVehicleFunction and isSpecialFunction to decide how
 * a group behaves. getCaption and getDisplayStr read LanguageSetting.language on every call, so
 * their results follow the current language.
 */
package com.jallalor.mds.sdk.xml.model;

import android.text.TextUtils;

import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.httpbean.VehicleData;

import java.util.ArrayList;
import java.util.List;

public class VehicleGroup {
    /**
     * The ITEM_TYPE_ values 0 to 4 are meant to be stored in gourpItemType, but they are public
     * static and not final, so any code can reassign them at runtime.
     */
    public static int ITEM_TYPE_TITLE = 0;
     /** 商城:设备item*/
     public static int ITEM_TYPE_VCI_DEVICE = 1;
     /** 商城:车型item*/
     public static int ITEM_TYPE_VEHICLE = 2;
     /** 商城:软件套餐item*/
     public static int ITEM_TYPE_APP = 3;
     /** 商城:vin bin申请item*/
     public static int ITEM_TYPE_VIN = 4;
    /**
     * TYPE_ values are matched against type with case-sensitive equals, so "baw" does not match
     * TYPE_BAW.
     */
    public static final String TYPE_SDT929_VW = "FAWVW";
    public static final String TYPE_GUOXIN_NEW = "GUOXINNEW";
    public static final String TYPE_COMFORT = "COMFORTUNI";
    public static final String TYPE_JMIE = "JIE-JMIE-HD";
    public static final String TYPE_BAIC_ENG = "BAIC";
    public static final String TYPE_GCJX_P = "zuoyibiaoding";
    public static final String TYPE_ZZZNISSAN_EU = "ZZNISSAN_EU";
    public static final String TYPE_GCJX_PAD = "GCJXPAD";
    public static final String TYPE_BAIC_PAD = "BAICPAD";
    public static final String TYPE_BAOYA = "BAOYA";
    /** 电动车 */
    public static final String TYPE_HAWTAI_ELECTRIC = "HAWTAI_ELECTRIC";
    /** 传统车 */
    public static final String TYPE_HAWTAI_TRADITION = "HAWTAI_TRADITION";
    /** 车功能诊断 */
    public static final String TYPE_DIAGNOSIS = "DIAGNOSIS";
    /** shopping 商城 */
    public static final String TYPE_SHOPPING = "shopping";
    public static final String TYPE_NEW_ENERGY = "NewEnergy";
    public static final String TYPE_DFLQ = "JIE-DFliuqi-HD";
    public static final String TYPE_ISUZU_ENG = "ISUZU";
    public static final String TYPE_ISUZU_ENG_IE = "ISUZU_ENG_IE";
    public static final String TYPE_ISUZU_COMPLETE = "ISUZU-Complete";
    public static final String TYPE_ISUZU_UINON = "UINON";
    public static final String TYPE_ISUZU_CAR = "ISUZU_CAR";
    public static final String TYPE_REPAIR_INFO = "repairInfo";
    public static final String TYPE_SHB_TPMS = "SHB-TPMS";
    public static final String TYPE_KANDI = "KANDI";
    public static final String TYPE_ZZNISSANP20 = "ZZNISSANP20";
    public static final String TYPE_TECH_MODE = "tech_mode";
    public static final String TYPE_DATA_SAVE = "dataSave";
    public static final String TYPE_ZNMORINI = "ZNMLN";
    public static final String TYPE_ZNZD = "ZNZD";
    //远程协助
    public static final String TYPE_REMOTE_ASSISTANCE = "remote";
    //智能云测
    public static final String TYPE_HYF_AI_ZNYC = "HYF_AI_ZNYC";
    //更新管理
    public static final String TYPE_UPDATE_MANAGER = "upgrade";
    public static final String TYPE_DIALEV = "dialev";
    //obd检测服务
    public static final String TYPE_OBDSCAN = "OBDSCAN";
    // OBD 助手
    public static final String TYPE_OBD_ASSISTANT = "ANCHE";
    // OBD 年检
    public static final String TYPE_OBD_ANNUAL_INSPECTION = "OBD_Annual_Inspection";
    public static final String TYPE_ZZNISSAN_ENG = "ZZNISSAN_ENG";
    /**
     * Holds the same string as TYPE_OBD_ASSISTANT, so a check on either constant matches the same
     * type.
     */
    public static final String TYPE_ANCHE = "ANCHE";
    public static final String TYPE_NISSAN = "SPECIALNISSAN";
    public static final String TYPE_LANDWIND = "LANDWIND";
    public static final String TYPE_YUCHAI = "YUCHAI";
    public static final String TYPE_YUCHAI_NEW = "YCNEW";
    public static final String TYPE_QDNEWS = "QD";
    public static final String TYPE_JDMC = "JDMC";
    public static final String TYPE_JIMAI_H = "JIMAINEWHS";
    public static final String TYPE_CFMOTO = "CFMOTO";
    public static final String TYPE_FOTON = "FOTON";
    public static final String TYPE_JENHOO = "JENHOO";
    public static final String TYPE_JIAYUAN = "JIAYUAN";
    public static final String TYPE_JXISUZU_T = "JXISUZU-T";
    public static final String TYPE_JXISUZU_OS = "ISUZU_EN";
    public static final String TYPE_JXISUZU_J3 = "JXISUZUJ3";
    public static final String TYPE_JXISUZU_ZC = "JXISUZUZJZC";
    public static final String TYPE_HONDA_A = "HONDA-A";
    // 轻卡
    public static final String TYPE_JINGMA = "JIE-jingma-HD";
    // 重卡
    public static final String TYPE_YANGTZE = "YRNEW";
    // 重卡
    public static final String TYPE_HENGRUN = "hengrunauto";
    public static final String TYPE_SDTA = "SDTA";
    public static final String TYPE_JIMAI = "JIMAINEW";
    /**
     * Holds the same string as TYPE_ZZZNISSAN_EU, so a group whose type is TYPE_CAN_MESSAGE also
     * passes the check in isSingleVehicleFunction.
     */
    public static final String TYPE_CAN_MESSAGE = "ZZNISSAN_EU";
    public static final String TYPE_HANWAY = "HANWAY";
    /** 新能源 */
    public static final String TYPE_NEWENERGYS = "NewEnergys";
    /**柴油车检测*/
    public static final String TYPE_DIESEL_VEHICLE = "DieselVehicle";

    public static final String TYPE_CHANGE_HE = "CHANGHEAUTO";

    /**
    * 匹配
     */
    public static final String TYPE_MATCH = "MATCH";
    public static final String TYPE_BAW = "BAW";
    public static final String TYPE_SUNLONG = "SUNLONG";
    public static final String TYPE_TPMS = "TPM";

    /**
     * The name field starts as null rather than "", unlike in Vehicle.
     */
    private String name = null;
    /**
     * Used by getCaption only while captionStr is null.
     */
    private String caption = null;
    /**
     * 国际化字段
     */
    private StrTable captionStr = null;
    private String icon = null;
    private String path = null;
    /**
     * Kept as a string; the int counters below hold the download counts.
     */
    private String count = null;
    private String type = null;
    /** 文件 new load 的文件个数*/
    private int countNewLoad;
    /** 文件 Up load 的文件个数*/
    private int countUpLoad;
    /** 商城商品类型 */
    private int gourpItemType;
    /**
     * The lists start empty rather than null, but their setters accept null and replace them.
     */
    private List<VehicleData> mVehicleDatas = new ArrayList<>();
    private List<VehicleMenu> mVehicleVehicleMenus = new ArrayList<>();
    private List<DownloadVinDbData> downloadVinDbDataList = new ArrayList<>();


    /**
     * With no StrTable this returns the raw caption, which may be null; with a table, any language
     * other than en_US or ru_RU (fr_FR, for example) gets the Chinese entry, and there is no
     * fallback to the id as in Vehicle.
     */
    public String getCaption() {
        String str = captionStr != null ? (LanguageSetting.language.equals("zh_CN") ? captionStr.getStrChinese() : (LanguageSetting.language.equals("en_US") ? captionStr.getStrEnglish() : (LanguageSetting.language.equals("ru_RU") ? captionStr.getStrRussian() : captionStr.getStrChinese()))) : caption;
        return str;
    }

    public StrTable getCaptionStr() {
        return captionStr;
    }

    public String getCount() {
        return count;
    }

    public int getCountNewLoad() {
        return countNewLoad;
    }

    public int getCountUpLoad() {
        return countUpLoad;
    }

    /**
     * 显示名
     */
    public String getDisplayStr(){
        // A null table or an empty display entry falls back to getCaption; for ru_RU the Russian
        // caption is used as the display text.
        String str = captionStr != null ? (LanguageSetting.language.equals("zh_CN")?captionStr.getStrCnDisplay():(LanguageSetting.language.equals("en_US")?captionStr.getStrEnDisplay():(LanguageSetting.language.equals("ru_RU")?captionStr.getStrRussian():captionStr.getStrChinese()))):null;
        return TextUtils.isEmpty(str)?getCaption():str;
    }

    /**
     * Returns the live list, so items added through it stay in this group.
     */
    public List<DownloadVinDbData> getDownloadVinDbDataList() {
        return downloadVinDbDataList;
    }

    public int getGourpItemType() {
        return gourpItemType;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public List<VehicleData> getVehicleDatas() {
        return mVehicleDatas;
    }

    public List<VehicleMenu> getVehicleVehicleMenus() {
        return mVehicleVehicleMenus;
    }

    /**
     * 检查单独的车型是否包含该菜单
     */
    public boolean isSingleVehicleFunction(String function) {
        // Any type in this set returns true whatever function is passed; for a null type every
        // comparison is false and control moves to the function check.
        if (TYPE_BAW.equals(type) || TYPE_ISUZU_ENG.equals(type) || TYPE_ISUZU_COMPLETE.equals(type) || TYPE_DIALEV.equals(type)
                || TYPE_CFMOTO.equals(type) || TYPE_JIMAI_H.equals(type) || TYPE_JXISUZU_T.equals(type) || TYPE_HONDA_A.equals(type)
                || TYPE_JXISUZU_J3.equals(type) || TYPE_ISUZU_ENG_IE.equals(type) || TYPE_JXISUZU_OS.equals(type) || TYPE_JINGMA.equals(type)
                    || TYPE_DFLQ.equals(type) || TYPE_JMIE.equals(type) || TYPE_ISUZU_CAR.equals(type) || TYPE_JXISUZU_ZC.equals(type)
            || TYPE_BAIC_ENG.equals(type) || TYPE_BAIC_PAD.equals(type) || TYPE_HAWTAI_TRADITION.equals(type)
            || TYPE_HAWTAI_ELECTRIC.equals(type) || TYPE_LANDWIND.equals(type) || TYPE_BAOYA.equals(type)
            || TYPE_YUCHAI.equals(type) || TYPE_YUCHAI_NEW.equals(type) || TYPE_JDMC.equals(type) || TYPE_NISSAN.equals(type)
            || TYPE_JIMAI.equals(type) || TYPE_SUNLONG.equals(type) || TYPE_GUOXIN_NEW.equals(type) || TYPE_YANGTZE.equals(type) || TYPE_KANDI.equals(type)
            || TYPE_COMFORT.equals(type) || TYPE_CHANGE_HE.equals(type) || TYPE_HANWAY.equals(type) || TYPE_JIAYUAN.equals(type) || TYPE_JENHOO.equals(type)
            || TYPE_SDTA.equals(type) || TYPE_GCJX_PAD.equals(type) || TYPE_FOTON.equals(type) || TYPE_ZZNISSAN_ENG.equals(type) || TYPE_GCJX_P.equals(type)
        || TYPE_ZZNISSANP20.equals(type) || TYPE_ZZZNISSAN_EU.equals(type)) {
            return true;
        } else if(function.equals("IMS_OBD_ASSISTANT") && TYPE_OBD_ASSISTANT.equals(type)){
            return true;
        }
        return false;
    }
    /**
     * Returns false whenever isDiagnosisFunc is false; otherwise it returns true only for the five
     * types listed below.
     */
    public boolean isSpecialFunction(boolean isDiagnosisFunc){
        if(!isDiagnosisFunc){
            return false;
        }
       // Four of these types also appear in isSingleVehicleFunction; TYPE_ISUZU_UINON does not.
       return TYPE_ISUZU_UINON.equals(type) || TYPE_DIALEV.equals(type) ||
                TYPE_CFMOTO.equals(type) || TYPE_JIMAI_H.equals(type) || TYPE_GCJX_P.equals(type);
    }
    /**
     * Has no visible effect through getCaption once a StrTable has been set.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Once a table is set, getCaption ignores the raw caption, even if the table entry for the
     * language is empty.
     */
    public void setCaptionStr(StrTable captionStr) {
        this.captionStr = captionStr;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCountNewLoad(int countNewLoad) {
        this.countNewLoad = countNewLoad;
    }

    public void setCountUpLoad(int countUpLoad) {
        this.countUpLoad = countUpLoad;
    }

    /**
     * Replaces the initial empty list with the caller's own instance, or with null.
     */
    public void setDownloadVinDbDataList(List<DownloadVinDbData> downloadVinDbDataList) {
        this.downloadVinDbDataList = downloadVinDbDataList;
    }

    public void setGourpItemType(int gourpItemType) {
        this.gourpItemType = gourpItemType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * This value drives both type checks, so it must match a TYPE_ constant exactly, including
     * case.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stores the caller's list itself; later sorting or edits made through either reference are
     * shared.
     */
    public void setVehicleDatas(List<VehicleData> sortVehicleData) {
        this.mVehicleDatas = sortVehicleData;
    }

    public void setVehicleVehicleMenus(List<VehicleMenu> mVehicleVehicleMenus) {
        this.mVehicleVehicleMenus = mVehicleVehicleMenus;
    }

    @Override
    public String toString() {
        // Prints name, caption, icon, path, count, type and the two counters; captionStr,
        // gourpItemType and the list contents are not printed.
        return "VehicleGroup{" +
                "name='" + name + '\'' +
                ", caption='" + caption + '\'' +
                ", icon='" + icon + '\'' +
                ", path='" + path + '\'' +
                ", count='" + count + '\'' +
                ", type='" + type + '\'' +
                ", listVehicleInfoTables=" + "listVehicleInfoTables" +
                ", countNewLoad=" + countNewLoad +
                ", countUpLoad=" + countUpLoad +
                '}';
    }


}
