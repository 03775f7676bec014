/*
 * Presenter actions for phone registration: request an SMS code, then register with the code and
 * identity details.
 */
package com.jallalor.mds.sdk.scanPhone.presenter;

public interface ISpRegisterPresenter {

    void getPhoneCode(String phone);

    void register(String phone, String authcode, String identityCard, String realName);
}
