/*
 * One cart entry with public fields; either setmealDetail or function describes it, and getIconUrl
 * picks the image from whichever is present.
 */
package com.jallalor.mds.sdk.shopcart;

import com.jallalor.mds.sdk.combo.bean.ComboDetailResponseVo;
import com.jallalor.mds.sdk.combo.bean.ComboVo;

import java.io.Serializable;

/**
 * 购物车中的一项：套餐（setmealDetail）或单个功能（function）
 */
public class ShopCartVo implements Serializable {

    public String id;
    public int count;
    public ComboDetailResponseVo setmealDetail;
    public ComboVo function;

    /**
     * 套餐优先取套餐图，否则取功能图
     */
    public String getIconUrl() {
        // Both levels are null-checked, so a detail without its setmeal falls back to the function
        // image. With neither set, the result is null.
        if (setmealDetail != null && setmealDetail.setmeal != null) {
            return setmealDetail.setmeal.imgPath;
        }
        return function == null ? null : function.imgPath;
    }
}
