/*
 * Holds a brand name and its sort letter; the adapter uses the first character of the sort letter
 * for letter lookup.
 */
package com.jallalor.mds.technicianInfo;

/**
 * 按拼音首字母排序的品牌项
 */
public class BrandSortItem {

    private String name;
    private String sortLetter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
