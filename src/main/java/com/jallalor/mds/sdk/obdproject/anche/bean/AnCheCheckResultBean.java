/*
 * Holds one detection record as 113 independent string fields, each with one getter and one setter
 * declared in the same order as the fields. No value is parsed, trimmed or validated. The implicit
 * no-argument constructor leaves every field null, a setter overwrites the field with whatever
 * reference it is given, and a getter hands that same reference back. Most fields form numbered
 * families: calid1 to calid9 and cvn1 to cvn9, then six families that each have an unsuffixed
 * member plus members 1 to 9, and a final hcc family of five interleaved pairs. No code links two
 * fields, so a matching suffix is the only tie between members of different families.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

/**
 * 检测结果, 由 AnCheReportData.getReportData 生成的 JSON 解析而来
 */
public class AnCheCheckResultBean {
    /**
     * The fields down to rylx are single values with no numbered siblings, and each is read and
     * written only through its own accessor pair.
     */
    private String hphm;
    private String vin;
    /**
     * Kept as text like every field here, so ordering two values with compareTo is lexicographic,
     * for example "9" sorts after "10".
     */
    private String kssj;
    private String jcjg;
    private String txjg;
    private String txyy;
    private String obddet;
    /**
     * detModel and obdTable are camel case while their neighbours are all lower case, and each
     * accessor name copies its field's spelling exactly.
     */
    private String detModel;
    private String obdTable;
    private String obdxtgzzsq;
    private String obdxtgzzsqbj;
    private String jxzt;
    private String jxwwcxm;
    private String redetterm;
    private String milxslc;
    private String gzdm;
    /**
     * Also text: a value of "03" stays "03", and a caller needing an int must call
     * Integer.parseInt itself, which throws NumberFormatException on null or non-digit input.
     */
    private String faultCodeNumber;
    private String dtcStatus;
    private String vcinumber;
    private String countryAndActivatePath;
    private String rylx;
    /**
     * This pair and hclcalid/hclcvn stand outside the numbered families, and their second names
     * differ in shape (fdjcalcvn versus hclcvn), so code that builds field names from a prefix
     * cannot assume one pattern.
     */
    private String fdjcalid;
    private String fdjcalcvn;
    private String hclcalid;
    private String hclcvn;
    /**
     * Nine numbered slots with no unsuffixed member, unlike the qt families below; there is no
     * array or list, so a tenth slot needs a new field and a new accessor pair.
     */
    private String calid1;
    private String calid2;
    private String calid3;
    private String calid4;
    private String calid5;
    private String calid6;
    private String calid7;
    private String calid8;
    private String calid9;
    /**
     * cvn1 through cvn9 match the calid slots by suffix only; setting calid3 neither touches cvn3
     * nor checks that it is set.
     */
    private String cvn1;
    private String cvn2;
    private String cvn3;
    private String cvn4;
    private String cvn5;
    private String cvn6;
    private String cvn7;
    private String cvn8;
    private String cvn9;
    /**
     * The unsuffixed qtcalid comes first, then qtcalid1 to qtcalid9, giving ten slots; the
     * unsuffixed one is a separate field, not an alias of qtcalid1.
     */
    private String qtcalid;
    private String qtcalid1;
    private String qtcalid2;
    private String qtcalid3;
    private String qtcalid4;
    private String qtcalid5;
    private String qtcalid6;
    private String qtcalid7;
    private String qtcalid8;
    private String qtcalid9;
    /**
     * Same ten-slot layout as qtcalid, unsuffixed member first.
     */
    private String qtcvn;
    private String qtcvn1;
    private String qtcvn2;
    private String qtcvn3;
    private String qtcvn4;
    private String qtcvn5;
    private String qtcvn6;
    private String qtcvn7;
    private String qtcvn8;
    private String qtcvn9;
    /**
     * The qt2 and qt3 families spell CALID and CVN in upper case. JavaBeans introspection
     * lowercases only the leading Q of getQt2CALID, because its second character is lower case, so
     * the property name is qt2CALID, while getQtcalid yields qtcalid. Changing the casing of
     * either style changes the derived property name.
     */
    private String qt2CALID;
    private String qt2CALID1;
    private String qt2CALID2;
    private String qt2CALID3;
    private String qt2CALID4;
    private String qt2CALID5;
    private String qt2CALID6;
    private String qt2CALID7;
    private String qt2CALID8;
    private String qt2CALID9;
    /**
     * The ten CVN-named slots of the qt2 family, unsuffixed first.
     */
    private String qt2CVN;
    private String qt2CVN1;
    private String qt2CVN2;
    private String qt2CVN3;
    private String qt2CVN4;
    private String qt2CVN5;
    private String qt2CVN6;
    private String qt2CVN7;
    private String qt2CVN8;
    private String qt2CVN9;
    /**
     * Repeats the qt2 layout and casing exactly, but the two families share no code, so a change
     * to one must be copied by hand to the other.
     */
    private String qt3CALID;
    private String qt3CALID1;
    private String qt3CALID2;
    private String qt3CALID3;
    private String qt3CALID4;
    private String qt3CALID5;
    private String qt3CALID6;
    private String qt3CALID7;
    private String qt3CALID8;
    private String qt3CALID9;
    private String qt3CVN;
    private String qt3CVN1;
    private String qt3CVN2;
    private String qt3CVN3;
    private String qt3CVN4;
    private String qt3CVN5;
    private String qt3CVN6;
    private String qt3CVN7;
    private String qt3CVN8;
    private String qt3CVN9;
    /**
     * Breaks the grouping used above: each calid field is declared directly before its cvn
     * partner, five pairs running from the unsuffixed one to 4, with no slots 5 to 9.
     */
    private String hcccalid;
    private String hcccvn;
    private String hcccalid1;
    private String hcccvn1;
    private String hcccalid2;
    private String hcccvn2;
    private String hcccalid3;
    private String hcccvn3;
    private String hcccalid4;
    private String hcccvn4;

