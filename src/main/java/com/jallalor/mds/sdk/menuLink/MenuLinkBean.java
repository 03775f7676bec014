package com.jallalor.mds.sdk.menuLink;

public class MenuLinkBean {
}
