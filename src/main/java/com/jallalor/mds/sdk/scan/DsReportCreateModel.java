package com.jallalor.mds.sdk.scan;

public class DsReportCreateModel {
}
