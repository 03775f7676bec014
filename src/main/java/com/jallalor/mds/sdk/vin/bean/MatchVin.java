/*
 * Groups the nested types that carry a VIN match result. BrandRoute holds the JSON of
 * country/brand entries plus a model. CountryBrandInfo is one such entry. MatchPathInfo collects
 * the VIN, a selection type, selectable strings and a list of CountryBrandInfo. Only MatchPathInfo
 * is Parcelable, so it writes its CountryBrandInfo entries field by field.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * VIN 匹配结果
 */
public class MatchVin {

    /**
     * VIN 对应的品牌路由：countryBrandJson 为 CountryBrandInfo 数组的 JSON
     */
    public static class BrandRoute {
        /**
         * Kept as raw JSON text; nothing in this class parses it.
         */
        private String countryBrandJson;
        private String model;

        /**
         * Both values are fixed here, since the class has no setters.
         */
        public BrandRoute(String countryBrandJson, String model) {
            this.countryBrandJson = countryBrandJson;
            this.model = model;
        }

        public String getCountryBrandJson() {
            return countryBrandJson;
        }

        public String getModel() {
            return model;
        }
    }

    /**
     * One country/brand pair with a Chinese brand name; MatchPathInfo parcels its three strings in
     * the order country, brand, cnBrand.
     */
    public static class CountryBrandInfo {
        private String country;
        private String brand;
        private String cnBrand;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getCnBrand() {
            return cnBrand;
        }

        public void setCnBrand(String cnBrand) {
            this.cnBrand = cnBrand;
        }
    }

    /**
     * 匹配到的路径：可供选择的车型项，或可能的国家/品牌
     */
    public static class MatchPathInfo implements Parcelable {
        private String vin;
        private int selectType;
        private List<String> selectInfoList;
        private List<CountryBrandInfo> countryAndBrandInfoList;

        public MatchPathInfo() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one order without
         * the other shifts every following field.
         */
        protected MatchPathInfo(Parcel in) {
            vin = in.readString();
            selectType = in.readInt();
            // createStringArrayList gives back null when writeStringList was handed a null list,
            // so a null list survives the round trip.
            selectInfoList = in.createStringArrayList();
            // A count of -1 means the list was null, so the list stays null; 0 gives an empty
            // list. For example, two entries arrive as the count 2 followed by six strings.
            int n = in.readInt();
            if (n >= 0) {
                countryAndBrandInfoList = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    CountryBrandInfo info = new CountryBrandInfo();
                    info.setCountry(in.readString());
                    info.setBrand(in.readString());
                    info.setCnBrand(in.readString());
                    countryAndBrandInfoList.add(info);
                }
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(vin);
            dest.writeInt(selectType);
            dest.writeStringList(selectInfoList);
            // Writes -1 for a null list so the reader can restore null rather than an empty list.
            dest.writeInt(countryAndBrandInfoList == null ? -1 : countryAndBrandInfoList.size());
            if (countryAndBrandInfoList != null) {
                for (CountryBrandInfo info : countryAndBrandInfoList) {
                    dest.writeString(info.getCountry());
                    dest.writeString(info.getBrand());
                    dest.writeString(info.getCnBrand());
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MatchPathInfo> CREATOR = new Creator<MatchPathInfo>() {
            @Override
            public MatchPathInfo createFromParcel(Parcel in) {
                return new MatchPathInfo(in);
            }

            @Override
            public MatchPathInfo[] newArray(int size) {
                return new MatchPathInfo[size];
            }
        };

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public int getSelectType() {
            return selectType;
        }

        public void setSelectType(int selectType) {
            this.selectType = selectType;
        }

        public List<String> getSelectInfoList() {
            return selectInfoList;
        }

        public void setSelectInfoList(List<String> selectInfoList) {
            this.selectInfoList = selectInfoList;
        }

        public List<CountryBrandInfo> getCountryAndBrandInfoList() {
            return countryAndBrandInfoList;
        }

        public void setCountryAndBrandInfoList(List<CountryBrandInfo> countryAndBrandInfoList) {
            this.countryAndBrandInfoList = countryAndBrandInfoList;
        }
    }
}
