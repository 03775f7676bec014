package com.jallalor.mds.sdk.scan.presenter;

public class ReadFunctionInfoPresenter {
}
