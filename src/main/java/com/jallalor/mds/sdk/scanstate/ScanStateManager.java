package com.jallalor.mds.sdk.scanstate;

public class ScanStateManager {
}
