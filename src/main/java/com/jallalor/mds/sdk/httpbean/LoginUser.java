/*
 * Serializable holder for username, password, telno, email, company and address, each with a plain
 * getter and setter; LoginBean inherits all of them along with Serializable.
 */
package com.jallalor.mds.sdk.httpbean;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class LoginUser implements Serializable {

    private String username;
    private String password;
    private String telno;
    private String email;
    private String company;
    private String address;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTelno() {
        return telno;
    }

    public void setTelno(String telno) {
        this.telno = telno;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
