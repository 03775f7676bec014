package com.jallalor.mds.sdk.cache.entity;

public class DtcLookupRecord {
}
