/*
 * Asks the platform for the unread message count. It also provides the token helper that
 * SpPersonShopModel uses for its requests.
 */
package com.jallalor.mds.sdk.scanPhone.model;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.scanPhone.bean.RspMessageCount;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;

import io.reactivex.functions.Consumer;

/**
 * 消息中心
 */
public class SpMessageModel extends SpBaseModel {

    public SpMessageModel(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public void getMessageCount(Consumer<RspMessageCount> onSuccess, Consumer<Throwable> onError) {
        request(form("sp.message.unread").add("token", token()).build(), RspMessageCount.class, onSuccess, onError);
    }

    static String token() {
        // Decodes the stored LoginInfo on each call and returns an empty string when there is no
        // login or no token, so the form field is never null.
        return MMKVUtils.getSpLoginInfo() == null || MMKVUtils.getSpLoginInfo().getToken() == null
                ? "" : MMKVUtils.getSpLoginInfo().getToken();
    }
}
