package com.jallalor.mds.sdk.datasave.presenter;

public interface IDataSaveShowPresenter {
}
