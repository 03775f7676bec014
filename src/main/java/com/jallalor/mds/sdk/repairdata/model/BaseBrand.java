/*
 * Plain id, name and logo holder, reused by the brand, series and vehicle list replies.
 */
package com.jallalor.mds.sdk.repairdata.model;

/**
 * 品牌、车系或车型
 */
public class BaseBrand {

    private String id;
    private String name;
    /**
     * Stored exactly as given; nothing here loads or checks it.
     */
    private String logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
