/*
 * Receives CountryListLoader's finished country groups together with the country resource ids they
 * came from.
 */
package com.jallalor.mds.kbb.bind;

import com.jallalor.mds.sdk.vin.bean.VehicleCountryGroupBean;

import java.util.ArrayList;
import java.util.List;

public interface CountryListCallback {
    void onCountryListLoaded(List<VehicleCountryGroupBean> groups,ArrayList<Integer> countryResIds);
}
