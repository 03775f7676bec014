package com.jallalor.mds.sdk.scanPhone.bean;

public class DiagnosePathBrandDto {
}
