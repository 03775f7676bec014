/*
 * Extends LoginUser with the login reply's resultcode, guid, ciphercode, tel, VCI count and two
 * lists, so one object carries both user and reply fields.
 */
package com.jallalor.mds.sdk.httpbean;

import java.util.List;

/**
 * 登录接口返回
 */
public class LoginBean extends LoginUser {

    private String resultcode;
    private String guid;
    private String ciphercode;
    private String tel;
    /**
     * Set separately from vcilist; nothing here keeps it equal to the list size.
     */
    private int vcicount;
    /**
     * Because LoginUser is Serializable, Java serialization of a LoginBean also needs these lists
     * and their elements to be serializable.
     */
    private List<VciDevice> vcilist;
    private List<VciVehicleAuthorBean> data;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCiphercode() {
        return ciphercode;
    }

    public void setCiphercode(String ciphercode) {
        this.ciphercode = ciphercode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getVcicount() {
        return vcicount;
    }

    public void setVcicount(int vcicount) {
        this.vcicount = vcicount;
    }

    public List<VciDevice> getVcilist() {
        return vcilist;
    }

    public void setVcilist(List<VciDevice> vcilist) {
        this.vcilist = vcilist;
    }

    public List<VciVehicleAuthorBean> getData() {
        return data;
    }

    public void setData(List<VciVehicleAuthorBean> data) {
        this.data = data;
    }
}
