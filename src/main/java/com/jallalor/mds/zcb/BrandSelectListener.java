package com.jallalor.mds.zcb;

import com.jallalor.mds.sdk.vin.bean.MatchVin.CountryBrandInfo;

/**
 * 品牌选择结果; 取消时 data 为 null
 */
public interface BrandSelectListener {

    void onSelected(CountryBrandInfo data);
}
