package com.jallalor.mds.sdk.httpbean;

import java.io.Serializable;

/**
 * VCI首次使用注册信息
 */
public class VciRegisterInfo implements Serializable {
}
