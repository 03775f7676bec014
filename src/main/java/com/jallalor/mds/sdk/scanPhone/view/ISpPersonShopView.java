package com.jallalor.mds.sdk.scanPhone.view;

public interface ISpPersonShopView {
}
