/*
 * One offer in the sp.offer.list reply, decoded by Gson; its id is what
 * SpPersonShopModel.userOfferDelete sends back to the platform.
 */
package com.jallalor.mds.sdk.scanPhone.bean;

/**
 * 用户发布的报价
 */
public class UserOffer {
    /**
     * Boxed, so it is null when the reply has no id.
     */
    private Long id;
    private String title;
    private String price;
    private String createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
