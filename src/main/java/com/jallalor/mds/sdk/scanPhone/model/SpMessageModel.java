package com.jallalor.mds.sdk.scanPhone.model;

public class SpMessageModel {
}
