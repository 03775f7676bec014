package com.jallalor.mds.sdk.vin.update;

public class AdvertiseUpdateManager {
}
