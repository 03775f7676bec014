/*
 * Holds six string fields, each with a getter and setter that store or return the value as given
 * without checks; every field starts null.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

public class KsbEvDtcData {
    private String ID;
    private String Type;
    private String Name;
    private String Value;
    private String pgId;
    private String Code;

    public String getCode() {
        return Code;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getPgId() {
        return pgId;
    }

    public String getType() {
        return Type;
    }

    public String getValue() {
        return Value;
    }

    /**
     * The capitalized fields are assigned without this. because the lowercase parameter does not
     * shadow them; if a parameter were renamed to match its field, the assignment would change
     * only the parameter.
     */
    public void setCode(String code) {
        Code = code;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setValue(String value) {
        Value = value;
    }
}
