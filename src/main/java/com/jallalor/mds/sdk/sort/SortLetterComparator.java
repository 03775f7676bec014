/*
 * Orders VehicleData by sort letter through compareLetters, which is package-visible so the same
 * rule can be reused.
 */
package com.jallalor.mds.sdk.sort;

import com.jallalor.mds.sdk.httpbean.VehicleData;

import java.util.Comparator;

/**
 * 车型数据按首字母排序，"@" 开头的排在最前，"#" 开头的排在最后
 */
public class SortLetterComparator implements Comparator<VehicleData> {
    @Override
    public int compare(VehicleData obj1, VehicleData obj2) {
        return compareLetters(obj1.getSortLetter(), obj2.getSortLetter());
    }

    /**
     * Nulls count as empty strings, and equality is tested before the special symbols, so two "@"
     * compare as 0. Otherwise "@" sorts first and "#" last: ("A","#") gives -1, ("#","A") gives 1,
     * and ("A","B") falls through to String.compareTo.
     */
    static int compareLetters(String a, String b) {
        String s1 = a == null ? "" : a;
        String s2 = b == null ? "" : b;
        if (s1.equals(s2)) {
            return 0;
        }
        if (s1.equals("@") || s2.equals("#")) {
            return -1;
        }
        if (s1.equals("#") || s2.equals("@")) {
            return 1;
        }
        return s1.compareTo(s2);
    }
}
