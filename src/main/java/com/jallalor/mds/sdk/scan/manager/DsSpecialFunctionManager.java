package com.jallalor.mds.sdk.scan.manager;

public class DsSpecialFunctionManager {
}
