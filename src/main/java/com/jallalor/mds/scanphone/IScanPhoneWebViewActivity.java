package com.jallalor.mds.scanphone;

public interface IScanPhoneWebViewActivity {
}
