package com.jallalor.mds.sdk.function.list;

public class FunctionPresenter {
}
