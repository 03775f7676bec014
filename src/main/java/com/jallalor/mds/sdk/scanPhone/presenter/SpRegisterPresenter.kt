/*
 * Requests a phone verification code through SpRegisterModel, which is built with the view's
 * lifecycle owner, and reports success, failure responses or errors to the view.
 */
package com.jallalor.mds.sdk.scanPhone.presenter

import com.jallalor.mds.sdk.scanPhone.model.SpRegisterModel
import com.jallalor.mds.sdk.scanPhone.view.ISpRegisterView
import com.jallalor.mds.sdk.base.BasePresenter

class SpRegisterPresenter(val view: ISpRegisterView) : BasePresenter(), ISpRegisterPresenter {
    private val model = SpRegisterModel(view.getViewLifecycleOwner())

    override fun getPhoneCode(phone: String) {
        model.getPhoneCode(phone, {
            // Success needs a non-null response with isSuccess set; a null response goes to
            // callbackRspFailure.
            if (it != null && it.isSuccess) {
                view.getPhoneCodeSuccess()
            } else {
                callbackRspFailure(it, view)
            }
        }, {
            requestError(it, view)
        })
    }

    override fun register(phone: String, authcode: String, identityCard: String, realName: String) {

    }
}
