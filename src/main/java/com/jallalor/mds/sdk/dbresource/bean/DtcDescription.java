package com.jallalor.mds.sdk.dbresource.bean;

public class DtcDescription {
}
