/*
 * Loads brand resource info by delegating to an SpUpgradePresenter created with this presenter's
 * view.
 */
package com.jallalor.mds.sdk.scanPhone.presenter

import com.jallalor.mds.sdk.base.BasePresenter

class SpProgressPresenter(val view: ISpProgressView) : BasePresenter() {
    private val upgradePresenter = SpUpgradePresenter(view)

    fun loadResourceBrandInfo(brand: String) {
        upgradePresenter.loadResourceBrandInfo(brand)
    }
}
