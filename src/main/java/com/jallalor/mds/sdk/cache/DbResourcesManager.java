package com.jallalor.mds.sdk.cache;

public class DbResourcesManager {
}
