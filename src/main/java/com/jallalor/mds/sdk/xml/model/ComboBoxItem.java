/*
 * Describes one choice in a selectable list: the caption to show, the value behind it and a
 * selected flag that starts false. It is Serializable with a fixed serialVersionUID, so the
 * serialization check does not depend on a computed class hash.
 */
package com.jallalor.mds.sdk.xml.model;

import java.io.Serializable;

public class ComboBoxItem implements Serializable{
	private static final long serialVersionUID = 5207682665809226958L;
	private boolean bSelected;
	private String strCaption;
	private String strValue;
	public String getCaption() {
		return strCaption;
	}
	public boolean getSelected() {
		return bSelected;
	}
	public String getValue() {
		return strValue;
	}
	public void setCaption(String caption) {
		this.strCaption = caption;
	}
	public void setSelected(boolean selected) {
		this.bSelected = selected;
	}
	public void setValue(String value) {
		this.strValue = value;
	}
	
}
