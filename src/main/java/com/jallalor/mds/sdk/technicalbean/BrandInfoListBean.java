/*
 * Reply of the brand-list request: BaseHttpRespond's common fields plus brands, which
 * TechnicanInfoPresenter.getBrandList hands to IMvpView.onSuccess.
 */
package com.jallalor.mds.sdk.technicalbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

/**
 * 品牌列表响应
 */
public class BrandInfoListBean extends BaseHttpRespond {

    private List<BrandInfoBean> brands;

    public List<BrandInfoBean> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandInfoBean> brands) {
        this.brands = brands;
    }
}
