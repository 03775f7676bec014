/*
 * Brand from the server as two strings, number and name, filled by setters; because number is
 * text, leading zeros survive.
 */
package com.jallalor.mds.sdk.technicalbean;

/**
 * 服务器返回的品牌
 */
public class BrandInfoBean {

    private String number;
    private String name;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
