/*
 * A vehicle menu entry that extends Vehicle, so it inherits the caption handling (including
 * mCaptionStrTable) and adds tree links, language text, version, permission and purchase state.
 * Parent and children are held in separate fields that are set independently: setChilds does not
 * update any child's parent, and setParent does not add to any list. The shop fields are public,
 * so they are read and written directly instead of through accessors. The caption and note helpers
 * both go through Vehicle's caption selection, so titles and notes follow the same language rule.
 */
package com.jallalor.mds.sdk.xml.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型菜单（Menu.xml 的一项）：在 Vehicle 的名称、图标、路径、标题之上，加上子菜单、上级、版本、权限及商城信息
 */
public class VehicleMenu extends Vehicle {
    private String activeNote;
    private String backward;
    private String forward;
    private String chinese;
    private String english;
    /**
     * Unlike the other string fields, display starts as an empty string instead of null.
     */
    private String display = "";
    private String flag;
    private String groupNum;
    /**
     * These two are ints, not booleans, and read 0 until they are set.
     */
    private int isupdate;
    private int lifeCycle;
    private String linkId;
    private String linkName;
    private String menuCode;
    private String noteStr;
    /**
     * Points up the tree, and it stays null for a top-level entry or whenever it has not been set.
     */
    private VehicleMenu parent;
    private String readVinPath;
    private String scanVin;
    private String sortLetter;
    private String vehicleNum;
    private String version;
    private String vw_key;
    /** 菜单属性：故障码指引、进入前显示的说明、系统刷写标志 */
    private String dtcGuide;
    private String showComment;
    private String sysFlash;
    /** 资源库中标题、说明文字的编号，以及菜单链接的网页 */
    private long captionId;
    private long noteId;
    private String url;
    private boolean empty;
    private boolean havePermission;
    private boolean newDownLoad;
    private boolean priceMatch;
    /**
     * Starts as an empty list, so getChilds can be added to without calling setChilds first.
     */
    private List<VehicleMenu> childs = new ArrayList<>();

    /** 商城：价格、折后价、单独购买、所属套餐、功能ID及购买/显示状态 */
    public String amount;
    /**
     * The prices are kept as strings, exactly as they were given, and are not parsed here.
     */
    public String discountAmount;
    public boolean buySeparately;
    /**
     * Unlike buySeparately, this field is an int rather than a boolean.
     */
    public int buySetmeal;
    public String functionId;
    public boolean isAlreadyBuy;
    public boolean isMtbBind;
    public boolean isShowAlreadyBuyTitle;
    public boolean isShowFreeFlag;
    public boolean isShowNoAlreadyBuyTitle;

    public String getActiveNote() {
        return activeNote;
    }

    public void setActiveNote(String activeNote) {
        this.activeNote = activeNote;
    }

    public String getBackward() {
        return backward;
    }

    public void setBackward(String backward) {
        this.backward = backward;
    }

    public String getForward() {
        return forward;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public int getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(int isupdate) {
        this.isupdate = isupdate;
    }

    public int getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(int lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getNoteStr() {
        return noteStr;
    }

    public void setNoteStr(String noteStr) {
        this.noteStr = noteStr;
    }

    /** 说明文字取多语言表中当前界面语言的一项，与标题相同；null 时清空 */
    public void setNoteStr(StrTable table) {
        // A null table clears any note set earlier through either overload.
        if (table == null) {
            noteStr = null;
            return;
        }
        // A throwaway Vehicle is used only to run Vehicle's caption selection on this table, and
        // its result becomes the note text.
        Vehicle note = new Vehicle();
        note.setCaptionStrTable(table);
        noteStr = note.getCaption();
    }

    public VehicleMenu getParent() {
        return parent;
    }

    public void setParent(VehicleMenu parent) {
        this.parent = parent;
    }

    public String getReadVinPath() {
        return readVinPath;
    }

    public void setReadVinPath(String readVinPath) {
        this.readVinPath = readVinPath;
    }

    public String getScanVin() {
        return scanVin;
    }

    public void setScanVin(String scanVin) {
        this.scanVin = scanVin;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public String getVersion() {
        return version;
    }

    public String getDtcGuide() {
        return dtcGuide;
    }

    public String getShowComment() {
        return showComment;
    }

    public String getSysFlash() {
        return sysFlash;
    }

    public long getCaptionId() {
        return captionId;
    }

    public long getNoteId() {
        return noteId;
    }

    public String getUrl() {
        return url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVw_key() {
        return vw_key;
    }

    public void setVw_key(String vw_key) {
        this.vw_key = vw_key;
    }

    /**
     * Returns the stored flag, which starts false; it is not computed from childs.
     */
    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public boolean isHavePermission() {
        return havePermission;
    }

    public void setHavePermission(boolean havePermission) {
        this.havePermission = havePermission;
    }

    public boolean isNewDownLoad() {
        return newDownLoad;
    }

    public void setNewDownLoad(boolean newDownLoad) {
        this.newDownLoad = newDownLoad;
    }

    public boolean isPriceMatch() {
        return priceMatch;
    }

    public void setPriceMatch(boolean priceMatch) {
        this.priceMatch = priceMatch;
    }

    public List<VehicleMenu> getChilds() {
        // Returns the live list, so changes the caller makes alter this menu's children.
        return childs;
    }

    public void setChilds(List<VehicleMenu> childs) {
        // Stores the given list without copying it, and a null here makes getChilds return null.
        this.childs = childs;
    }

    /**
     * chinese 为 true 时取中文标题（没有时同 getCaption），否则按当前语言
     */
    public String getCaption(boolean chinese) {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank Chinese string
        // falls back to getCaption().
        if (chinese && mCaptionStrTable != null && !TextUtils.isEmpty(mCaptionStrTable.getStrChinese())) {
            return mCaptionStrTable.getStrChinese();
        }
        return getCaption();
    }
}
