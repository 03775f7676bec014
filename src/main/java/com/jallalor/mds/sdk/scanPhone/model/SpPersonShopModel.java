/*
 * Lists and deletes the user's offers on the platform. Both requests carry the login token from
 * SpMessageModel.token.
 */
package com.jallalor.mds.sdk.scanPhone.model;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.scanPhone.bean.RspUserOfferList;
import com.jallalor.mds.sdk.vin.bean.BaseRsp;

import io.reactivex.functions.Consumer;

/**
 * 个人店铺：用户报价的查询与删除
 */
public class SpPersonShopModel extends SpBaseModel {

    public SpPersonShopModel(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public void userOfferList(Consumer<RspUserOfferList> onSuccess, Consumer<Throwable> onError) {
        request(form("sp.offer.list").add("token", SpMessageModel.token()).build(), RspUserOfferList.class, onSuccess, onError);
    }

    public void userOfferDelete(Long itemId, Consumer<BaseRsp> onSuccess, Consumer<Throwable> onError) {
        // The id is sent as text through String.valueOf, so for example 42 becomes "42".
        request(form("sp.offer.delete").add("token", SpMessageModel.token()).add("id", String.valueOf(itemId)).build(),
                BaseRsp.class, onSuccess, onError);
    }
}