    /**
     * Every getter returns the stored reference as is, which is null when no setter ran or null
     * was set; none substitutes a default such as an empty string.
     */
    public String getHphm() {
        return hphm;
    }

    /**
     * Every setter assigns without checks, so passing null clears a value, repeating a call with
     * the same string changes nothing, and the last call wins.
     */
    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getKssj() {
        return kssj;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public String getJcjg() {
        return jcjg;
    }

    public void setJcjg(String jcjg) {
        this.jcjg = jcjg;
    }

    public String getTxjg() {
        return txjg;
    }

    public void setTxjg(String txjg) {
        this.txjg = txjg;
    }

    public String getTxyy() {
        return txyy;
    }

    public void setTxyy(String txyy) {
        this.txyy = txyy;
    }

    public String getObddet() {
        return obddet;
    }

    public void setObddet(String obddet) {
        this.obddet = obddet;
    }

    public String getDetModel() {
        return detModel;
    }

    public void setDetModel(String detModel) {
        this.detModel = detModel;
    }

    public String getObdTable() {
        return obdTable;
    }

    public void setObdTable(String obdTable) {
        this.obdTable = obdTable;
    }

    public String getObdxtgzzsq() {
        return obdxtgzzsq;
    }

    public void setObdxtgzzsq(String obdxtgzzsq) {
        this.obdxtgzzsq = obdxtgzzsq;
    }

    public String getObdxtgzzsqbj() {
        return obdxtgzzsqbj;
    }

    public void setObdxtgzzsqbj(String obdxtgzzsqbj) {
        this.obdxtgzzsqbj = obdxtgzzsqbj;
    }

    public String getJxzt() {
        return jxzt;
    }

    public void setJxzt(String jxzt) {
        this.jxzt = jxzt;
    }

    public String getJxwwcxm() {
        return jxwwcxm;
    }

    public void setJxwwcxm(String jxwwcxm) {
        this.jxwwcxm = jxwwcxm;
    }

    public String getRedetterm() {
        return redetterm;
    }

    public void setRedetterm(String redetterm) {
        this.redetterm = redetterm;
    }

    public String getMilxslc() {
        return milxslc;
    }

    /**
     * Stores the text as given; an empty string and null stay distinct, and neither is turned into
     * zero.
     */
    public void setMilxslc(String milxslc) {
        this.milxslc = milxslc;
    }

    public String getGzdm() {
        return gzdm;
    }

    public void setGzdm(String gzdm) {
        this.gzdm = gzdm;
    }

    /**
     * Returns the raw text with no numeric conversion, so "0", "00" and "" are three distinct
     * values to callers.
     */
    public String getFaultCodeNumber() {
        return faultCodeNumber;
    }

    public void setFaultCodeNumber(String faultCodeNumber) {
        this.faultCodeNumber = faultCodeNumber;
    }

    public String getDtcStatus() {
        return dtcStatus;
    }

    public void setDtcStatus(String dtcStatus) {
        this.dtcStatus = dtcStatus;
    }

    public String getVcinumber() {
        return vcinumber;
    }

    public void setVcinumber(String vcinumber) {
        this.vcinumber = vcinumber;
    }

    public String getCountryAndActivatePath() {
        return countryAndActivatePath;
    }

    public void setCountryAndActivatePath(String countryAndActivatePath) {
        this.countryAndActivatePath = countryAndActivatePath;
    }

    public String getRylx() {
        return rylx;
    }

    public void setRylx(String rylx) {
        this.rylx = rylx;
    }

    public String getFdjcalid() {
        return fdjcalid;
    }

    public void setFdjcalid(String fdjcalid) {
        this.fdjcalid = fdjcalid;
    }

    /**
     * The accessor keeps the calcvn spelling of the field, so the derived bean property is
     * fdjcalcvn, not fdjcvn.
     */
    public String getFdjcalcvn() {
        return fdjcalcvn;
    }

    public void setFdjcalcvn(String fdjcalcvn) {
        this.fdjcalcvn = fdjcalcvn;
    }

    public String getHclcalid() {
        return hclcalid;
    }

    public void setHclcalid(String hclcalid) {
        this.hclcalid = hclcalid;
    }

    public String getHclcvn() {
        return hclcvn;
    }

    public void setHclcvn(String hclcvn) {
        this.hclcvn = hclcvn;
    }

    /**
     * The numbered getters up to getCvn9 are written out one per slot, so code that walks slots 1
     * to 9 must call each by name or look methods up by their name pattern through reflection.
     */
    public String getCalid1() {
        return calid1;
    }

    public void setCalid1(String calid1) {
        this.calid1 = calid1;
    }

    public String getCalid2() {
        return calid2;
    }

    public void setCalid2(String calid2) {
        this.calid2 = calid2;
    }

    public String getCalid3() {
        return calid3;
    }

    public void setCalid3(String calid3) {
        this.calid3 = calid3;
    }

    public String getCalid4() {
        return calid4;
    }

    public void setCalid4(String calid4) {
        this.calid4 = calid4;
    }

    public String getCalid5() {
        return calid5;
    }

    public void setCalid5(String calid5) {
        this.calid5 = calid5;
    }

    public String getCalid6() {
        return calid6;
    }

    public void setCalid6(String calid6) {
        this.calid6 = calid6;
    }

    public String getCalid7() {
        return calid7;
    }

    public void setCalid7(String calid7) {
        this.calid7 = calid7;
    }

    public String getCalid8() {
        return calid8;
    }

    public void setCalid8(String calid8) {
        this.calid8 = calid8;
    }

    public String getCalid9() {
        return calid9;
    }

    public void setCalid9(String calid9) {
        this.calid9 = calid9;
    }

    /**
     * getCvn1 through getCvn9 follow the same one-per-slot pattern as the calid getters above.
     */
    public String getCvn1() {
        return cvn1;
    }

    public void setCvn1(String cvn1) {
        this.cvn1 = cvn1;
    }

    public String getCvn2() {
        return cvn2;
    }

    public void setCvn2(String cvn2) {
        this.cvn2 = cvn2;
    }

    public String getCvn3() {
        return cvn3;
    }

    public void setCvn3(String cvn3) {
        this.cvn3 = cvn3;
    }

    public String getCvn4() {
        return cvn4;
    }

    public void setCvn4(String cvn4) {
        this.cvn4 = cvn4;
    }

    public String getCvn5() {
        return cvn5;
    }

    public void setCvn5(String cvn5) {
        this.cvn5 = cvn5;
    }

    public String getCvn6() {
        return cvn6;
    }

    public void setCvn6(String cvn6) {
        this.cvn6 = cvn6;
    }

    public String getCvn7() {
        return cvn7;
    }

    public void setCvn7(String cvn7) {
        this.cvn7 = cvn7;
    }

    public String getCvn8() {
        return cvn8;
    }

    public void setCvn8(String cvn8) {
        this.cvn8 = cvn8;
    }

    public String getCvn9() {
        return cvn9;
    }

    public void setCvn9(String cvn9) {
        this.cvn9 = cvn9;
    }

    /**
     * Reads the unsuffixed slot only and does not fall back to qtcalid1 when this one is null.
     */
    public String getQtcalid() {
        return qtcalid;
    }

    public void setQtcalid(String qtcalid) {
        this.qtcalid = qtcalid;
    }

    public String getQtcalid1() {
        return qtcalid1;
    }

    public void setQtcalid1(String qtcalid1) {
        this.qtcalid1 = qtcalid1;
    }

    public String getQtcalid2() {
        return qtcalid2;
    }

    public void setQtcalid2(String qtcalid2) {
        this.qtcalid2 = qtcalid2;
    }

    public String getQtcalid3() {
        return qtcalid3;
    }

    public void setQtcalid3(String qtcalid3) {
        this.qtcalid3 = qtcalid3;
    }

    public String getQtcalid4() {
        return qtcalid4;
    }

    public void setQtcalid4(String qtcalid4) {
        this.qtcalid4 = qtcalid4;
    }

    public String getQtcalid5() {
        return qtcalid5;
    }

    public void setQtcalid5(String qtcalid5) {
        this.qtcalid5 = qtcalid5;
    }

    public String getQtcalid6() {
        return qtcalid6;
    }

    public void setQtcalid6(String qtcalid6) {
        this.qtcalid6 = qtcalid6;
    }

    public String getQtcalid7() {
        return qtcalid7;
    }

    public void setQtcalid7(String qtcalid7) {
        this.qtcalid7 = qtcalid7;
    }

    public String getQtcalid8() {
        return qtcalid8;
    }

    public void setQtcalid8(String qtcalid8) {
        this.qtcalid8 = qtcalid8;
    }

    public String getQtcalid9() {
        return qtcalid9;
    }

    public void setQtcalid9(String qtcalid9) {
        this.qtcalid9 = qtcalid9;
    }

    public String getQtcvn() {
        return qtcvn;
    }

    /**
     * Setting qtcvn leaves qtcvn1 to qtcvn9 unchanged, because each slot is written only through
     * its own setter.
     */
    public void setQtcvn(String qtcvn) {
        this.qtcvn = qtcvn;
    }

    public String getQtcvn1() {
        return qtcvn1;
    }

    public void setQtcvn1(String qtcvn1) {
        this.qtcvn1 = qtcvn1;
    }

    public String getQtcvn2() {
        return qtcvn2;
    }

    public void setQtcvn2(String qtcvn2) {
        this.qtcvn2 = qtcvn2;
    }

    public String getQtcvn3() {
        return qtcvn3;
    }

    public void setQtcvn3(String qtcvn3) {
        this.qtcvn3 = qtcvn3;
    }

    public String getQtcvn4() {
        return qtcvn4;
    }

    public void setQtcvn4(String qtcvn4) {
        this.qtcvn4 = qtcvn4;
    }

    public String getQtcvn5() {
        return qtcvn5;
    }

    public void setQtcvn5(String qtcvn5) {
        this.qtcvn5 = qtcvn5;
    }

    public String getQtcvn6() {
        return qtcvn6;
    }

    public void setQtcvn6(String qtcvn6) {
        this.qtcvn6 = qtcvn6;
    }

    public String getQtcvn7() {
        return qtcvn7;
    }

    public void setQtcvn7(String qtcvn7) {
        this.qtcvn7 = qtcvn7;
    }

    public String getQtcvn8() {
        return qtcvn8;
    }

    public void setQtcvn8(String qtcvn8) {
        this.qtcvn8 = qtcvn8;
    }

    public String getQtcvn9() {
        return qtcvn9;
    }

    public void setQtcvn9(String qtcvn9) {
        this.qtcvn9 = qtcvn9;
    }

    /**
     * Accessors keep the upper-case CALID of the field, so a reflective lookup must ask for
     * getQt2CALID1, not getQt2Calid1, since Java method names are case-sensitive.
     */
    public String getQt2CALID() {
        return qt2CALID;
    }

    public void setQt2CALID(String qt2CALID) {
        this.qt2CALID = qt2CALID;
    }

    public String getQt2CALID1() {
        return qt2CALID1;
    }

    public void setQt2CALID1(String qt2CALID1) {
        this.qt2CALID1 = qt2CALID1;
    }

    public String getQt2CALID2() {
        return qt2CALID2;
    }

    public void setQt2CALID2(String qt2CALID2) {
        this.qt2CALID2 = qt2CALID2;
    }

    public String getQt2CALID3() {
        return qt2CALID3;
    }

    public void setQt2CALID3(String qt2CALID3) {
        this.qt2CALID3 = qt2CALID3;
    }

    public String getQt2CALID4() {
        return qt2CALID4;
    }

    public void setQt2CALID4(String qt2CALID4) {
        this.qt2CALID4 = qt2CALID4;
    }

    public String getQt2CALID5() {
        return qt2CALID5;
    }

    public void setQt2CALID5(String qt2CALID5) {
        this.qt2CALID5 = qt2CALID5;
    }

    public String getQt2CALID6() {
        return qt2CALID6;
    }

    public void setQt2CALID6(String qt2CALID6) {
        this.qt2CALID6 = qt2CALID6;
    }

    public String getQt2CALID7() {
        return qt2CALID7;
    }

    public void setQt2CALID7(String qt2CALID7) {
        this.qt2CALID7 = qt2CALID7;
    }

    public String getQt2CALID8() {
        return qt2CALID8;
    }

    public void setQt2CALID8(String qt2CALID8) {
        this.qt2CALID8 = qt2CALID8;
    }

    public String getQt2CALID9() {
        return qt2CALID9;
    }

    public void setQt2CALID9(String qt2CALID9) {
        this.qt2CALID9 = qt2CALID9;
    }

    /**
     * The same casing rule holds for the CVN slots, as getQt2CVN, getQt2CVN1 and so on.
     */
    public String getQt2CVN() {
        return qt2CVN;
    }

    public void setQt2CVN(String qt2CVN) {
        this.qt2CVN = qt2CVN;
    }

    public String getQt2CVN1() {
        return qt2CVN1;
    }

    public void setQt2CVN1(String qt2CVN1) {
        this.qt2CVN1 = qt2CVN1;
    }

    public String getQt2CVN2() {
        return qt2CVN2;
    }

    public void setQt2CVN2(String qt2CVN2) {
        this.qt2CVN2 = qt2CVN2;
    }

    public String getQt2CVN3() {
        return qt2CVN3;
    }

    public void setQt2CVN3(String qt2CVN3) {
        this.qt2CVN3 = qt2CVN3;
    }

    public String getQt2CVN4() {
        return qt2CVN4;
    }

    public void setQt2CVN4(String qt2CVN4) {
        this.qt2CVN4 = qt2CVN4;
    }

    public String getQt2CVN5() {
        return qt2CVN5;
    }

    public void setQt2CVN5(String qt2CVN5) {
        this.qt2CVN5 = qt2CVN5;
    }

    public String getQt2CVN6() {
        return qt2CVN6;
    }

    public void setQt2CVN6(String qt2CVN6) {
        this.qt2CVN6 = qt2CVN6;
    }

    public String getQt2CVN7() {
        return qt2CVN7;
    }

    public void setQt2CVN7(String qt2CVN7) {
        this.qt2CVN7 = qt2CVN7;
    }

    public String getQt2CVN8() {
        return qt2CVN8;
    }

    public void setQt2CVN8(String qt2CVN8) {
        this.qt2CVN8 = qt2CVN8;
    }

    public String getQt2CVN9() {
        return qt2CVN9;
    }

    public void setQt2CVN9(String qt2CVN9) {
        this.qt2CVN9 = qt2CVN9;
    }

    /**
     * The qt3 accessors are the qt2 ones with 3 in place of 2, and no code is shared between the
     * two sets.
     */
    public String getQt3CALID() {
        return qt3CALID;
    }

    public void setQt3CALID(String qt3CALID) {
        this.qt3CALID = qt3CALID;
    }

    public String getQt3CALID1() {
        return qt3CALID1;
    }

    public void setQt3CALID1(String qt3CALID1) {
        this.qt3CALID1 = qt3CALID1;
    }

    public String getQt3CALID2() {
        return qt3CALID2;
    }

    public void setQt3CALID2(String qt3CALID2) {
        this.qt3CALID2 = qt3CALID2;
    }

    public String getQt3CALID3() {
        return qt3CALID3;
    }

    public void setQt3CALID3(String qt3CALID3) {
        this.qt3CALID3 = qt3CALID3;
    }

    public String getQt3CALID4() {
        return qt3CALID4;
    }

    public void setQt3CALID4(String qt3CALID4) {
        this.qt3CALID4 = qt3CALID4;
    }

    public String getQt3CALID5() {
        return qt3CALID5;
    }

    public void setQt3CALID5(String qt3CALID5) {
        this.qt3CALID5 = qt3CALID5;
    }

    public String getQt3CALID6() {
        return qt3CALID6;
    }

    public void setQt3CALID6(String qt3CALID6) {
        this.qt3CALID6 = qt3CALID6;
    }

    public String getQt3CALID7() {
        return qt3CALID7;
    }

    public void setQt3CALID7(String qt3CALID7) {
        this.qt3CALID7 = qt3CALID7;
    }

    public String getQt3CALID8() {
        return qt3CALID8;
    }

    public void setQt3CALID8(String qt3CALID8) {
        this.qt3CALID8 = qt3CALID8;
    }

    public String getQt3CALID9() {
        return qt3CALID9;
    }

    public void setQt3CALID9(String qt3CALID9) {
        this.qt3CALID9 = qt3CALID9;
    }

    public String getQt3CVN() {
        return qt3CVN;
    }

    public void setQt3CVN(String qt3CVN) {
        this.qt3CVN = qt3CVN;
    }

    /**
     * Like every numbered getter, this returns only its own slot and never reads qt3CVN or a
     * neighbouring index.
     */
    public String getQt3CVN1() {
        return qt3CVN1;
    }

    public void setQt3CVN1(String qt3CVN1) {
        this.qt3CVN1 = qt3CVN1;
    }

    public String getQt3CVN2() {
        return qt3CVN2;
    }

    public void setQt3CVN2(String qt3CVN2) {
        this.qt3CVN2 = qt3CVN2;
    }

    public String getQt3CVN3() {
        return qt3CVN3;
    }

    public void setQt3CVN3(String qt3CVN3) {
        this.qt3CVN3 = qt3CVN3;
    }

    public String getQt3CVN4() {
        return qt3CVN4;
    }

    public void setQt3CVN4(String qt3CVN4) {
        this.qt3CVN4 = qt3CVN4;
    }

    public String getQt3CVN5() {
        return qt3CVN5;
    }

    public void setQt3CVN5(String qt3CVN5) {
        this.qt3CVN5 = qt3CVN5;
    }

    public String getQt3CVN6() {
        return qt3CVN6;
    }

    public void setQt3CVN6(String qt3CVN6) {
        this.qt3CVN6 = qt3CVN6;
    }

    public String getQt3CVN7() {
        return qt3CVN7;
    }

    public void setQt3CVN7(String qt3CVN7) {
        this.qt3CVN7 = qt3CVN7;
    }

    public String getQt3CVN8() {
        return qt3CVN8;
    }

    public void setQt3CVN8(String qt3CVN8) {
        this.qt3CVN8 = qt3CVN8;
    }

    public String getQt3CVN9() {
        return qt3CVN9;
    }

    public void setQt3CVN9(String qt3CVN9) {
        this.qt3CVN9 = qt3CVN9;
    }

    /**
     * The hcc accessors alternate calid and cvn in field order; the first pair has no digit, so a
     * loop over the five pairs must treat that first name apart.
     */
    public String getHcccalid() {
        return hcccalid;
    }

    public void setHcccalid(String hcccalid) {
        this.hcccalid = hcccalid;
    }

    public String getHcccvn() {
        return hcccvn;
    }

    public void setHcccvn(String hcccvn) {
        this.hcccvn = hcccvn;
    }

    public String getHcccalid1() {
        return hcccalid1;
    }

    public void setHcccalid1(String hcccalid1) {
        this.hcccalid1 = hcccalid1;
    }

    public String getHcccvn1() {
        return hcccvn1;
    }

    public void setHcccvn1(String hcccvn1) {
        this.hcccvn1 = hcccvn1;
    }

    public String getHcccalid2() {
        return hcccalid2;
    }

    public void setHcccalid2(String hcccalid2) {
        this.hcccalid2 = hcccalid2;
    }

    public String getHcccvn2() {
        return hcccvn2;
    }

    public void setHcccvn2(String hcccvn2) {
        this.hcccvn2 = hcccvn2;
    }

    public String getHcccalid3() {
        return hcccalid3;
    }

    public void setHcccalid3(String hcccalid3) {
        this.hcccalid3 = hcccalid3;
    }

    public String getHcccvn3() {
        return hcccvn3;
    }

    public void setHcccvn3(String hcccvn3) {
        this.hcccvn3 = hcccvn3;
    }

    public String getHcccalid4() {
        return hcccalid4;
    }

    /**
     * Writes the highest hcc calid slot; there is no setHcccalid5, so a fifth value has nowhere to
     * go without a new field.
     */
    public void setHcccalid4(String hcccalid4) {
        this.hcccalid4 = hcccalid4;
    }

    /**
     * Last accessor pair of the class, and hcccvn4 is the highest hcc cvn slot.
     */
    public String getHcccvn4() {
        return hcccvn4;
    }

    public void setHcccvn4(String hcccvn4) {
        this.hcccvn4 = hcccvn4;
    }
}
