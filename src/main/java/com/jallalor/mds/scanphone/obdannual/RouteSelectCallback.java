package com.jallalor.mds.scanphone.obdannual;

public interface RouteSelectCallback {
}
