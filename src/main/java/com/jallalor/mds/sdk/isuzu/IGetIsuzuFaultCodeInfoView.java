/*
 * Receives the guidance reply, or null when the query did not succeed.
 */
package com.jallalor.mds.sdk.isuzu;

public interface IGetIsuzuFaultCodeInfoView {

    void showIsuzuFaultCodeInfo(GetIsuzuFaultCodeInfoBean data);
}
