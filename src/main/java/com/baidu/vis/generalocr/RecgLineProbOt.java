/*
 * Sums up the confidence of one recognized line as the average, minimum and variance over its
 * characters, stored once and read through getters.
 */
package com.baidu.vis.generalocr;

/** 识别文本行的可信度信息 */
public final class RecgLineProbOt {

    /** 文本行中使用字的平均可信度值 */
    final float mAvgProb;

    /** 文本行中使用字中的最低可信度值 */
    final float mMinProb;

    /** 文本行中使用字的可信度方差 */
    final float mProbVar;

    /**
     * Values are stored as given; nothing here checks their range or that the minimum is no
     * greater than the average.
     */
    public RecgLineProbOt(float mAvgProb, float mMinProb, float mProbVar) {
        this.mAvgProb = mAvgProb;
        this.mMinProb = mMinProb;
        this.mProbVar = mProbVar;
    }

    public float getAvgProb() {
        return mAvgProb;
    }

    public float getMinProb() {
        return mMinProb;
    }

    public float getProbVar() {
        return mProbVar;
    }

    @Override
    public String toString() {
        return "RecgLineProbOt{" +
                "mAvgProb=" + mAvgProb + "," +
                "mMinProb=" + mMinProb + "," +
                "mProbVar=" + mProbVar +
        "}";
    }
}
