/*
 * Holds one recognized text line as an immutable value: the four corner points of its detection
 * box, the same box as left/top/width/height, the best text string, line-level confidence in a
 * RecgLineProbOt, and per-character entries in a list of RecgWordInfoOt. Values come in once
 * through the constructor and are read back through getters. Both output types carry lists of
 * these objects.
 */
package com.baidu.vis.generalocr;

import java.util.ArrayList;

/**
 * 记录识别的文字结果
 */
public final class CharacterrecognizeTexts {

    /** 检测框四个角的坐标 (unit:px) */
    final float mX1;

    /**
     * The corners are kept as separate x/y floats numbered 1 to 4; nothing here checks their order
     * or that they agree with the left/top/width/height box.
     */
    final float mY1;

    final float mX2;

    final float mY2;

    final float mX3;

    final float mY3;

    final float mX4;

    final float mY4;

    /** 检测框的位置和宽高 (unit:px) */
    final float mLeft;

    final float mTop;

    final float mWidth;

    final float mHeight;

    /** 识别的最优文字结果 */
    final String mResult;

    /** 识别文本行的可信度信息 */
    final RecgLineProbOt mRecgLineProb;

    /** 识别使用cpm及字的可信度信息、位置信息 */
    final ArrayList<RecgWordInfoOt> mWords;

    /**
     * Every argument is stored as given, with no checks, so null strings or lists are accepted.
     * The word list reference is kept rather than copied.
     */
    public CharacterrecognizeTexts(float mX1, float mY1, float mX2, float mY2, float mX3, float mY3, float mX4,
            float mY4, float mLeft, float mTop, float mWidth, float mHeight, String mResult,
            RecgLineProbOt mRecgLineProb, ArrayList<RecgWordInfoOt> mWords) {
        this.mX1 = mX1;
        this.mY1 = mY1;
        this.mX2 = mX2;
        this.mY2 = mY2;
        this.mX3 = mX3;
        this.mY3 = mY3;
        this.mX4 = mX4;
        this.mY4 = mY4;
        this.mLeft = mLeft;
        this.mTop = mTop;
        this.mWidth = mWidth;
        this.mHeight = mHeight;
        this.mResult = mResult;
        this.mRecgLineProb = mRecgLineProb;
        this.mWords = mWords;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getLeft() {
        return mLeft;
    }

    public RecgLineProbOt getRecgLineProb() {
        return mRecgLineProb;
    }

    public String getResult() {
        return mResult;
    }

    public float getTop() {
        return mTop;
    }

    public float getWidth() {
        return mWidth;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this object
     * even though the field is final.
     */
    public ArrayList<RecgWordInfoOt> getWords() {
        return mWords;
    }

    public float getX1() {
        return mX1;
    }

    public float getX2() {
        return mX2;
    }

    public float getX3() {
        return mX3;
    }

    public float getX4() {
        return mX4;
    }

    public float getY1() {
        return mY1;
    }

    public float getY2() {
        return mY2;
    }

    public float getY3() {
        return mY3;
    }

    public float getY4() {
        return mY4;
    }

    @Override
    public String toString() {
        // Floats print through Float.toString, a null result prints as "null", and the nested
        // objects and the list print through their own toString.
        return "CharacterrecognizeTexts{" +
                "mX1=" + mX1 + "," +
                "mY1=" + mY1 + "," +
                "mX2=" + mX2 + "," +
                "mY2=" + mY2 + "," +
                "mX3=" + mX3 + "," +
                "mY3=" + mY3 + "," +
                "mX4=" + mX4 + "," +
                "mY4=" + mY4 + "," +
                "mLeft=" + mLeft + "," +
                "mTop=" + mTop + "," +
                "mWidth=" + mWidth + "," +
                "mHeight=" + mHeight + "," +
                "mResult=" + mResult + "," +
                "mRecgLineProb=" + mRecgLineProb + "," +
                "mWords=" + mWords +
        "}";
    }
}
