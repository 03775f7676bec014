/*
 * View for a user's offers: shows the fetched list and a deletion result, and exposes its
 * LifecycleOwner to callers.
 */
package com.jallalor.mds.sdk.scanPhone.view;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.scanPhone.bean.UserOffer;

import java.util.List;

public interface ISpPersonShopView extends ISpBaseView {

    LifecycleOwner getViewLifecycleOwner();

    void showUserOfferList(List<UserOffer> list);

    void showDeleteUserOffer();
}
