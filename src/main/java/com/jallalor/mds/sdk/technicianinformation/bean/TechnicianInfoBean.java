/*
 * Technician profile as received, with helpers that turn coded fields into display text. Most
 * values are stored as strings and returned unchanged. Grade and certification state are integer
 * codes, and the string getters look them up in fixed label tables. Sex and the three area fields
 * are formatted for display. The style photo list is kept as given and read per slot through
 * StyleListBean's static getters.
 */
package com.jallalor.mds.sdk.technicianinformation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 技师信息
 */
public class TechnicianInfoBean implements Serializable {

    private String userName;
    private String headerImage;
    private String nickname;
    private String sex;
    /**
     * Age and the counter-like fields below (fansAge, repairAge, fraction, diagnosisCount, count,
     * integral) are kept as text, so any arithmetic on them needs parsing first.
     */
    private String age;
    private String fansAge;
    private String contact;
    private String email;
    private String province;
    private String city;
    private String region;
    private String autograph;
    /**
     * Code used as an index into GRADES; getGradeString turns it into a label.
     */
    private int grade;
    private String brand;
    private String maintenanceType;
    private String repairAge;
    private String specialty;
    private String evaluateLevel;
    private String fraction;
    private String diagnosisCount;
    private String count;
    private String integral;
    /**
     * Code used as an index into CERTIFIED_STATES; values 0 to 3 have labels and any other value
     * gives an empty string.
     */
    private int certifiedState;
    /**
     * May be null or contain null entries; StyleListBean.find skips both, so its per-slot getters
     * return null instead of throwing.
     */
    private List<StyleListBean> styleList;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getFansAge() {
        return fansAge;
    }

    public void setFansAge(String fansAge) {
        this.fansAge = fansAge;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getMaintenanceType() {
        return maintenanceType;
    }

    public void setMaintenanceType(String maintenanceType) {
        this.maintenanceType = maintenanceType;
    }

    public String getRepairAge() {
        return repairAge;
    }

    public void setRepairAge(String repairAge) {
        this.repairAge = repairAge;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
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

    public int getCertifiedState() {
        return certifiedState;
    }

    public void setCertifiedState(int certifiedState) {
        this.certifiedState = certifiedState;
    }

    public List<StyleListBean> getStyleList() {
        return styleList;
    }

    public void setStyleList(List<StyleListBean> styleList) {
        this.styleList = styleList;
    }

    /**
     * Position in each array is the code. Grade 0 is the first label and grade 4 the last, so the
     * tables must stay in this order.
     */
    private static final String[] GRADES = {"维修工", "高级维修工", "教练", "技师", "高级技师"};
    private static final String[] CERTIFIED_STATES = {"未认证", "审核中", "未通过", "已认证"};

    /**
     * 性别：1为男，其余为女
     */
    public String getSexString() {
        // Only the exact string "1" gives 男. Null, "0", "2" or " 1" all give 女.
        return "1".equals(sex) ? "男" : "女";
    }

    /**
     * 服务区域，格式“省,市,区”
     */
    public String getServiceArea() {
        // A null part becomes empty but both commas are always kept. For example, province "A",
        // city null and region "C" give "A,,C", and all three null give ",,".
        return (province == null ? "" : province) + "," + (city == null ? "" : city) + "," + (region == null ? "" : region);
    }

    public String getGradeString() {
        // The bounds check returns an empty string for any code outside the table, such as -1 or
        // 5, instead of throwing.
        return grade >= 0 && grade < GRADES.length ? GRADES[grade] : "";
    }

    public String getCertifiedStateString() {
        return certifiedState >= 0 && certifiedState < CERTIFIED_STATES.length ? CERTIFIED_STATES[certifiedState] : "";
    }
}
