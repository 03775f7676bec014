package com.jallalor.mds.sdk.path;

public class DtcFileHelper {
}
