// Stand-in for com.tencent.mm.sdk.modelbase.BaseReq (WeChat SDK (old libammsdk)): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
