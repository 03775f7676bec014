/*
 * The outer class has no fields of its own. Only the static nested DataBean holds data, a brand id
 * and a name as strings, and it can be created without a BrandInfo instance.
 */
package com.jallalor.mds.sdk.technicalbean;

/**
 * 品牌列表项
 */
public class BrandInfo {

    public static class DataBean {

        private String brand_id;
        private String name;

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
