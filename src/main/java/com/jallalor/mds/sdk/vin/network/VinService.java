/*
 * Lazily created singleton through which platform requests are sent. It owns the request identity
 * holder and hands HTTP work to the shared OkHttpRequest. getDsReportList builds a parameter map
 * and posts it to whatever platform URL is set at call time.
 */
package com.jallalor.mds.sdk.vin.network;

import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.scan.bean.RspDsReportPageInfo;
import com.jallalor.mds.sdk.vin.http.BaseUrl;

import java.util.HashMap;

/**
 * 诊断平台请求入口：持有请求对象和请求身份信息（guid、eobd token）
 */
public class VinService {
    public static final int PAGE_SIZE = 20;
    /**
     * volatile is needed so the double-checked locking in getInstance publishes a fully built
     * object.
     */
    private static volatile VinService instance;
    private final RequestInfoDataManager requestInfoDataManager = new RequestInfoDataManager();

    /**
     * 请求身份信息
     */
    public static class RequestInfoDataManager {
        public String guid;
        private String eobdToken;

        public void saveEobdToken(String token) {
            this.eobdToken = token;
        }

        public String getEobdToken() {
            return eobdToken;
        }
    }

    public static VinService getInstance() {
        if (instance == null) {
            synchronized (VinService.class) {
                if (instance == null) {
                    instance = new VinService();
                }
            }
        }
        return instance;
    }

    public RequestInfoDataManager getRequestInfoDataManager() {
        return requestInfoDataManager;
    }

    public OkHttpRequest getOkHttpRequest() {
        return OkHttpRequest.getInstance();
    }

    /**
     * 分页查询诊断报告，pageIndex 从 1 开始
     */
    public void getDsReportList(String appId, String keyword, String guid, int pageIndex, BaseOkHttpCallback<RspDsReportPageInfo> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "ds.report.list");
        params.put("appId", appId);
        // A null keyword is replaced so the key is always sent with a string value.
        params.put("keyword", keyword == null ? "" : keyword);
        params.put("guid", guid);
        params.put("pageIndex", pageIndex);
        // The page size is fixed by PAGE_SIZE; callers choose only the page index.
        params.put("pageSize", PAGE_SIZE);
        getOkHttpRequest().post(BaseUrl.PLATFORM_URL, params, callback);
    }
}
