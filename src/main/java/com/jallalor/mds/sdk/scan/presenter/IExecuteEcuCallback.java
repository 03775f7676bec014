package com.jallalor.mds.sdk.scan.presenter;

public interface IExecuteEcuCallback {
}
