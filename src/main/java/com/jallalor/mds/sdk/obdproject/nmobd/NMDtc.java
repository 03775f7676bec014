/*
 * One dtc entry in the dtcs list of NMCheckResultBean, with four text fields that XStream writes
 * as child elements named gzdm, gzmljxssj, gzmxslc and gzxx. Nothing is parsed or validated; each
 * setter stores its argument as given.
 */
package com.jallalor.mds.sdk.obdproject.nmobd;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("dtc")
public class NMDtc {
    private String gzdm;
    private String gzmljxssj;
    private String gzmxslc;
    private String gzxx;

    public String getGzdm() {
        return gzdm;
    }

    public String getGzmljxssj() {
        return gzmljxssj;
    }

    public String getGzmxslc() {
        return gzmxslc;
    }

    public String getGzxx() {
        return gzxx;
    }

    public void setGzdm(String gzdm) {
        this.gzdm = gzdm;
    }

    public void setGzmljxssj(String gzmljxssj) {
        this.gzmljxssj = gzmljxssj;
    }

    public void setGzmxslc(String gzmxslc) {
        this.gzmxslc = gzmxslc;
    }

    public void setGzxx(String gzxx) {
        this.gzxx = gzxx;
    }
}
