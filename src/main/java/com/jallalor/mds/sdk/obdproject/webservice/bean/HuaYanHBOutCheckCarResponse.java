/*
 * XStream mapping for a root element that wraps a body element, whose only child is a msg string.
 */
package com.jallalor.mds.sdk.obdproject.webservice.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 华燕 HBOutCheckCar(OBD数据采集上传)的应答
 */
@XStreamAlias("root")
public class HuaYanHBOutCheckCarResponse {
    /**
     * Null until set, so callers check it before reading msg.
     */
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Static nested, so it can be created without an enclosing instance.
     */
    @XStreamAlias("body")
    public static class Body {
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
