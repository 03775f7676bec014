/*
 * Reply to sp.offer.list: a page whose list holds the user's offers. Either the page or the list
 * may be null when the reply omits it.
 */
package com.jallalor.mds.sdk.scanPhone.bean;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

import java.util.List;

/**
 * 用户报价列表
 */
public class RspUserOfferList extends BaseRsp {
    private Page data;

    public Page getData() {
        return data;
    }

    public void setData(Page data) {
        this.data = data;
    }

    public static class Page {
        private List<UserOffer> list;

        public List<UserOffer> getList() {
            return list;
        }

        public void setList(List<UserOffer> list) {
            this.list = list;
        }
    }
}
