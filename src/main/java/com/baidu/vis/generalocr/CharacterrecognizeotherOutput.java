/*
 * Carries the result of processCharacterrecognizeother: a StatusCode and a list of recognized
 * lines as CharacterrecognizeTexts.
 */
package com.baidu.vis.generalocr;

import java.util.ArrayList;

public final class CharacterrecognizeotherOutput {

    final StatusCode mStatus;

    final ArrayList<CharacterrecognizeTexts> mTexts;

    /**
     * Both references are stored as given; getTexts returns the same list, and nothing here ties
     * its contents to the status.
     */
    public CharacterrecognizeotherOutput(StatusCode mStatus, ArrayList<CharacterrecognizeTexts> mTexts) {
        this.mStatus = mStatus;
        this.mTexts = mTexts;
    }

    public StatusCode getStatus() {
        return mStatus;
    }

    public ArrayList<CharacterrecognizeTexts> getTexts() {
        return mTexts;
    }

    @Override
    public String toString() {
        return "CharacterrecognizeotherOutput{" +
                "mStatus=" + mStatus + "," +
                "mTexts=" + mTexts +
        "}";
    }
}
