/*
 * Describes one vehicle entry as four strings (name, icon, path, special), each starting as "",
 * plus an optional StrTable of localized captions. getCaption picks the StrTable entry that
 * matches LanguageSetting.language and falls back to the table id. getDisplayStr prefers the
 * display entry for that language and falls back to getCaption. The Parcel constructor restores
 * only the four strings.
 */
package com.jallalor.mds.sdk.xml.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.data.core.annotation.FieldName;

import java.io.Serializable;

public class Vehicle implements Serializable{

    protected String name = "";
    @FieldName(name = "icon")
    protected String icon = "";
    @FieldName(name = "path")
    protected String path = "";
    protected String special = "";

    /**
     * While this is null, getCaption returns "" and getDisplayStr returns "" as well, through its
     * fallback to getCaption.
     */
    protected StrTable mCaptionStrTable = null;

    public Vehicle() {}

    public String getCaption() {
        if (mCaptionStrTable == null) {
            return "";
        }
        // Only zh_CN, en_US and ru_RU pick a table entry; for any other language, such as fr_FR,
        // str is null and the table id is returned.
        String str = LanguageSetting.language.equals("zh_CN")?mCaptionStrTable.getStrChinese():(LanguageSetting.language.equals("en_US")?mCaptionStrTable.getStrEnglish():(LanguageSetting.language.equals("ru_RU")?mCaptionStrTable.getStrRussian():null));
        // 没有对应语言的文字时退回到 id
        return TextUtils.isEmpty(str)?mCaptionStrTable.getId():str;
    }

    public StrTable getCaptionStrTable() {
        return mCaptionStrTable;
    }

    /**
     * 显示名
     */
    public String getDisplayStr(){
        // For ru_RU it reuses the Russian caption rather than a separate display entry, and for an
        // unknown language or a null table it yields null, so getCaption decides.
        String str = mCaptionStrTable != null ? (LanguageSetting.language.equals("zh_CN")?mCaptionStrTable.getStrCnDisplay():(LanguageSetting.language.equals("en_US")?mCaptionStrTable.getStrEnDisplay():(LanguageSetting.language.equals("ru_RU")?mCaptionStrTable.getStrRussian():null))):null;
        return TextUtils.isEmpty(str)?getCaption():str;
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

    public String getSpecial() {
        return special;
    }

    public void setCaptionStrTable(StrTable mCaptionStrTable) {
        this.mCaptionStrTable = mCaptionStrTable;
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
     * The method name uses a lowercase s, so it must be written setspecial.
     */
    public void setspecial(String special) {
        this.special = special;
    }

    /**
     * Reads name, icon, path and special in that order, so the writer must write them in the same
     * order; mCaptionStrTable is not read and stays null.
     */
    protected Vehicle(Parcel in) {
        name = in.readString();
        icon = in.readString();
        path = in.readString();
        special = in.readString();
    }
}
