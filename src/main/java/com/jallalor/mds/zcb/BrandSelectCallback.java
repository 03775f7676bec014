package com.jallalor.mds.zcb;

import com.jallalor.mds.sdk.vin.bean.MatchVin.CountryBrandInfo;

/**
 * 品牌选择结果; 取消时 brand 为 null
 */
public interface BrandSelectCallback {

    void onBrandSelected(CountryBrandInfo brand);
}
