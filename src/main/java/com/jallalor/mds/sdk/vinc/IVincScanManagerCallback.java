package com.jallalor.mds.sdk.vinc;

public interface IVincScanManagerCallback {
}
