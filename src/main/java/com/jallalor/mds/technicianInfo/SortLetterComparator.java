/*
 * Sorts items by sort letter using plain string order. A null letter is treated as "#", and "#"
 * sorts after every other letter, so "B" < "Z" < "#".
 */
package com.jallalor.mds.technicianInfo;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 与无首字母的排在最后
 */
public class SortLetterComparator implements Comparator<BrandSortItem> {

    @Override
    public int compare(BrandSortItem a, BrandSortItem b) {
        String la = a.getSortLetter() == null ? "#" : a.getSortLetter();
        String lb = b.getSortLetter() == null ? "#" : b.getSortLetter();
        if (la.equals(lb)) {
            return 0;
        }
        if ("#".equals(la)) {
            return 1;
        }
        if ("#".equals(lb)) {
            return -1;
        }
        return la.compareTo(lb);
    }
}
