/*
 * Root element read by XStream, pairing an NMHead and an NMWaitCarBody under child elements head
 * and body; either stays null when its element is absent.
 */
package com.jallalor.mds.sdk.obdproject.nmobd;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("root")
public class NMGetWaitCarResponse {
    private NMHead head;
    private NMWaitCarBody body;

    public NMWaitCarBody getBody() {
        return this.body;
    }

    public NMHead getHead() {
        return this.head;
    }

    public void setBody(NMWaitCarBody body) {
        this.body = body;
    }

    public void setHead(NMHead head) {
        this.head = head;
    }
}
