/*
 * Bundles the request for processCharacterrecognizeother: an ImageFrame, the single-word flag and
 * the English granularity, read back through getters. Its shape matches
 * CharacterrecognizeencnInput, but the two types cannot be swapped between the process methods.
 */
package com.baidu.vis.generalocr;

public final class CharacterrecognizeotherInput {

    /** 图片数据 */
    final ImageFrame mImage;

    /** 是否已知是个单词（仅对英文模型），true-是，false-不是 */
    final boolean mIsSingleWord;

    /** 英文识别粒度（words为单词、chars为字母，只能在words和chars中选择） */
    final String mEngGranularity;

    /**
     * Arguments are stored without checks, so a null image or a granularity other than words or
     * chars is not rejected here.
     */
    public CharacterrecognizeotherInput(ImageFrame mImage, boolean mIsSingleWord, String mEngGranularity) {
        this.mImage = mImage;
        this.mIsSingleWord = mIsSingleWord;
        this.mEngGranularity = mEngGranularity;
    }

    public String getEngGranularity() {
        return mEngGranularity;
    }

    public ImageFrame getImage() {
        return mImage;
    }

    public boolean getIsSingleWord() {
        return mIsSingleWord;
    }

    @Override
    public String toString() {
        return "CharacterrecognizeotherInput{" +
                "mImage=" + mImage + "," +
                "mIsSingleWord=" + mIsSingleWord + "," +
                "mEngGranularity=" + mEngGranularity +
        "}";
    }
}
