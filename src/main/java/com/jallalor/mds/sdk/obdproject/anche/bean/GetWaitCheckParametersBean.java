/*
 * Mutable request holder of three Strings, nodeName, userName and dzqm, with no defaults or
 * checks; each stays null until set, and a null is passed on unchanged to whatever reads the
 * getters.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

/**
 * 获取待检队列的请求参数
 */
public class GetWaitCheckParametersBean {
    private String nodeName;
    private String userName;
    private String dzqm;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDzqm() {
        return dzqm;
    }

    public void setDzqm(String dzqm) {
        this.dzqm = dzqm;
    }
}
