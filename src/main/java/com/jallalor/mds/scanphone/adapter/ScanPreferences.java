package com.jallalor.mds.scanphone.adapter;

public class ScanPreferences {
}
