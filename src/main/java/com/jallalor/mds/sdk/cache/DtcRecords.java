package com.jallalor.mds.sdk.cache;

public class DtcRecords {
}
