/*
 * Holder for one search history entry, whose text is kept in name.
 */
package com.jallalor.mds.maintaincase.model;

/**
 * 一条搜索历史
 */
public class SearchHistoryModel {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
