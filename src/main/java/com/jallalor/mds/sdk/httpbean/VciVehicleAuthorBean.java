/*
 * Holds a vcisn string with a list of content strings; the setter stores the given list itself, so
 * later changes to that list show through.
 */
package com.jallalor.mds.sdk.httpbean;

import java.util.List;

/**
 * VCI已授权车型
 */
public class VciVehicleAuthorBean {

    private String vcisn;
    private List<String> content;

    public String getVcisn() {
        return vcisn;
    }

    public void setVcisn(String vcisn) {
        this.vcisn = vcisn;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }
}
