/*
 * Screen side of advertising orders: it shows an order list, an empty state or an upload result,
 * and supplies stored preferences and its activity.
 */
package com.jallalor.mds.sdk.view.advertise;

import android.app.Activity;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.vin.bean.AdvertiseOrderInfo;

import java.util.ArrayList;

public interface AdvertiseView2 {

    void showOrders(ArrayList<AdvertiseOrderInfo> dataList);

    void onUploadResult(boolean success);

    void showEmpty();

    AppPreferences getSharedFileUtils();

    Activity getActivity();
}
