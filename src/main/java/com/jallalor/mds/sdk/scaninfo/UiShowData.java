package com.jallalor.mds.sdk.scaninfo;

public class UiShowData {
}
