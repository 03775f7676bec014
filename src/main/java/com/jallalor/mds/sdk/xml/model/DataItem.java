/*
 * Pairs a name with an alternative name, the two attributes of one Data node; both start null and
 * are stored as given.
 */
package com.jallalor.mds.sdk.xml.model;

/**
 * 根据英文索引数据流文件，类元素，属性：<Data name="" another_name="" />
 */
public class DataItem {
    private String name;// 名称
    private String anotherName;// 别名

    public String getAnotherName() {
        return anotherName;
    }

    public String getName() {
        return name;
    }

    public void setAnotherName(String anotherName) {
        this.anotherName = anotherName;
    }

    public void setName(String name) {
        this.name = name;
    }


}
