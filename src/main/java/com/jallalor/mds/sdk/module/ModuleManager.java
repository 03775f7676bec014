package com.jallalor.mds.sdk.module;

public class ModuleManager {
}
