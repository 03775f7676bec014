package com.jallalor.mds.sdk.menuLink;

public interface MenuLinkView {
}
