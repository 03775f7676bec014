/*
 * Carries the result of processCharacterrecognizeencn: a StatusCode and a list of recognized
 * lines, each one a CharacterrecognizeTexts.
 */
package com.baidu.vis.generalocr;

import java.util.ArrayList;

public final class CharacterrecognizeencnOutput {

    final StatusCode mStatus;

    final ArrayList<CharacterrecognizeTexts> mTexts;

    /**
     * Both references are kept as given, and no link between the status and the list is enforced
     * here; getTexts returns this same list.
     */
    public CharacterrecognizeencnOutput(StatusCode mStatus, ArrayList<CharacterrecognizeTexts> mTexts) {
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
        return "CharacterrecognizeencnOutput{" +
                "mStatus=" + mStatus + "," +
                "mTexts=" + mTexts +
        "}";
    }
}
