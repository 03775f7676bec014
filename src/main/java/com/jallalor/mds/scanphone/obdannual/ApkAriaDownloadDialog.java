package com.jallalor.mds.scanphone.obdannual;

public class ApkAriaDownloadDialog {
}
