package com.jallalor.mds.sdk.callback;

import static org.junit.Assert.assertEquals;

import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean;

import org.junit.Test;

public class XmlUtilsTest {

    @Test
    public void readsFieldsUnderAnyRootNameAndIgnoresUnknownElements() {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- record -->"
                + "<root><nox>12</nox><ENGModuleID>E1</ENGModuleID><unknown>x</unknown></root>";
        JBTCheckResultBean bean = XmlUtils.toBean(xml, JBTCheckResultBean.class);
        assertEquals("12", bean.getNox());
        assertEquals("E1", bean.getENGModuleID());
        assertEquals("root", XmlUtils.rootName(xml));
    }
}
