/*
 * Holds one vehicle entry's code, ids, state flags, logo and names in several languages as plain
 * mutable fields, each read and written through its own getter and setter; the only logic is
 * getNameByLanguage, which picks a localized name by language id.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.model.AppLanguage;

public class VehicleBean {
	private String code;
	private int country;
    private String en;
    private int type ;
	private int state;
	private String newCn;
	private String newEn;
    private String newRussian;
	
	private int id;
	private int isAll;
	private String firstLetter;

	private String logo;
	private String name;
	private String pinyin;
	public String getCode() {
		return code;
	}
	public int getCountry() {
		return country;
	}
	public String getEn() {
		return en;
	}
	public String getFirstLetter() {
		return firstLetter;
	}
	public int getId() {
		return id;
	}
	public int getIsAll() {
		return isAll;
	}

	public String getLogo() {
		return logo;
	}
	public String getName() {
		return name;
	}
    /**
     * Compares the given id with AppLanguage.ENGLISH and then with AppLanguage.RUSSION, and
     * returns newEn or newRussian on a match. Any other id falls through to name, not newCn. The
     * chosen field is returned as it is, so an unset newEn or newRussian yields null rather than
     * falling back to name.
     */
    public String getNameByLanguage(int language){
        if(language == AppLanguage.ENGLISH.getLanguageId()){
            return newEn;
        }else if(language == AppLanguage.RUSSION.getLanguageId()){
            return newRussian;
        }
        return name;
    }

	public String getNewCn() {
		return newCn;
	}

	public String getNewEn() {
		return newEn;
	}

    public String getNewRussian() { return newRussian; }
	
	public String getPinyin() {
		return pinyin;
	}
	public int getState() {
		return state;
	}
	public int getType() {
		return type;
	}
	
	
	public void setCode(String code) {
		this.code = code;
	}
	public void setCountry(int country) {
		this.country = country;
	}
	public void setEn(String en) {
		this.en = en;
	}
	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsAll(int isAll) {
		this.isAll = isAll;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNewCn(String newCn) {
		this.newCn = newCn;
	}
	public void setNewEn(String newEn) {
		this.newEn = newEn;
	}

    public void setNewRussian(String newRussian) {this.newRussian = newRussian;}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setType(int type) {
		this.type = type;
	}
}
