/*
 * Drives the function-related network steps on top of OrderPresenter. checkExchangeStatus queries
 * the given URL with the current device serial; on result code 0000 or 0037 it marks that device
 * as default in shared storage and then calls exchange. exchange posts the serial to
 * AppConfig.ezhenduanBaseUrl and reports success through FunctionView.onExchangeSuccess. addToCart
 * posts a package id to the same base URL and reports success or failure to the view. Both
 * exchange and addToCart take their client from VinService's OkHttpRequest, while the status check
 * uses the inherited mOkHttpRequest.
 */
package com.jallalor.mds.sdk.function;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.order.OrderPresenter;
import com.jallalor.mds.sdk.vin.network.VinService;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class FunctionPresenter extends OrderPresenter {

	private final FunctionView view;

	public FunctionPresenter(FunctionView function, Context context) {
		super(function, context);
		this.view = function;
	}

	/**
	 * Rewrites the stored device list so that devices whose vcisn equals sn are flagged default
	 * (isdefault 1) and all others are cleared to 0. A match also saves sn as the default serial
	 * and as AppConfig.orderNo. If the stored JSON is empty or parses to no devices, it returns
	 * without saving. If no serial matches, every flag ends up 0.
	 */
	private void saveDefaultDevice(String sn) {
		//默认盒子
		List<VciDevice> vciDevices = new ArrayList<>();
		String defaultDevice = mSharedFileUtils.getVciDevicesJson();
		if (!TextUtils.isEmpty(defaultDevice)) {
			vciDevices = GsonUtils.fromJson(defaultDevice, new TypeToken<List<VciDevice>>() {
			}.getType());
		}
		if (vciDevices == null || vciDevices.size() == 0)
			return;
		for (int i = 0; i < vciDevices.size(); i++) {
			VciDevice vciDevice = vciDevices.get(i);
			if (vciDevice.getIsdefault() == 1) {
				vciDevice.setIsdefault(0);
			}
			if (vciDevice.getVcisn().equals(sn)) {
				vciDevice.setIsdefault(1);
				mSharedFileUtils.setDefaultVciSn(sn);
				AppConfig.orderNo = sn;
			}
		}
		String json = GsonUtils.toJsonStr(vciDevices);
		mSharedFileUtils.saveVciDevicesJson(json);
	}

	/**
	 * Result codes 0000 and 0037 take the same save-then-exchange path, and any other code goes to
	 * HttpRespondCode.handleRespond. sn is read once from setCurrentSn, so the saved default and
	 * the exchanged serial are the same value.
	 */
	public void checkExchangeStatus(String url, String customerNo, int serviceModel, final String id, final boolean tryFlag, final VehicleMenu menuInfo) {

		final String sn = setCurrentSn();
		Map<String, Object> params = new HashMap<>(4);
		params.put("guid", id);
		params.put("customerno", customerNo);//用户编号
		params.put("serviceno", serviceModel);
		params.put("vcisn", sn);

		mOkHttpRequest.get(url, params, new DialogOkhttpCallback<BaseHttpRespond>(mContext, "") {

			@Override
			public void onTokenError(Response response, int code) {
				super.onTokenError(response, code);
			}

			@Override
			public void onSuccess(Response response, BaseHttpRespond responseObj) {
				String resultcode = responseObj.getResultcode();
				if (resultcode.equals("0000")) {
					saveDefaultDevice(sn);
					exchange(sn, tryFlag, menuInfo);
				} else if ("0037".equals(resultcode)) {
					saveDefaultDevice(sn);
					exchange(sn, tryFlag, menuInfo);
				} else {
					HttpRespondCode.handleRespond(mContext, resultcode);
				}
			}
		});
	}

	public void addToCart(FunctionVo function) {

		OkHttpRequest okHttpRequest = VinService.getInstance().getOkHttpRequest();

		// With no request client or no view, the call ends silently and no view callback fires.
		if (okHttpRequest == null || view == null) {
			return;
		}

		HashMap<String, Object> params = new HashMap<>(3);
		String id = function.id;//套餐 id
		// A null id is sent as an empty string rather than left out.
		params.put("id", id == null ? "" : id);
		params.put("type", 1);
		params.put("method", "e.shop.add");//方法

		okHttpRequest.post(
				AppConfig.ezhenduanBaseUrl, params, new DialogOkhttpCallback<BaseHttpRespond>(mContext, "加入购物车中...") {

					@Override
					public void onRequestFailure(Request request, IOException e) {
						//请求失败 , 接口请求不通
						super.onRequestFailure(request, e);
						view.onAddToCartFailure(null);
					}

					@Override
					public void onSuccess(Response response, BaseHttpRespond responseObj) {
						super.onSuccess(response, responseObj);

						if (responseObj.isSuccess()) {
							view.onAddToCartSuccess();
						} else if (responseObj.isInvalidParam()) {
							// An invalid-parameter response ends here, with neither success nor
							// failure sent to the view.
							return;

						} else {
							view.onAddToCartFailure(responseObj);
						}
					}
				});
	}

	public void exchange(final String sn, final boolean tryFlag, final VehicleMenu menuInfo) {

		OkHttpRequest okHttpRequest = VinService.getInstance().getOkHttpRequest();

		// With no client, the exchange is dropped and the view is never told.
		if (okHttpRequest == null) {
			return;
		}

		HashMap<String, Object> params = new HashMap<>(2);

		params.put("sn", sn);
		params.put("method", "e.vci.exchange");

		okHttpRequest.post(AppConfig.ezhenduanBaseUrl, params, new SimpleOkHttpCallback<BaseResponseVo<Boolean>>() {

			@Override
			public void onError(Response response, int code, Exception e) {
				super.onError(response, code, e);
			}

			@Override
			public void onRequestFailure(Request request, IOException e) {
				//请求失败 , 接口请求不通
				super.onRequestFailure(request, e);
			}

			@Override
			public void onSuccess(Response response, BaseResponseVo<Boolean> responseObj) {
				super.onSuccess(response, responseObj);
				if (responseObj.isSuccess()) {
					view.onExchangeSuccess(sn, tryFlag, menuInfo);
				} else {
					HttpRespondCode.handleRespond(mContext, responseObj.result);
				}
			}
		});
	}
}
