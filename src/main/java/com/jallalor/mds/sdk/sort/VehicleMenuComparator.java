/*
 * Repeats the SortLetterComparator.compareLetters rule for VehicleMenu, so the two comparators
 * must change together.
 */
package com.jallalor.mds.sdk.sort;

import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.Comparator;

/**
 * 车型菜单按首字母排序，"@" 开头的排在最前，"#" 开头的排在最后
 */
public class VehicleMenuComparator implements Comparator<VehicleMenu> {
    @Override
    public int compare(VehicleMenu obj1, VehicleMenu obj2) {
        // A null letter maps to "", which sorts after "@" and before every other non-empty letter,
        // including "#".
        String s1 = obj1.getSortLetter() == null ? "" : obj1.getSortLetter();
        String s2 = obj2.getSortLetter() == null ? "" : obj2.getSortLetter();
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
