package com.jallalor.mds.sdk.function.model;

public class FunctionUnit {
}
