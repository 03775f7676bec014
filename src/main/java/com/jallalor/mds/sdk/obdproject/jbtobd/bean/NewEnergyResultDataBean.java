/*
 * Mapped to XML by XStream annotations: the class to the element root, and resultBean to its child
 * element result, whose content fills ResultDataBean. Inner fields carry no alias, so XStream
 * matches them to child elements by their exact field names, and elements absent from the XML
 * leave a field null.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 新能源检测结果, 由记录中保存的 XML 解析而来
 */
@XStreamAlias("root")
public class NewEnergyResultDataBean {
    /**
     * Without this alias XStream would expect an element named resultBean; the field can be
     * renamed while the alias stays.
     */
    @XStreamAlias("result")
    private ResultDataBean resultBean;

    public ResultDataBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultDataBean resultBean) {
        this.resultBean = resultBean;
    }

    /**
     * Aliasing the nested class too lets XStream use the name result wherever this type appears,
     * not only in this field.
     */
    @XStreamAlias("result")
    public static class ResultDataBean {
        private String vin;
        /**
         * All values are Strings, so flags and results keep the exact text found in the XML.
         */
        private String obdmillamp;
        private String commsituation;
        private String obdmilbj;
        private String testresult;
        private String recheck;
        private String recheckitem;

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getObdmillamp() {
            return obdmillamp;
        }

        public void setObdmillamp(String obdmillamp) {
            this.obdmillamp = obdmillamp;
        }

        public String getCommsituation() {
            return commsituation;
        }

        public void setCommsituation(String commsituation) {
            this.commsituation = commsituation;
        }

        public String getObdmilbj() {
            return obdmilbj;
        }

        public void setObdmilbj(String obdmilbj) {
            this.obdmilbj = obdmilbj;
        }

        public String getTestresult() {
            return testresult;
        }

        public void setTestresult(String testresult) {
            this.testresult = testresult;
        }

        public String getRecheck() {
            return recheck;
        }

        public void setRecheck(String recheck) {
            this.recheck = recheck;
        }

        public String getRecheckitem() {
            return recheckitem;
        }

        public void setRecheckitem(String recheckitem) {
            this.recheckitem = recheckitem;
        }
    }
}
