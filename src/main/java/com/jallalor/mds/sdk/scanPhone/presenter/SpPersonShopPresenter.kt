/*
 * Fetches and deletes user offers through SpPersonShopModel and reports the results to the view.
 * Each model call takes two callbacks: one shows the data when the response is successful and
 * otherwise passes it to callbackRspFailure; the other passes errors to requestError.
 */
package com.jallalor.mds.sdk.scanPhone.presenter

import com.jallalor.mds.sdk.scanPhone.model.SpPersonShopModel
import com.jallalor.mds.sdk.scanPhone.view.ISpPersonShopView
import com.jallalor.mds.sdk.base.BasePresenter

class SpPersonShopPresenter(val view: ISpPersonShopView) : BasePresenter(), ISpPersonPresenter {
    private val model = SpPersonShopModel(view.getViewLifecycleOwner())

    /** 获取用户Offer列表 **/
    override fun getUserOfferList() {
        model.userOfferList({
            // A null response falls into the failure branch, not the success one.
            if (it != null && it.isSuccess) {
                view.showUserOfferList(it.data?.list)
            } else {
                callbackRspFailure(it, view)
            }
        }, {
            requestError(it, view)
        })
    }

    /** 删除用户Offer **/
    override fun deleteUserOffer(itemId: Long?) {
        model.userOfferDelete(itemId, {
            if (it != null && it.isSuccess) {
                view.showDeleteUserOffer()
            } else {
                callbackRspFailure(it, view)
            }
        }, {
            requestError(it, view)
        })
    }
}
