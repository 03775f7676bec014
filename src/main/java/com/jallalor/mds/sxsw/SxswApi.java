/*
 * Sends three server calls for an SXSW feature: a VCI check, a battery SOH query and a free-count
 * query. Each goes to AppConfig.apiV2BaseUrl as one request whose "method" parameter picks the
 * operation. Every reply reaches the view through sxswRequestResult, tagged with that same method
 * constant so one callback can tell the replies apart. On a token error the base callback's
 * handling runs first, then the view is asked to log in again.
 */
package com.jallalor.mds.sxsw;

import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.device.service.DeviceRequestBase;
import com.jallalor.mds.sdk.common.AppConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class SxswApi extends DeviceRequestBase {
    /**
     * These constants are both the "method" request parameter and the tag passed to
     * sxswRequestResult, so changing one changes the server call and how the view matches its
     * reply.
     */
    public static final String SXSW_GET_SOH = "ims.sxsw.get.soh";
    public static final String SXSW_CHECK_VCI = "ims.sxsw.vci.new.check";
    public static final String SXSW_VCI_FREE_COUNT = "ims.sxsw.get.available";

    private ISxswApiCallView mView;

    /**
     * The activity is read from the view twice, once for the base constructor and once into
     * mContext. The view must therefore return its activity already when this object is built.
     */
    public SxswApi(ISxswApiCallView view) {
        super(view.getActivity());
        mView = view;
        mContext = view.getActivity();
    }

    public void checkWhetherSxswVci(String vcid, String secretKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("vci", vcid);
        params.put("secretKey", secretKey);
        params.put("method", SXSW_CHECK_VCI);
        // Posted with an empty dialog message. On failure the view gets the IOException message as
        // data, which can be null.
        mOkHttpRequest.post(AppConfig.apiV2BaseUrl, params, new DialogOkhttpCallback<String>(mView.getActivity(), "") {
            @Override
            public void onRequestFailure(Request request, IOException e) {
                mView.sxswRequestResult(false, SXSW_CHECK_VCI, e.getMessage());
            }

            @Override
            public void onTokenError(Response response, int errorCode) {
                super.onTokenError(response, errorCode);
                mView.loginAgain();
            }

            @Override
            public void onSuccess(Response response, String body) {
                mView.sxswRequestResult(true, SXSW_CHECK_VCI, body);
            }

        });

    }

    /**
     * Every argument goes out as a string field, some under server names that differ from the
     * parameter names: nominalVoltage as ratedVoltage, vehicleInformation as vehicleTime, deviceSN
     * as deviceSn and reportSN as reportSn.
     */
    public void getBatterySOH(String guid, String deviceSN, String reportSN, String nominalVoltage, String vehicleInformation, String mileage, String vin, String secretKey) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("guid", guid);
        params.put("reportSn", reportSN);
        params.put("deviceSn", deviceSN);
        params.put("ratedVoltage", nominalVoltage);
        params.put("vehicleTime", vehicleInformation);
        params.put("mileage", mileage);
        params.put("vin", vin);
        params.put("secretKey", secretKey);
        params.put("method", SXSW_GET_SOH);
        mOkHttpRequest.post(AppConfig.apiV2BaseUrl, params, new DialogOkhttpCallback<String>(mView.getActivity(), "") {
            @Override
            public void onRequestFailure(Request request, IOException e) {
                mView.sxswRequestResult(false, SXSW_GET_SOH, e.getMessage());
            }

            @Override
            public void onTokenError(Response response, int errorCode) {
                super.onTokenError(response, errorCode);
                mView.loginAgain();
            }

            @Override
            public void onSuccess(Response response, String body) {
                mView.sxswRequestResult(true, SXSW_GET_SOH, body);
            }

        });
    }

    public void getVciFreeCount(String guid, String deviceSN, String secretKey, String msg) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("guid", guid);
        params.put("deviceSn", deviceSN);
        params.put("secretKey", secretKey);
        params.put("method", SXSW_VCI_FREE_COUNT);
        // Unlike the other two calls, this one is sent as a GET with the same kind of params map.
        // Its dialog shows the caller's msg.
        mOkHttpRequest.get(AppConfig.apiV2BaseUrl, params, new DialogOkhttpCallback<String>(mView.getActivity(), msg) {
            @Override
            public void onRequestFailure(Request request, IOException e) {
                mView.sxswRequestResult(false, SXSW_VCI_FREE_COUNT, e.getMessage());
            }

            @Override
            public void onTokenError(Response response, int errorCode) {
                super.onTokenError(response, errorCode);
                mView.loginAgain();
            }

            @Override
            public void onSuccess(Response response, String body) {
                mView.sxswRequestResult(true, SXSW_VCI_FREE_COUNT, body);
            }
        });
    }

    /**
     * Runs the same query with an empty dialog message.
     */
    public void getVciFreeCount(String guid, String deviceSN, String secretKey) {
        getVciFreeCount(guid, deviceSN, secretKey, "");
    }
}
