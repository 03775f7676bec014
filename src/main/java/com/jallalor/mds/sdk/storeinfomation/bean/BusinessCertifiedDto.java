/*
 * Certification record with one overall state plus three documents. Each document is a triple of
 * image, review state and review comment, all held as plain mutable values. The state codes listed
 * above apply to state; the per-document state ints are passed through as they are.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

/**
 * 门店认证资料：营业执照、身份证正反面的图片、审核状态与意见；state为总状态（1审核中，2未通过，3已通过）
 */
public class BusinessCertifiedDto {

    private int state;
    /**
     * Business licence image, reviewed through businessState and businessComment.
     */
    private String businessLicense;
    private int businessState;
    private String businessComment;
    /**
     * Front of the ID card, reviewed through cardFrontState and cardFrontComment.
     */
    private String idCardFront;
    private int cardFrontState;
    private String cardFrontComment;
    /**
     * Back of the ID card, reviewed through cardReverseState and cardReverseComment.
     */
    private String idCardReverse;
    private int cardReverseState;
    private String cardReverseComment;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public int getBusinessState() {
        return businessState;
    }

    public void setBusinessState(int businessState) {
        this.businessState = businessState;
    }

    public String getBusinessComment() {
        return businessComment;
    }

    public void setBusinessComment(String businessComment) {
        this.businessComment = businessComment;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public int getCardFrontState() {
        return cardFrontState;
    }

    public void setCardFrontState(int cardFrontState) {
        this.cardFrontState = cardFrontState;
    }

    public String getCardFrontComment() {
        return cardFrontComment;
    }

    public void setCardFrontComment(String cardFrontComment) {
        this.cardFrontComment = cardFrontComment;
    }

    public String getIdCardReverse() {
        return idCardReverse;
    }

    public void setIdCardReverse(String idCardReverse) {
        this.idCardReverse = idCardReverse;
    }

    public int getCardReverseState() {
        return cardReverseState;
    }

    public void setCardReverseState(int cardReverseState) {
        this.cardReverseState = cardReverseState;
    }

    public String getCardReverseComment() {
        return cardReverseComment;
    }

    public void setCardReverseComment(String cardReverseComment) {
        this.cardReverseComment = cardReverseComment;
    }
}
