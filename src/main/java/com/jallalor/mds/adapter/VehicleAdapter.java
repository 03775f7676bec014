/*
 * Uses VehicleListAdapter unchanged for the downloadable vehicle list; because no preferences are
 * passed, names are taken in Chinese.
 */
package com.jallalor.mds.adapter;

import android.content.Context;

import com.jallalor.mds.sdk.httpbean.DownloadVehicleData;

import java.util.List;

/**
 * 在线下载的车型列表，同 VehicleListAdapter（按首字母分组定位）。
 */
public class VehicleAdapter extends VehicleListAdapter {

    public VehicleAdapter(Context context, List<DownloadVehicleData> list) {
        super(context, list);
    }
}
