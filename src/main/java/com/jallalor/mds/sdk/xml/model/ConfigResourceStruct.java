/*
 * Pairs an ID and a template number with an ordered list of config strings. AddConfig appends to
 * that list, and the other Config methods read it by position.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.ArrayList;
import java.util.List;

public class ConfigResourceStruct {
	private List<String>  configsList=new ArrayList<String>();
	private String strID;
	private String strTemplateNumber;
	public void AddConfig(String config)
	{
		configsList.add(config);
	}
	/**
	 * Valid indexes run from 0 to GetConfigCount()-1; anything else throws
	 * IndexOutOfBoundsException from the list.
	 */
	public String GetConfig(int index)
	{
		return configsList.get(index);
	}
	public int GetConfigCount()
	{
		return configsList.size();
	}
	/**
	 * Returns the live list rather than a copy, so a caller adding or removing entries changes
	 * this object.
	 */
	public List<String>  GetConfigList()
	{
		return configsList;
	}
	public String getStrID() {
		return strID;
	}
	public String getStrTemplateNumber() {
		return strTemplateNumber;
	}
	public void setStrID(String strID) {
		this.strID = strID;
	}
	public void setStrTemplateNumber(String strTemplateNumber) {
		this.strTemplateNumber = strTemplateNumber;
	}
	
}
