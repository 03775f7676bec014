package com.jallalor.mds.sdk.cache.dtcdata;

public class DtcRef {
}
