/*
 * Requests advertising orders from a server, passes the outcome to the view, and prepares storage
 * paths for upload. The preferences object is taken from the view once in the constructor and
 * later supplies the device location. A report posts identifiers plus location and parses the
 * response's JSON data field into orders on success. It falls back to the empty state when
 * offline, when the data is empty or when the request errors. The subscription is bound to the
 * lifecycle owner through RxLife.
 */
package com.jallalor.mds.sdk.view.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.scan.bean.DsGPSInfo;
import com.jallalor.mds.sdk.view.advertise.AdvertiseView2;
import com.jallalor.mds.sdk.vin.bean.AdvertiseOrderInfo;
import com.jallalor.mds.sdk.vin.bean.RspQueryViewOrder;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;

import httpapi.client.request.ApiRequest;
import io.reactivex.functions.Consumer;

public class AdvertisePresenter extends BasePresenter {

    private AdvertiseView2 view;
    private LifecycleOwner lifecycleOwner;
    private AppPreferences sharedFileUtils;

    public AdvertisePresenter(Context mContext, AdvertiseView2 view, LifecycleOwner owner) {
        this.view = view;
        this.lifecycleOwner = owner;
        this.mContext = mContext;
        sharedFileUtils = view.getSharedFileUtils();
    }

    /**
     * An empty or null data string shows the empty state rather than an empty list.
     */
    private void handleOrderResponse(RspQueryViewOrder order) {
        if (!TextUtils.isEmpty(order.getData())) {
            ArrayList<AdvertiseOrderInfo> dataList = GsonUtils.jsonToArrayList(order.getData(), AdvertiseOrderInfo.class);
            view.showOrders(dataList);
        } else {
            view.showEmpty();
        }
    }

    /**
     * Any request failure is treated like having no orders; the throwable is not inspected.
     */
    private void handleError(Throwable throwable) {
        view.showEmpty();
    }

    /**
     * Builds "lat,lon" from the stored GPS JSON, so lat 31.2 and lon 121.5 give "31.2,121.5".
     * Missing preferences, empty JSON or an empty coordinate all fall back to "0,0".
     */
    private String getGeoLocation() {
        if (null != sharedFileUtils) {
            String gpsStr = sharedFileUtils.getDsGpsInfo();
            if (!TextUtils.isEmpty(gpsStr)) {
                DsGPSInfo dsGPSInfo = GsonUtils.fromJson(gpsStr, DsGPSInfo.class);
                if (null != dsGPSInfo && !TextUtils.isEmpty(dsGPSInfo.getLat()) && !TextUtils.isEmpty(dsGPSInfo.getLon())) {
                    return dsGPSInfo.getLat() + "," + dsGPSInfo.getLon();
                }
            }
        }
        return "0,0";
    }

    // 调用 StoragePaths.initialize，并将结果通知视图
    public void uploadFile(boolean isHdScreen, String rootPath, String folderName, String fileNamePrefture) {
        boolean isRet = StoragePaths.initialize(view.getActivity(), sharedFileUtils, rootPath, folderName,isHdScreen, fileNamePrefture);
        if (isRet) {
            view.onUploadResult(true);
        } else {
            view.onUploadResult(false);
        }
    }

    /**
     * 向服务器请求广告订单
     *
     * @param url      提交到服务器的url
     * @param media    媒介编号
     * @param space    广告位编号
     * @param deviceId 设备号
     */
    public void submitReport(String url, String media, String space, String deviceId) {
        // A zero from the availability check counts as no network, so the view shows the empty
        // state and no request is sent.
        if (NetWorkUtils.isNetworkAvailable(mContext) == 0) {
            view.showEmpty();
        } else {
            ApiRequest request = ApiRequest.create(url);
            request.post();
            request.addParam("mediaNum", media);
            request.addParam("spaceNum", space);
            request.addParam("deviceNum", deviceId);
            request.addParam("geo", getGeoLocation());
            request.addParam("os", "Android");
            request.setLoading(false);
            // Results arrive through the two consumers: success goes to handleOrderResponse and
            // any error goes to handleError.
            request.responseAs(RspQueryViewOrder.class)
                    .as(RxLife.as(lifecycleOwner))//生命周期绑定
                    .subscribe(new Consumer<RspQueryViewOrder>() {
                                   @Override
                                   public void accept(RspQueryViewOrder order) throws Exception {
                                       handleOrderResponse(order);
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable e) throws Exception {
                                       handleError(e);
                                   }
                               }

                    );
        }
    }

}
