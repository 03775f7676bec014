/*
 * List item that pairs a row kind with a brand. equals and hashCode compare only the type and the
 * brand name, so items with the same type and name count as one in sets and maps.
 */
package com.jallalor.mds.maintaincase.model;

import com.jallalor.mds.sdk.repairdata.model.BaseBrand;

/**
 * 品牌列表项：type 1 常用品牌标题，2 其他品牌标题，4 品牌；同名品牌视为同一项
 */
public class BrandType {

    private int type;
    private BaseBrand brand;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BaseBrand getBrand() {
        return brand;
    }

    public void setBrand(BaseBrand brand) {
        this.brand = brand;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BrandType)) {
            return false;
        }
        BrandType other = (BrandType) o;
        String name = brand == null ? null : brand.getName();
        String otherName = other.brand == null ? null : other.brand.getName();
        return type == other.type && (name == null ? otherName == null : name.equals(otherName));
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null brand or name hashes as 0, so type 4 with no brand gives
        // 124.
        return 31 * type + (brand == null || brand.getName() == null ? 0 : brand.getName().hashCode());
    }
}
