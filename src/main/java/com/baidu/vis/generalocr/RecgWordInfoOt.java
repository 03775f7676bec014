/*
 * One character or word of a recognized line, with its box, its text and its confidence.
 * CharacterrecognizeTexts keeps a list of these.
 */
package com.baidu.vis.generalocr;

/** 识别使用cpm及字的可信度信息、位置信息 */
public final class RecgWordInfoOt {

    /** 字定位框的位置和宽高 */
    final float mLeft;

    /**
     * Only the left/top corner and the size are stored, so the right and bottom edges come from
     * adding width and height: left 10 with width 24 gives right 34.
     */
    final float mTop;

    final float mWidth;

    final float mHeight;

    /** 使用的cpm字 */
    final String mWord;

    /** 使用cpm字的可信度信息 */
    final float mProb;

    /**
     * Arguments are stored unchecked, so a null word or a confidence outside any expected range
     * passes through unchanged.
     */
    public RecgWordInfoOt(float mLeft, float mTop, float mWidth, float mHeight, String mWord, float mProb) {
        this.mLeft = mLeft;
        this.mTop = mTop;
        this.mWidth = mWidth;
        this.mHeight = mHeight;
        this.mWord = mWord;
        this.mProb = mProb;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getLeft() {
        return mLeft;
    }

    public float getProb() {
        return mProb;
    }

    public float getTop() {
        return mTop;
    }

    public float getWidth() {
        return mWidth;
    }

    public String getWord() {
        return mWord;
    }

    @Override
    public String toString() {
        return "RecgWordInfoOt{" +
                "mLeft=" + mLeft + "," +
                "mTop=" + mTop + "," +
                "mWidth=" + mWidth + "," +
                "mHeight=" + mHeight + "," +
                "mWord=" + mWord + "," +
                "mProb=" + mProb +
        "}";
    }
}
