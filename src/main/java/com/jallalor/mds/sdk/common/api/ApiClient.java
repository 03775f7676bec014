/*
 * Fetches vehicle brands, series and models by sending the caller's parameter map as query
 * parameters in a GET request to AppConfig.clientServletNewUrl. The three public methods differ
 * only in the response class passed to one generic helper. The helper wraps the blocking OkHttp
 * call in a lazy Observable, so the subscriber chooses the thread and any failure arrives as
 * onError.
 */
package com.jallalor.mds.sdk.common.api;

import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.repairdata.model.ChooseBrandResponse;
import com.jallalor.mds.sdk.repairdata.model.ChooseSeriesResponse;
import com.jallalor.mds.sdk.repairdata.model.ChooseVehicleResponse;

import java.io.IOException;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 车型选择的接口：以 "method" 参数请求 IMS ClientServletNew，应答 JSON 按类型解析
 */
public class ApiClient {
    /**
     * Single shared instance; ApiService has no fields, so sharing it across callers carries no
     * state.
     */
    private static final ApiService SERVICE = new ApiService();

    public static ApiService getApiService() {
        return SERVICE;
    }

    public static class ApiService {

        public Observable<ChooseBrandResponse> getVehicleBrands(Map<String, Object> params) {
            return get(params, ChooseBrandResponse.class);
        }

        public Observable<ChooseSeriesResponse> getVehicleSeries(Map<String, Object> params) {
            return get(params, ChooseSeriesResponse.class);
        }

        public Observable<ChooseVehicleResponse> getVehicleModels(Map<String, Object> params) {
            return get(params, ChooseVehicleResponse.class);
        }

        /**
         * Nothing runs until the Observable is subscribed; each subscription builds and executes a
         * fresh request on the subscribing thread.
         */
        private <T> Observable<T> get(final Map<String, Object> params, final Class<T> type) {
            return Observable.fromCallable(() -> {
                // An exception thrown while parsing the configured URL is raised inside the
                // callable, so it reaches the subscriber as onError rather than being thrown to
                // the caller.
                HttpUrl.Builder url = HttpUrl.get(AppConfig.clientServletNewUrl).newBuilder();
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    // Values pass through String.valueOf, so a null value is sent as the text
                    // "null"; OkHttp percent-encodes keys and values.
                    url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
                Request request = new Request.Builder().url(url.build()).get().build();
                // try-with-resources closes the response, and with it the body, on every path,
                // including when the status check throws.
                try (Response response = JbtOkHttp.getInstance().getOkHttpClient().newCall(request).execute()) {
                    // A non-2xx status such as 404 becomes IOException("HTTP 404") and is
                    // delivered to the observer as an error.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // If parsing returns null, RxJava 2's fromCallable reports a
                    // NullPointerException instead of emitting a value.
                    return GsonUtils.fromJson(response.body().string(), type);
                }
            });
        }
    }
}
