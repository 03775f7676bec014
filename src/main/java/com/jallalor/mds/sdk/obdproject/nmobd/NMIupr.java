/*
 * One iupr entry in the iuprs list of NMCheckResultBean, holding four text fields. The counts are
 * strings, so comparing fhjctjcs with jcwccs or reading iuprl needs parsing first; with "12" and
 * "9" a plain string comparison ranks "9" higher.
 */
package com.jallalor.mds.sdk.obdproject.nmobd;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("iupr")
public class NMIupr {
    private String fhjctjcs; //符合检测条件次数
    private String iuprl;
    private String jcwccs;     //检测完成次数
    private String jcxmmc;

    public String getFhjctjcs() {
        return this.fhjctjcs;
    }

    public String getIuprl() {
        return this.iuprl;
    }

    public String getJcwccs() {
        return this.jcwccs;
    }

    public String getJcxmmc() {
        return this.jcxmmc;
    }

    public void setFhjctjcs(String fhjctjcs) {
        this.fhjctjcs = fhjctjcs;
    }

    public void setIuprl(String iuprl) {
        this.iuprl = iuprl;
    }

    public void setJcwccs(String jcwccs) {
        this.jcwccs = jcwccs;
    }

    public void setJcxmmc(String jcxmmc) {
        this.jcxmmc = jcxmmc;
    }
}
