/*
 * Shop profile as mutable, serializable fields, with numeric codes for level, category, repair
 * mode, membership, shop level and certification. Each get...String method turns its code into a
 * label by indexing a fixed array through label. label yields an empty string for any code outside
 * the array instead of throwing. The codes are zero-based positions in those arrays, so the order
 * of the array entries decides which label a number shows.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 门店（金粉店）信息
 */
public class BusinessInfoBean implements Serializable {

    private String userName;
    private String headerImage;
    private String company;
    private String abbreviation;
    private String shopHours;
    private String linkman;
    private String tel;
    private String province;
    private String city;
    private String region;
    private String address;
    private String brand;
    private String scope;
    /**
     * fansAge through consumptionLevel, including counts and scores, are kept as strings, so any
     * arithmetic on them needs parsing by the caller.
     */
    private String fansAge;
    private String evaluateLevel;
    private String fraction;
    private String diagnosisCount;
    private String count;
    private String integral;
    private String consumptionLevel;
    /**
     * These six ints index the label arrays below from zero, e.g. level 0 shows as 一类 and category
     * 2 as 快修快保.
     */
    private int level;
    private int category;
    private int repairMode;
    private int membershipLevel;
    private int shopLevel;
    private int certifiedState;
    /**
     * May be null; BusinessStyleListBean's static finders accept a null list and return null.
     */
    private List<BusinessStyleListBean> styleList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getShopHours() {
        return shopHours;
    }

    public void setShopHours(String shopHours) {
        this.shopHours = shopHours;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getFansAge() {
        return fansAge;
    }

    public void setFansAge(String fansAge) {
        this.fansAge = fansAge;
    }

    public String getEvaluateLevel() {
        return evaluateLevel;
    }

    public void setEvaluateLevel(String evaluateLevel) {
        this.evaluateLevel = evaluateLevel;
    }

    public String getFraction() {
        return fraction;
    }

    public void setFraction(String fraction) {
        this.fraction = fraction;
    }

    public String getDiagnosisCount() {
        return diagnosisCount;
    }

    public void setDiagnosisCount(String diagnosisCount) {
        this.diagnosisCount = diagnosisCount;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getConsumptionLevel() {
        return consumptionLevel;
    }

    public void setConsumptionLevel(String consumptionLevel) {
        this.consumptionLevel = consumptionLevel;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getRepairMode() {
        return repairMode;
    }

    public void setRepairMode(int repairMode) {
        this.repairMode = repairMode;
    }

    public int getMembershipLevel() {
        return membershipLevel;
    }

    public void setMembershipLevel(int membershipLevel) {
        this.membershipLevel = membershipLevel;
    }

    public int getShopLevel() {
        return shopLevel;
    }

    public void setShopLevel(int shopLevel) {
        this.shopLevel = shopLevel;
    }

    public int getCertifiedState() {
        return certifiedState;
    }

    public void setCertifiedState(int certifiedState) {
        this.certifiedState = certifiedState;
    }

    public List<BusinessStyleListBean> getStyleList() {
        return styleList;
    }

    public void setStyleList(List<BusinessStyleListBean> styleList) {
        this.styleList = styleList;
    }

    /**
     * Three entries, so only level 0, 1 and 2 have labels; a level of 3 shows as an empty string.
     */
    private static final String[] LEVELS = {"一类", "二类", "三类"};
    private static final String[] CATEGORIES = {"综合维修", "专项维修", "快修快保"};
    private static final String[] REPAIR_MODES = {"到店维修", "上门维修", "到店及上门维修"};
    /**
     * Four entries, so membershipLevel 0 to 3 are labelled.
     */
    private static final String[] MEMBERSHIP_LEVELS = {"普通会员", "黄金会员", "铂金会员", "钻石会员"};
    /**
     * Eight entries: codes 0 to 3 are the 亲善 ranks one to four and 4 to 7 the 友善 ranks one to
     * four, e.g. shopLevel 5 gives 二级友善.
     */
    private static final String[] SHOP_LEVELS = {"一级亲善", "二级亲善", "三级亲善", "四级亲善", "一级友善", "二级友善", "三级友善", "四级友善"};
    /**
     * certifiedState counts from 0 for 未认证 up to 3 for 已认证.
     */
    private static final String[] CERTIFIED_STATES = {"未认证", "审核中", "未通过", "已认证"};

    public String getLevelString() {
        return label(LEVELS, level);
    }

    public String getCategoryString() {
        return label(CATEGORIES, category);
    }

    public String getRepairModeString() {
        return label(REPAIR_MODES, repairMode);
    }

    public String getMembershipLevelString() {
        return label(MEMBERSHIP_LEVELS, membershipLevel);
    }

    public String getShopLevelString() {
        return label(SHOP_LEVELS, shopLevel);
    }

    public String getCertifiedStateString() {
        return label(CERTIFIED_STATES, certifiedState);
    }

    /**
     * The bounds check covers negatives and codes past the end: label(CERTIFIED_STATES, 4) and
     * label(CERTIFIED_STATES, -1) both return "" instead of raising
     * ArrayIndexOutOfBoundsException.
     */
    private static String label(String[] labels, int index) {
        return index >= 0 && index < labels.length ? labels[index] : "";
    }
}
