package com.jallalor.mds.scanphone;

public class ScanPhoneLoginActivity {
}
