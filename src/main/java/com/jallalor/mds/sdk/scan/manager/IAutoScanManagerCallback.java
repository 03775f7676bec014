package com.jallalor.mds.sdk.scan.manager;

public interface IAutoScanManagerCallback {
}
