/*
 * Subclass of the entity DTCRef whose getFaultCode returns the raw code field.
 */
package com.jallalor.mds.sdk.cache.dtcdata;

/**
 * 资源库故障码记录：code 为原始码，faultCode 为显示码
 */
public class DtcRef extends com.jallalor.mds.sdk.cache.entity.DTCRef {

    @Override
    public String getFaultCode() {
        return code;
    }
}
