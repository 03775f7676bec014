/*
 * Presenter actions for the personal offer list: load the list and delete an offer by id.
 */
package com.jallalor.mds.sdk.scanPhone.presenter;

public interface ISpPersonPresenter {

    /** 获取用户Offer列表 */
    void getUserOfferList();

    /** 删除用户Offer */
    void deleteUserOffer(Long itemId);
}
