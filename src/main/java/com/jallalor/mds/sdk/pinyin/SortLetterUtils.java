/*
 * Builds the side index bar's letters from a list of sort letters.
 */
package com.jallalor.mds.sdk.pinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边索引栏的字母
 */
public class SortLetterUtils {

    /**
     * 去掉重复项，保持首次出现的顺序，例如 [A, A, B, #] -> [A, B, #]
     */
    public static String[] toIndexItems(List<String> letters) {
        List<String> items = new ArrayList<>();
        for (String letter : letters) {
            // Null letters are skipped; output order follows the input, so callers sort beforehand
            // if they want A–Z.
            if (letter != null && !items.contains(letter)) {
                items.add(letter);
            }
        }
        return items.toArray(new String[0]);
    }
}
